/*
 * Turns Calendars into the text keys the tables use, cuts them to the start of an hour, day or
 * month, steps them by days, weeks, months or years, and builds the ranges and empty ordered maps
 * the history pages fill. A range's first entry is the first map key and its second is the
 * exclusive end. The set...Format methods change the Calendar they get, while the add/min methods
 * return a new one, and map keys compare by Calendar.equals, which looks at the exact instant and
 * the calendar's settings.
 */
package com.selmemex.nuband.helper;

import android.app.Activity;
import android.widget.TextView;

import com.selmemex.nuband.been.HistoryDay;
import com.selmemex.nuband.been.HistoryDayOther;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.HistoryMonth;
import com.selmemex.nuband.been.HistoryMonthOther;
import com.selmemex.nuband.been.Tennis;
import com.selmemex.nuband.global.Global.CalendarType;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Dates as the tables store them, and the periods the history and activity pages show. Every
 * key and range is built from Calendar.getInstance() cut to the millisecond, so it equals the
 * keys DatabaseProvider and CalculateHelper build.
 */
public class CalendarHelper {

	public static String getYyyy_MM_dd(Calendar calendar) {
		// %tm and %td pad with a zero, so month 3, day 5 becomes "-03-05" and the keys sort
		// correctly as text.
		return String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td", calendar);
	}

	/**
	 * 24 h and zero padded, so the hours of the tables compare as text.
	 */
	public static String getYyyy_MM_dd_HH(Calendar calendar) {
		return String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td %1$tH", calendar);
	}

	public static String getYyyy_MM_dd_HH_mm_ss(Calendar calendar) {
		// The same text form as Global.sdf_1; hour 9, minute 5, second 0 gives "09:05:00".
		return String.format(Locale.ENGLISH, "%1$tY-%1$tm-%1$td %1$tH:%1$tM:%1$tS", calendar);
	}

