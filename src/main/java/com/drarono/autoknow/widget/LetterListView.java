/*
 * Splits its height into equal slots, one per prefix, and draws each prefix centred in its slot,
 * with the touched one in a highlight colour. A touch maps its y coordinate to a slot and stores
 * it in mChoose. The listener is called only when the slot changes. Lifting or cancelling the
 * touch clears the highlight. fillPrefixes replaces the letters, treating null as none, and resets
 * the choice.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Vertical index of section letters. Touching or dragging over it reports the letter under the
 * finger, once per change.
 */
public class LetterListView extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String letter);
	}

	private String[] mPrefixes = new String[0];
	private OnTouchingLetterChangedListener mListener;
	/**
	 * Slot under the finger, or -1 when nothing is touched. Each move is compared against it, so
	 * the listener fires once per change.
	 */
	private int mChoose = -1;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public LetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void fillPrefixes(String[] prefixes) {
		mPrefixes = prefixes != null ? prefixes : new String[0];
		mChoose = -1;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = mPrefixes.length;
		if (count == 0) {
			return;
		}
		float itemHeight = (float) getHeight() / count;
		float density = getResources().getDisplayMetrics().density;
		// Text fills 80% of a slot but never exceeds 12 dp, so a short list keeps small letters.
		mPaint.setTextSize(Math.min(itemHeight * 0.8f, 12 * density));
		mPaint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < count; i++) {
			mPaint.setColor(i == mChoose ? Color.rgb(0x13, 0x8e, 0xee) : Color.rgb(0x61, 0x68, 0x78));
			// Ascent is negative, so adding half of (slot height minus ascent minus descent) to
			// the slot top centres the glyph box vertically in the slot.
			float baseline = itemHeight * i + (itemHeight - mPaint.ascent() - mPaint.descent()) / 2;
			canvas.drawText(String.valueOf(mPrefixes[i]), getWidth() / 2f, baseline, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int count = mPrefixes.length;
		// With no letters or no height, the touch is not consumed and goes to the views behind.
		if (count == 0 || getHeight() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// With 26 letters in a 520 px view, y = 130 gives slot 6. A drag above or below the
			// view is clamped to the first or last slot.
			int index = (int) (event.getY() / getHeight() * count);
			index = Math.max(0, Math.min(count - 1, index));
			if (index != mChoose) {
				mChoose = index;
				if (mListener != null) {
					mListener.onTouchingLetterChanged(mPrefixes[index]);
				}
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mChoose = -1;
			invalidate();
			return true;
		}
		return true;
	}
}
