/*
 * Delivers push intents to GCMIntentService under Robolectric and follows the results: a message
 * must post a notification whose tap starts MainActivity, which forwards an openurl to
 * WebViewActivity or a newapp to a market link, and a registration id must reach the server's push
 * registrations. Effects are awaited rather than read at once.
 */
package com.lanrinix.outlet.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.lanrinix.outlet.AppTestBase;
import com.lanrinix.outlet.MainActivity;
import com.lanrinix.outlet.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class PushTest extends AppTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * create then startCommand with flags 0 and start id 1 runs the service's start path on the
	 * given intent.
	 */
	private void deliver(Intent intent) {
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	@Test
	public void messageShowsNotificationWhoseTapOpensMainWhichOpensThePage() throws Exception {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		deliver(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("msg", "Sale today")
				.putExtra("contentTitle", "Outlet").putExtra("openurl", "https://sale.example"));
		await(() -> shadowOf(manager).size() == 1);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("https://sale.example", tap.getStringExtra("openurl"));

		// The saved tap intent itself launches MainActivity, which must then start WebViewActivity
		// with the link as its url extra.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, tap).setup();
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("https://sale.example", page.getStringExtra("url"));
		// Recreating MainActivity must not open the page a second time.
		main.recreate();
		assertNull(nextStarted());

		deliver(new Intent(GCMBaseIntentService.ACTION_RECEIVE).putExtra("msg", "New app")
				.putExtra("newapp", "com.lanrinix.deals"));
		// Waits until the first listed notification is no longer the earlier one, that is, until
		// the second message has been posted.
		await(() -> shadowOf(manager).getAllNotifications().get(0) != notification);
		tap = shadowOf(shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
		launch(MainActivity.class, tap);
		// A newapp extra becomes a market details URI for that package.
		assertEquals("market://details?id=com.lanrinix.deals", nextStarted().getDataString());
		// A launch without push extras starts nothing further.
		launch(MainActivity.class, new Intent());
		assertNull(nextStarted());
	}

	@Test
	public void registrationIdReachesThePushServer() throws Exception {
		deliver(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", "reg-42"));
		await(() -> server.pushRegistrations.containsKey("reg-42"));
		assertEquals("android", server.pushRegistrations.get("reg-42").get("device"));
		assertEquals("1", server.pushRegistrations.get("reg-42").get("app_id"));
	}
}
