/*
 * Fills a sectioned list with MasterModel entries, each row showing a name, an initial-letter
 * header and either a cover photo or a favourites icon. Views are recycled through a tag-stored
 * holder. The header and its parent appear only at positions isPinnerPosition accepts.
 */
package com.drarono.autoknow.question.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.AbsSectionListAdapter;
import com.drarono.autoknow.model.MasterModel;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.ToolBox;

import java.util.List;

public class SectionMasterAdapter extends AbsSectionListAdapter<MasterModel> {
     public SectionMasterAdapter(LayoutInflater inflater, List<MasterModel> datas) {
        super(inflater, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ViewHolder holder = null;
        if (null == v) {
            holder = new ViewHolder();
            v = ToolBox.getLayoutInflater().inflate(R.layout.adapter_brand, null);
            holder.header =  (TextView) v.findViewById(R.id.header_text);
            holder.textView = (TextView) v.findViewById(R.id.brandname);
            holder.imageView = (ImageView)v.findViewById(R.id.carbrandimage);
            // The favourites icon, shown in place of the cover photo for the special entry.
            holder.iv_collection = (ImageView)v.findViewById(R.id.iv_collection);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final MasterModel currentItem = getItem(position);
        // A null item leaves the recycled row as it was.
        if (null != currentItem) {
            if (null != holder.textView) {
                holder.textView.setText(currentItem.getName());
            }
            if (null != holder.header) {
                holder.header.setText(currentItem.getInitial());
            }


            // An entry whose spelling is "shoucang" shows the favourites icon and starts no image
            // load; every other entry loads its cover photo. Both branches set both visibilities
            // because a recycled row may come from the other kind of entry.
            if(TextUtils.equals(currentItem.getSpelling(),"shoucang")){
                holder.imageView.setVisibility(View.GONE);
                holder.iv_collection.setVisibility(View.VISIBLE);
            }else{
                holder.iv_collection.setVisibility(View.GONE);
                holder.imageView.setVisibility(View.VISIBLE);
                AutoImageLoader.getInstance().displayImage(currentItem.getCoverPhoto(), holder.imageView,AutoImageLoader.COMMON_IMAGE_OPTION);
            }

            // Only pinned positions keep the header and its parent visible; other rows hide both,
            // so no empty header space is left.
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
        ImageView imageView,iv_collection;
    }
}
