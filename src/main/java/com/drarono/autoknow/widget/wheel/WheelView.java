/*
 * Draws mVisibleItems rows of equal height with mCurrentItem in the middle, taking texts from the
 * adapter. A touch move turns the vertical drag distance into whole-row steps and passes them to
 * setCurrentItem. That method wraps or clamps the index, notifies every changing listener with the
 * old and new values, and redraws. The drag origin moves on by the rows used, so the leftover
 * distance counts toward the next move. No partial offset between rows is ever drawn.
 */
package com.drarono.autoknow.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: shows the current item in the middle with its neighbours above and below.
 * Dragging up or down by one row height moves to the next or previous item; a cyclic wheel wraps
 * around at both ends.
 */
public class WheelView extends View {

	private WheelAdapter mAdapter;
	/**
	 * An odd count puts the current item in the exact middle row.
	 */
	private int mVisibleItems = 3;
	private boolean mCyclic;
	private int mCurrentItem;
	private float mLastY;
	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setVisibleItems(int count) {
		mVisibleItems = Math.max(1, count);
		invalidate();
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	/** Out-of-range indexes wrap on a cyclic wheel and are clamped on the others. */
	public void setCurrentItem(int index) {
		int count = mAdapter != null ? mAdapter.getItemsCount() : 0;
		// With no adapter or no items, the index is left unchanged and no listener fires.
		if (count <= 0) {
			return;
		}
		// On a cyclic wheel of 10 items, -1 becomes 9 and 12 becomes 2; adding count turns Java's
		// negative remainder positive. On a non-cyclic wheel, -1 becomes 0 and 12 becomes 9.
		index = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(count - 1, index));
		// Listeners fire only on a real change, so setting the same index, or a clamp that lands
		// on the current end, is silent.
		if (index != mCurrentItem) {
			int old = mCurrentItem;
			mCurrentItem = index;
			for (OnWheelChangedListener listener : mChangingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	private float getItemHeight() {
		return (float) getHeight() / mVisibleItems;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mAdapter != null ? mAdapter.getItemsCount() : 0;
		if (count <= 0) {
			return;
		}
		float itemHeight = getItemHeight();
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(itemHeight * 0.5f);
		// With 5 visible items, half is 2, so rows i = -2..2 are drawn with tops at 0 to 4 row
		// heights and the current item in row 2.
		int half = mVisibleItems / 2;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				// Past the ends of a non-cyclic wheel, the row is left blank.
				continue;
			}
			String text = mAdapter.getItem(index);
			if (text == null) {
				continue;
			}
			mPaint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			float top = itemHeight * (i + half);
			canvas.drawText(text, getWidth() / 2f, top + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			float itemHeight = getItemHeight();
			if (itemHeight <= 0) {
				return true;
			}
			// Dragging up shows the following items, dragging down the previous ones.
			int steps = (int) ((mLastY - event.getY()) / itemHeight);
			if (steps != 0) {
				setCurrentItem(mCurrentItem + steps);
				// With 50 px rows, a 130 px upward drag gives 2 steps and moves mLastY by 100,
				// leaving 30 px toward the next step.
				mLastY -= steps * itemHeight;
			}
			return true;
		}
		// UP and other events go to View's default handling; there is no fling or snapping.
		return super.onTouchEvent(event);
	}
}
