/*
 * Adds one footer row whose inner layout shows a hint, plus a spinner while loading. startLoadMore
 * is the only way a load begins: by tapping the footer or by the list bringing its last position
 * into view. It does nothing unless loading is enabled, no load is running and a listener is set.
 * Otherwise it marks loading and calls onLoadMore. The caller ends a load with stopLoadMore, and
 * the next tap or scroll to the end can start another. setPullLoadEnable(false) hides the footer
 * and clears any running load.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarono.autoknow.R;

/**
 * ListView with a "more" footer. While loading more is enabled, the footer asks the listener for
 * the next page when it scrolls into view or is tapped; stopLoadMore makes it ready again.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListener;
	private LinearLayout mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;
	private boolean mPullLoadEnable;
	/**
	 * True from startLoadMore until stopLoadMore or disabling. It keeps repeated scroll callbacks
	 * from asking for the same page twice.
	 */
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFooter(context);
	}

	private void initFooter(Context context) {
		// 10 dp converted to pixels.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		// The outer layout stays in the list; hiding the inner one collapses the row to nothing.
		LinearLayout footer = new LinearLayout(context);
		mFooterContent = new LinearLayout(context);
		mFooterContent.setGravity(Gravity.CENTER);
		mFooterContent.setPadding(padding, padding, padding, padding);
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(View.GONE);
		mFooterHint = new TextView(context);
		mFooterHint.setPadding(padding, 0, 0, 0);
		mFooterContent.addView(mFooterProgress);
		mFooterContent.addView(mFooterHint);
		footer.addView(mFooterContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		mFooterContent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// Added as not selectable, so the footer is not a list item choice; taps reach it only
		// through its own click listener.
		addFooterView(footer, null, false);
		// Starts with loading disabled, the footer collapsed and the normal hint set.
		setPullLoadEnable(false);
	}

	public void setPullLoadEnable(boolean enable) {
		mPullLoadEnable = enable;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		if (!enable) {
			mPullLoading = false;
		}
		showFooterState();
	}

	/** The list has no pull-down header, so there is no refresh indicator to stop. */
	public void stopRefresh() {
	}

	public void stopLoadMore() {
		mPullLoading = false;
		showFooterState();
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListener = listener;
	}

	private void showFooterState() {
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(mPullLoading ? R.string.xlistview_header_hint_loading : R.string.xlistview_footer_hint_normal);
	}

	private void startLoadMore() {
		if (!mPullLoadEnable || mPullLoading || mListener == null) {
			return;
		}
		mPullLoading = true;
		showFooterState();
		mListener.onLoadMore();
	}

	/** ListView calls this whenever its rows scroll or are laid out: the footer came into view. */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// getCount includes the footer, so more than one means at least one other row. The last
		// position is the footer itself.
		if (mPullLoadEnable && getCount() > 1 && getLastVisiblePosition() == getCount() - 1) {
			// Posted, so startLoadMore runs on the UI thread after the current scroll or layout
			// callback has returned.
			post(new Runnable() {
				@Override
				public void run() {
					startLoadMore();
				}
			});
		}
	}
}
