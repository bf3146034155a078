/*
 * Supplies QuestDetialFragment with the detail header and the same ResolvedQuestDetialAdapter used
 * for resolved questions. It also takes the question text, source type and model through setters
 * that write base-class fields.
 */
package com.drarono.autoknow.commonview.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.drarono.autoknow.R;
import com.drarono.autoknow.base.QuestDetialFragment;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.commonview.adapter.ResolvedQuestDetialAdapter;
import com.drarono.autoknow.commonview.model.QuestionDetail;
import com.drarono.autoknow.utils.ToolBox;

public class UnsolvedQuestFragment extends QuestDetialFragment {

	@Override
	protected View getHeadView() {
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
	
	@Override
	public void onClick(View v) {
		// The base class handles the click first. Tapping the center text then logs an "answer"
		// analytics event, but only for a logged-in user.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.quest_detial_center_text:
			if (ToolBox.isLogin()) {
				MobclickAgent.onEvent(getActivity(), "answer");
			}
			break;

		default:
			break;
		}
	}

}
