/*
 * Replaces ImageView's drawing with a circular crop. onDraw turns the drawable into a bitmap and
 * scales it through a shader matrix so it covers the inner circle. It then strokes the border ring
 * and the outer stroke around it. Widths and colours are read once from the styleable attributes.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.drarono.autoknow.R;

/**
 * Round avatar: the picture is cropped to the largest centred circle, inside an optional border
 * ring (border_width, border_color) and an outer stroke (border_stroke_width, border_stroke_color).
 */
public class CircleImageView extends ImageView {

	private int mBorderWidth;
	private int mBorderColor = Color.WHITE;
	private int mStrokeWidth;
	private int mStrokeColor = Color.TRANSPARENT;
	private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Matrix mMatrix = new Matrix();

	public CircleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// A width of 0, the default, turns the ring or stroke off; the colours default to white
		// and transparent.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
		mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, mBorderColor);
		mStrokeWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_stroke_width, 0);
		mStrokeColor = a.getColor(R.styleable.CircleImageView_border_stroke_color, mStrokeColor);
		a.recycle();
		// One stroke-only paint serves both rings, so its colour and width are set before each one
		// is drawn.
		mRingPaint.setStyle(Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Bitmap bitmap = getBitmap(getDrawable());
		// With no drawable, or before layout, nothing at all is drawn, since super.onDraw is never
		// called.
		if (bitmap == null) {
			return;
		}
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The picture circle sits inside both rings: a 100x120 view with border 4 and stroke 2
		// gives radius 50 and inner 44.
		float inner = radius - mBorderWidth - mStrokeWidth;
		// Centre-crop the picture onto the inner circle.
		float scale = Math.max(2 * inner / bitmap.getWidth(), 2 * inner / bitmap.getHeight());
		// With inner 44, an 80x200 bitmap needs max(88/80, 88/200) = 1.1, so its width spans the
		// circle exactly and its height is cropped.
		mMatrix.setScale(scale, scale);
		// Translating after scaling puts the centre of the scaled bitmap on the view's centre.
		mMatrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
		// A new shader is made on each draw, so a changed drawable is picked up; CLAMP matters
		// little because the scale already covers the circle.
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mBitmapPaint.setShader(shader);
		canvas.drawCircle(cx, cy, inner, mBitmapPaint);
		if (mBorderWidth > 0) {
			mRingPaint.setColor(mBorderColor);
			mRingPaint.setStrokeWidth(mBorderWidth);
			// A stroke is centred on its path, so radius inner + width/2 fills exactly from inner
			// to inner + width.
			canvas.drawCircle(cx, cy, inner + mBorderWidth / 2f, mRingPaint);
		}
		if (mStrokeWidth > 0) {
			mRingPaint.setColor(mStrokeColor);
			mRingPaint.setStrokeWidth(mStrokeWidth);
			// Likewise, the outer stroke fills from radius minus its width out to radius, touching
			// the view's shorter edge.
			canvas.drawCircle(cx, cy, radius - mStrokeWidth / 2f, mRingPaint);
		}
	}

	private Bitmap getBitmap(Drawable drawable) {
		// A view with zero size gets no bitmap, because there is no circle to fill.
		if (drawable == null || getWidth() == 0 || getHeight() == 0) {
			return null;
		}
		if (drawable instanceof BitmapDrawable) {
			return ((BitmapDrawable) drawable).getBitmap();
		}
		// Anything other than a bitmap drawable is drawn into a new ARGB bitmap on each draw, at
		// its intrinsic size or at the view size when it has none.
		int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
		int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}
}
