// Plain stand-in for the Baidu mobstat analytics SDK: page reports are dropped.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