	/**
	 * Cuts the calendar itself to the start of its hour and returns it.
	 */
	public static Calendar setHourFormat(Calendar calendar) {
		// Only minute, second and millisecond are zeroed, so 14:37:12.500 becomes 14:00:00.000 on
		// the same day.
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	public static Calendar setDayFormat(Calendar calendar) {
		// Zeroes the hour, then lets setHourFormat zero the rest, giving midnight of the same day.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		return setHourFormat(calendar);
	}

	public static Calendar setMonthFormat(Calendar calendar) {
		// Day 1 first, then midnight; e.g. the 20th at 15:00 becomes the 1st at 00:00 of the same
		// month.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		return setDayFormat(calendar);
	}

	public static Calendar getToday() {
		// A new Calendar for the current moment on every call, in the phone's default zone.
		return Calendar.getInstance();
	}

	/**
	 * The band counts its time in seconds from this moment.
	 */
	public static Calendar get20010101Datetime() {
		// Cut to midnight first; set then changes only year, month and day, so the time stays at
		// 00:00:00.000 in the phone's zone.
		Calendar calendar = setDayFormat(Calendar.getInstance());
		calendar.set(2001, Calendar.JANUARY, 1);
		return calendar;
	}

	private static Calendar move(Calendar calendar, int field, int amount) {
		// Copies the instant into a fresh Calendar, so the argument is never changed; add carries
		// into the larger fields, e.g. month -1 from January gives December of the year before,
		// and a month added to the 31st becomes the last day of a shorter month.
		Calendar moved = Calendar.getInstance();
		moved.setTimeInMillis(calendar.getTimeInMillis());
		moved.add(field, amount);
		return moved;
	}

	public static Calendar addADay(Calendar calendar) {
		return move(calendar, Calendar.DAY_OF_MONTH, 1);
	}

	public static Calendar minADay(Calendar calendar) {
		return move(calendar, Calendar.DAY_OF_MONTH, -1);
	}

	public static Calendar addAWeek(Calendar calendar) {
		return move(calendar, Calendar.DAY_OF_MONTH, 7);
	}

	public static Calendar minAWeek(Calendar calendar) {
		return move(calendar, Calendar.DAY_OF_MONTH, -7);
	}

	public static Calendar addAMonth(Calendar calendar) {
		return move(calendar, Calendar.MONTH, 1);
	}

	public static Calendar minAMonth(Calendar calendar) {
		return move(calendar, Calendar.MONTH, -1);
	}

	public static Calendar addAYear(Calendar calendar) {
		return move(calendar, Calendar.YEAR, 1);
	}

	public static Calendar minAYear(Calendar calendar) {
		return move(calendar, Calendar.YEAR, -1);
	}

	/**
	 * {first day 00:00, the day after the given one 00:00}
	 */
	private static Calendar[] getDaysToTomorrow(Calendar calendar, int days) {
		// Midnight after the given day is the exclusive end, and the start is that end moved back
		// by days; e.g. days 7 on a Wednesday at 15:00 gives the Thursday before at 00:00 up to
		// Thursday 00:00, covering the seven days through the given day.
		Calendar tomorrow = setDayFormat(addADay(calendar));
		return new Calendar[] { move(tomorrow, Calendar.DAY_OF_MONTH, -days), tomorrow };
	}

	public static Calendar[] getTodayToTomorrow(Calendar calendar) {
		return getDaysToTomorrow(calendar, 1);
	}

	public static Calendar[] getLastWeekToTomorrow(Calendar calendar) {
		return getDaysToTomorrow(calendar, 7);
	}

	/**
	 * 30 days: the charts have 31 slots.
	 */
	public static Calendar[] getLastMonthToTomorrow(Calendar calendar) {
		// The given day and the 29 days before it.
		return getDaysToTomorrow(calendar, 30);
	}

	/**
	 * From the first day of the month 11 months back.
	 */
	public static Calendar[] getLastYearToTomorrow(Calendar calendar) {
		// Starts from the given day's range, then moves the start back 11 months and to day 1, so
		// 12 months including the current one; e.g. a day in June gives 1 July of the year before,
		// up to tomorrow at 00:00.
		Calendar[] range = getTodayToTomorrow(calendar);
		range[0] = setMonthFormat(move(range[0], Calendar.MONTH, -11));
		return range;
	}

	private static <T> Map<Calendar, T> getMap(Calendar from, int field, int amount) {
		// LinkedHashMap keeps the keys in insertion order, earliest first, and every value starts
		// null for the caller to fill.
		Map<Calendar, T> map = new LinkedHashMap<Calendar, T>();
		for (int i = 0; i < amount; i++) {
			// Each key is moved i steps from the start itself, not from the key before, so a day
			// clamped in one step doesn't carry into the next.
			map.put(move(from, field, i), null);
		}
		return map;
	}

	public static Map<Calendar, HistoryHour> get24HourMap(Calendar calendar) {
		// 24 keys one hour apart, starting at midnight of the given day.
		return getMap(getTodayToTomorrow(calendar)[0], Calendar.HOUR_OF_DAY, 24);
	}

	public static Map<Calendar, HistoryHourOther> get24HourMap_other(Calendar calendar) {
		return getMap(getTodayToTomorrow(calendar)[0], Calendar.HOUR_OF_DAY, 24);
	}

	private static <T> Map<Calendar, T> getDayMap(Calendar[] calendars, Map<Calendar, T> map) {
		// Walks from the start up to, but not including, the end, with a new Calendar each step;
		// the range from getLastWeekToTomorrow gives 7 keys, and a start not before the end gives
		// an empty map.
		for (Calendar day = calendars[0]; day.before(calendars[1]); day = addADay(day)) {
			map.put(day, null);
		}
		return map;
	}

	public static Map<Calendar, HistoryDay> getDayMap(Calendar[] calendars) {
		return getDayMap(calendars, new LinkedHashMap<Calendar, HistoryDay>());
	}

	public static Map<Calendar, HistoryDayOther> getDayMap_other(Calendar[] calendars) {
		return getDayMap(calendars, new LinkedHashMap<Calendar, HistoryDayOther>());
	}

	public static Map<Calendar, Tennis> getDayMap_tennis(Calendar[] calendars) {
		return getDayMap(calendars, new LinkedHashMap<Calendar, Tennis>());
	}

	public static Map<Calendar, HistoryMonth> get12MonthMap(Calendar calendar) {
		// 12 keys, the 1st of each month, from the start of getLastYearToTomorrow through the
		// current month.
		return getMap(getLastYearToTomorrow(calendar)[0], Calendar.MONTH, 12);
	}

	public static Map<Calendar, HistoryMonthOther> get12MonthMap_other(Calendar calendar) {
		return getMap(getLastYearToTomorrow(calendar)[0], Calendar.MONTH, 12);
	}

	public static Map<Calendar, Tennis> get12MonthMap_tennis(Calendar calendar) {
		return getMap(getLastYearToTomorrow(calendar)[0], Calendar.MONTH, 12);
	}

	/**
	 * Hour label to the start of that hour, for the last 72 hours: label 0 is the current hour,
	 * label 1 the hour before, and so on back.
	 */
	public static Map<Integer, Calendar> get72HourMap() {
		Map<Integer, Calendar> map = new LinkedHashMap<Integer, Calendar>();
		// Cut to the hour once, and each label moves back from that same start, so label 71 is 71
		// hours before the start of the current hour.
		Calendar hour = setHourFormat(Calendar.getInstance());
		for (int label = 0; label < 72; label++) {
			map.put(label, move(hour, Calendar.HOUR_OF_DAY, -label));
		}
		return map;
	}

	public static boolean isSameDate(Calendar calendar1, Calendar calendar2) {
		// Compares the day text only, so the time of day is ignored, but each Calendar's own zone
		// decides which day it falls on.
		return getYyyy_MM_dd(calendar1).equals(getYyyy_MM_dd(calendar2));
	}

	/**
	 * The heading of a period: its day (the week view shows its last day), month or year.
	 */
	public static void setDateInformation(Activity activity, Calendar calendar, TextView textView,
			CalendarType type) {
		// The day form is the default, so DAY, any other type and null all show day/month/year,
		// e.g. day 5 of month 3 gives "05/03/" followed by the year.
		String format = "%1$td/%1$tm/%1$tY";
		if (type == CalendarType.MONTH) {
			format = "%1$tm/%1$tY";
		} else if (type == CalendarType.YEAR) {
			format = "%1$tY";
		}
		textView.setText(String.format(Locale.ENGLISH, format, calendar));
	}
}
