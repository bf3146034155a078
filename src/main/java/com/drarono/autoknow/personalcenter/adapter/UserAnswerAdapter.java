/*
 * Binds each UserAnswerModel to a row of the common list layout, showing its title, creation time,
 * user name and a status label. A row is inflated only when no convertView is given, and its views
 * are cached in a ViewHodler tag. Every field is rewritten on each bind, so a recycled row shows
 * only the current item.
 */
package com.drarono.autoknow.personalcenter.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.db.UserAnswerModel;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

public class UserAnswerAdapter extends ArrayListAdapter<UserAnswerModel> {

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
		UserAnswerModel model = (UserAnswerModel) getItem(position);
		// A Status of 2 gets the fixed label on the resolved background with white text. Any other
		// value shows the answer count plus a suffix, so 3 gives "3回答" on a transparent
		// background. Both branches set text, background and colour because the row may come from
		// the other case.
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
		// A value shaped yyyy-MM-ddTHH:mm:ss.fff becomes "yyyy-MM-dd HH:mm:ss": the T turns into a
		// space and everything from the first dot is dropped. With no dot the whole string is
		// kept, and a null CreatedTimeStr throws here.
		String[] timeStr = model.CreatedTimeStr.replace("T", " ").toString()
				.split("\\.");
		mHodler.mDateTime.setText(DateTools.getDateTime(timeStr[0], false));
		mHodler.mQuestUser.setText(model.UserName);
		// The count view is hidden on every bind, including recycled rows.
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
