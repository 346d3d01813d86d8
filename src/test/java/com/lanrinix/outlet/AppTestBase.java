/*
 * Base for the app's Robolectric tests. A fresh stub API server starts before each test, and
 * static helpers launch activities, drain the main looper until a condition holds, pop the next
 * started intent and check visibility.
 */
package com.lanrinix.outlet;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.ApiServer;

/** Runs each test under Robolectric against the stub API server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected ApiServer server;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start();
	}

	/** Runs the main looper until the condition holds, failing after ten seconds. */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// Up to 1000 rounds of idling the main looper and then sleeping 10 ms, about ten seconds
		// in all. Idling runs callbacks posted from background work, such as HTTP answers.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// The condition is checked once more after the loop, so one met in the last round still
		// passes.
		assertTrue("timed out", done.getAsBoolean());
	}

	public static Intent nextStarted() {
		// Each call removes the intent it returns; it gives null when no activity was started
		// since the last call.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// setup takes the activity through create, start, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	public static boolean shown(Activity activity, int id) {
		View view = activity.findViewById(id);
		// False when the view is absent or hidden.
		return view != null && view.getVisibility() == View.VISIBLE;
	}
}
