/*
 * Drops every tab selection until initializeComplete is called, then behaves like a plain TabHost.
 */
package com.drarono.autoknow.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TabHost;

/**
 * TabHost that starts no tab while tabs are being added (TabHost itself opens the first tab on the
 * first addTab). After initializeComplete only the tab the caller selects is started; if it selects
 * none, TabActivity.onPostCreate opens the first one.
 */
public class LazyTabHost extends TabHost {

	private boolean mInitialized;

	public LazyTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initializeComplete() {
		mInitialized = true;
	}

	@Override
	public void setCurrentTab(int index) {
		// Before initialisation the call is discarded, not queued, so any selection made then is
		// lost for good.
		if (mInitialized) {
			super.setCurrentTab(index);
		}
	}
}
