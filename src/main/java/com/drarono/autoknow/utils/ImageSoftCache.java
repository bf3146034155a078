/*
 * Maps a URL to a soft reference to its bitmap, so the system can reclaim a bitmap under memory
 * pressure while the entry itself remains. A looked-up reference can therefore return null.
 */
package com.drarono.autoknow.utils;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * The application's picture cache: URL to a soft reference of its bitmap.
 */
public class ImageSoftCache extends HashMap<String, SoftReference<Bitmap>> {

	/**
	 * Needed because HashMap is Serializable.
	 */
	private static final long serialVersionUID = 1L;
}
