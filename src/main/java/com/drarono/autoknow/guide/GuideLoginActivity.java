/*
 * Hosts the login guide by placing a GuideLoginFragment over its own layout. It reports its start
 * and stop to the NBS application state monitor.
 */
package com.drarono.autoknow.guide;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.Instrumented;
import com.drarono.autoknow.R;

@Instrumented
public class GuideLoginActivity extends FragmentActivity {
	LinearLayout rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	public void initView() {
		setContentView(R.layout.activity_guide_login);
		// Takes the root LinearLayout of the inflated layout, which is the first child of the
		// content frame.
		rootView = (LinearLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
	}

	public void initData() {
		// After recreation the fragment manager restores the tagged fragment by itself, so this
		// lookup keeps a second copy from being added on top.
		if (getSupportFragmentManager().findFragmentByTag("login") == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, GuideLoginFragment.newInstance(0), "login").commit();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		NBSApplicationStateMonitor.getInstance().activityStarted();
	}

	@Override
	protected void onStop() {
		super.onStop();
		NBSApplicationStateMonitor.getInstance().activityStopped();
	}
}
