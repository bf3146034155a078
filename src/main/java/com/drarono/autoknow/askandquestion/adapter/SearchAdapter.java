/*
 * Shows a list of plain strings, one per adapter_quest_search row. A ViewHolder kept in the row
 * tag holds the text view between recycles.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.utils.ToolBox;

public class SearchAdapter extends ArrayListAdapter<String> {


    public SearchAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mHodler;
        if (convertView == null) {
            mHodler = new ViewHodler();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_quest_search, null);
            mHodler.mTxtView = (TextView) convertView.findViewById(R.id.quest_search_txt);
            convertView.setTag(mHodler);
        } else {
            mHodler = (ViewHodler) convertView.getTag();
        }
        // Items come from the ArrayListAdapter base list, so every element must be a String for
        // this cast to succeed.
        String str = (String) getItem(position);
        mHodler.mTxtView.setText(str);
        return convertView;
    }

    private class ViewHodler {
        TextView mTxtView;
        ImageView mImageView;
    }

}
