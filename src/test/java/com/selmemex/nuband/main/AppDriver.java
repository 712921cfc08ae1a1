package com.selmemex.nuband.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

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
		shadowOf(application).setComponentNameAndServiceForBindService(
				new ComponentName(application, NubandBLEService.class), service.onBind(null));
		return service;
	}

	public static ActivityController<MainActivity> startMain() {
		bindRealService();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class)
				.setup();
		idle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Lets Timer tasks run for this long, idling the main looper meanwhile.
	 */
	public static void waitFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		idle();
	}
}
