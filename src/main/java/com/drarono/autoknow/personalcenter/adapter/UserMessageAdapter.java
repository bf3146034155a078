/*
 * Binds each NormalQuestModel to a message row showing its title, update time and operator user
 * name, reusing inflated rows through a ViewHodler tag.
 */
package com.drarono.autoknow.personalcenter.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

/**
 * 用户消息的Adapter
 */
public class UserMessageAdapter extends ArrayListAdapter<NormalQuestModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mHodler;
		if (convertView == null) {
			mHodler = new ViewHodler();
			convertView = ToolBox.getLayoutInflater().inflate(
					R.layout.adapter_message, null);
			mHodler.mTitleTxt = (TextView) convertView
					.findViewById(R.id.quest_title_txt);
			mHodler.mDateTime = (TextView) convertView
					.findViewById(R.id.common_publishtime_tv);
			// The user name goes into the view with id common_title_tv, while the title is placed
			// in quest_title_txt.
			mHodler.mQuestUser = (TextView) convertView
					.findViewById(R.id.common_title_tv);
			convertView.setTag(mHodler);
		} else {
			mHodler = (ViewHodler) convertView.getTag();
		}
		NormalQuestModel model = (NormalQuestModel) getItem(position);
		mHodler.mTitleTxt.setText(model.getTitle());

		// The update time goes to DateTools as it is, without the T-replacing and dot-splitting
		// the question adapters apply.
		String dateStr = model.getUpdatetime();
		mHodler.mDateTime.setText(DateTools.getDateTime(dateStr, false));
		mHodler.mQuestUser.setText(model.getOpUserName());
		return convertView;
	}

	private class ViewHodler {
		TextView mTitleTxt;
		TextView mDateTime;
		TextView mQuestUser;
		TextView mQuestRevoled;
		TextView mQuestCount;
	}

}
