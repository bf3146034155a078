/*
 * Gives the net code one static place to read the application's version name through the
 * AutoKnowApplication singleton.
 */
package com.drarono.autoknow.net.http;

import com.drarono.autoknow.AutoKnowApplication;

public class ContextUtils {

	/** The app's version name, sent as appVer by the net/api calls. */
	public static String getAppVersion() {
		return AutoKnowApplication.getInstance().getVersion();
	}
}
