/*
 * Walks the first screens of the app. These are the splash's choice between the guide, the login
 * choice and the main screen; the guide's pages; the login-or-visitor screen; the tab bar and the
 * back-to-exit dialog; the login gate on the message tab; and deep links from a lottery notice or
 * a push bundle. Tests that must skip the guide call sameVersion first. Tests that need a
 * signed-in user call login before launching the splash. Started intents are read off
 * Robolectric's queue in order.
 */
package com.drarono.autoknow.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.drarono.autoknow.LaunchActivity;
import com.drarono.autoknow.MainActivity;
import com.drarono.autoknow.R;
import com.drarono.autoknow.askandquestion.AskAndQuestionActivity;
import com.drarono.autoknow.guide.GuideActivity;
import com.drarono.autoknow.guide.GuideLoginActivity;
import com.drarono.autoknow.host.AppTest;
import com.drarono.autoknow.message.MessageActivity;
import com.drarono.autoknow.personalcenter.PersonalCenterActivity;
import com.drarono.autoknow.personalcenter.PersonalCenterFragmentActivity;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.question.QuestionActivityNew;
import com.drarono.autoknow.tools.CarToolsActivity;
import com.drarono.autoknow.tools.CarToolsFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.PreferenceTool;

/** Jobs 1-5: the splash, the guide, the choice of login, the main tabs and the lottery notification. */
public class StartTest extends AppTest {
	/**
	 * The intent awaitNext last took off the queue; tests read its extras and flags after
	 * awaitNext returns.
	 */
	private Intent next;

	private void sameVersion() {
		// Storing the current version code makes the splash skip the guide; without it the splash
		// opens GuideActivity, as firstStartShowsGuideOnce shows.
		PreferenceTool.put("sp_new_version", String.valueOf(ToolBox.getVersionCode(RuntimeEnvironment.getApplication())));
		PreferenceTool.commit();
	}

	private Intent awaitNext() {
		await("next screen", new Callable<Boolean>() {
			public Boolean call() {
				// The intent is saved as it is polled, because nextStarted removes it from the
				// queue.
				return (next = nextStarted()) != null;
			}
		});
		return next;
	}

