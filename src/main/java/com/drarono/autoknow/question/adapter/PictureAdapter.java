/*
 * Binds ImageModel thumbnails into grid cells, recycling each inflated cell through a ViewHolder
 * stored in its tag.
 */
package com.drarono.autoknow.question.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.commonview.adapter.ArrayListAdapter;
import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.widget.RemoteImageView;

public class PictureAdapter extends ArrayListAdapter<ImageModel> {

    static final String TAG = "PictureAdapter";

    /**
     * Kept only as storage for the superclass grid accessors overridden below.
     */
    private GridView gridView;

    @Override
    public GridView getGridView() {
        return gridView;
    }

    @Override
    public void setGridView(GridView gridView) {
        this.gridView = gridView;
    }

    public PictureAdapter(Activity context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A new cell is inflated and its image view looked up once; a recycled cell returns that
        // holder from its tag and skips findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = mContext.getLayoutInflater().inflate(R.layout.adapter_gridlist, null);

            holder.imageView = (RemoteImageView) convertView.findViewById(R.id.carbrandimage);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageModel image = mList.get(position);
        // Always the small URL; a recycled cell's image view is reused for the new position's
        // picture.
        AutoImageLoader.getInstance().displayImage(image.getSmallurl(), holder.imageView, AutoImageLoader.COMMON_IMAGE_OPTION);

        return convertView;
    }

    class ViewHolder {

        RemoteImageView imageView;

    }

}
