/*
 * Lists car series by alias name using the same adapter_quest_search row as SearchAdapter, with
 * the right-hand image hidden. A ViewHolder in the tag caches the text view.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.SerialModel;
import com.drarono.autoknow.utils.ToolBox;

public class SearchCarTypeAdapter extends ArrayListAdapter<SerialModel> {


    public SearchCarTypeAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mHodler;
        if (convertView == null) {
            mHodler = new ViewHodler();
            convertView = ToolBox.getLayoutInflater().inflate(R.layout.adapter_quest_search, null);
            mHodler.mTxtView = (TextView) convertView.findViewById(R.id.quest_search_txt);
            // The image is hidden once, at inflation; nothing here shows it again, so recycled
            // rows keep it hidden.
            convertView.findViewById(R.id.com_right_image).setVisibility(View.GONE);
            convertView.setTag(mHodler);
        } else {
            mHodler = (ViewHodler) convertView.getTag();
        }
        SerialModel serial = (SerialModel) getItem(position);
        // For a null item the text is left untouched, so a recycled row keeps the name it showed
        // before.
        if(serial!=null)
        {
            mHodler.mTxtView.setText(serial.getAliasName());
        }
        return convertView;
    }

    private class ViewHodler {
        TextView mTxtView;
    }

}