	private static void assertOpens(Class<?> screen, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	private static void assertTab(MainActivity main, Class<?> screen) {
		// In the tabbed main screen, the LocalActivityManager's current activity is the one
		// showing in the selected tab.
		assertEquals(screen, main.getLocalActivityManager().getCurrentActivity().getClass());
	}

	@Test
	public void firstStartShowsGuideOnce() {
		launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
		idle(2000);
		// The first launch opens the guide, and launching again opens the login choice, so the
		// splash shows the guide only once.
		assertOpens(GuideActivity.class, nextStarted());
		launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
		idle(2000);
		assertOpens(GuideLoginActivity.class, nextStarted());
	}

	@Test
	public void splashOpensMainAfterRefreshingTheUser() {
		sameVersion();
		login("车友小王");
		// Removing UserId after login forces the splash to fetch the user again; the assertion
		// below checks the splash stored the id the server returned.
		PreferenceTool.remove("UserId");
		PreferenceTool.commit();
		launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
		assertOpens(MainActivity.class, awaitNext());
		assertEquals(10001, PreferenceTool.get("UserId", 0));
	}

	@Test
	public void offlineSplashMovesOn() {
		sameVersion();
		// With a user id stored, the splash tries to refresh the user. Proxy port 1 then makes
		// that request fail, which shows the login-failed toast.
		PreferenceTool.put("userid", "10001");
		PreferenceTool.commit();
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			Activity splash = launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN));
			await("toast", new Callable<Boolean>() {
				public Boolean call() {
					return "登录失败".equals(ShadowToast.getTextOfLatestToast());
				}
			});
			// Nothing has been started when the toast shows; only after two more seconds does the
			// splash move on to the login choice and finish.
			assertNull(nextStarted());
			idle(2000);
			assertOpens(GuideLoginActivity.class, nextStarted());
			assertTrue(splash.isFinishing());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void guidePagesEndInStartButton() {
		Activity guide = launch(GuideActivity.class, new Intent().putExtra("newsid", "applynum"));
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
		ViewGroup dots = (ViewGroup) guide.findViewById(R.id.guide_dots);
		assertEquals(4, dots.getChildCount());
		// Pages 1 to 3 are visited in turn. The start button is checked as hidden before each
		// move, so it stays hidden on pages 0 to 2, and each dot follows the selected page.
		for (int page = 1; page < 4; page++) {
			assertEquals(View.GONE, guide.findViewById(R.id.btn_go_start).getVisibility());
			pager.setCurrentItem(page);
			idle(500);
			assertTrue(dots.getChildAt(page).isSelected());
		}
		click(guide, R.id.btn_go_start);
		Intent next = nextStarted();
		assertOpens(GuideLoginActivity.class, next);
		// The guide was opened with a newsid extra but starts the login choice with no extras at
		// all.
		assertNull(next.getExtras());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void guideLoginOffersLoginRegisterAndVisitor() {
		Activity choice = launch(GuideLoginActivity.class, new Intent().putExtra("newsid", "applynum"));
		click(choice, R.id.text_register);
		// Register opens the user screen in layout type 2; the visitor button passes newsid on to
		// the main screen.
		assertEquals(2, nextStarted().getIntExtra("user_layout_type", 0));
		click(choice, R.id.button_visitor);
		Intent main = nextStarted();
		assertOpens(MainActivity.class, main);
		assertEquals("applynum", main.getStringExtra("newsid"));

		choice = launch(GuideLoginActivity.class, new Intent());
		click(choice, R.id.button_login);
		Activity login = follow(nextStarted());
		signIn(login, "车友小王", "secret");
		assertOpens(MainActivity.class, awaitNext());
		// After a sign-in from the login choice, the main screen is started with
		// FLAG_ACTIVITY_CLEAR_TASK.
		assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

		choice = launch(GuideLoginActivity.class, new Intent());
		// Once signed in, the login choice hides its login options and shows only the button into
		// the main screen.
		assertEquals(View.GONE, choice.findViewById(R.id.logic_view).getVisibility());
		assertEquals(View.VISIBLE, choice.findViewById(R.id.button_go_main).getVisibility());
	}

	@Test
	public void tabsSwitchAndBackAsksToExit() {
		MainActivity main = launch(MainActivity.class, new Intent());
		assertTab(main, AskAndQuestionActivity.class);
		click(main, R.id.main_bottom_btn2);
		assertTab(main, QuestionActivityNew.class);
		click(main, R.id.main_bottom_btn3);
		assertTab(main, CarToolsActivity.class);
		click(main, R.id.main_bottom_btn5);
		assertTab(main, PersonalCenterActivity.class);
		assertTrue(main.findViewById(R.id.main_bottom_btn5).isSelected());
		assertFalse(main.findViewById(R.id.main_bottom_btn3).isSelected());

		// Back on the main screen opens a dialog, and its positive button finishes the activity.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertTrue(main.isFinishing());
	}

	@Test
	public void messageTabAsksForLoginFirst() {
		MainActivity main = launch(MainActivity.class, new Intent());
		click(main, R.id.main_bottom_btn4);
		// While logged out, the message tab stays on the first tab and starts the login screen
		// instead.
		assertTab(main, AskAndQuestionActivity.class);
		Intent gate = nextStarted();
		assertOpens(UserFragmentActivity.class, gate);
		Activity login = follow(gate);
		signIn(login, "爱车的李姐", "secret");
		await("login", new Callable<Boolean>() {
			public Boolean call() {
				return ToolBox.isLogin();
			}
		});
		assertTrue(login.isFinishing());
		// Robolectric does not deliver results by itself, so the login screen's result code is
		// handed to the main screen, which then switches to the message tab.
		shadowOf((Activity) main).receiveResult(gate, shadowOf(login).getResultCode(), null);
		assertTab(main, MessageActivity.class);
	}

	@Test
	public void lotteryNotificationOpensLotteryTool() {
		sameVersion();
		login("车友小王");
		launch(LaunchActivity.class, new Intent().putExtra("newsid", "applynum"));
		Intent main = awaitNext();
		assertOpens(MainActivity.class, main);
		follow(main);
		// At 1400 ms nothing has started, and by 1600 ms the lottery tool has, so the main
		// screen's delay falls between the two.
		idle(1400);
		assertNull(nextStarted());
		idle(200);
		Intent tool = nextStarted();
		assertOpens(CarToolsFragmentActivity.class, tool);
		assertEquals(2, tool.getIntExtra("cartools", 0));
	}

	@Test
	public void pushBundleOpensMyPageAfterLogin() {
		launch(MainActivity.class, new Intent().putExtra("baidubundle", "baidubundle"));
		// The baidubundle extra makes the main screen open the login screen with fromintent
		// "notice" after a delay; signing in there leads to the personal center with ismore 5.
		idle(1600);
		Intent gate = nextStarted();
		assertOpens(UserFragmentActivity.class, gate);
		assertEquals("notice", gate.getStringExtra("fromintent"));
		signIn(follow(gate), "车友小王", "secret");
		assertOpens(PersonalCenterFragmentActivity.class, awaitNext());
		assertEquals(5, next.getIntExtra("ismore", 0));
	}
}
