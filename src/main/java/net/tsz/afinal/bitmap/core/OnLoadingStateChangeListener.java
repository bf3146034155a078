/*
 * Callback interface reporting a bitmap load's start, success or failure.
 */
package net.tsz.afinal.bitmap.core;

import android.graphics.Bitmap;

public interface OnLoadingStateChangeListener {
	void onLoading();

	void onLoadSuccess(Bitmap bitmap);

	void onLoadFail();

	void onLoadSuccess();

}
