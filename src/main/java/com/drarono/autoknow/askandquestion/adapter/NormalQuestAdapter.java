/*
 * Binds question items to item_question rows showing the title, a reformatted update time, the
 * author and a status label. The label either shows a coloured resolved badge or shows the answer
 * count on a transparent background. A ViewHolder in the view tag caches the five text views.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.NormalQuestModel;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

public class NormalQuestAdapter extends ArrayListAdapter<NormalQuestModel> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler mHodler;
		if (convertView == null) {

			mHodler =  new ViewHodler();
			convertView = ToolBox.getLayoutInflater().inflate(R.layout.item_question,null); 
			mHodler.mTitleTxt = (TextView) convertView.findViewById(R.id.common_title_tv);
			mHodler.mDateTime = (TextView) convertView.findViewById(R.id.common_publishtime_tv);
			mHodler.mQuestRevoled = (TextView) convertView.findViewById(R.id.common_quest_issolution);
			mHodler.mQuestCount = (TextView) convertView.findViewById(R.id.common_quest_count);
			mHodler.mQuestUser = (TextView) convertView.findViewById(R.id.common_quest_user_name);
			convertView.setTag(mHodler);
		} else {
			mHodler = (ViewHodler) convertView.getTag();
		}
		NormalQuestModel model = (NormalQuestModel) getItem(position);
		mHodler.mTitleTxt.setText(model.getTitle());
		// A "T" between the date and time parts is replaced with a space before DateTools formats
		// the string. getUpdatetime and getAuthor must not be null, since both are dereferenced
		// directly.
		String str = model.getUpdatetime().replace("T", " ").toString();
		mHodler.mDateTime.setText(DateTools.getDateTime(str, false));
		mHodler.mQuestUser.setText(model.getAuthor().toString().trim());
		
		// The separate count view is always hidden; the answer count is shown inside the status
		// label instead.
		mHodler.mQuestCount.setVisibility(android.view.View.GONE);
		// TextUtils.equals is null-safe, so a null status falls into the unresolved branch. Both
		// branches set text, background and text colour, so a recycled row never keeps the other
		// state's styling.
		if (TextUtils.equals("2", model.getStatus())) {
			mHodler.mQuestRevoled.setText("已解决");
			mHodler.mQuestRevoled.setBackgroundColor(ToolBox
					.getColor(R.color.quest_bg_resolved_color));
			mHodler.mQuestRevoled.setTextColor(Color.WHITE);
		} else {
			//未解决
			mHodler.mQuestRevoled.setText(model.getQuestCount() + "回答");
			mHodler.mQuestRevoled.setBackgroundColor(Color.TRANSPARENT);
			mHodler.mQuestRevoled.setTextColor(parent.getResources().getColor(R.color.normal_text_adapter));;
		}

		return convertView;
	}

	private class ViewHodler {
		TextView mQuestUser;//用户名
		TextView mTitleTxt;
		TextView mDateTime;
		TextView mQuestCount;
		TextView mQuestRevoled;//快速反馈是否解决与反馈数
	}

}
