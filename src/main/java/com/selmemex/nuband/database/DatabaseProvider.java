/*
 * Maps the app's data objects to and from database rows: profiles, alarms, reminders, hourly
 * activity history, other-sport history, tennis records, goals, paired devices and the per-day
 * screen summary. Every method creates its own DatabaseAdapter, opens it, makes one adapter call
 * (two in deleteHistoryAfterNow), copies any cursor columns into a fresh object, then closes the
 * cursor and the adapter before returning. No state is kept between calls, so methods can be
 * called in any order. Dates come back from the database as strings and are parsed into Calendar
 * objects with the shared formatters in Global.
 */
package com.selmemex.nuband.database;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.selmemex.nuband.been.Alarm;
import com.selmemex.nuband.been.Band;
import com.selmemex.nuband.been.Goal;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.Profile;
import com.selmemex.nuband.been.Reminder;
import com.selmemex.nuband.been.ScreenData;
import com.selmemex.nuband.been.Tennis;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.helper.CalendarHelper;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Has no fields and only static methods, so callers need no instance; each call stands alone and
 * needs only a usable Context.
 */
public class DatabaseProvider {

	// Query Profile
	public static List<Profile> queryProfile(Context context) {

		// Builds a new list on every call, so callers may change it freely; an empty profile table
		// gives an empty list, never null.
		List<Profile> list = new ArrayList<Profile>();

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_profile();

		// moveToFirst returns false for an empty cursor, so the do-while body runs only when at
		// least one row exists; the do-while reads the current row before advancing, so the first
		// row is not skipped.
		if (cursor.moveToFirst()) {

			do {

				// Columns are looked up by name here, so their order in query_profile's projection
				// does not matter, but every named column, including _id, must be present in it.
				String mName = cursor.getString(cursor
						.getColumnIndex("KEY_NAME"));
				String mLanguage = cursor.getString(cursor
						.getColumnIndex("KEY_LANGUAGE"));
				int mGender = cursor.getInt(cursor
						.getColumnIndex("KEY_GENDER"));
				double mHeight = cursor.getDouble(cursor
						.getColumnIndex("KEY_HEIGHT"));
				double mWeight = cursor.getDouble(cursor
						.getColumnIndex("KEY_WEIGHT"));
				int mID = cursor.getInt(cursor
						.getColumnIndex("_id"));
				int mAge = cursor.getInt(cursor
						.getColumnIndex("KEY_AGE"));

				Profile mProfile = new Profile();
				mProfile.setName(mName);
				mProfile.setLanguage(mLanguage);
				mProfile.setGender(mGender);
				mProfile.setHeight(mHeight);
				mProfile.setWeight(mWeight);
				mProfile.setID(mID);
				mProfile.setAge(mAge);

				list.add(mProfile);

			} while (cursor.moveToNext());

		}

		// The cursor is closed before the adapter, so it is released while its database is still
		// open.
		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return list;
	}

