/*
 * Draws a drawable one tab wide along the tab bar and slides it between tabs. init sets the tab
 * count and snaps the cursor to tab 0. onPageSelected animates the position from its current value
 * to the new index over 200 ms, and every frame redraws, so mid-slide the cursor sits between two
 * tabs.
 */
package com.drarono.autoknow.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.drarono.autoknow.R;

/**
 * Underline cursor of a tab bar: one tab wide, it slides to the selected tab.
 */
public class CursorImageView extends View {

	private int mTabCount = 1;
	/**
	 * Tab index the cursor is drawn at. It holds fractions while animating: 1.5 means halfway
	 * between tabs 1 and 2.
	 */
	private float mPosition;
	private final Drawable mCursor;

	public CursorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mCursor = getResources().getDrawable(R.drawable.cursor_scroll);
	}

	public void init(int tabCount) {
		mTabCount = Math.max(1, tabCount);
		mPosition = 0;
		invalidate();
	}

	public void onPageSelected(int index) {
		ValueAnimator animator = ValueAnimator.ofFloat(mPosition, index);
		animator.setDuration(200);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mPosition = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With a 300 px view and 3 tabs, each tab is 100 px wide, so position 1.5 gives a left
		// edge of 150 and a right edge of 250.
		float tabWidth = (float) getWidth() / mTabCount;
		int left = (int) (tabWidth * mPosition);
		mCursor.setBounds(left, 0, (int) (left + tabWidth), getHeight());
		mCursor.draw(canvas);
	}
}
