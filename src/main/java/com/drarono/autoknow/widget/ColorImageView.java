/*
 * Image view that draws a two-colour frame over its normal content while selected; setSelection
 * and setNoSelection flip the flag and redraw.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A colour swatch (the caller sets the colour as background) that draws a frame while selected.
 */
public class ColorImageView extends ImageView {

	private boolean mSelection;
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorImageView(Context context) {
		super(context);
		init();
	}

	public ColorImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mFramePaint.setStyle(Paint.Style.STROKE);
		// A 3 dp stroke, such as 9 px at density 3.
		mFramePaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void setSelection() {
		mSelection = true;
		invalidate();
	}

	public void setNoSelection() {
		mSelection = false;
		invalidate();
	}

	public boolean isSelection() {
		return mSelection;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mSelection) {
			// A blue frame with a white inner line, visible on light and dark swatches alike.
			float w = mFramePaint.getStrokeWidth();
			mFramePaint.setColor(Color.rgb(0x13, 0x8e, 0xee));
			canvas.drawRect(w / 2, w / 2, getWidth() - w / 2, getHeight() - w / 2, mFramePaint);
			mFramePaint.setColor(Color.WHITE);
			// Strokes are centred on their rect, so the blue frame covers 0 to w from each edge
			// and the white line covers w to 2w, just inside it.
			canvas.drawRect(w * 1.5f, w * 1.5f, getWidth() - w * 1.5f, getHeight() - w * 1.5f, mFramePaint);
		}
	}
}
