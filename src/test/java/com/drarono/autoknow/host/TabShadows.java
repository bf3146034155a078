/*
 * Shadows with no methods of their own for ActivityGroup, TabActivity, TabHost and TabSpec. With
 * these, calls reach the real framework code instead of Robolectric's fakes. One more shadow
 * answers the SDK sandbox intent check on API 34 and later.
 */
package com.drarono.autoknow.host;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Empty shadows that take the place of Robolectric's fakes for the tab classes, so that the
 * framework's own TabActivity, TabHost and ActivityGroup code runs and the tabs start their activities.
 */
public class TabShadows {
	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	/**
	 * This extends ActivityGroupShadow to match TabActivity's own superclass, so the shadow
	 * hierarchy follows the framework's.
	 */
	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/**
	 * The class is hidden from the public SDK, so it is named by string, and minSdk limits this
	 * shadow to API 34 and later.
	 */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false, minSdk = 34)
	public static class SdkSandboxShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so every intent a tab starts is treated as an ordinary activity
			// intent.
			return false;
		}
	}
}
