/*
 * Runs the Bluetooth sync end to end against a StandInBand under Robolectric. A band is put in
 * range, the app starts with a saved profile, and a sync is triggered from the UI or from a click
 * handler. The results are then checked in the database, the shared preferences, the screens, the
 * toasts and the packets the band received. Because the band answers through work posted to the
 * main looper, the sync finishes on later looper turns rather than inside the triggering call,
 * which is why progress is followed by polling ShadowToast. The @After hook finishes MainActivity
 * so that each test starts clean.
 */
package com.selmemex.nuband.main;

import static com.selmemex.nuband.main.AppDriver.click;
import static com.selmemex.nuband.main.AppDriver.page;
import static com.selmemex.nuband.main.AppDriver.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.helper.CalendarHelper;
import com.selmemex.nuband.helper.ParserHelper;
import com.selmemex.nuband.standin.StandInBand;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {

	@After
	public void closeTheApp() {
		AppDriver.finishMain();
	}

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Checks for the toast, calls AppDriver.waitFor(200) between checks, and stops at the
	 * wall-clock deadline. The final assert fails with the expected text as its message. A
	 * matching toast shown earlier in the same test also counts.
	 */
	private static void waitForToast(String text, long millis) {
		long end = System.currentTimeMillis() + millis;
		while (!ShadowToast.showedToast(text) && System.currentTimeMillis() < end) {
			AppDriver.waitFor(200);
		}
		assertTrue(text, ShadowToast.showedToast(text));
	}

	private StandInBand bandInRange(String name) {
		// The shadow adapter is switched on first, as inRange requires; the band then appears in
		// the LE scan results with an RSSI of -50.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		StandInBand band = new StandInBand("00:11:22:33:44:55", name);
		band.inRange(-50);
		return band;
	}

	@Test
	public void syncFromTheActivityLogoStoresTheBandsFigures() {
		StandInBand band = bandInRange("wb013");
		// Hour labels count back from the current hour, so 0 is the current hour and 2 is two
		// hours ago. Hour 2 holds 1200 steps and a weightlifting count of 15 (its eighth figure),
		// and both are read back from the database below.
		band.setHour(0, 100, 5, 255);
		band.setHour(2, 1200, 60, 255, 0, 0, 0, 0, 15, 9);
		band.setHour(30, 800, 40, 20);
		// Today's screen shows 5000 steps; its last figure, 85, is the cadence that the activity
		// tab shows in the distance field once ride mode is chosen.
		band.setToday(5000, 322, 200, 50, 90, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 85);
		AppDriver.profileSavedOnce();
		MainActivity activity = AppDriver.startMain().get();
		activity.findViewById(R.id.radio_activity).performClick();
		click(page(activity, "FRAGMENT_ACTIVITY"), R.id.image_title_logo);
		waitForToast("Sync finished", 60000);

		// The stored row is looked up through the same 72-hour map that gives the band's labels
		// their hours, so label 2 means the same calendar hour on both sides.
		assertEquals(1200, DatabaseProvider.queryHistoryHour(context, 1, 1,
				CalendarHelper.get72HourMap().get(2)).getStep());
		assertEquals(15, DatabaseProvider.queryHistoryHourOther(context, 1, 1,
				CalendarHelper.get72HourMap().get(2)).getWeightlifting());
		// The band answers the version request with the bytes 1, 0, 3 followed by zero bytes in
		// the same packet, and the app stores them as this digit string.
		assertEquals("1030000000", context.getSharedPreferences(Global.MODE, Context.MODE_PRIVATE)
				.getString(Global.FIRMWAREVERSION, ""));
		assertEquals("5000", text(page(activity, "FRAGMENT_ACTIVITY"), R.id.text_value_steps));
		activity.findViewById(R.id.radio_history).performClick();
		View history = page(activity, "FRAGMENT_PROGRESS");
		click(history, R.id.radio_weekly);
		// 2100 is the sum of the three hours set above, 100 + 1200 + 800; today's screen total of
		// 5000 is not part of it.
		assertEquals("2100", text(history, R.id.text_value_steps));
		click(history, R.id.button_mode);
		// The ride mode chosen in the progress tab also governs the activity tab, whose distance
		// field then shows the cadence, 85.
		click(AppDriver.popup(), R.id.layout_ride);
		activity.findViewById(R.id.radio_activity).performClick();
		assertEquals("85", text(page(activity, "FRAGMENT_ACTIVITY"), R.id.text_value_distance));
		// after the five steps of the sync, one request for each of the 71 hours not stored yet
		assertEquals(76, band.getWritten().size());
	}

	@Test
	public void aBandWhoseNameOnlyStartsWithTheModelSyncsToo() {
		// The model check must also accept a name that only begins with wb013; the sync below is
		// started through the handler with a null view.
		bandInRange("wb013-7A");
		AppDriver.profileSavedOnce();
		AppDriver.startMain().get().onClickHistorySync(null);
		waitForToast("Sync finished", 60000);
	}

	@Test
	public void noBandGivesTheTimeoutAndBluetoothOffThePrompt() {
		AppDriver.profileSavedOnce();
		MainActivity activity = AppDriver.startMain().get();
		// Bluetooth is still off at this point, so the sync first asks to turn it on with
		// ACTION_REQUEST_ENABLE, started for a result.
		activity.onClickHistorySync(null);
		Intent prompt = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, prompt.getAction());
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		// Turning the adapter on and then returning RESULT_OK lets the sync go on to scan; with no
		// band in range, it must end with the not-found toast within eight seconds.
		shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, null);
		AppDriver.idle();
		waitForToast("No band found, please try again", 8000);
	}

	@Test
	public void backOnTheProgressDialogStopsTheSync() {
		StandInBand band = bandInRange("wb013");
		AppDriver.profileSavedOnce();
		MainActivity activity = AppDriver.startMain().get();
		activity.onClickHistorySync(null);
		// The back key on the progress dialog must stop the sync at once, which the toast confirms
		// right away.
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowToast.showedToast("Connecting stopped"));
		// The 5.5 s wait gives any scan or connection still pending time to act, so an empty write
		// log shows that nothing reached the band.
		AppDriver.waitFor(5500);
		assertTrue(band.getWritten().isEmpty());
	}

	@Test
	public void anIncomingCallReachesTheConnectedBandWhileItsSwitchIsOn() {
		StandInBand band = bandInRange("wb013");
		AppDriver.profileSavedOnce();
		MainActivity activity = AppDriver.startMain().get();
		activity.onClickRemindFeatures(null);
		// This first click turns the call switch on; the same button clicked again below turns it
		// off.
		click(page(activity, "FRAGMENT_SETTINGS_REMIND_FEATURE"), R.id.button_switch_call);
		activity.onClickHistorySync(null);
		// The sync connects the band, and the call notice below can only be written to a connected
		// band.
		AppDriver.waitFor(5500);
		TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Ringing must make the app write the packet built by ParserHelper.getCallValue, and it
		// must be the last packet the band received.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		AppDriver.idle();
		List<byte[]> written = band.getWritten();
		assertArrayEquals(ParserHelper.getCallValue(), written.get(written.size() - 1));

		click(page(activity, "FRAGMENT_SETTINGS_REMIND_FEATURE"), R.id.button_switch_call);
		// The count is taken before the next ring so that any write it caused would show up as
		// growth.
		int before = written.size();
		// The state returns to idle first so that the following ring is a fresh change to ringing.
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		AppDriver.idle();
		assertEquals(before, written.size());
	}
}
