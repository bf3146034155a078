/*
 * Draws a header view of its own over the list rows, after the rows are drawn. On every layout and
 * scroll it asks the adapter, unwrapped from any HeaderViewListAdapter, for the state of the first
 * visible position. State 2 moves the header up by as much as the first row's bottom falls short
 * of the header's height, and fades it by the same share. The header is never added as a child, so
 * this class measures and lays it out by hand and draws it by translating the canvas to
 * mHeaderTop.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the header of the section on top pinned above its rows. The adapter says
 * per list position (header views included) whether the pinned header is hidden (0), shown at the
 * top (1) or pushed up by the next section's first row (2).
 */
public class PinnedHeaderListView extends ListView {

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int position);

		void configurePinnedHeader(View header, int position, int alpha);
	}

	private static final int MAX_ALPHA = 255;

	private View mHeaderView;
	/**
	 * False while the adapter reports state 0, and dispatchDraw then skips the header.
	 */
	private boolean mHeaderViewVisible;
	/**
	 * Zero or negative: how far the header is pushed above the top of the list.
	 */
	private int mHeaderTop;

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPinnedHeaderView(View view) {
		mHeaderView = view;
		// A fading edge would show through the pinned header.
		if (mHeaderView != null) {
			setFadingEdgeLength(0);
		}
		requestLayout();
	}

	/** The adapter set by the caller, also when ListView wrapped it for header or footer views. */
	private PinnedHeaderAdapter getPinnedAdapter() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	private void measureHeader() {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		// A fixed height in the header's layout params is used exactly; otherwise the header takes
		// its natural height. Its width always matches the list.
		int heightSpec = lp != null && lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		mHeaderView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), heightSpec);
		// Laid out at the origin; the vertical offset comes only from the canvas translation in
		// dispatchDraw.
		mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (mHeaderView != null) {
			// Measured first so that state 2 can read the header's height.
			measureHeader();
			configureHeaderView(getFirstVisiblePosition());
		}
	}

	/** ListView calls this whenever its rows scroll, so the header follows without a scroll listener. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		configureHeaderView(getFirstVisiblePosition());
	}

	public void configureHeaderView(int position) {
		PinnedHeaderAdapter adapter = getPinnedAdapter();
		if (mHeaderView == null || adapter == null) {
			return;
		}
		int state = adapter.getPinnedHeaderState(position);
		if (state == 0) {
			mHeaderViewVisible = false;
			return;
		}
		int top = 0;
		int alpha = MAX_ALPHA;
		View firstView = getChildAt(0);
		if (state == 2 && firstView != null) {
			// The last row of a section pushes the header up as it leaves the top.
			int bottom = firstView.getBottom();
			int headerHeight = mHeaderView.getHeight();
			// headerHeight > 0 guards the division below. While the row's bottom is at or below
			// the header's height, the header stays fully shown at top 0.
			if (headerHeight > 0 && bottom < headerHeight) {
				// With a 40 px header and the first row ending at 10 px, top is -30 and alpha is
				// 255 * 10 / 40 = 63.
				top = bottom - headerHeight;
				alpha = MAX_ALPHA * (headerHeight + top) / headerHeight;
			}
		}
		adapter.configurePinnedHeader(mHeaderView, position, alpha);
		// configurePinnedHeader may change the header's contents and request a layout. That layout
		// is done here, but only once the list has a width.
		if (mHeaderView.isLayoutRequested() && getWidth() > 0) {
			measureHeader();
		}
		mHeaderTop = top;
		mHeaderViewVisible = true;
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderView != null && mHeaderViewVisible) {
			// Measures again if the list width changed since the last measure, or if the header
			// asked for a layout.
			if (mHeaderView.getWidth() != getWidth() || mHeaderView.isLayoutRequested()) {
				measureHeader();
			}
			canvas.save();
			canvas.translate(0, mHeaderTop);
			mHeaderView.draw(canvas);
			canvas.restore();
		}
	}
}
