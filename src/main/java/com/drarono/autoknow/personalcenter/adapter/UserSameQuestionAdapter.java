/*
 * Binds each UserSameQuestionModel to a row of the common list layout, showing its title, creation
 * time and a status label. A row is inflated only when no convertView is given, and its views are
 * cached in a ViewHodler tag. Unlike the other question lists, no user name view is looked up or
 * filled.
 */
package com.drarono.autoknow.personalcenter.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.db.UserSameQuestionModel;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

public class UserSameQuestionAdapter extends ArrayListAdapter<UserSameQuestionModel> {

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
			convertView.setTag(mHodler);
		} else {
			mHodler = (ViewHodler) convertView.getTag();
		}
		UserSameQuestionModel model = (UserSameQuestionModel) getItem(position);
		
		// The branch depends on QuestionStatus, not Status. A value of 2 gets the fixed label in
		// white on the resolved background, and anything else shows the answer count plus a suffix
		// on a transparent background.
		if (2 == model.QuestionStatus) {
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
		// The T becomes a space and the part from the first dot is dropped, so only date and
		// seconds reach DateTools. A null CreatedTimeStr throws here because nothing catches it.
		String[] timeStr = model.CreatedTimeStr.replace("T", " ").toString()
				.split("\\.");
		mHodler.mDateTime.setText(DateTools.getDateTime(timeStr[0], false));
		// The count view is hidden on every bind, including recycled rows.
		mHodler.mQuestCount.setVisibility(View.GONE);
		return convertView;
	}

	private class ViewHodler {
		TextView mTitleTxt;
		TextView mDateTime;
		TextView mQuestRevoled;
		TextView mQuestCount;
	}

}
