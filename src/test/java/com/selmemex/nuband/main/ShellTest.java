/*
 * Drives the app's entry flow and main screen under Robolectric: the splash activity's permission
 * request and what follows each answer, the tabs of MainActivity, every settings row with its back
 * button, and the About Us page. Each test builds its activities afresh, and the @After hook calls
 * AppDriver.finishMain so that one test's main activity does not carry into the next. Permission
 * answers are passed straight to onRequestPermissionsResult. startedMain then reads the shadow's
 * queue of started intents to tell whether MainActivity was launched.
 */
package com.selmemex.nuband.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.splash.SplashActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	/**
	 * Runs after every test, whether it passed or failed, and also after the splash-only tests
	 * that never reached MainActivity.
	 */
	@After
	public void closeTheApp() {
		AppDriver.finishMain();
	}

	@Test
	public void startAsksThePermissionsThenOpensMain() {
		// By the time setup() returns, the splash activity must already have asked for its
		// permissions; otherwise getLastRequestedPermission gives nothing and the next lines fail.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowActivity shadow = shadowOf(splash.get());
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(Arrays.asList(Global.ARRAY_PERMISSION), Arrays.asList(request.requestedPermissions));
		// A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so this
		// answer grants every permission that was asked.
		int[] granted = new int[request.requestedPermissions.length];
		splash.get().onRequestPermissionsResult(177, request.requestedPermissions, granted);
		// Gives any work the splash activity scheduled after the result time to run before the
		// started intents and the finishing state are checked.
		AppDriver.waitFor(800);
		assertTrue(startedMain(shadow));
		assertTrue(splash.get().isFinishing());
	}

	@Test
	public void firstLaunchOpensMyProfileAndTabsSwitch() {
		// No profile has been saved in this test, unlike the settings tests, so the first launch
		// is expected to land on the profile page.
		ActivityController<MainActivity> main = AppDriver.startMain();
		MainActivity activity = main.get();
		assertNotNull(activity.getFragmentManager().findFragmentByTag("FRAGMENT_SETTINGS_PROFILE"));
		activity.findViewById(R.id.radio_history).performClick();
		AppDriver.idle();
		assertTrue(activity.getFragmentManager().findFragmentByTag("FRAGMENT_PROGRESS").isVisible());
		activity.findViewById(R.id.radio_activity).performClick();
		AppDriver.idle();
		assertTrue(activity.getFragmentManager().findFragmentByTag("FRAGMENT_ACTIVITY").isVisible());
		// layout_history is a second way into the progress tab besides radio_history; coming from
		// the activity tab, it must bring FRAGMENT_PROGRESS back into view.
		activity.findViewById(R.id.layout_history).performClick();
		AppDriver.idle();
		assertTrue(activity.getFragmentManager().findFragmentByTag("FRAGMENT_PROGRESS").isVisible());
	}

	@Test
	public void aDenialClosesTheApp() {
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		String[] asked = shadowOf(splash.get()).getLastRequestedPermission().requestedPermissions;
		int[] results = new int[asked.length];
		// Only the last permission is denied and the rest stay granted (0); that single denial is
		// enough for the splash activity to finish without opening MainActivity.
		results[asked.length - 1] = PackageManager.PERMISSION_DENIED;
		splash.get().onRequestPermissionsResult(177, asked, results);
		AppDriver.waitFor(800);
		assertTrue(splash.get().isFinishing());
		assertTrue(!startedMain(shadowOf(splash.get())));
	}

	/**
	 * Drains the shadow's queue of started intents and reports whether any of them names
	 * MainActivity's class. Each call consumes what it reads, so a later call on the same shadow
	 * sees only intents started since then.
	 */
	private static boolean startedMain(ShadowActivity shadow) {
		for (Intent next; (next = shadow.getNextStartedActivity()) != null;) {
			// An intent without a component is skipped here rather than dereferenced.
			if (next.getComponent() != null
					&& next.getComponent().getClassName().equals(MainActivity.class.getName())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void eachSettingsRowOpensItsPageAndBackReturns() {
		// With a profile saved, the app is expected to open on the Settings list, which the loop
		// looks for again on every pass.
		AppDriver.profileSavedOnce();
		MainActivity activity = AppDriver.startMain().get();
		int[] ids = { R.id.text_profile, R.id.text_goal, R.id.text_reminder, R.id.text_alarm,
				R.id.text__user_manual, R.id.text_tips, R.id.text_about_us };
		// tags[i] belongs to ids[i], and each page's fragment tag is FRAGMENT_SETTINGS_ plus the
		// suffix, so both arrays must keep the same length and order; the tips row leads to
		// TROUBLESHOOTING.
		String[] tags = { "PROFILE", "GOAL", "REMINDER", "ALARM", "USER_MANUAL", "TROUBLESHOOTING", "ABOUT_US" };
		for (int i = 0; i < ids.length; i++) {
			Fragment settings = AppDriver.shown(activity, "FRAGMENT_SETTINGS");
			settings.getView().findViewById(ids[i]).performClick();
			Fragment page = AppDriver.shown(activity, "FRAGMENT_SETTINGS_" + tags[i]);
			// The page must replace the list rather than cover it, so the list has to be hidden
			// while the page is shown; the tag in the message names the row that failed.
			assertTrue(tags[i], !settings.isVisible());
			page.getView().findViewById(R.id.button_back).performClick();
			AppDriver.idle();
			// Back must remove the page from the fragment manager, not merely hide it; otherwise
			// the same tag would still be found on the next pass.
			assertNull(activity.getFragmentManager().findFragmentByTag("FRAGMENT_SETTINGS_" + tags[i]));
		}
		Fragment settings = AppDriver.shown(activity, "FRAGMENT_SETTINGS");
		// the remind features row follows the alarm row
		View alarm = settings.getView().findViewById(R.id.text_alarm);
		// The row is reached by its position as the next child of the alarm row's parent, so
		// reordering the rows in that layout breaks this step.
		ViewGroup rows = (ViewGroup) alarm.getParent();
		rows.getChildAt(rows.indexOfChild(alarm) + 1).performClick();
		AppDriver.shown(activity, "FRAGMENT_SETTINGS_REMIND_FEATURE");
	}

	@Test
	public void aboutUsShowsTheAppAndFirmwareVersions() {
		AppDriver.profileSavedOnce();
		// The firmware version is written to the preferences before startMain so that the About Us
		// page can find it when it is built.
		RuntimeEnvironment.getApplication().getSharedPreferences(Global.MODE, Context.MODE_PRIVATE)
				.edit().putString(Global.FIRMWAREVERSION, "103").commit();
		MainActivity activity = AppDriver.startMain().get();
		// Calls the click handler directly with a null view; this works only while the handler
		// does not use its View argument.
		activity.onClickAboutUs(null);
		View page = AppDriver.shown(activity, "FRAGMENT_SETTINGS_ABOUT_US").getView();
		assertEquals("Version 1.0", ((TextView) page.findViewById(R.id.text_version_code)).getText().toString());
		assertEquals("103", ((TextView) page.findViewById(R.id.text_firmware)).getText().toString());
	}
}
