/*
 * Drives the Settings screens of a running MainActivity through AppDriver. It checks both what the
 * pages show and what lands in DatabaseProvider and the NUBAND shared preferences. Preferences
 * written before startMain set the starting state, such as imperial units or the 12-hour display.
 * Popup wheels are set directly and then committed with their button, so values travel the same
 * commit path as a user's choice.
 */
package com.selmemex.nuband.main;

import static com.selmemex.nuband.main.AppDriver.click;
import static com.selmemex.nuband.main.AppDriver.page;
import static com.selmemex.nuband.main.AppDriver.popup;
import static com.selmemex.nuband.main.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Alarm;
import com.selmemex.nuband.been.Goal;
import com.selmemex.nuband.been.Profile;
import com.selmemex.nuband.been.Reminder;
import com.selmemex.nuband.database.DatabaseProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

	@After
	public void closeTheApp() {
		// Runs after every test, so no MainActivity or Timer outlives it.
		AppDriver.finishMain();
	}

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The same preference file the app reads KEY_MEASURE, KEY_TIME_DISPLAY and KEY_SELECT_LANGUAGE
	 * from.
	 */
	private final SharedPreferences nuband = context.getSharedPreferences("NUBAND", Context.MODE_PRIVATE);

	private static void toasted(String text) {
		// Passes if any toast so far showed exactly this text, not only the latest one.
		assertTrue(text, ShadowToast.showedToast(text));
	}

	private static void type(View page, int id, String value) {
		((EditText) page.findViewById(id)).setText(value);
	}

	@Test
	public void profileIsSavedInMetricAndOverLimitValuesAreRefused() {
		// Without profileSavedOnce the app opens straight onto the profile page.
		MainActivity activity = AppDriver.startMain().get();
		View profile = page(activity, "FRAGMENT_SETTINGS_PROFILE");
		// Each over-limit value is refused with its own toast, checked in turn: 301 cm, then 501
		// kg, then age 201. None of the three attempts stores a row.
		type(profile, R.id.edit_height, "301");
		type(profile, R.id.edit_weight, "70");
		type(profile, R.id.edit_age, "30");
		click(profile, R.id.but_save_profile);
		toasted("Please set a height below 300 cm");
		type(profile, R.id.edit_height, "180");
		type(profile, R.id.edit_weight, "501");
		click(profile, R.id.but_save_profile);
		toasted("Please set a weight below 500 kg");
		type(profile, R.id.edit_weight, "70");
		type(profile, R.id.edit_age, "201");
		click(profile, R.id.but_save_profile);
		toasted("Please set an age below 200");
		assertNull(DatabaseProvider.queryProfile(context, 1));

		type(profile, R.id.edit_height, "190");
		// Typing the height updates the stride text at once, and 190 cm falls in the same 75 band
		// as 180 in RulesTest.
		assertEquals("75", text(profile, R.id.text_step_distance));
		type(profile, R.id.edit_age, "41");
		click(profile, R.id.radio_woman);
		click(profile, R.id.but_save_profile);
		Profile saved = DatabaseProvider.queryProfile(context, 1);
		assertEquals(190, saved.getHeight(), 0);
		assertEquals(70, saved.getWeight(), 0);
		assertEquals(41, saved.getAge());
		// The woman radio button is stored as gender 1.
		assertEquals(1, saved.getGender());
		// A successful first save moves the activity on to the Settings list.
		page(activity, "FRAGMENT_SETTINGS");
	}

	@Test
	public void imperialProfileIsStoredInMetric() {
		// KEY_MEASURE 1 switches the profile page to feet and pounds.
		nuband.edit().putInt("KEY_MEASURE", 1).commit();
		MainActivity activity = AppDriver.startMain().get();
		View profile = page(activity, "FRAGMENT_SETTINGS_PROFILE");
		assertEquals("Height (ft)", text(profile, R.id.text_label_height));
		String fallback = text(profile, R.id.text_step_distance);
		// A lone "." is not a number, so the stride text keeps its earlier value instead of
		// failing.
		type(profile, R.id.edit_height, ".");
		assertEquals(fallback, text(profile, R.id.text_step_distance));
		type(profile, R.id.edit_height, "6");
		assertEquals("inch", text(profile, R.id.text_measure));
		type(profile, R.id.edit_weight, "154");
		type(profile, R.id.edit_age, "30");
		click(profile, R.id.but_save_profile);
		Profile saved = DatabaseProvider.queryProfile(context, 1);
		// 6 ft is stored as 182.88 cm, and 154 lb as 154 * 0.4536 = 69.85 kg.
		assertEquals(182.88, saved.getHeight(), 0.01);
		assertEquals(69.85, saved.getWeight(), 0.01);
	}

	@Test
	public void languageAndTimeDisplayAreStored() {
		MainActivity activity = AppDriver.startMain().get();
		click(page(activity, "FRAGMENT_SETTINGS_PROFILE"), R.id.button_select_time_display);
		// The time-display choice opens a dialog rather than a popup, so it is found through
		// ShadowDialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_12).performClick();
		AppDriver.idle();
		assertEquals(12, nuband.getInt("KEY_TIME_DISPLAY", 0));
		assertEquals("12 hours", text(page(activity, "FRAGMENT_SETTINGS_PROFILE"), R.id.text_time_display));

		activity.findViewById(R.id.radio_history).performClick();
		AppDriver.idle();
		// Holds the current history fragment so it can be compared after the language change.
		Object oldHistory = activity.getFragmentManager().findFragmentByTag("FRAGMENT_PROGRESS");
		activity.findViewById(R.id.radio_settings).performClick();
		View profile = page(activity, "FRAGMENT_SETTINGS_PROFILE");
		type(profile, R.id.edit_height, "170");
		click(profile, R.id.button_select_language);
		// Commits without moving the wheel, so the first item, English, is chosen. It is written
		// both to the preferences and to the profile row.
		click(popup(), R.id.button_one_wheel_commit);
		assertEquals("English", nuband.getString("KEY_SELECT_LANGUAGE", null));
		assertEquals("English", DatabaseProvider.queryProfile(context, 1).getLanguage());
		// A language change removes the Settings list fragment, and the history fragment is
		// created anew, so a new instance replaces the held one.
		assertNull(activity.getFragmentManager().findFragmentByTag("FRAGMENT_SETTINGS"));
		assertEquals("English", text(page(activity, "FRAGMENT_SETTINGS_PROFILE"), R.id.button_select_language));
		activity.findViewById(R.id.radio_history).performClick();
		AppDriver.idle();
		assertNotNull(activity.getFragmentManager().findFragmentByTag("FRAGMENT_PROGRESS"));
		assertEquals(false, oldHistory == activity.getFragmentManager().findFragmentByTag("FRAGMENT_PROGRESS"));
	}

	/**
	 * Needs a popup already open. It sets one wheel's item, then commits, which closes the popup.
	 */
	private static void pick(int wheel, int index, int commit) {
		View popup = popup();
		((kankan.wheel.widget.WheelView) popup.findViewById(wheel)).setCurrentItem(index);
		click(popup, commit);
	}

	@Test
	public void workoutGoalsAreSetThroughTheirWheels() {
		// Skips the first-launch profile page so the Settings list is shown.
		AppDriver.profileSavedOnce();
		MainActivity activity = AppDriver.startMain().get();
		activity.onClickWorkoutGoal(null);
		int[] values = { R.id.text_value_steps_run, R.id.text_value_steps_weightlifting,
				R.id.text_value_steps_swimming, R.id.text_value_steps_riding, R.id.text_value_steps_dumbbell };
		// The wheel index picked for each field and the text the page must show afterwards, in the
		// same order as values.
		int[] choices = { 4, 2, 1, 3, 1 };
		String[] expected = { "4000", "200", "10", "2000", "3.0" };
		View goals = page(activity, "FRAGMENT_SETTINGS_GOAL");
		for (int i = 0; i < values.length; i++) {
			// setSeletion changes the wheel without calling its listener, so only the commit
			// button carries the choice back to the page.
			click(goals, values[i]);
			((com.selmemex.nuband.view.WheelView) popup().findViewById(R.id.wheel_wheel)).setSeletion(choices[i]);
			click(popup(), R.id.button_one_wheel_commit);
			assertEquals(expected[i], text(goals, values[i]));
		}
		click(goals, R.id.but_save_goal);
		Goal goal = DatabaseProvider.queryGoal(context, 1);
		assertEquals(4000, goal.getStep());
		assertEquals(200, goal.getWeight());
		assertEquals(10, goal.getSwim());
		assertEquals(2000, goal.getRiding());
		assertEquals(3.0, goal.getDumbbell(), 0);
		page(activity, "FRAGMENT_SETTINGS");
	}

	@Test
	public void reminderIsSavedIn24HoursAndRefusedWhenItEndsTooEarly() {
		AppDriver.profileSavedOnce();
		MainActivity activity = AppDriver.startMain().get();
		activity.onClickReminderSetting(null);
		View reminder = page(activity, "FRAGMENT_SETTINGS_REMINDER");
		// After one click of the switch, the saved state is 0.
		click(reminder, R.id.button_reminder_switch);
		click(reminder, R.id.text_time_begin);
		pick(R.id.wheel_hour, 9, R.id.button_two_wheel_commit);
		click(reminder, R.id.text_time_end);
		// End index 17 is stored as end hour 18, so the end wheel's index is one below the stored
		// hour.
		pick(R.id.wheel_hour, 17, R.id.button_two_wheel_commit);
		click(reminder, R.id.text_interval);
		pick(R.id.wheel_wheel, 30, R.id.button_one_wheel_commit);
		// Clicking Monday stores it as 0, while the untouched Tuesday is saved as 1.
		click(reminder, R.id.button_mon);
		assertEquals("30 mins", text(reminder, R.id.text_interval));
		click(reminder, R.id.but_save_reminder);
		Reminder saved = DatabaseProvider.queryReminder(context, 1);
		assertEquals(0, saved.getState());
		assertEquals(9, saved.getBegin_hour());
		assertEquals(18, saved.getEnd_hour());
		assertEquals(30, saved.getInterval());
		assertEquals(0, saved.getMonday());
		assertEquals(1, saved.getTuesday());

		activity.onClickReminderSetting(null);
		reminder = page(activity, "FRAGMENT_SETTINGS_REMINDER");
		assertEquals("09:00", text(reminder, R.id.text_time_begin));
		click(reminder, R.id.text_time_end);
		// End index 8 stands for hour 9, which is not later than the begin hour of 9. The save is
		// refused with a toast, and the stored end stays 18.
		pick(R.id.wheel_hour, 8, R.id.button_two_wheel_commit);
		click(reminder, R.id.but_save_reminder);
		assertEquals("The end time must be later than the begin time", ShadowToast.getTextOfLatestToast());
		assertEquals(18, DatabaseProvider.queryReminder(context, 1).getEnd_hour());
	}

	@Test
	public void reminderEndOfDayIn12HoursIsStoredAs24() {
		AppDriver.profileSavedOnce();
		// Written before startMain, so the reminder page opens in 12-hour form.
		nuband.edit().putInt("KEY_TIME_DISPLAY", 12).commit();
		MainActivity activity = AppDriver.startMain().get();
		activity.onClickReminderSetting(null);
		View reminder = page(activity, "FRAGMENT_SETTINGS_REMINDER");
		assertEquals("08:00am", text(reminder, R.id.text_time_begin));
		click(reminder, R.id.button_reminder_switch);
		click(reminder, R.id.text_time_end);
		// In 12-hour mode the end uses a single wheel, and index 23 is shown as 11:59pm. No save
		// click follows: the stored row already holds end 24 and begin 8.
		pick(R.id.wheel_wheel, 23, R.id.button_one_wheel_commit);
		assertEquals("11:59pm", text(reminder, R.id.text_time_end));
		assertEquals(24, DatabaseProvider.queryReminder(context, 1).getEnd_hour());
		assertEquals(8, DatabaseProvider.queryReminder(context, 1).getBegin_hour());
	}

	@Test
	public void smartAlarmIsSavedAndShownAgain() {
		AppDriver.profileSavedOnce();
		MainActivity activity = AppDriver.startMain().get();
		activity.onClickSmartAlarm(null);
		View alarm = page(activity, "FRAGMENT_SETTINGS_ALARM");
		click(alarm, R.id.button_alarm_switch);
		click(alarm, R.id.text_time);
		// The hour wheel is set first, because pick sets the minute wheel and then clicks commit.
		View popup = popup();
		((kankan.wheel.widget.WheelView) popup.findViewById(R.id.wheel_hour)).setCurrentItem(6);
		pick(R.id.wheel_minute, 45, R.id.button_two_wheel_commit);
		click(alarm, R.id.text_duration);
		pick(R.id.wheel_wheel, 20, R.id.button_one_wheel_commit);
		// Clicking Sunday stores it as 0, while the untouched Monday is saved as 1.
		click(alarm, R.id.button_sun);
		click(alarm, R.id.but_save_alarm);
		Alarm saved = DatabaseProvider.queryAlarm(context, 1);
		assertEquals(0, saved.getState());
		assertEquals(6, saved.getHour());
		assertEquals(45, saved.getMinute());
		assertEquals(20, saved.getDuration());
		assertEquals(0, saved.getSunday());
		assertEquals(1, saved.getMonday());

		// Changed mid-test. Reopening the alarm page reads the new setting, so 06:45 shows as
		// 06:45am.
		nuband.edit().putInt("KEY_TIME_DISPLAY", 12).commit();
		activity.onClickSmartAlarm(null);
		alarm = page(activity, "FRAGMENT_SETTINGS_ALARM");
		assertEquals("06:45am", text(alarm, R.id.text_time));
		assertEquals("20 mins", text(alarm, R.id.text_duration));
		click(alarm, R.id.text_time);
		// The 12-hour picker has separate hour, am/pm and minute wheels. With am/pm index 1 and
		// hour index 6 the stored hour is 19, so pm adds 12 and hour index 6 stands for 7.
		popup = popup();
		((kankan.wheel.widget.WheelView) popup.findViewById(R.id.wheel_3_hour)).setCurrentItem(6);
		((kankan.wheel.widget.WheelView) popup.findViewById(R.id.wheel_am_pm)).setCurrentItem(1);
		pick(R.id.wheel_3_minute, 30, R.id.button_three_wheel_commit);
		click(alarm, R.id.but_save_alarm);
		assertEquals(19, DatabaseProvider.queryAlarm(context, 1).getHour());
		assertEquals(30, DatabaseProvider.queryAlarm(context, 1).getMinute());
	}
}
