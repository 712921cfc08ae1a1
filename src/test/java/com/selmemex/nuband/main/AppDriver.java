/*
 * Static helpers shared by the UI tests. They bind the real service into Robolectric, start and
 * close MainActivity, drain the main looper, and fetch fragments, views, texts and popups.
 * startMain and finishMain share the single started controller. A test that starts the app must
 * have finishMain run afterwards, or the activity and its Timers carry on into the next test.
 */
package com.selmemex.nuband.main;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmemex.nuband.global.Global;

import com.selmemex.nuband.service.NubandBLEService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the app as Android would under Robolectric: the real NubandBLEService is bound, and the
 * Timer threads of the activities get real time while the main looper is idled.
 */
public class AppDriver {

	public static NubandBLEService bindRealService() {
		Application application = RuntimeEnvironment.getApplication();
		NubandBLEService service = Robolectric.setupService(NubandBLEService.class);
		// Registers this instance's binder with the shadow application, so a bindService call
		// naming NubandBLEService is handed this very service.
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, NubandBLEService.class), service.onBind(null));
		return service;
	}

	private static ActivityController<MainActivity> started;

	public static ActivityController<MainActivity> startMain() {
		// Binding comes first because setup() runs create, start and resume in one go.
		bindRealService();
		started = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return started;
	}

	/**
	 * Closes the started MainActivity, whose onDestroy stops its Timers, so that none of them
	 * runs on into the next test.
	 */
	public static void finishMain() {
		if (started != null) {
			started.pause().stop().destroy();
			started = null;
		}
	}

	public static void idle() {
		// Runs every message now queued on the main looper, including those posted from Timer
		// threads.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets Timer tasks run for this long, idling the main looper meanwhile.
	 */
	public static void waitFor(long millis) {
		// Uses the wall clock because Timer threads run in real time, while the main looper only
		// advances when it is idled. The looper is drained every 20 ms.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag. The loop still runs until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		// One last drain runs whatever was posted during the final sleep.
		idle();
	}

	/** as after the profile was saved once: later launches open the Settings list */
	public static void profileSavedOnce() {
		// commit() writes synchronously, so the flag is in place before startMain reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences(Global.CHECK_APPOPEN,
				Context.MODE_PRIVATE).edit().putInt(Global.CHECK_IF_NAME, Global.CHECK_IF_NO).commit();
	}

	public static Fragment shown(MainActivity activity, String tag) {
		idle();
		Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
		// Both checks fail with the tag as the message: first when no fragment has that tag, then
		// when it exists but is not visible.
		assertNotNull(tag, fragment);
		assertTrue(tag, fragment.isVisible());
		return fragment;
	}

	public static View page(MainActivity activity, String tag) {
		return shown(activity, tag).getView();
	}

	public static void click(View page, int id) {
		page.findViewById(id).performClick();
		idle();
	}

	public static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	public static View popup() {
		// Takes the most recently shown popup and fails if it has already been dismissed.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}
}
