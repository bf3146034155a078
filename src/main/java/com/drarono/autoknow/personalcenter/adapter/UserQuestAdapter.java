/*
 * Binds each UserAskModel to a row of the common list layout, showing its title, creation time,
 * user name and a status label, with the count view hidden. A row is inflated only when no
 * convertView is given, and its views are cached in a ViewHodler tag. Every field except the date
 * is rewritten on each bind.
 */
package com.drarono.autoknow.personalcenter.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.db.UserAskModel;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

public class UserQuestAdapter extends ArrayListAdapter<UserAskModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mHodler;
		if (convertView == null) {
			mHodler = new ViewHodler();
			convertView = ToolBox
					.getLayoutInflater()
					.inflate(R.layout.adapter_normal_list, null);
			mHodler.mTitleTxt = (TextView) convertView
					.findViewById(R.id.common_title_tv);
			mHodler.mDateTime = (TextView) convertView
					.findViewById(R.id.common_publishtime_tv);
			mHodler.mQuestRevoled = (TextView) convertView
					.findViewById(R.id.common_quest_issolution);
			mHodler.mQuestCount = (TextView) convertView
					.findViewById(R.id.common_quest_count);
			mHodler.mQuestUser = (TextView) convertView
					.findViewById(R.id.common_quest_user_name);
			convertView.setTag(mHodler);
		} else {
			mHodler = (ViewHodler) convertView.getTag();
		}
		UserAskModel model = (UserAskModel) getItem(position);
		// A Status of 2 shows the fixed label in white on the resolved background. Any other value
		// shows the answer count plus a suffix, such as "3回答", on a transparent background, and
		// each branch sets all three properties for recycled rows.
		if (2 == model.Status) {
			mHodler.mQuestRevoled.setText("已解决");
			mHodler.mQuestRevoled.setBackgroundColor(ToolBox
					.getColor(R.color.quest_bg_resolved_color));
			mHodler.mQuestRevoled.setTextColor(Color.WHITE);
		} else {
			mHodler.mQuestRevoled.setText(model.AnswersCount + "回答");
			mHodler.mQuestRevoled.setBackgroundColor(Color.TRANSPARENT);
			mHodler.mQuestRevoled
					.setTextColor(parent
							.getResources().getColor(
									R.color.normal_text_adapter));
		}
		mHodler.mTitleTxt.setText(model.Title);
		String[] timeStr;
		// Turns yyyy-MM-ddTHH:mm:ss.fff into "yyyy-MM-dd HH:mm:ss" before formatting. A null
		// CreatedTimeStr or any exception from DateTools is only logged, and the date view then
		// keeps its current text.
		try {
			timeStr = model.CreatedTimeStr.replace("T", " ").toString()
					.split("\\.");
			mHodler.mDateTime.setText(DateTools.getDateTime(timeStr[0], false));
		} catch (Exception e) {
			e.printStackTrace();
		}
		mHodler.mQuestUser.setText(model.UserName);
		mHodler.mQuestCount.setVisibility(View.GONE);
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
