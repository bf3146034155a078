/*
 * Shows an image from a URL, trying first the application's soft-reference cache, then a local
 * copy from ToolBox.getLocalPic, then an AsyncTask download that stores the bitmap in both caches.
 * The view's tag acts as the URL it currently wants. Soft-cache hits and finished downloads are
 * used only when the URL equals getTag(), so a reused row skips images meant for an earlier URL.
 * taskMap tracks pending downloads per URL, and the retry counter index is shared by this view's
 * tasks.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.drarono.autoknow.AutoKnowApplication;
import android.os.AsyncTask;
import com.drarono.autoknow.utils.Logger;
import com.drarono.autoknow.utils.ToolBox;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.RejectedExecutionException;

public class RemoteImageView extends ImageView {

	/**
	 * Kept for ToolBox.saveBitmap, which runs in the background task.
	 */
	private Context context;
	public interface ImageCallBack{
		void imageCallBack();
	}
	
	private String mUrl;

	private ListView mListView;
	private GridView mGridView;

	private int mPosition;

	private Integer mDefaultImage;
    private static int MAX_FAILURES = 3;
    private int index = 0;
    private static String TAG = "RemoteImageView";
    
    /**
     * Values are soft references, so get() can return null after garbage collection even when the
     * key is present.
     */
    private Map<String, SoftReference<Bitmap>> imageCaches;
    
    public RemoteImageView(Context context) {
        super(context);
        init(context);
    }

    public RemoteImageView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }
    public RemoteImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }
	/** 好调用getLocalPic和saveBitmap */
	private void init(Context context) {
		this.context = context;
		imageCaches = AutoKnowApplication.getInstance().getImageSoftCache(); 
	}
	
	/**
	 * Records the URL without showing or loading anything.
	 */
	public void setImageUrlOnly(String url) {
	    mUrl = url;
	}

	/**
	 * 在setImageUrl()之前，setTag需要被调到
	 * @param url
	 */
	public void setImageUrl(String url) {
		mUrl = url;
		//先从cache中取得bitmap
		SoftReference<Bitmap> currBitmap = imageCaches.get(url);
		Bitmap softRefBitmap = null;

		if(currBitmap != null)
		{
			softRefBitmap = currBitmap.get();
		}
				
		// Needs a live bitmap and a matching tag; otherwise the local file is tried even when a
		// cached bitmap exists.
		if(currBitmap != null && softRefBitmap != null &&  url.equals(getTag()))
		{
			//如果缓存中有，则使用缓存中的图片
			setImageBitmap(softRefBitmap);
			
		}
		else 
		{
			// A local hit is cached and shown without a tag check, and the callback fires.
			Bitmap bitmap = ToolBox.getLocalPic(url);
			if (bitmap != null) {
			    imageCaches.put(url, new SoftReference<Bitmap>(bitmap));
				setImageBitmap(bitmap);
				if(imageCallBack != null)
					imageCallBack.imageCallBack();
				Logger.v(TAG, "user local");
			} else {

				// A download starts only if no task is tracked for the current tag; with a
				// non-empty URL and a tracked task, nothing changes here.
				if (url != null && !url.equals("") && isCreateNewTask()) {
					try {
						DownloadTask task = new DownloadTask();
						// execute can throw RejectedExecutionException, and then no task is
						// recorded.
						task.execute(url);
						// The entry is removed in onPostExecute, once a cached bitmap is found,
						// the retries run out or the tag has changed.
						taskMap.put(url, task);
					} catch (RejectedExecutionException e) {
						e.printStackTrace();
					}

				} else if (url == null || url.equals("")) {

					loadDefaultImage();
				}
			}
		}
	}
	
    private HashMap<String, DownloadTask> taskMap = new HashMap<String, DownloadTask>();

	/**
	 * Looks up the tag, not the URL passed to setImageUrl, so it depends on setTag having been
	 * called with that URL.
	 */
	private boolean isCreateNewTask() {
		String url = (String) getTag();
		if (taskMap == null || taskMap.get(url) == null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * With null, loadDefaultImage leaves the current image in place.
	 */
	public void setDefaultImage(Integer resid) {
		mDefaultImage = resid;
	}

	/**
	 * 最好是在setImageUrl之前调setTag();
	 */
	private void loadDefaultImage() {
		// Load default
		if (mDefaultImage != null)
			setImageResource(mDefaultImage);
	}

	public void setImageUrl(String url, int position, ListView listView) {
		mPosition = position;
		mListView = listView;
		setImageUrl(url);
	}

	public void setImageUrl(String url, int position, GridView gridView) {
		mPosition = position;
		mGridView = gridView;
		setImageUrl(url);
	}

	/**
	 * Returns the URL, not the bitmap; the bitmap is handed over through imageCaches.
	 */
	class DownloadTask extends AsyncTask<String, Void, String> {

		@Override
		public void onPreExecute() {
			// Runs on the UI thread, showing the default image while the download is pending.
			loadDefaultImage();
			super.onPreExecute();
		}
		private String mTaskUrl;
		@Override
		public String doInBackground(String... params) {
			mTaskUrl = params[0];
			if (mTaskUrl != null && !mTaskUrl.equals("")) {
				InputStream inputStream = null;
				try {
					URL url = new URL(mTaskUrl);
					inputStream = url.openStream();
					// decodeStream returns null for data it cannot decode; then nothing is cached
					// and onPostExecute retries.
					Bitmap bmp = BitmapFactory.decodeStream(inputStream);
					if (bmp != null) {
						imageCaches.put(mTaskUrl, new SoftReference<Bitmap>(bmp));
						ToolBox.saveBitmap(context, mTaskUrl, bmp);
					} else {
						Logger.w(TAG, "Failed to cache " + mTaskUrl);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (inputStream != null) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			// The URL is returned even after a failure, so onPostExecute can decide whether to
			// retry.
			return mTaskUrl;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			if(result == null || result.equals("")){
				return;
			}
			// If the tag has changed, tracking for this URL ends and the image is not shown,
			// though it stays cached.
			if (!result.equals(getTag())) {
				taskMap.remove(result);
			}
			if (result.equals(getTag())) {
				Bitmap bmp = null;
				// The soft reference may already be cleared, leaving bmp null and causing a retry.
				if (imageCaches.get(result) != null) {
					bmp = imageCaches.get(result).get();
					taskMap.remove(result);	
				}
								
				if (bmp == null) {
				    Logger.w(TAG, "Trying again to download " + result); 				    
					// index starts at 0 and retries run while it is at most 3, so up to four more
					// downloads follow the first before the entry is dropped; index returns to 0
					// only on success.
					if (index <= MAX_FAILURES) {
						index++;
						DownloadTask task = new RemoteImageView.DownloadTask();
						// The retry keeps the existing taskMap entry for this URL rather than
						// adding one.
						task.execute(mTaskUrl);
						Logger.v(TAG, "index = " + index);
					} else {
						taskMap.remove(result);
					}
				} else {
					index = 0;
					// The callback fires before the bitmap is set.
					if(imageCallBack != null)
						imageCallBack.imageCallBack();
				    setImageBitmap(bmp);
				}

			}
		}
	}
	
	private ImageCallBack imageCallBack;
	public void setImageCallBack(ImageCallBack imageCallBack) {
		this.imageCallBack = imageCallBack;
	}
}
