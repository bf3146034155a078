// Replacement for the outside com.hans.pull pull-to-refresh library: the controller of one wrapped
// view (mode, listener, refreshing state, header text).
package com.hans.pull;

import android.view.View;
import android.widget.TextView;

public class CC<T extends View> {
	public enum PTRMode {
		/** pull down only */
		MODE_TOP,
		/** pull down, and reaching the end asks for the next page */
		MODE_BOTH
	}

	public interface PTRRefreshListener {
		void onHeadRefresh(View refreshView, boolean isManual);

		void onFootRefresh(View refreshView);
	}

	static final String TEXT_PULL = "下拉刷新";
	static final String TEXT_RELEASE = "松开刷新";
	static final String TEXT_REFRESHING = "正在刷新…";

	private final T wrapped;
	private final TextView header;
	private PTRMode mode = PTRMode.MODE_TOP;
	private PTRRefreshListener listener;
	private boolean refreshing;

	CC(T wrapped, TextView header) {
		this.wrapped = wrapped;
		this.header = header;
	}

	public void setRefreshListener(PTRRefreshListener listener) {
		this.listener = listener;
	}

	public T getWrappedView() {
		return wrapped;
	}

	public void changeMode(PTRMode mode) {
		this.mode = mode;
	}

	boolean isRefreshing() {
		return refreshing;
	}

	/** Ends the running refresh, whatever its result code; the header hides again (on the main thread: callers may be on a worker). */
	public void onRefreshCompleted(int state) {
		refreshing = false;
		header.post(new Runnable() {
			public void run() {
				header.setVisibility(View.GONE);
			}
		});
	}

	/** Starts a head refresh as if the user had pulled down (isManual is handed on). */
	public void manualRefresh(boolean isManual) {
		refreshing = true;
		header.setText(TEXT_REFRESHING);
		header.setVisibility(View.VISIBLE);
		if (listener != null) {
			listener.onHeadRefresh(header, isManual);
		}
	}

	void pulled() {
		if (!refreshing) {
			manualRefresh(false);
		}
	}

	void reachedEnd() {
		if (!refreshing && mode == PTRMode.MODE_BOTH && listener != null) {
			refreshing = true;
			listener.onFootRefresh(wrapped);
		}
	}
}
