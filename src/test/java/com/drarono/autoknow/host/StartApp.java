/*
 * Launches the splash with the MAIN/LAUNCHER intent, lets two seconds of looper time pass, and
 * opens whatever screen the splash started. It prints that screen's class and the path of its
 * screenshot. The class runs in NATIVE graphics mode so the screenshot has real pixels.
 */
package com.drarono.autoknow.host;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;

import com.drarono.autoknow.LaunchActivity;

/** The start command (README): launches the app as Android does, lets the splash pass, shows the next screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {
	@Test
	public void start() {
		launch(LaunchActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// Only the looper clock moves here, not real time, so delayed work the splash posted
		// within two seconds runs.
		idle(2000);
		Intent next = nextStarted();
		assertNotNull("the splash opened no screen", next);
		Activity screen = follow(next);
		idle(500);
		System.out.println("Opened: " + screen.getClass().getName() + ", picture: " + screenshot(screen, "start"));
	}
}
