/*
 * Two small helpers: parsing an int with a fallback, and checking whether the active network is
 * connected.
 */
package com.drarono.autoknow.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/** The int value of s, def when it is none. */
	public static int getValueOfInt(String s, int def) {
		// Surrounding spaces are trimmed, so " 42 " gives 42. Any failure, including a null s or
		// text such as "12a", returns def.
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/** Whether a network connection is up. */
	@SuppressWarnings("deprecation")
	public static boolean checkNet(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
