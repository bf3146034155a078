/*
 * Provides the header for the pull-to-refresh layout: a centred row with a small spinner and a
 * hint text. Callbacks from the enclosing layout move mState and update the text and spinner.
 * After onHeadeRefreshComplete only the spinner goes away, and the hint keeps its refreshing text
 * until onHeadeRefreshFinished resets it to the pull label. getHeadHight converts the fixed 60 dp
 * to pixels, so the layout can place the header before measuring it.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarono.autoknow.R;

/**
 * Header of PullToRefreshLinearLayout: a hint text ("pull", "release", "refreshing") with a
 * spinner while refreshing.
 */
public class HeadView extends PullToRefreshLinearLayout.PHead {

	/** Fixed height, known before layout: the layout hides the header by this top margin. */
	private static final int HEAD_HEIGHT_DP = 60;

	private static final int STATE_PULL = 0;
	private static final int STATE_RELEASE = 1;
	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;

	private final TextView mHint;
	private final ProgressBar mProgress;
	private int mState = STATE_PULL;

	public HeadView(Context context) {
		super(context);
		LinearLayout content = new LinearLayout(context);
		content.setGravity(Gravity.CENTER_VERTICAL);
		mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mProgress.setVisibility(View.GONE);
		mHint = new TextView(context);
		// An 8 dp gap between the spinner and the text, converted to pixels.
		mHint.setPadding((int) (8 * getResources().getDisplayMetrics().density), 0, 0, 0);
		mHint.setText(R.string.pull_to_refresh_pull_label);
		content.addView(mProgress);
		content.addView(mHint);
		// The content wraps its own size and is centred inside the header frame.
		addView(content, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	@Override
	public void onPullToRefresh() {
		mState = STATE_PULL;
		mProgress.setVisibility(View.GONE);
		mHint.setText(R.string.pull_to_refresh_pull_label);
	}

	@Override
	public void onReleaseToRefresh() {
		mState = STATE_RELEASE;
		mHint.setText(R.string.pull_to_refresh_release_label);
	}

	@Override
	public void headerRefreshing() {
		mState = STATE_REFRESHING;
		mProgress.setVisibility(View.VISIBLE);
		mHint.setText(R.string.pull_to_refresh_refreshing_label);
	}

	@Override
	public void onHeadeRefreshComplete() {
		// The hint is left as it is here; the next idle frame resets it through
		// onHeadeRefreshFinished.
		mState = STATE_DONE;
		mProgress.setVisibility(View.GONE);
	}

	/** Called on every idle frame; it resets the hint only once, after a refresh has completed. */
	@Override
	public void onHeadeRefreshFinished() {
		// onPullToRefresh sets mState back to PULL, so later idle calls do nothing until another
		// refresh completes.
		if (mState == STATE_DONE) {
			onPullToRefresh();
		}
	}

	@Override
	public int getHeadHight() {
		// Rounds to the nearest pixel: at density 1.5, 60 dp gives 90 px; at 2.625 it gives 157.5,
		// plus 0.5 truncates to 158.
		return (int) (HEAD_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
	}
}
