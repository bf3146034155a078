// Plain stand-in for the Baidu map SDK: the map engine; any key is accepted and no report is made.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	/**
	 * Always returns true and never calls the listener, unlike the Baidu SDK, which checks the key
	 * and reports through onGetPermissionState.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		return true;
	}

	public void start() {
	}

	public void stop() {
	}

	public void destroy() {
	}
}
