/*
 * Supplies QuestDetialFragment with the question-detail header layout and a
 * ResolvedQuestDetialAdapter for the answers. The question text, source type and detail model
 * arrive through setters that write the base class's fields.
 */
package com.drarono.autoknow.commonview.fragment;

import android.view.View;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.QuestDetialFragment;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.commonview.adapter.ResolvedQuestDetialAdapter;
import com.drarono.autoknow.commonview.model.QuestionDetail;
import com.drarono.autoknow.utils.ToolBox;

public class ResolvedQuestFragment extends QuestDetialFragment {

	@Override
	protected View getHeadView() {
		// Inflated with no parent, so the root's layout params are not resolved against a
		// container.
		return ToolBox.getLayoutInflater().inflate(R.layout.view_quest_detial_header, null);
	}

	/**
	 * <b>功能描述：</b>设置问题数据和来源类型<br/>
	 * 
	 * @param questStr
	 * @param isFrom
	 */
	public void setData(String questStr, int isFrom) {
		this.type = isFrom;
		this.mQuestStr = questStr;
	}

	@Override
	protected ArrayListAdapter<QuestionDetail.Answer> getAdapter() {
		return new ResolvedQuestDetialAdapter();
	}

	@Override
	public void setQuestDetial(QuestionDetail mDetialModel) {
		this.mModel = mDetialModel;
	}

}
