/*
 * Binds CommentModel items held by ArrayListAdapter into adapter_comment rows showing title,
 * author and date. A ViewHolder stored as the view tag saves the findViewById lookups when a row
 * is recycled.
 */
package com.drarono.autoknow.askandquestion.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.CommentModel;

public class CommentAdapter extends ArrayListAdapter<CommentModel> {
    private static final String TAG = "BrandReputationAdapter";

    public CommentAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its holder attached only when there is no recycled view;
        // otherwise the holder is read back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_comment, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.reputation_title);
            viewHolder.author = (TextView) convertView.findViewById(R.id.reputation_author);
            viewHolder.date = (TextView) convertView.findViewById(R.id.reputation_date);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CommentModel reputaion = (CommentModel) getItem(position);
        viewHolder.title.setText(reputaion.getTitle());
        viewHolder.author.setText(reputaion.getAuthor());
        String date = reputaion.getUpdated();
        // Only the first 10 characters of the update string are shown. For example, a 19-character
        // timestamp is cut to 10 characters, while null or a string of 10 characters or fewer is
        // shown unchanged.
        if (date != null && date.length() > 10) {
            date = date.substring(0, 10);
        }
        viewHolder.date.setText(date);
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView author;
        TextView date;
    }

}
