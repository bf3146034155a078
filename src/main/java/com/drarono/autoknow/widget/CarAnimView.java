/*
 * Draws a car along the bottom of the view at a horizontal fraction set by onPageScrolled from a
 * page index and scroll offset.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.drarono.autoknow.R;

/**
 * A car that drives from the left edge on the first guide page to the right edge on the last one,
 * following the pager frame by frame.
 */
public class CarAnimView extends View {

	private final Drawable mCar;
	private float mProgress;

	public CarAnimView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCar = getResources().getDrawable(R.drawable.ic_car);
	}

	public void onPageScrolled(int pageCount, int position, float offset) {
		// With 5 pages, position 2 and offset 0.5 give 2.5 / 4 = 0.625. One page or none pins the
		// car to the left.
		mProgress = pageCount > 1 ? (position + offset) / (pageCount - 1) : 0;
		mProgress = Math.max(0, Math.min(1, mProgress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		int carHeight = mCar.getIntrinsicHeight() > 0 ? Math.min(mCar.getIntrinsicHeight(), h) : h;
		// The width keeps the drawable's aspect ratio at the chosen height; a drawable with no
		// intrinsic width is drawn twice as wide as it is tall.
		int carWidth = mCar.getIntrinsicWidth() > 0 ? mCar.getIntrinsicWidth() * carHeight / Math.max(1, mCar.getIntrinsicHeight()) : carHeight * 2;
		// At progress 1, the car's right edge meets the view's right edge.
		int left = (int) ((getWidth() - carWidth) * mProgress);
		mCar.setBounds(left, h - carHeight, left + carWidth, h);
		mCar.draw(canvas);
	}
}