	// Query Profile
	public static Profile queryProfile(Context context, int row) {

		// Returns null when the lookup for the given row id finds nothing, so callers must
		// null-check the result.
		Profile mProfile = null;

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_profile(row);

		// The count check is the only guard before the reads; a null or empty cursor leaves
		// mProfile null and skips straight to cleanup.
		if (cursor != null && cursor.getCount() != 0) {

			String mName = cursor.getString(cursor
					.getColumnIndex("KEY_NAME"));
			String mLanguage = cursor.getString(cursor
					.getColumnIndex("KEY_LANGUAGE"));
			int mGender = cursor.getInt(cursor
					.getColumnIndex("KEY_GENDER"));
			double mHeight = cursor.getDouble(cursor
					.getColumnIndex("KEY_HEIGHT"));
			double mWeight = cursor.getDouble(cursor
					.getColumnIndex("KEY_WEIGHT"));
			int mID = cursor.getInt(cursor
					.getColumnIndex("_id"));
			int mAge = cursor.getInt(cursor
					.getColumnIndex("KEY_AGE"));

			mProfile = new Profile();
			mProfile.setName(mName);
			mProfile.setLanguage(mLanguage);
			mProfile.setGender(mGender);
			mProfile.setHeight(mHeight);
			mProfile.setWeight(mWeight);
			mProfile.setID(mID);
			mProfile.setAge(mAge);
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return mProfile;
	}

	// Insert Profile
	public static void insertProfile(Context context, Profile profile) {

		// A null profile is ignored without opening the database. No id is passed, because
		// insert_profile receives only the six data fields (name, language, gender, height,
		// weight, age).
		if (profile != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			mDatabase.insert_profile(profile.getName(), profile.getLanguage(),
					profile.getGender(), profile.getHeight(),
					profile.getWeight(), profile.getAge());

			mDatabase.closeDatabase();
		}
	}

	// Update Profile
	public static void updateProfile(Context context, int ID, Profile profile) {

		// Nothing is written unless both the context and the profile are non-null; ID selects
		// which stored profile is overwritten.
		if (context != null && profile != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			mDatabase.update_profile(ID, profile.getName(),
					profile.getLanguage(), profile.getGender(),
					profile.getHeight(), profile.getWeight(), profile.getAge());

			mDatabase.closeDatabase();
		}
	}

	// Query Alarm
	public static Alarm queryAlarm(Context context, int ID) {

		// Alarm columns are read by position, not by name: 0 state, 1 hour, 2 minute, 3 duration,
		// then 4 to 10 for Monday through Sunday. query_alarm's projection must keep this order;
		// for example, getInt(4) always goes to setMonday.
		Alarm mAlarm = null;

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_alarm(ID);

		// A zero row count leaves mAlarm null, so a missing alarm comes back as null rather than
		// as a default object.
		if (cursor.getCount() != 0) {

			int state;
			int hour;
			int minute;
			int duration;
			int monday;
			int tuesday;
			int wednesday;
			int thursday;
			int friday;
			int saturday;
			int sunday;

			state = cursor.getInt(0);
			hour = cursor.getInt(1);
			minute = cursor.getInt(2);
			duration = cursor.getInt(3);
			monday = cursor.getInt(4);
			tuesday = cursor.getInt(5);
			wednesday = cursor.getInt(6);
			thursday = cursor.getInt(7);
			friday = cursor.getInt(8);
			saturday = cursor.getInt(9);
			sunday = cursor.getInt(10);

			mAlarm = new Alarm();
			mAlarm.setState(state);
			mAlarm.setHour(hour);
			mAlarm.setMinute(minute);
			mAlarm.setDuration(duration);
			mAlarm.setMonday(monday);
			mAlarm.setTuesday(tuesday);
			mAlarm.setWednesday(wednesday);
			mAlarm.setThursday(thursday);
			mAlarm.setFriday(friday);
			mAlarm.setSaturday(saturday);
			mAlarm.setSunday(sunday);
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return mAlarm;
	}

	// Insert Alarm
	public static void insertAlarm(Context context, int ID, Alarm alarm) {

		// insert_alarm and update_alarm take the same twelve arguments in the same order: the ID
		// first, then state, hour, minute, duration and the seven weekday values from Monday to
		// Sunday.
		if (alarm != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			mDatabase.insert_alarm(ID, alarm.getState(), alarm.getHour(),
					alarm.getMinute(), alarm.getDuration(), alarm.getMonday(),
					alarm.getTuesday(), alarm.getWednesday(),
					alarm.getThursday(), alarm.getFriday(), alarm.getSaturday(),
					alarm.getSunday());

			mDatabase.closeDatabase();
		}
	}

	// Update Alarm
	public static void updateAlarm(Context context, int ID, Alarm alarm) {

		if (alarm != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();
			mDatabase.update_alarm(ID, alarm.getState(), alarm.getHour(),
					alarm.getMinute(), alarm.getDuration(), alarm.getMonday(),
					alarm.getTuesday(), alarm.getWednesday(),
					alarm.getThursday(), alarm.getFriday(), alarm.getSaturday(),
					alarm.getSunday());
			mDatabase.closeDatabase();
		}
	}

	// Query Reminder
	public static Reminder queryReminder(Context context, int ID) {

		// Reminder columns are also read by position: 0 state, 1 begin hour, 2 end hour, 3
		// interval, 4 to 10 the weekdays from Monday to Sunday, matching the argument order used
		// by insertReminder and updateReminder.
		Reminder mReminder = null;

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_reminder(ID);

		if (cursor.getCount() != 0) {

			int state;
			int begin_hour;
			int end_hour;
			int interval;
			int monday;
			int tuesday;
			int wednesday;
			int thursday;
			int friday;
			int saturday;
			int sunday;

			state = cursor.getInt(0);
			begin_hour = cursor.getInt(1);
			end_hour = cursor.getInt(2);
			interval = cursor.getInt(3);
			monday = cursor.getInt(4);
			tuesday = cursor.getInt(5);
			wednesday = cursor.getInt(6);
			thursday = cursor.getInt(7);
			friday = cursor.getInt(8);
			saturday = cursor.getInt(9);
			sunday = cursor.getInt(10);

			mReminder = new Reminder();
			mReminder.setState(state);
			mReminder.setBegin_hour(begin_hour);
			mReminder.setEnd_hour(end_hour);
			mReminder.setInterval(interval);
			mReminder.setMonday(monday);
			mReminder.setTuesday(tuesday);
			mReminder.setWednesday(wednesday);
			mReminder.setThursday(thursday);
			mReminder.setFriday(friday);
			mReminder.setSaturday(saturday);
			mReminder.setSunday(sunday);
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return mReminder;
	}

	// Insert Reminder
	public static void insertReminder(Context context, int ID, Reminder reminder) {

		// A null reminder is skipped silently; otherwise the ID and all eleven reminder values go
		// to the adapter in the same order that queryReminder reads them back.
		if (reminder != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			mDatabase.insert_reminder(ID, reminder.getState(),
					reminder.getBegin_hour(), reminder.getEnd_hour(),
					reminder.getInterval(), reminder.getMonday(),
					reminder.getTuesday(), reminder.getWednesday(),
					reminder.getThursday(), reminder.getFriday(),
					reminder.getSaturday(), reminder.getSunday());

			mDatabase.closeDatabase();
		}
	}

	// Update Reminder
	public static void updateReminder(Context context, int ID, Reminder reminder) {

		if (reminder != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			mDatabase.update_reminder(ID, reminder.getState(),
					reminder.getBegin_hour(), reminder.getEnd_hour(),
					reminder.getInterval(), reminder.getMonday(),
					reminder.getTuesday(), reminder.getWednesday(),
					reminder.getThursday(), reminder.getFriday(),
					reminder.getSaturday(), reminder.getSunday());

			mDatabase.closeDatabase();
		}
	}

	// Insert History_Hour
	public static void insertHistoryHour(Context context, int ID, int type,
			HistoryHour data) {

		// The stored date is first passed through CalendarHelper.setHourFormat, the same call that
		// queryHistoryHour makes on its lookup key, so both store and lookup produce the date the
		// same way.
		if (data != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			mDatabase.insert_history_hour(ID, type,
					CalendarHelper.setHourFormat(data.getDate()),
					data.getStep(), data.getBurn(), data.getSleepMove());

			mDatabase.closeDatabase();
		}
	}

	// Update History_Hour
	public static void updateHistoryHour(Context context, int ID, int type,
			HistoryHour data) {

		// Uses the same arguments and the same setHourFormat step as the insert, so the row being
		// updated is found by a date produced exactly as it was stored.
		if (data != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			mDatabase.update_history_hour(ID, type,
					CalendarHelper.setHourFormat(data.getDate()),
					data.getStep(), data.getBurn(), data.getSleepMove());

			mDatabase.closeDatabase();
		}
	}

	// Query History_Hour
	public static HistoryHour queryHistoryHour(Context context, int ID,
			int type, Calendar datetime) {

		// A null context or datetime returns null before any database access.
		if (context == null || datetime == null) {
			return null;
		}

		// The caller's Calendar goes through setHourFormat before the lookup, matching how
		// insertHistoryHour and updateHistoryHour stored the row.
		Calendar hour = CalendarHelper.setHourFormat(datetime);

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_history_hour(ID, type, hour);

		// Only the first matching row is read. This path closes the cursor and the adapter itself
		// before returning; the cleanup after the if covers the no-row path, so both exits release
		// them.
		if (cursor.moveToFirst()) {

			HistoryHour mData = new HistoryHour();
			// mDate starts as the current time. If parsing column 0 with Global.sdf_3 throws, the
			// stack trace is printed and the record carries the current time instead of the
			// exception reaching the caller.
			Date mDate = new Date();
			try {
				mDate = Global.sdf_3.parse(cursor.getString(0));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(mDate);

			mData.setDate(mCal);
			// Columns 1 to 3 are read by position as step, burn and sleep-move, so
			// query_history_hour must return them in that order after the datetime column.
			mData.setStep(cursor.getInt(1));
			mData.setBurn(cursor.getInt(2));
			mData.setSleepMove(cursor.getInt(3));

			if (cursor != null)
				cursor.close();
			mDatabase.closeDatabase();

			return mData;
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return null;
	}

	// Query History_Hour
	public static List<Tennis> queryHistoryHour_tennis(Context context, int ID,
			int type, Calendar datetime, Calendar datetime2) {

		// Null inputs give an empty list rather than null, so callers can iterate over the result
		// without checking.
		List<Tennis> list = new ArrayList<Tennis>();

		if (context == null || datetime == null || datetime2 == null) {
			return list;
		}

		// Both range bounds go through setDayFormat, while the single-row lookups use
		// setHourFormat; the adapter's range overload of query_history_hour receives these two
		// values.
		Calendar hourTmp = CalendarHelper.setDayFormat(datetime);
		Calendar hourTmp2 = CalendarHelper.setDayFormat(datetime2);

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_history_hour(ID, type, hourTmp,
				hourTmp2);

		if (cursor.moveToFirst()) {

			do {
				// Only the datetime of each history row is copied into the Tennis object; its
				// other fields keep whatever the Tennis constructor gives them.
				Tennis mTennis = new Tennis();
				Date mDate = new Date();
				try {
					mDate = Global.sdf_3.parse(cursor.getString(0));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar mCal = Calendar.getInstance();
				mCal.setTime(mDate);
				mTennis.setDate(mCal);
				list.add(mTennis);
			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return list;
	}

	// Query History_Hour
	public static List<HistoryHour> queryHistoryHour(Context context, int ID,
			int type, Calendar datetime, Calendar datetime2) {

		// Runs the same range query as queryHistoryHour_tennis but keeps all four columns, giving
		// one HistoryHour per matching row in cursor order.
		List<HistoryHour> list = new ArrayList<HistoryHour>();

		if (context == null || datetime == null || datetime2 == null) {
			return list;
		}

		Calendar hourTmp = CalendarHelper.setDayFormat(datetime);
		Calendar hourTmp2 = CalendarHelper.setDayFormat(datetime2);

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_history_hour(ID, type, hourTmp,
				hourTmp2);

		if (cursor.moveToFirst()) {

			do {
				HistoryHour mData = new HistoryHour();
				Date mDate = new Date();
				try {
					// A date that fails to parse leaves that entry stamped with the current time;
					// the loop carries on with the rest of the rows.
					mDate = Global.sdf_3.parse(cursor.getString(0));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar mCal = Calendar.getInstance();
				mCal.setTime(mDate);

				mData.setDate(mCal);
				mData.setStep(cursor.getInt(1));
				mData.setBurn(cursor.getInt(2));
				mData.setSleepMove(cursor.getInt(3));

				list.add(mData);
			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return list;
	}

	// Delete ADay, History_Hour
	public static void deleteADayHistoryHour(Context context, int ID, int type,
			Calendar datetime) {

		// A null datetime does nothing. The Calendar is passed to the adapter unchanged, without
		// any CalendarHelper step.
		if (datetime != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();
			mDatabase.delete_history_hour_aday(ID, type, datetime);
			mDatabase.closeDatabase();
		}

	}

	// Insert History_Hour_Other
	public static void insertHistoryHourOther(Context context, int ID,
			int type, HistoryHourOther data) {

		if (data != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			// The six other-sport values go in the order ride, ride burn, swim time, swim burn,
			// weightlifting and weightlifting burn, after the setHourFormat date. The update
			// passes them in the same order.
			mDatabase.insert_history_hour_other(ID, type,
					CalendarHelper.setHourFormat(data.getDate()),
					data.getRide(), data.getRideBurn(), data.getSwimTime(),
					data.getSwimBurn(), data.getWeightlifting(),
					data.getWeightliftingBurn());

			mDatabase.closeDatabase();
		}
	}

	// Update History_Hour_Other
	public static void updateHistoryHourOther(Context context, int ID,
			int type, HistoryHourOther data) {

		if (data != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			mDatabase.update_history_hour_other(ID, type,
					CalendarHelper.setHourFormat(data.getDate()),
					data.getRide(), data.getRideBurn(), data.getSwimTime(),
					data.getSwimBurn(), data.getWeightlifting(),
					data.getWeightliftingBurn());

			mDatabase.closeDatabase();
		}
	}

	// Query History_Hour_Other
	public static HistoryHourOther queryHistoryHourOther(Context context,
			int ID, int type, Calendar datetime) {

		// Returns null on a null context or datetime before opening the database, like the hourly
		// lookup.
		if (context == null || datetime == null) {
			return null;
		}

		Calendar hour = CalendarHelper.setHourFormat(datetime);

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_history_hour_other(ID, type, hour);

		// Unlike the HistoryHour lookup, every column here, including the datetime, is read by
		// name, so the projection order of query_history_hour_other does not matter.
		if (cursor.moveToFirst()) {

			HistoryHourOther mData = new HistoryHourOther();
			Date mDate = new Date();
			try {
				// The KEY_DATETIME string is parsed with Global.sdf_3, the same formatter used for
				// hourly history; if parsing fails, the current time is used instead.
				mDate = Global.sdf_3.parse(cursor.getString(cursor
						.getColumnIndex("KEY_DATETIME")));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(mDate);

			mData.setDate(mCal);
			mData.setRide(cursor.getInt(cursor
					.getColumnIndex("KEY_RIDE")));
			mData.setRideBurn(cursor.getInt(cursor
					.getColumnIndex("KEY_RIDE_BURN")));
			mData.setSwimTime(cursor.getInt(cursor
					.getColumnIndex("KEY_SWIM_TIME")));
			mData.setSwimBurn(cursor.getInt(cursor
					.getColumnIndex("KEY_SWIM_BURN")));
			mData.setWeightlifting(cursor.getInt(cursor
					.getColumnIndex("KEY_WEIGHTLIFTING")));
			mData.setWeightliftingBurn(cursor.getInt(cursor
					.getColumnIndex("KEY_WEIGHTLIFTING_BURN")));

			if (cursor != null)
				cursor.close();
			mDatabase.closeDatabase();

			return mData;
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return null;
	}

	// Query History_Hour_Other
	public static List<HistoryHourOther> queryHistoryHourOther(Context context,
			int ID, int type, Calendar datetime, Calendar datetime2) {

		// Returns an empty list on null inputs; otherwise it gives one HistoryHourOther per row
		// between the two day-formatted bounds.
		List<HistoryHourOther> list = new ArrayList<HistoryHourOther>();

		if (context == null || datetime == null || datetime2 == null) {
			return list;
		}

		// Like the hourly range query, both bounds pass through setDayFormat before reaching the
		// adapter.
		Calendar time1 = CalendarHelper.setDayFormat(datetime);
		Calendar time2 = CalendarHelper.setDayFormat(datetime2);

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_history_hour_other(ID, type, time1,
				time2);

		if (cursor.moveToFirst()) {

			do {
				HistoryHourOther mData = new HistoryHourOther();
				Date mDate = new Date();
				try {
					mDate = Global.sdf_3.parse(cursor.getString(cursor
							.getColumnIndex("KEY_DATETIME")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar mCal = Calendar.getInstance();
				mCal.setTime(mDate);

				mData.setDate(mCal);
				mData.setRide(cursor.getInt(cursor
						.getColumnIndex("KEY_RIDE")));
				mData.setRideBurn(cursor.getInt(cursor
						.getColumnIndex("KEY_RIDE_BURN")));
				mData.setSwimTime(cursor.getInt(cursor
						.getColumnIndex("KEY_SWIM_TIME")));
				mData.setSwimBurn(cursor.getInt(cursor
						.getColumnIndex("KEY_SWIM_BURN")));
				mData.setWeightlifting(cursor.getInt(cursor
						.getColumnIndex("KEY_WEIGHTLIFTING")));
				mData.setWeightliftingBurn(cursor.getInt(cursor
						.getColumnIndex("KEY_WEIGHTLIFTING_BURN")));

				list.add(mData);
			} while (cursor.moveToNext());
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return list;
	}

	// Query Tennis
	public static List<Tennis> queryHistoryHourTennis(Context context, int ID, int type, Calendar datetime, Calendar datetime2) {

		// Unlike queryHistoryHour_tennis, this sends the caller's Calendar values straight to
		// query_tennis without any CalendarHelper step, so the bounds are exactly what the caller
		// passed.
		List<Tennis> list = new ArrayList<Tennis>();
		if (context == null || datetime == null || datetime2 == null) {

			return list;
		}

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_tennis(ID, type, datetime, datetime2);
		if(cursor.moveToFirst() ) {

			do {
				Tennis mTennis = new Tennis();
				Date mDate = new Date();
				try {
					// A datetime that fails to parse becomes the current time for that record, as
					// in the history queries.
					mDate = Global.sdf_3.parse(cursor.getString(cursor
							.getColumnIndex("KEY_DATETIME")));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Calendar mCal = Calendar.getInstance();
				mCal.setTime(mDate);
				mTennis.setDate(mCal);
				// Tennis fields are read by name: KEY_CURRENTNUMSTROKES for strokes,
				// KEY_POWERFIRST for power, then KEY_TIME, KEY_SPEED and KEY_CALORI for calories.
				mTennis.setCurrentNumStrokes(cursor.getInt(cursor
						.getColumnIndex("KEY_CURRENTNUMSTROKES")));
				Log.i("tag",cursor.getInt(cursor.getColumnIndex("KEY_CURRENTNUMSTROKES"))+"----ddlls----");
				mTennis.setPower(cursor.getInt(cursor.getColumnIndex("KEY_POWERFIRST")));
				mTennis.setTime(cursor.getInt(cursor
						.getColumnIndex("KEY_TIME")));
				mTennis.setSpeed(cursor.getInt(cursor
						.getColumnIndex("KEY_SPEED")));
				mTennis.setCalorie(cursor.getInt(cursor.getColumnIndex("KEY_CALORI")));
				list.add(mTennis);
			} while (cursor.moveToNext());
		}
		if(cursor != null)
			cursor.close();
		mDatabase.closeDatabase();
		return  list;
	}

	// Delete ADay, History_Hour_Other
	public static void deleteADayHistoryHourOther(Context context, int ID,
			int type, Calendar datetime) {

		// Does nothing on a null datetime; otherwise it removes the other-sport rows for that ID,
		// type and day as decided by delete_history_hour_other_aday.
		if (datetime != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();
			mDatabase.delete_history_hour_other_aday(ID, type, datetime);
			mDatabase.closeDatabase();
		}

	}

	// Query Goal
	public static Goal queryGoal(Context context, int ID) {

		// Goal columns are read by position: 0 step, 1 burn, 2 sleep, 3 weight, 4 swim, 5 riding,
		// 6 tennis, 7 dumbbell. Sleep and dumbbell are read as doubles and the rest as ints.
		Goal mGoal = null;

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_goal(ID);

		// A null or empty cursor leaves mGoal null, so callers get null when no goal exists for
		// the ID.
		if (cursor != null && cursor.getCount() != 0) {

			mGoal = new Goal();
			mGoal.setStep(cursor.getInt(0));
			mGoal.setBurn(cursor.getInt(1));
			mGoal.setSleep(cursor.getDouble(2));
			mGoal.setWeight(cursor.getInt(3));
			mGoal.setSwim(cursor.getInt(4));
			mGoal.setRiding(cursor.getInt(5));
			mGoal.setTennis(cursor.getInt(6));
			mGoal.setDumbbell(cursor.getDouble(7));
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return mGoal;
	}

	// Insert Goal
	public static void insertGoal(Context context, int UserID, Goal goal) {

		if (goal != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();

			// insert_goal takes the user id as its last argument, while update_goal takes the ID
			// first. Keep each call's order exactly as written, or the values land in the wrong
			// columns.
			mDatabase.insert_goal(goal.getStep(), goal.getBurn(),
					goal.getSleep(), goal.getWeight(), goal.getSwim(),
					goal.getRiding(), goal.getTennis(), goal.getDumbbell(),
					UserID);

			mDatabase.closeDatabase();
		}
	}

	// Update Goal
	public static void updateGoal(Context context, int ID, Goal goal) {

		if (goal != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();
			mDatabase.update_goal(ID, goal.getStep(), goal.getBurn(),
					goal.getSleep(), goal.getWeight(), goal.getSwim(),
					goal.getRiding(), goal.getTennis(), goal.getDumbbell());
			mDatabase.closeDatabase();
		}
	}

	// 插入device信息
	public static void insertDevice(Context context, String address) {

		// Returns without writing if the context or the address is null.
		if (context == null || address == null) {
			return;
		}

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();

		mDatabase.insert_device(address);

		mDatabase.closeDatabase();

	}

	// 查询device信息
	public static Band queryDevice(Context context, String address) {

		// Returns null when no device matches the address. A found device comes back as a Band
		// with only its database id and address set.
		Band mband = null;

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		Cursor cursor = mDatabase.query_device(address);

		if (cursor != null && cursor.getCount() != 0) {
			int ID = cursor.getInt(cursor
					.getColumnIndex("_id"));
			String address1 = cursor.getString(cursor
					.getColumnIndex("KEY_DEVICE_ADDRESS"));

			mband = new Band();
			mband.setDeviceID(ID);
			mband.setAddress(address1);
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return mband;
	}

	// 清空所有表信息
	public static void deleteAllTable(Context context) {

		// Clears the data through one deleteAllData call. Afterwards every query in this class
		// returns null or an empty list until new rows are inserted.
		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		mDatabase.deleteAllData();
		mDatabase.closeDatabase();
	}

	// Insert Screen
	public static void insertScreen(Context context, ScreenData data,
			int profileID, int deviceID) {

		// insert_screen and update_screen take the same 21 arguments in the same order: the screen
		// values, then profileID and deviceID, then force, goal ride and cadence. getSwinTime and
		// getSwinBurn end up in the KEY_SWIM_TIME and KEY_SWIM_BURN columns that queryScreen reads
		// back.
		if (context == null || data == null) {
			return;
		}

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();

		mDatabase.insert_screen(data.getDate(), data.getStep(),
				data.getDistance(), data.getBurn(), data.getGoal(),
				data.getGoalWeight(), data.getGoalSwim(), data.getSwimTimes(),
				data.getBattaryLevel(), data.getRide(), data.getRideBurn(),
				data.getSwinTime(), data.getSwinBurn(),
				data.getWeightlifting(), data.getWeightliftingBurn(),
				data.getUint(), profileID, deviceID, data.getForce(),
				data.getGoalRide(), data.getCadence());

		mDatabase.closeDatabase();
	}

	// Update Screen
	public static void updateScreen(Context context, ScreenData data,
			int profileID, int deviceID) {

		// Like the insert, this returns early on a null context or data. The row to update is
		// picked by the adapter from the date and the two ids in the argument list.
		if (context == null || data == null) {
			return;
		}

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();

		mDatabase.update_screen(data.getDate(), data.getStep(),
				data.getDistance(), data.getBurn(), data.getGoal(),
				data.getGoalWeight(), data.getGoalSwim(), data.getSwimTimes(),
				data.getBattaryLevel(), data.getRide(), data.getRideBurn(),
				data.getSwinTime(), data.getSwinBurn(),
				data.getWeightlifting(), data.getWeightliftingBurn(),
				data.getUint(), profileID, deviceID, data.getForce(),
				data.getGoalRide(), data.getCadence());

		mDatabase.closeDatabase();
	}

	// Query Screen
	public static ScreenData queryScreen(Context context, Calendar date,
			int profileID, int deviceID) {

		ScreenData mData = null;

		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();
		// A screen row is found by the combination of date, profile id and device id. The same
		// device can therefore hold separate rows for different profiles and days.
		Cursor cursor = mDatabase.query_screen(date, profileID, deviceID);

		if (cursor != null && cursor.getCount() != 0) {

			mData = new ScreenData();

			Date mDate = new Date();
			try {
				// The date column is read by position (0) and parsed with Global.sdf_2, not the
				// sdf_3 used for history rows; all other screen columns are read by name.
				mDate = Global.sdf_2.parse(cursor.getString(0));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar mCal = Calendar.getInstance();
			mCal.setTime(mDate);

			mData.setDate(mCal);
			mData.setStep(cursor.getInt(cursor
					.getColumnIndex("KEY_STEP")));
			// Distance is the only screen value read as a double; every other field is read with
			// getInt.
			mData.setDistance(cursor.getDouble(cursor
					.getColumnIndex("KEY_DISTANCE")));
			mData.setBurn(cursor.getInt(cursor
					.getColumnIndex("KEY_BURN")));
			mData.setGoal(cursor.getInt(cursor
					.getColumnIndex("KEY_GOAL")));
			mData.setGoalWeight(cursor.getInt(cursor
					.getColumnIndex("KEY_GOAL_WEIGHT")));
			mData.setGoalSwim(cursor.getInt(cursor
					.getColumnIndex("KEY_GOAL_SWIM")));
			// KEY_GOAL_SWIMTIMES fills swimTimes, while KEY_SWIM_TIME further down fills swinTime.
			// The two are separate columns with similar names.
			mData.setSwimTimes(cursor.getInt(cursor
					.getColumnIndex("KEY_GOAL_SWIMTIMES")));
			mData.setBattaryLevel(cursor.getInt(cursor
					.getColumnIndex("KEY_BATTARY")));
			mData.setRide(cursor.getInt(cursor
					.getColumnIndex("KEY_RIDE")));
			mData.setRideBurn(cursor.getInt(cursor
					.getColumnIndex("KEY_RIDE_BURN")));
			mData.setSwinTime(cursor.getInt(cursor
					.getColumnIndex("KEY_SWIM_TIME")));
			mData.setSwinBurn(cursor.getInt(cursor
					.getColumnIndex("KEY_SWIM_BURN")));
			mData.setWeightlifting(cursor.getInt(cursor
					.getColumnIndex("KEY_WEIGHTLIFTING")));
			mData.setWeightliftingBurn(cursor.getInt(cursor
					.getColumnIndex("KEY_WEIGHTLIFTING_BURN")));
			mData.setUint(cursor.getInt(cursor
					.getColumnIndex("KEY_UNIT")));
			mData.setForce(cursor.getInt(cursor
					.getColumnIndex("KEY_FORCE")));
			mData.setGoalRide(cursor.getInt(cursor
					.getColumnIndex("KEY_GOAL_RIDE")));
			mData.setCadence(cursor.getInt(cursor
					.getColumnIndex("KEY_CADENCE")));
		}

		if (cursor != null)
			cursor.close();
		mDatabase.closeDatabase();

		return mData;
	}

	// Delete Screen
	public static void deleteScreen(Context context, Calendar date,
			int profileID, int deviceID) {

		// Does nothing on a null date; otherwise it removes the screen row for that date, profile
		// and device.
		if (date != null) {

			DatabaseAdapter mDatabase = new DatabaseAdapter(context);
			mDatabase.openDatabase();
			mDatabase.delete_screen(date, profileID, deviceID);
			mDatabase.closeDatabase();
		}

	}

	/**
	 * 删除指定时间之后的历史数据
	 */
	public static void deleteHistoryAfterNow(Context context, Calendar now) {

		// Both hourly history tables, plain and other-sport, are trimmed with the same Calendar,
		// one after the other, under a single open adapter.
		DatabaseAdapter mDatabase = new DatabaseAdapter(context);
		mDatabase.openDatabase();

		mDatabase.delete_history_hour_after_now(now);
		mDatabase.delete_history_hour_other_after_now(now);

		mDatabase.closeDatabase();

	}
}
