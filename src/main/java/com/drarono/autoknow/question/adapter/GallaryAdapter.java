/*
 * Supplies zoomable full-screen picture pages to a ViewPager from a list of ImageModel entries.
 * setList and setIs3g configure it, then instantiateItem inflates each page and loads the small or
 * big URL asynchronously. When the load completes, the progress layout is swapped for the
 * PhotoView. Tapping a picture calls back into the hosting context.
 */
package com.drarono.autoknow.question.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.drarono.autoknow.R;
import com.drarono.autoknow.model.ImageModel;
import com.drarono.autoknow.question.BigImageActivity;
import com.drarono.autoknow.utils.AutoImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class GallaryAdapter extends PagerAdapter{
	
	private static final String TAG="GallaryAdapter";
	private Context context;
	private ArrayList<ImageModel> imglist;
	private boolean is3G;
	/**
	 * context is used only for the tap callback, so it must be the BigImageActivity that hosts the
	 * pager; pages are inflated with the container's own context instead.
	 */
	public GallaryAdapter(Context context)
	{
		this.context = context;
	}
	
	public void setList(ArrayList<ImageModel> imglist){
		this.imglist = imglist;
	}
	
	@Override
	public int getCount() {
		// An unset list gives zero pages, so instantiateItem is never asked to read a null list.
		return imglist != null ? imglist.size() : 0;
	}
	
	/**
	 * Read only when a page is instantiated; pages already built keep the URL chosen at that time.
	 */
	public void setIs3g(boolean value){
		this.is3G = value;
	}
	
	/**
	 * A new list (another group) rebuilds every page instead of keeping the old pictures.
	 */
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		
			return view == object;
	}
	
	@Override
	public View instantiateItem(ViewGroup container, int position) {
		ImageModel img = imglist.get(position);
		String url;
		if(is3G){
			url = img.getSmallurl();
		}else{
			url =img.getBigurl();
		}
		View view = View.inflate(container.getContext(), R.layout.adapter_galleryimage, null);
		final PhotoView imageView = (PhotoView) view.findViewById(R.id.adapter_slidegallery_scaleimageview);
		final LinearLayout progress = (LinearLayout) view.findViewById(R.id.progress);
		// Only onLoadingComplete is overridden, so if a load fails or is cancelled, the progress
		// layout stays visible.
		AutoImageLoader.getInstance().displayImage(url, imageView, AutoImageLoader.BIG_IMAGE_OPTION, new SimpleImageLoadingListener(){

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progress.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
			
		}, null);
		// -1, -1 are MATCH_PARENT width and height, so each page fills the pager.
		container.addView(view,-1,-1);
		
		// The cast to BigImageActivity throws ClassCastException on the first tap if the adapter
		// was built with any other Context.
		imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			
			@Override
			public void onViewTap(View view, float x, float y) {
				
				((BigImageActivity) context).showTitlAndMenu();
				
			}
		});
		return view;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		
	}


}
