/*
 * Wraps the Universal-Image-Loader singleton behind its own lazy singleton. It defines three
 * display option sets: placeholder images for lists and avatars, and a full-colour, disk-only set
 * for large images. init must run once with a Context before any display or load call, because the
 * library refuses work before it is configured. The display and load methods pass straight through
 * to the library.
 */
package com.drarono.autoknow.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.drarono.autoknow.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

/**
 * The app's access to Universal-Image-Loader: memory and disk cache for every option.
 */
public class AutoImageLoader {

	/** Pictures in lists and cards. */
	public static final DisplayImageOptions COMMON_IMAGE_OPTION = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.default_image).showImageForEmptyUri(R.drawable.default_image)
			.showImageOnFail(R.drawable.default_image).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** User avatars. */
	public static final DisplayImageOptions COMMON_UPIC_OPTION = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.ic_touxiang_nor).showImageForEmptyUri(R.drawable.ic_touxiang_nor)
			.showImageOnFail(R.drawable.ic_touxiang_nor).cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565).build();

	/** Full-size viewer: no placeholder (the viewer shows its own progress), full colour. */
	public static final DisplayImageOptions BIG_IMAGE_OPTION = new DisplayImageOptions.Builder()
			.cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static AutoImageLoader instance;

	/**
	 * This is public, so callers can use library features that the wrapper does not expose. It is
	 * the same object as ImageLoader.getInstance().
	 */
	public ImageLoader mImageLoaderInstance;

	private AutoImageLoader() {
		mImageLoaderInstance = ImageLoader.getInstance();
	}

	/**
	 * synchronized, so two threads calling at the same moment still get a single instance.
	 */
	public static synchronized AutoImageLoader getInstance() {
		if (instance == null) {
			instance = new AutoImageLoader();
		}
		return instance;
	}

	/**
	 * The library accepts one configuration. Call this once, usually from the application's
	 * start-up, before any display call.
	 */
	public void init(Context context) {
		// Loader threads run two levels below normal priority. The disk cache holds 50 × 1024 ×
		// 1024 = 52428800 bytes, with file names hashed by MD5. With LIFO, the most recent
		// requests, such as rows just scrolled into view, load first. Calls that pass no options
		// fall back to COMMON_IMAGE_OPTION.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.defaultDisplayImageOptions(COMMON_IMAGE_OPTION).build();
		mImageLoaderInstance.init(config);
	}

	/**
	 * The options must be one of the sets above or the caller's own. A null falls back to the
	 * library's default options, which init sets to COMMON_IMAGE_OPTION.
	 */
	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options) {
		mImageLoaderInstance.displayImage(uri, imageView, options);
	}

	public void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
			ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		mImageLoaderInstance.displayImage(uri, imageView, options, listener, progressListener);
	}

	public void loadImage(String uri, DisplayImageOptions options, ImageLoadingListener listener) {
		mImageLoaderInstance.loadImage(uri, options, listener);
	}
}
