/*
 * Shows a single image, loaded from the URL in the fragment's IMAGE_URL argument, in a PhotoView
 * using the loader's big-image options, with a multi-point touch listener on the view.
 * centerScreen computes a matrix that fits mBitmap to the screen and centers it, and does nothing
 * while mBitmap is null.
 */
package com.drarono.autoknow.commonview.fragment;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarono.autoknow.R;
import com.drarono.autoknow.base.BaseFragment;
import com.drarono.autoknow.utils.AutoImageLoader;
import com.drarono.autoknow.utils.MulitPointTouchListener;

import uk.co.senab.photoview.PhotoView;

public class PictureFragment extends BaseFragment {
	public static final String IMAGE_URL = "imageUrl";
	/** 图片展示 **/
	private PhotoView mImageView;
	private Bitmap mBitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.view_picture, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	@Override
	public void initView() {
		mImageView = (PhotoView) findViewById(R.id.picture_imageView);
	}

	@Override
	public void initData() {
		// The fragment must be created with arguments that set IMAGE_URL.
		String imageUrl = getArguments().getString(IMAGE_URL);
		AutoImageLoader.getInstance().displayImage(imageUrl, mImageView,
				AutoImageLoader.BIG_IMAGE_OPTION);
	}

	@Override
	public void initNetData() {

	}

	@Override
	public void setEventListener() {
		mImageView.setOnTouchListener(new MulitPointTouchListener());
		
	}

	@SuppressWarnings("unused")
	private void centerScreen() {
		if (mBitmap != null) {
			DisplayMetrics display = new DisplayMetrics();
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(display);
			
			int displayWidth = display.widthPixels;
			int displayHeight = display.heightPixels;
			// The rectangle starts at the origin, so top and left are 0 and only the centering
			// branches can change the offsets.
			RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
			Matrix matrix = new Matrix();

			float deltaX = 0, deltaY = 0;
			// Fit-to-screen factor: a 1000x500 bitmap on a 1080x1920 display gives min(1.08, 3.84)
			// = 1.08.
			final float scale = Math.min(displayWidth / rect.width(), displayHeight / rect.height());
			if (rect.height() < displayHeight) {
				// Centers a short bitmap vertically: height 500 on a 1920 px display gives deltaY
				// = (1920 - 500) / 2 = 710.
				deltaY = (displayHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < displayHeight) {
				deltaY = mImageView.getHeight() - rect.bottom;
			}

			if (rect.width() < displayWidth) {
				deltaX = (displayWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				deltaX = -rect.left;
			} else if (rect.right < displayWidth) {
				deltaX = displayWidth - rect.right;
			}

			matrix.postTranslate(deltaX, deltaY);
			// The translation is applied first, and the scale then runs about the screen center,
			// so the centered image grows evenly in both directions.
			matrix.postScale(scale, scale, displayWidth / 2, displayHeight / 2);
			mImageView.setImageMatrix(matrix);
		}
	}

}
