/*
 * Gives every app test one shared stub web server and helpers that drive the app through
 * Robolectric the way a user would. Each test begins in freshState, which clears the server and
 * the app's static database handle. After that, helpers launch activities, type into fields,
 * click, and await conditions while pumping the main looper, because network replies arrive from
 * real threads. Intents the app starts are read with nextStarted and opened with follow, so a test
 * walks from screen to screen by hand. login chains launch, signIn and await, and screenshot draws
 * the decor view into a PNG.
 */
package com.drarono.autoknow.host;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarono.autoknow.R;
import com.drarono.autoknow.db.DBHandler;
import com.drarono.autoknow.personalcenter.UserFragmentActivity;
import com.drarono.autoknow.utils.ToolBox;
import com.drarono.autoknow.utils.preferencetool.AutoKnowUserInfoPreferenceUtil;

import stubserver.ReplacementServer;

/** Base of the tests: the replacement web server (reached through the proxy setting), and ways to drive the app as a user does. */
@RunWith(AutoKnowTestRunner.class)
public abstract class AppTest {
	/** One server for the whole JVM: each Robolectric sandbox loads this class anew, so it is kept in the system properties. */
	protected static synchronized ReplacementServer server() {
		// The cast works across sandboxes because AutoKnowTestRunner keeps the stubserver package
		// out of the sandbox class loader, so every sandbox sees the same ReplacementServer class.
		ReplacementServer server = (ReplacementServer) System.getProperties().get("stub.server");
		if (server == null) {
			try {
				// The port comes from the stub.port system property. A failed start becomes an
				// AssertionError, which fails whichever test first asked for the server.
				server = ReplacementServer.start(Integer.getInteger("stub.port"));
			} catch (java.io.IOException e) {
				throw new AssertionError(e);
			}
			System.getProperties().put("stub.server", server);
		}
		return server;
	}

	@Before
	public void freshState() {
		// Clearing the server first means no recorded state from an earlier test leaks into this
		// one.
		server().reset();
		// The app keeps its DAO handle in a static; each test has a new application and database.
		DBHandler.dbHandler = null;
	}

	/** Runs the main looper (timers included) until the condition holds; the app's network work runs on real threads. */
	protected static void await(String what, Callable<Boolean> condition) {
		// The 15-second deadline is checked only between polls, so a slow condition call can run
		// past it.
		long end = System.currentTimeMillis() + 15000;
		// A fail() from the timeout is an AssertionError, which is not an Exception, so it passes
		// through the catch below unwrapped; only errors thrown by the condition itself get
		// wrapped.
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting for " + what);
				}
				// Each round advances the looper clock by 50 ms so posted and delayed messages
				// run, then sleeps 20 ms of real time so background threads can post their
				// results.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(what, e);
		}
		// A final idle runs anything the last successful round posted before the caller goes on to
		// assert.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T launch(Class<T> activity, Intent intent) {
		// setup() drives the activity through create, start, resume and becoming visible, so its
		// views exist on return.
		return Robolectric.buildActivity(activity, intent).setup().get();
	}

	/** The activity the app asked to start last, or null. */
	protected static Intent nextStarted() {
		// Each call takes the intent off Robolectric's queue, so calling again returns the one
		// after it, or null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Starts the activity that the given intent names, as the system would. */
	@SuppressWarnings("unchecked")
	protected static Activity follow(Intent intent) {
		try {
			// Only explicit intents work here, because the class name is read from the intent's
			// component.
			return launch((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Types into a field the way a user does: the field takes the focus first. */
	protected static void type(Activity activity, int id, String text) {
		TextView field = (TextView) activity.findViewById(id);
		// Taking the focus first and reporting it through the shadow makes getCurrentFocus return
		// this field, as it would while a user types.
		field.requestFocus();
		shadowOf(activity).setCurrentFocus(field);
		field.setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// This fails both when the id is not in the layout and when the view has no click
		// listener, since performClick returns false in that case.
		if (view == null || !view.performClick()) {
			fail("nothing to click at " + activity.getResources().getResourceEntryName(id));
		}
	}

	/** Types name and password on the login screen and taps 登录. */
	protected static void signIn(Activity login, String name, String password) {
		type(login, R.id.txt_username, name);
		type(login, R.id.txt_password, password);
		click(login, R.id.loginBtn);
	}

	/** Signs in through the app's own login screen, as a user does. */
	protected static void login(final String name) {
		// The login screen is opened with user_layout_type 1 and an empty fromintent, and every
		// user signs in with the password "secret".
		signIn(launch(UserFragmentActivity.class, new Intent().putExtra("user_layout_type", 1).putExtra("fromintent", "")), name, "secret");
		await("login of " + name, new Callable<Boolean>() {
			public Boolean call() {
				// Both checks are needed: an earlier login would already make isLogin true, so the
				// stored name confirms that this user was the one signed in.
				return ToolBox.isLogin() && name.equals(AutoKnowUserInfoPreferenceUtil.getUserName());
			}
		});
	}

	/** Saves what the activity shows as a PNG under the build directory (needs @GraphicsMode(NATIVE)); returns the file. */
	protected static File screenshot(Activity activity, String name) {
		View view = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, which a view that has not been laid out
		// would report, so each side is at least 1.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		File file = new File(System.getProperty("build.dir"), name + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		return file;
	}
}
