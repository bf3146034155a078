/*
 * Fills a sectioned list with AllMasterModel entries, each row showing a name, a cover photo and
 * an initial-letter header. The header and its parent are visible only at positions the
 * superclass's isPinnerPosition accepts. Views are recycled through a tag-stored holder, and each
 * bind rewrites the text, the image and the header visibility.
 */
package com.drarono.autoknow.question.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.AbsSectionListAdapter;
import com.drarono.autoknow.model.AllMasterModel;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.ToolBox;

import java.util.List;

public class SectionAllMasterAdapter extends AbsSectionListAdapter<AllMasterModel> {
     public SectionAllMasterAdapter(LayoutInflater inflater, List<AllMasterModel> datas) {
        super(inflater, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (null == v) {
            holder = new ViewHolder();
            // Inflates through ToolBox rather than the inflater given to the constructor; the
            // holder keeps the three child views for later binds.
            v = ToolBox.getLayoutInflater().inflate(R.layout.adapter_brand, null);
            holder.header =  (TextView) v.findViewById(R.id.header_text);
            holder.textView = (TextView) v.findViewById(R.id.brandname);
            holder.imageView = (ImageView)v.findViewById(R.id.carbrandimage);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final AllMasterModel currentItem = getItem(position);
        // A null item leaves the row untouched, so a recycled view keeps whatever it showed
        // before.
        if (null != currentItem) {
            if (null != holder.textView) {
                holder.textView.setText(currentItem.getName());
            }
            if (null != holder.header) {
                holder.header.setText(currentItem.getInitial());
            }

            AutoImageLoader.getInstance().displayImage(currentItem.getCoverPhoto(), holder.imageView,AutoImageLoader.COMMON_IMAGE_OPTION);

            // The header text is set on every row, but only pinned positions show it. Hiding both
            // the header and its parent elsewhere keeps other rows from showing an empty header
            // band.
            if (isPinnerPosition(position)) {
                v.findViewById(R.id.header_parent).setVisibility(View.VISIBLE);
                holder.header.setVisibility(View.VISIBLE);
            } else {
                v.findViewById(R.id.header_parent).setVisibility(View.GONE);
                holder.header.setVisibility(View.GONE);
            }

        }
        return v;
    }

    static class ViewHolder {
        TextView header, textView;
        ImageView imageView;
    }
}
