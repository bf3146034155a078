/*
 * Renders QuestionModel rows, recycling views through a tag-stored holder. Each row gets a title,
 * a status cell and a created time formatted by DateTools. The status cell shows a resolved badge
 * or an answer count. The row also shows the user name. Every field is rewritten on each bind, so
 * recycled rows carry nothing over from their previous item.
 */
package com.drarono.autoknow.question.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.db.QuestionModel;
import com.drarono.autoknow.utils.DateTools;
import com.drarono.autoknow.utils.ToolBox;

/**
 * 用于显示问题列表
 */
public class QuestionAdaper extends ArrayListAdapter<QuestionModel> {
    private String TAG = "QuestByTypeAdaper";

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mHodler = null;
        if (convertView == null) {
            mHodler = new ViewHodler();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.item_question, null);
            mHodler.mTitleTxt = (TextView) convertView.findViewById(R.id.common_title_tv);
            mHodler.mDateTime = (TextView) convertView.findViewById(R.id.common_publishtime_tv);
            mHodler.mQuestRevoled = (TextView) convertView.findViewById(R.id.common_quest_issolution);
            mHodler.mQuestCount = (TextView) convertView.findViewById(R.id.common_quest_count);
            mHodler.mQuestUser = (TextView) convertView.findViewById(R.id.common_quest_user_name);

            convertView.setTag(mHodler);
        } else {
            mHodler = (ViewHodler) convertView.getTag();
        }

        QuestionModel model = (QuestionModel) getItem(position);

        // Integer status 2 gives the resolved label with white text on the resolved colour. Any
        // other value shows the answer count followed by the answer label on a transparent
        // background. Both branches set the colours because a recycled row may hold the other
        // style.
        if (2 == model.getStatus()) {
            mHodler.mQuestRevoled.setText("已解决");
            mHodler.mQuestRevoled.setBackgroundColor(ToolBox.getColor(R.color.quest_bg_resolved_color));
            mHodler.mQuestRevoled.setTextColor(Color.WHITE);
        } else {
            mHodler.mQuestRevoled.setText(model.getAnswersCount() + "回答");
            mHodler.mQuestRevoled.setBackgroundColor(Color.TRANSPARENT);
            mHodler.mQuestRevoled.setTextColor(parent.getResources().getColor(R.color.normal_text_adapter));
        }
        mHodler.mTitleTxt.setText(model.getTitle());

        // Passed to DateTools unchanged, with no "T" replacement or fraction stripping.
        String str = model.getCreatedTimeStr();

        mHodler.mDateTime.setText(DateTools.getDateTime(str,false));
        // An empty or null user name clears the field so a recycled row does not show the previous
        // user.
        if (!TextUtils.isEmpty(model.getUserName())) {
            mHodler.mQuestUser.setText(model.getUserName().toString().trim());
        } else {
            mHodler.mQuestUser.setText("");
        }
        // The count view is hidden on every row; the answer count is shown in the status cell
        // instead.
        mHodler.mQuestCount.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHodler {
        TextView mTitleTxt, mDateTime, mQuestRevoled, mQuestCount, mQuestUser;
    }
}
