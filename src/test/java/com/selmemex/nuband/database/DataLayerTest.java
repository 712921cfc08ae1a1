/*
 * Tests the database layer and its helpers under Robolectric. Settings rows go through insert,
 * update and query, and hour records saved through SyncHelper are folded by CalculateHelper into
 * week and twelve-month summaries. ParserHelper decodes band packets and builds outgoing ones
 * whose last byte is a checksum. Every row is read back under ID 1, so each test relies on
 * starting from an empty database.
 */
package com.selmemex.nuband.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.selmemex.nuband.been.Alarm;
import com.selmemex.nuband.been.Goal;
import com.selmemex.nuband.been.HistoryDay;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.HistoryMonth;
import com.selmemex.nuband.been.Profile;
import com.selmemex.nuband.been.Reminder;
import com.selmemex.nuband.been.Tennis;
import com.selmemex.nuband.helper.CalculateHelper;
import com.selmemex.nuband.helper.CalendarHelper;
import com.selmemex.nuband.helper.ParserHelper;
import com.selmemex.nuband.helper.SyncHelper;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void settingsRowsAreSavedAndReadBack() {
		Profile profile = new Profile();
		profile.setName("me");
		profile.setLanguage("English");
		profile.setGender(1);
		profile.setHeight(182);
		profile.setWeight(77.5);
		profile.setAge(40);
		DatabaseProvider.insertProfile(context, profile);
		profile.setAge(41);
		// The update under ID 1 replaces the stored age, so the query sees 41 rather than the
		// inserted 40.
		DatabaseProvider.updateProfile(context, 1, profile);
		Profile read = DatabaseProvider.queryProfile(context, 1);
		assertEquals(1, read.getID());
		assertEquals(182, read.getHeight(), 0);
		assertEquals(77.5, read.getWeight(), 0);
		assertEquals(41, read.getAge());
		// A query for an ID with no row gives null rather than an empty Profile.
		assertNull(DatabaseProvider.queryProfile(context, 2));

		Goal goal = new Goal();
		goal.setStep(12000);
		goal.setWeight(150);
		goal.setSwim(30);
		goal.setRiding(800);
		goal.setDumbbell(3.5);
		DatabaseProvider.insertGoal(context, 1, goal);
		Goal readGoal = DatabaseProvider.queryGoal(context, 1);
		assertEquals(12000, readGoal.getStep());
		assertEquals(30, readGoal.getSwim());
		assertEquals(800, readGoal.getRiding());
		assertEquals(3.5, readGoal.getDumbbell(), 0);

		Alarm alarm = new Alarm();
		alarm.setHour(6);
		alarm.setMinute(45);
		alarm.setDuration(20);
		alarm.setSunday(1);
		DatabaseProvider.insertAlarm(context, 1, alarm);
		Alarm readAlarm = DatabaseProvider.queryAlarm(context, 1);
		assertEquals(45, readAlarm.getMinute());
		assertEquals(1, readAlarm.getSunday());

		Reminder reminder = new Reminder();
		reminder.setBegin_hour(9);
		reminder.setEnd_hour(18);
		reminder.setInterval(60);
		DatabaseProvider.insertReminder(context, 1, reminder);
		reminder.setEnd_hour(24);
		// The end hour is updated to 24, and the query shows it stored as 24, not wrapped to 0.
		DatabaseProvider.updateReminder(context, 1, reminder);
		Reminder readReminder = DatabaseProvider.queryReminder(context, 1);
		assertEquals(9, readReminder.getBegin_hour());
		assertEquals(24, readReminder.getEnd_hour());
		assertEquals(60, readReminder.getInterval());
	}

	@Test
	public void syncedHoursAddUpInTheWeekAndYearMaps() {
		Calendar today = CalendarHelper.getToday();
		Calendar yesterday = CalendarHelper.minADay(today);
		saveHour(today, 8, 1000, 255);
		saveHour(today, 9, 500, 255);
		// This is yesterday at 02:00 with no steps and a sleep move of 4. The other hours use 255,
		// which counts as no sleep.
		saveHour(yesterday, 2, 0, 4);
		// saving the same hour again replaces it
		saveHour(yesterday, 10, 300, 255);
		saveHour(yesterday, 10, 700, 255);

		Calendar[] week = CalendarHelper.getLastWeekToTomorrow(today);
		List<HistoryHour> hours = DatabaseProvider.queryHistoryHour(context, 1, 1, week[0], week[1]);
		// Four rows come back: today at 8 and 9, and yesterday at 2 and 10. The second save at
		// hour 10 replaced the first instead of adding a fifth row.
		assertEquals(4, hours.size());
		List<HistoryDay> days = CalculateHelper.handleToCompleteWeekOrMonthData(
				CalendarHelper.getDayMap(week), hours);
		// The week runs oldest to newest, so index 6 is today and index 5 is yesterday. Today has
		// 1000 + 500 = 1500 steps over 2 active hours. Yesterday has only the later 700 steps, and
		// its sleep move of 4 counts as one deep-sleep hour.
		assertEquals(7, days.size());
		assertEquals(1500, days.get(6).getStep());
		assertEquals(2, days.get(6).getActiveHour());
		assertEquals(700, days.get(5).getStep());
		assertEquals(1, days.get(5).getDeepSleepHour());
		List<Tennis> tennis = DatabaseProvider.queryHistoryHour_tennis(context, 1, 1, week[0], week[1]);
		// The tennis query over the same range returns rows in the same order as the hour query,
		// so their first dates match.
		assertEquals(hours.get(0).getDate(), tennis.get(0).getDate());

		Calendar[] year = CalendarHelper.getLastYearToTomorrow(today);
		List<HistoryDay> perDay = CalculateHelper.handleToDay(
				DatabaseProvider.queryHistoryHour(context, 1, 1, year[0], year[1]));
		List<HistoryMonth> months = CalculateHelper.handleToComplete12Month(
				CalendarHelper.get12MonthMap(today), perDay);
		assertEquals(12, months.size());
		int total = 0;
		for (HistoryMonth month : months) {
			total += month.getStep();
		}
		// The twelve months add up to 1500 + 700 = 2200. The replaced 300 is counted nowhere.
		assertEquals(2200, total);
		// If today is the first of a month, yesterday falls in the previous month, and the current
		// month holds only today's 1500.
		int thisMonth = today.get(Calendar.MONTH) == yesterday.get(Calendar.MONTH) ? 2200 : 1500;
		assertEquals(thisMonth, months.get(11).getStep());
	}

	/**
	 * Saves one hour record for a given day and hour under the same 1, 1 that the queries use.
	 * Burn is derived as steps / 20, so 1000 steps burn 50.
	 */
	private void saveHour(Calendar day, int hourOfDay, int step, int sleepMove) {
		HistoryHour hour = new HistoryHour();
		Calendar date = Calendar.getInstance();
		// Works on a copy, because setting the hour on the caller's Calendar would shift today and
		// yesterday for the later saves and queries.
		date.setTimeInMillis(day.getTimeInMillis());
		date.set(Calendar.HOUR_OF_DAY, hourOfDay);
		hour.setDate(date);
		hour.setStep(step);
		hour.setBurn(step / 20);
		hour.setSleepMove(sleepMove);
		SyncHelper.saveHistoryHour(context, hour, 1, 1);
	}

	@Test
	public void bandPacketsDecodeAndRequestsCarryTheirChecksum() {
		// hour label 5, 10000 steps, 400 kcal, sleep move 7, at 2001-01-02 01:00:00 (90000 s)
		byte[] step = new byte[20];
		step[1] = 5;
		// Bytes 2 and 3 are little-endian: 0x10 + 0x27 * 256 = 10000 steps.
		step[2] = 0x10;
		step[3] = 0x27;
		// (byte) 0x90 is negative as a Java byte, yet the decoded burn is 0x0190 = 400, so the
		// parser reads the bytes unsigned.
		step[4] = (byte) 0x90;
		step[5] = 0x01;
		step[6] = 7;
		// Bytes 8 to 10 hold 0x015F90 = 90000 seconds, three bytes little-endian. That is one day
		// and one hour after the start of 2001, as the assertion below shows.
		step[8] = (byte) 0x90;
		step[9] = 0x5F;
		step[10] = 0x01;
		step[18] = 1;
		HistoryHour hour = ParserHelper.parserStepValue(step);
		assertEquals(5, hour.getHourLabel());
		assertEquals(10000, hour.getStep());
		assertEquals(400, hour.getBurn());
		assertEquals(7, hour.getSleepMove());
		assertEquals("2001-01-02 01:00:00", CalendarHelper.getYyyy_MM_dd_HH_mm_ss(hour.getDate()));

		byte[] other = new byte[20];
		other[1] = 5;
		// 200 does not fit a signed byte, and it is read back as 200.
		other[2] = (byte) 200;
		// 0x012C = 300 in bytes 6 and 7 comes back as a swim time of 5, so the parser divides the
		// seconds by 60.
		other[6] = (byte) 0x2C;
		other[7] = 0x01;
		other[10] = 12;
		other[18] = 2;
		HistoryHourOther hourOther = ParserHelper.parserOtherValue(other);
		assertEquals(200, hourOther.getRide());
		assertEquals(5, hourOther.getSwimTime());
		assertEquals(12, hourOther.getWeightlifting());

		assertEquals((byte) 142, ParserHelper.getSyncB(context, 0)[19]);
		assertEquals((byte) 91, ParserHelper.getScreenValue()[19]);
		// The checksum byte of a send packet equals (170 + 161 + 3) % 256 = 78.
		assertEquals((byte) ((170 + 161 + 3) % 256), ParserHelper.getSendValue(3)[19]);
		// Byte 19 of a sync packet must be the sum of bytes 0 to 18, modulo 256.
		byte[] sync = ParserHelper.getSyncData(context, 0);
		int sum = 0;
		for (int i = 0; i < 19; i++) {
			// The mask adds bytes above 127 as 128 to 255 rather than as negative numbers.
			sum += sync[i] & 0xFF;
		}
		assertEquals((byte) (sum % 256), sync[19]);
	}
}
