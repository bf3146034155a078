/*
 * Drives the settings screen, reached from the personal center, and checks the push switch, the
 * manual update check, the about page, the store link and logout. Each test builds a fresh
 * settings screen through settings(), which launches the profile, clicks its settings row and
 * follows the started intent. Tests that need a signed-in user call login before it, because the
 * push switch and the logout button depend on one.
 */
package com.drarono.autoknow.personalcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ToggleButton;

import com.drarono.autoknow.R;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.MessagePushPreferenceUtils;

public class SettingTest extends AppTest {

	/**
	 * Returns the screen started by the settings row, after 100 ms of idling so its views and any
	 * startup work can settle.
	 */
	private static Activity settings() {
		Activity profile = launch(PersonalCenterActivity.class, new Intent());
		click(profile, R.id.ll_setting);
		Activity settings = follow(nextStarted());
		idle(100);
		return settings;
	}

	@Test
	public void pushCanBeTurnedOffAndOn() {
		login("lina");
		Activity settings = settings();
		ToggleButton push = (ToggleButton) settings.findViewById(R.id.push_control);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.push_switch).getVisibility());
		// Push starts checked, and each click flips the stored preference, so two clicks bring it
		// back to true.
		assertTrue(push.isChecked());
		push.performClick();
		assertFalse(MessagePushPreferenceUtils.getPushCheck());
		push.performClick();
		assertTrue(MessagePushPreferenceUtils.getPushCheck());
	}

	@Test
	public void manualVersionCheckSaysUpToDate() {
		Activity settings = settings();
		// Opening settings must not toast on its own, so any later toast can only come from the
		// click.
		assertNull("the silent check shows nothing", ShadowToast.getTextOfLatestToast());
		click(settings, R.id.ll_check_versions);
		idle(100);
		assertEquals("已是最新版本！", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, settings.findViewById(R.id.more_new_im).getVisibility());
	}

	@Test
	public void aboutShowsTheVersion() {
		click(settings(), R.id.ll_about);
		Activity about = follow(nextStarted());
		idle(100);
		assertEquals("版本号：1.0.0", PersonalCenterTest.text(about, R.id.text_version));
	}

	@Test
	public void rateOpensTheStorePage() {
		click(settings(), R.id.ll_mark);
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.drarono.autoknow"), store.getData());
	}

	@Test
	public void rateWithoutAStoreSaysSo() {
		Activity settings = settings();
		// With activity checking on, a view intent that no installed activity resolves cannot
		// start, so the screen falls back to its no-store toast.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(settings, R.id.ll_mark);
		assertEquals("您还没有安装任何一款应用市场哦", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsTheLogin() {
		login("lina");
		Activity settings = settings();
		click(settings, R.id.tv_logout);
		assertFalse(ToolBox.isLogin());
		// Logging out hides both the logout button and the push switch on the same screen, without
		// reopening it.
		assertEquals(View.GONE, settings.findViewById(R.id.tv_logout).getVisibility());
		assertEquals(View.GONE, settings.findViewById(R.id.push_switch).getVisibility());
	}
}
