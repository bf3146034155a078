/*
 * Renders question rows from NormalQuestModel items. Each row has a title, a status cell, a
 * formatted update time and an author name. The status cell shows either a resolved badge or an
 * answer count. Rows are recycled through a tag-stored holder, and every field is rewritten on
 * each bind, so a reused row never keeps an earlier item's text or colours.
 */
package com.drarono.autoknow.question.adapter;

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

/**
 * 用于显示所有的按标签搜索的问题列表
 * @className QuestByTypeAdaper
 */
public class QuestByTypeAdaper extends ArrayListAdapter<NormalQuestModel> {
    private String TAG = QuestByTypeAdaper.class.getSimpleName();

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mHodler = null;
        if (convertView == null) {
            mHodler = new ViewHodler();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_normal_list, null);
            mHodler.mTitleTxt = (TextView) convertView.findViewById(R.id.common_title_tv);
            mHodler.mDateTime = (TextView) convertView.findViewById(R.id.common_publishtime_tv);
            mHodler.mQuestRevoled = (TextView) convertView.findViewById(R.id.common_quest_issolution);
            mHodler.mQuestCount = (TextView) convertView.findViewById(R.id.common_quest_count);
            mHodler.mQuestUser = (TextView) convertView.findViewById(R.id.common_quest_user_name);

            convertView.setTag(mHodler);
        } else {
            mHodler = (ViewHodler) convertView.getTag();
        }

        final NormalQuestModel model = (NormalQuestModel) getItem(position);

        // Status is compared as the string "2", so null or any other value takes the answer-count
        // branch. Both branches set the background and text colour because a recycled row may
        // carry the other style.
        if (TextUtils.equals("2", model.getStatus())) {
            mHodler.mQuestRevoled.setText("已解决");
            mHodler.mQuestRevoled.setBackgroundColor(ToolBox.getColor(R.color.quest_bg_resolved_color));
            mHodler.mQuestRevoled.setTextColor(Color.WHITE);
        } else {
            mHodler.mQuestRevoled.setText(model.getQuestCount() + "回答");
            mHodler.mQuestRevoled.setBackgroundColor(Color.TRANSPARENT);
            mHodler.mQuestRevoled.setTextColor(parent.getResources().getColor(R.color.normal_text_adapter));
        }
        mHodler.mTitleTxt.setText(model.getTitle());

        // The server time is reshaped for DateTools: "T" becomes a space and everything from the
        // first dot on is dropped, so a time part T08:30:00.123 ends up as 08:30:00.
        String str = model.getUpdatetime().replace("T", " ").toString();

        mHodler.mDateTime.setText(DateTools.getDateTime(str.split("\\.")[0],false));
        // A null or empty author clears the field explicitly; otherwise a recycled row would keep
        // the previous author.
        if (!TextUtils.isEmpty(model.getAuthor())) {
            mHodler.mQuestUser.setText(model.getAuthor().toString().trim());
        } else {
            mHodler.mQuestUser.setText("");
        }
        // The count view is hidden on every bind because the answer count already appears in the
        // status cell.
        mHodler.mQuestCount.setVisibility(View.GONE);
        return convertView;
    }

    private class ViewHodler {
        TextView mTitleTxt, mDateTime, mQuestRevoled, mQuestCount, mQuestUser;
    }
}
