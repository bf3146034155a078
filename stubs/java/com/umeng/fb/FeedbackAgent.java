// Plain stand-in for the Umeng feedback SDK: no feedback service exists here; calls are logged.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";

	public FeedbackAgent(Context context) {
	}

	public void sync() {
		Log.i(TAG, "sync: no feedback service");
	}

	public void startFeedbackActivity() {
		Log.i(TAG, "startFeedbackActivity: no feedback service");
	}
}
