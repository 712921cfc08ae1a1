/*
 * Checks what the Activity and Progress tabs show from data saved straight into the database, with
 * no band involved. Before each test, bandDataAndStart saves today's screen totals and a few
 * hourly rows spread over several weeks, saves a profile and starts MainActivity. The tests switch
 * tabs through tab(), which clicks a radio button and fetches the named fragment's view, and they
 * read texts through AppDriver. The sport chosen in the Progress tab's mode popup also governs the
 * Activity tab, and the unit chosen in Settings governs both, so the tests move back and forth
 * between tabs. The value line is checked by reflection on a private field of LineValue.
 */
package com.selmemex.nuband.main;

import static com.selmemex.nuband.main.AppDriver.click;
import static com.selmemex.nuband.main.AppDriver.page;
import static com.selmemex.nuband.main.AppDriver.popup;
import static com.selmemex.nuband.main.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.ScreenData;
import com.selmemex.nuband.helper.CalendarHelper;
import com.selmemex.nuband.helper.ShowValueHelper;
import com.selmemex.nuband.helper.SyncHelper;
import com.selmemex.nuband.view.LineValue;

import java.lang.reflect.Field;
import java.util.Calendar;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {

	@After
	public void closeTheApp() {
		AppDriver.finishMain();
	}

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Set in bandDataAndStart before every test, and used by tab() and share().
	 */
	private MainActivity activity;

	/**
	 * Saves one hourly row and its matching companion row, daysAgo days before today at hourOfDay,
	 * with the same trailing 1, 1 arguments as the screen data, so the tabs read them together.
	 */
	private void hour(int daysAgo, int hourOfDay, int step, int weightlifting) {
		Calendar date = CalendarHelper.setDayFormat(CalendarHelper.getToday());
		date.add(Calendar.DAY_OF_MONTH, -daysAgo);
		date.set(Calendar.HOUR_OF_DAY, hourOfDay);
		HistoryHour hour = new HistoryHour();
		hour.setDate(date);
		hour.setStep(step);
		// Integer division, so 1500 steps give 75 and 700 give 35; sleep movement is always 255.
		hour.setBurn(step / 20);
		hour.setSleepMove(255);
		SyncHelper.saveHistoryHour(context, hour, 1, 1);
		HistoryHourOther other = new HistoryHourOther();
		other.setDate(date);
		other.setWeightlifting(weightlifting);
		SyncHelper.saveHistoryHourOther(context, other, 1, 1);
	}

	/** today's band screen and some hours of the past weeks, then the app, on the Settings list */
	@Before
	public void bandDataAndStart() {
		ScreenData screen = new ScreenData();
		screen.setDate(CalendarHelper.getToday());
		screen.setStep(5000);
		screen.setDistance(3.22);
		screen.setBurn(200);
		screen.setGoal(50);
		screen.setWeightlifting(12);
		screen.setWeightliftingBurn(30);
		screen.setSwinTime(1500);
		screen.setGoalWeight(12);
		// Today's totals are 5000 steps, 3.22 km, a goal figure of 50, a weightlifting count of 12
		// and a swim time of 1500.
		SyncHelper.saveScreenData(context, screen, 1, 1);
		// Yesterday gets 1000 + 2000 = 3000 steps and a weightlifting count of 20; two days ago
		// gets 1500 steps, eight days ago 800 and forty days ago 700.
		hour(1, 8, 1000, 20);
		hour(1, 9, 2000, 0);
		hour(2, 10, 1500, 0);
		hour(8, 10, 800, 0);
		hour(40, 10, 700, 0);
		AppDriver.profileSavedOnce();
		activity = AppDriver.startMain().get();
	}

	/**
	 * Clicks the tab's radio button and returns the view of the fragment with this tag; the tests
	 * fetch the view again after each switch instead of keeping an old one.
	 */
	private View tab(int radio, String tag) {
		activity.findViewById(radio).performClick();
		return page(activity, tag);
	}

	@Test
	public void activityAndHistoryFollowTheUnit() {
		View today = tab(R.id.radio_activity, "FRAGMENT_ACTIVITY");
		assertEquals("5000", text(today, R.id.text_value_steps));
		// The distance is today's stored 3.22, shown as it is while the unit is metric.
		assertEquals("3.22", text(today, R.id.text_value_distance));
		assertEquals("km", text(today, R.id.text_km));
		assertEquals("50%", text(today, R.id.text_value_goals));
		View history = tab(R.id.radio_history, "FRAGMENT_PROGRESS");
		assertEquals("Km", text(history, R.id.text_label_km));

		View settings = tab(R.id.radio_settings, "FRAGMENT_SETTINGS");
		// Choosing imperial is saved at once as KEY_MEASURE 1 in the NUBAND preferences, and both
		// tabs follow it from then on.
		click(settings, R.id.button_measure_imperial);
		assertEquals(1, context.getSharedPreferences("NUBAND", Context.MODE_PRIVATE).getInt("KEY_MEASURE", 0));
		today = tab(R.id.radio_activity, "FRAGMENT_ACTIVITY");
		// 3.22 km / 1.609 ≈ 2.001, which shows as 2.00 miles at two decimals.
		assertEquals("2.00", text(today, R.id.text_value_distance));
		assertEquals("mile", text(today, R.id.text_km));
		history = tab(R.id.radio_history, "FRAGMENT_PROGRESS");
		assertEquals("Mile", text(history, R.id.text_label_km));
		assertEquals("2.00", text(history, R.id.text_value_km));
	}

	@Test
	public void activityTabShowsEachDayAndEachSport() {
		View today = tab(R.id.radio_activity, "FRAGMENT_ACTIVITY");
		String date = text(today, R.id.text_date);
		// Going right from today leaves the date unchanged, because there is no later day to show.
		click(today, R.id.button_date_right);
		assertEquals(date, text(today, R.id.text_date));
		click(today, R.id.button_date_left);
		// Yesterday has no screen row, so its 3000 steps are the sum of its two hourly rows, 1000
		// + 2000.
		assertEquals("3000", text(today, R.id.text_value_steps));
		assertEquals("1.95", text(today, R.id.text_value_distance));
		assertEquals("30%", text(today, R.id.text_value_goals));
		click(today, R.id.button_date_right);
		assertEquals("5000", text(today, R.id.text_value_steps));

		View history = tab(R.id.radio_history, "FRAGMENT_PROGRESS");
		click(history, R.id.button_mode);
		// Choosing weightlifting in the progress popup switches the activity tab to that sport:
		// steps shows today's count of 12, and distance shows ?, which opens a dialog when
		// clicked.
		click(popup(), R.id.layout_weightlifting);
		today = tab(R.id.radio_activity, "FRAGMENT_ACTIVITY");
		assertEquals("12", text(today, R.id.text_value_steps));
		assertEquals("?", text(today, R.id.text_value_distance));
		click(today, R.id.text_value_distance);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_lifting));
		ShadowDialog.getLatestDialog().findViewById(R.id.but_ok_lifting).performClick();
		click(today, R.id.button_date_left);
		// Yesterday's weightlifting is the 20 saved by hour(1, 8, 1000, 20).
		assertEquals("20", text(today, R.id.text_value_steps));
		click(today, R.id.button_date_right);

		history = tab(R.id.radio_history, "FRAGMENT_PROGRESS");
		click(history, R.id.button_mode);
		click(popup(), R.id.layout_swim);
		today = tab(R.id.radio_activity, "FRAGMENT_ACTIVITY");
		// 25 is the stored swim time of 1500 divided by 60.
		assertEquals("25", text(today, R.id.text_value_steps));
		click(today, R.id.relativeL_distance);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.layout_swim_dialog));
	}

	@Test
	public void historyTotalsEachPeriodAndShowsTheValueLine() throws Exception {
		View history = tab(R.id.radio_history, "FRAGMENT_PROGRESS");
		click(history, R.id.radio_weekly);
		// 4500 is yesterday's 3000 plus the 1500 from two days ago; today's screen total is not
		// included.
		assertEquals("4500", text(history, R.id.text_value_steps));
		click(history, R.id.button_date_left);
		// One week back holds only the row from eight days ago, 800 steps, and going right returns
		// to 4500.
		assertEquals("800", text(history, R.id.text_value_steps));
		click(history, R.id.button_date_right);
		assertEquals("4500", text(history, R.id.text_value_steps));
		click(history, R.id.radio_yearly);
		// The year adds all five hours: 3000 + 1500 + 800 + 700 = 6000.
		assertEquals("6000", text(history, R.id.text_value_steps));

		click(history, R.id.radio_weekly);
		// The chart is the first child placed in layout_graph_step, and the touches are sent to it
		// directly.
		View chart = ((ViewGroup) history.findViewById(R.id.layout_graph_step)).getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// the slot of yesterday: the first of 8 slots leads the 7 days
		float[] slots = ShowValueHelper.calculateXArray(activity, 8);
		// Touching midway between the two slot edges stays inside yesterday's slot whatever the
		// screen width.
		float x = (slots[6] + slots[7]) / 2;
		// A down followed by a move makes the chart show the value line; the up below must clear
		// it to an empty string.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 20, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, x, 20, 0));
		// LineValue keeps its shown text in a private field named value, so renaming that field
		// breaks this test at getDeclaredField.
		Field value = LineValue.class.getDeclaredField("value");
		value.setAccessible(true);
		// 3000 is yesterday's total, 1000 + 2000.
		assertEquals("3000", value.get(history.findViewById(R.id.linevalue_step)));
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 20, 0));
		assertEquals("", value.get(history.findViewById(R.id.linevalue_step)));
	}

	@Test
	public void historyDrawsEveryPeriodOfEverySport() {
		View history = tab(R.id.radio_history, "FRAGMENT_PROGRESS");
		int[] sports = { R.id.layout_weightlifting, R.id.layout_swim, R.id.layout_ride, R.id.layout_run };
		int[] periods = { R.id.radio_weekly, R.id.radio_monthly, R.id.radio_yearly, R.id.radio_daily };
		// Walks 4 sports × 4 periods = 16 charts, paging back and forward each time so that both
		// date buttons redraw the chart.
		for (int sport : sports) {
			click(history, R.id.button_mode);
			click(popup(), sport);
			for (int period : periods) {
				click(history, period);
				click(history, R.id.button_date_left);
				click(history, R.id.button_date_right);
				assertTrue(((ViewGroup) history.findViewById(R.id.layout_graph_step)).getChildCount() > 0);
			}
			if (sport == R.id.layout_weightlifting) {
				click(history, R.id.radio_weekly);
				// The weekly weightlifting total is yesterday's 20 alone, since no other saved
				// hour has any.
				assertEquals("20", text(history, R.id.text_value_steps));
			}
		}
	}

	/**
	 * Opens the share dialog from the activity tab and picks the list item at this index; the test
	 * below uses items 0 and 1.
	 */
	private void share(int app) {
		click(page(activity, "FRAGMENT_ACTIVITY"), R.id.image_share);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(app);
		AppDriver.idle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void shareSendsTheScreenImageOrAsksToInstall() {
		tab(R.id.radio_activity, "FRAGMENT_ACTIVITY");
		// No app that can take item 1 is installed, so the share ends in an install prompt instead
		// of sending.
		share(1);
		assertEquals("Please install the Twitter app first",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Registering a launcher activity for the package makes the package manager report it as
		// installed, so item 0 goes on to send.
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.facebook.katana");
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.facebook.katana";
		info.activityInfo.name = "Main";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(launcher, info);
		share(0);
		Intent sent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.facebook.katana", sent.getPackage());
		assertNotNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

		// With no active network, the same share stops at a toast even though the app is
		// installed.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		share(0);
		assertEquals("Please connect to the Internet", ShadowToast.getTextOfLatestToast());
	}
}
