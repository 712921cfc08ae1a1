/*
 * Keeps the app's local SQLite data: a user profile, alarm and reminder settings, goals, device
 * addresses, one summary row per day, hourly activity rows and tennis stroke records. Each
 * operation has its own insert, update, query or delete method. A caller builds the adapter, calls
 * openDatabase to set the shared db handle, runs any operations, and calls closeDatabase when
 * done; any operation that reaches db before openDatabase fails with a NullPointerException.
 * Time-keyed rows store strings that CalendarHelper builds from a Calendar, and lookups, updates
 * and deletes match those strings, so reads and writes of one table must use the same helper
 * format. Query methods return a Cursor already moved to its first row; none of them closes it.
 */
package com.selmemex.nuband.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.selmemex.nuband.helper.CalendarHelper;

import java.util.Calendar;

public class DatabaseAdapter {
	/**
	 * Log tag for the logging calls in this class, except one call in query_tennis that uses its
	 * own tag.
	 */
	private static String TAG = DatabaseAdapter.class.getSimpleName();

	/** database info.  */
	private static final String DATABASE_NAME = "nuband";
	/**
	 * Schema version passed to DatabaseOpenHelper together with DATABASE_NAME; the CREATE
	 * statements below describe the tables for this version.
	 */
	private static final int DATABASE_VERSION = 1;

	/** table name. */
	public static final String TABLE_PROFLIE = "TABLE_PROFILE";
	public static final String TABLE_ALARM = "TABLE_ALARM";
	public static final String TABLE_REMINDER = "TABLE_REMINDER";
	public static final String TABLE_HISTORY_HOUR = "TABLE_HISTORY_HOUR";
	public static final String TABLE_GOAL = "TABLE_GOAL";
	public static final String TABLE_DEVICE = "TABLE_DEVICE";
	public static final String TABLE_SCREEN = "TABLE_SCREEN";
	public static final String TABLE_TENNIS = "TABLE_TENNIS";
	/**
	 * TABLE_TENNIS and TABLE_HISTORY_HOUR_OTHER are the two tables that deleteAllData neither
	 * drops nor recreates. Every method here names the profile table by the constant spelled
	 * TABLE_PROFLIE.
	 */
	public static final String TABLE_HISTORY_HOUR_OTHER = "TABLE_HISTORY_HOUR_OTHER";
	
	/** column name. */
	public static final String KEY_ROWID = "_id";
	public static final String KEY_NAME = "KEY_NAME";
	public static final String KEY_LANGUAGE = "KEY_LANGUAGE";
	public static final String KEY_GENDER = "KEY_GENDER";
	public static final String KEY_HEIGHT = "KEY_HEIGHT";
	public static final String KEY_WEIGHT = "KEY_WEIGHT";
	public static final String KEY_AGE = "KEY_AGE";

	/**
	 * Columns shared by the alarm and reminder tables: KEY_STATE plus one int per weekday. Alarm
	 * adds hour, minute and duration; reminder adds begin hour, end hour and interval.
	 */
	public static final String KEY_STATE = "KEY_STATE";
	public static final String KEY_HOUR = "KEY_HOUR";
	public static final String KEY_MINUTE = "KEY_MINUTE";
	public static final String KEY_DURATION = "KEY_DURATION";
	public static final String KEY_MONDAY = "KEY_MONDAY";
	public static final String KEY_TUESDAY = "KEY_TUESDAY";
	public static final String KEY_WEDNESDAY = "KEY_WEDNESDAY";
	public static final String KEY_THURSDAY = "KEY_THURSDAY";
	public static final String KEY_FRIDAY = "KEY_FRIDAY";
	public static final String KEY_SATURDAY = "KEY_SATURDAY";
	public static final String KEY_SUNDAY = "KEY_SUNDAY";
	/**
	 * Plain int columns with no foreign-key constraint; every table that has them filters on them
	 * by value only.
	 */
	public static final String KEY_PROFILE_ID = "KEY_PROFILE_ID";
	public static final String KEY_DEVICE_ID = "KEY_DEVICE_ID";

	/**
	 * KEY_DATE holds a day string and KEY_DATETIME a finer string, both from CalendarHelper. Range
	 * queries compare KEY_DATETIME as text, so chronological order holds only while the format is
	 * fixed-width with its most significant field first.
	 */
	public static final String KEY_DATE = "KEY_DATE";
	public static final String KEY_DATETIME = "KEY_DATETIME";
	public static final String KEY_STEP = "KEY_STEP";
	public static final String KEY_BURN = "KEY_BURN";
	public static final String KEY_SLEEP_MOVE = "KEY_SLEEP_MOVE";

	public static final String KEY_HOUR_BEGIN = "KEY_HOUR_BEGIN";
	public static final String KEY_HOUR_END = "KEY_HOUR_END";
	/**
	 * Unlike the other column names, this SQL name has no KEY_ prefix.
	 */
	public static final String KEY_INTERVAL = "INTERVAL";

	public static final String KEY_GOAL_STEP = "KEY_GOAL_STEP";
	public static final String KEY_GOAL_BURN = "KEY_GOAL_BURN";
	public static final String KEY_GOAL_SLEEP = "KEY_GOAL_SLEEP";
	public static final String KEY_GOAL_WEIGHT = "KEY_GOAL_WEIGHT";
	public static final String KEY_GOAL_SWIM = "KEY_GOAL_SWIM";
	public static final String KEY_GOAL_DUMBBELL = "KEY_GOAL_DUMBBELL";
	public static final String KEY_GOAL_RIDING = "KEY_GOAL_RIDING";
	public static final String KEY_GOAL_TENNIS = "KEY_GOAL_TENNIS";

	public static final String KEY_DEVICE_ADDRESS = "KEY_DEVICE_ADDRESS";

	public static final String KEY_DISTANCE = "KEY_DISTANCE";
	public static final String KEY_GOAL = "KEY_GOAL";
	/**
	 * These two have the same strings as KEY_GOAL_WEIGHT and KEY_GOAL_SWIM. The screen table
	 * therefore has columns with the same names as the goal table, and query_screen can project
	 * the goal constants to read the screen columns.
	 */
	public static final String KEY_GOAL_WEIGHT_SCREEN = "KEY_GOAL_WEIGHT";
	public static final String KEY_GOAL_SWIM_SCREEN = "KEY_GOAL_SWIM";
	public static final String KEY_GOAL_SWIMTIMES = "KEY_GOAL_SWIMTIMES";
	public static final String KEY_BATTARY = "KEY_BATTARY";
	public static final String KEY_RIDE = "KEY_RIDE";
	public static final String KEY_RIDE_BURN = "KEY_RIDE_BURN";
	public static final String KEY_SWIM_TIME = "KEY_SWIM_TIME";
	public static final String KEY_SWIM_BURN = "KEY_SWIM_BURN";
	public static final String KEY_WEIGHTLIFTING = "KEY_WEIGHTLIFTING";
	public static final String KEY_WEIGHTLIFTING_BURN = "KEY_WEIGHTLIFTING_BURN";
	public static final String KEY_UNIT = "KEY_UNIT";
	public static final String KEY_SLEEP_LIGHT_HOUR = "KEY_SLEEP_LIGHT_HOUR";
	public static final String KEY_SLEEP_DEEP_HOUR = "KEY_SLEEP_DEEP_HOUR";
	public static final String KEY_SLEEP_QUALITY = "KEY_SLEEP_QUALITY";
	public static final String KEY_ACTIVE_HOUR = "KEY_ACTIVE_HOUR";
	public static final String KEY_FORCE = "KEY_FORCE";
	public static final String KEY_GOAL_RIDE = "KEY_GOAL_RIDE";
	public static final String KEY_CADENCE = "KEY_CADENCE";
	public static final String KEY_GOAL_RIDE_CADENCE = "KEY_GOAL_RIDE_CADENCE";
	

	public static final String KEY_TIME = "KEY_TIME";
	public static final String KEY_CURRENTNUMSTROKES = "KEY_CURRENTNUMSTROKES";
	/**
	 * The Java name and the column name differ: in the database this column is KEY_POWERFIRST, and
	 * it is filled from the powerFirst parameter of insert_tennis.
	 */
	public static final String KEY_POWER = "KEY_POWERFIRST";
	public static final String KEY_SPEED = "KEY_SPEED";
	public static final String KEY_CALORI = "KEY_CALORI";

	/** create tables. */
	public static final String CREATE_TABLE_PROFILE = 
			"CREATE TABLE IF NOT EXISTS " + TABLE_PROFLIE + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_NAME + " text not null, "
					+ KEY_LANGUAGE + " text not null, "
					+ KEY_GENDER + " int not null, "
					+ KEY_HEIGHT + " double not null, "
					+ KEY_WEIGHT + " double not null, "
					+ KEY_AGE + " int not null); ";

	/**
	 * update_alarm and query_alarm select by KEY_PROFILE_ID alone. If one profile has two rows, an
	 * update rewrites both, and a query returns both unless their settings are identical.
	 */
	public static final String CREATE_TABLE_ALARM =
			"CREATE TABLE IF NOT EXISTS " + TABLE_ALARM + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_STATE + " int not null, "
					+ KEY_HOUR + " int not null, "
					+ KEY_MINUTE + " int not null, "
					+ KEY_DURATION + " int not null, "
					+ KEY_MONDAY + " int not null, "
					+ KEY_TUESDAY + " int not null, "
					+ KEY_WEDNESDAY + " int not null, "
					+ KEY_THURSDAY + " int not null, "
					+ KEY_FRIDAY + " int not null, "
					+ KEY_SATURDAY + " int not null, "
					+ KEY_SUNDAY + " int not null, "
					+ KEY_PROFILE_ID + " int not null); "; 

	/**
	 * Built the same way as the alarm table, and read and updated by KEY_PROFILE_ID alone in the
	 * same way.
	 */
	public static final String CREATE_TABLE_REMINDER =
			"CREATE TABLE IF NOT EXISTS " + TABLE_REMINDER + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_STATE + " int not null, "
					+ KEY_HOUR_BEGIN + " int not null, "
					+ KEY_HOUR_END + " int not null, "
					+ KEY_INTERVAL + " int not null, "
					+ KEY_MONDAY + " int not null, "
					+ KEY_TUESDAY + " int not null, "
					+ KEY_WEDNESDAY + " int not null, "
					+ KEY_THURSDAY + " int not null, "
					+ KEY_FRIDAY + " int not null, "
					+ KEY_SATURDAY + " int not null, "
					+ KEY_SUNDAY + " int not null, "
					+ KEY_PROFILE_ID + " int not null); "; 

	/**
	 * Each row holds one hour of step, burn and sleep-move counts for one profile and device.
	 * KEY_DATE lets delete_history_hour_aday remove a whole day at once, and KEY_DATETIME keys
	 * single-hour lookups and updates. The schema has no unique constraint, so two rows for the
	 * same hour can coexist.
	 */
	public static final String CREATE_TABLE_HISTORY_HOUR =
			"CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY_HOUR + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_DATE + " text not null, "
					+ KEY_DATETIME + " text not null, "
					+ KEY_STEP + " int not null, "
					+ KEY_BURN + " int not null, "
					+ KEY_SLEEP_MOVE + " int not null, "
					+ KEY_PROFILE_ID + " int not null, "
					+ KEY_DEVICE_ID + " int not null "
					+ "); ";

	/**
	 * The sleep and dumbbell goals are stored as double and the other goals as int. Rows are found
	 * only through KEY_PROFILE_ID.
	 */
	public static final String CREATE_TABLE_GOAL =
			"CREATE TABLE IF NOT EXISTS " + TABLE_GOAL + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_GOAL_STEP + " int not null, "
					+ KEY_GOAL_BURN + " int not null, "
					+ KEY_GOAL_SLEEP + " double not null, "
					+ KEY_GOAL_WEIGHT + " int not null, "
					+ KEY_GOAL_SWIM + " int not null, "
					+ KEY_GOAL_DUMBBELL + " double not null, "
					+ KEY_GOAL_RIDING + " int not null, "
					+ KEY_GOAL_TENNIS + " int not null, "
					+ KEY_PROFILE_ID + " int not null); ";

	/**
	 * query_device looks rows up by address. The address has no unique constraint, so inserting
	 * the same address twice creates two rows with different _id values.
	 */
	public static final String CREATE_TABLE_DEVICE =
			"CREATE TABLE IF NOT EXISTS " + TABLE_DEVICE + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_DEVICE_ADDRESS + " text not null); ";

	/**
	 * Holds day-level totals and goals. update_screen, query_screen and delete_screen each match
	 * on date, profile and device together, so each such triple is treated as one summary row.
	 */
	public static final String CREATE_TABLE_SCREEN =
			"CREATE TABLE IF NOT EXISTS " + TABLE_SCREEN + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_DATE + " string not null, "
					+ KEY_STEP + " int not null, "
					+ KEY_DISTANCE + " double not null, "
					+ KEY_BURN + " int not null, "
					+ KEY_GOAL + " int not null, "
					+ KEY_GOAL_RIDE + " int not null, "
					+ KEY_GOAL_WEIGHT_SCREEN + " int not null, "
					+ KEY_GOAL_SWIM_SCREEN + " int not null, "
					+ KEY_GOAL_SWIMTIMES + " int not null, "
					+ KEY_BATTARY + " int not null, "
					+ KEY_UNIT + " int not null, "
					+ KEY_RIDE + " int not null, "
					+ KEY_RIDE_BURN + " int not null, "
					+ KEY_SWIM_TIME + " int not null, "
					+ KEY_SWIM_BURN + " int not null, "
					+ KEY_WEIGHTLIFTING + " int not null, "
					+ KEY_WEIGHTLIFTING_BURN + " int not null, "
					+ KEY_FORCE+ " int not null, "
					+ KEY_CADENCE + " int not null, "
					+ KEY_PROFILE_ID + " int not null, "
					+ KEY_DEVICE_ID + " int not null "
					+ "); ";
	
	/**
	 * query_tennis and update_tennis look up a row by its second-resolution KEY_DATETIME plus
	 * stroke count, profile and device. KEY_DATE holds only the day.
	 */
	public static final String CREATE_TABLE_TENNIS =
			"CREATE TABLE IF NOT EXISTS " + TABLE_TENNIS + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_DATE + " text not null, "
					+ KEY_TIME + " int not null, "
					+ KEY_DATETIME + " text not null, "
					+ KEY_CURRENTNUMSTROKES+ " int not null, "
					+ KEY_POWER + " int not null, "
					+ KEY_SPEED + " int not null, "
					+ KEY_CALORI + " double not null, "
					+ KEY_PROFILE_ID + " int not null, "
					+ KEY_DEVICE_ID + " int not null "
					+ "); ";
	
	/**
	 * Hourly counterpart of TABLE_HISTORY_HOUR for ride, swim and weightlifting values. It uses
	 * the same date, datetime, profile and device columns and the same lookup, range and delete
	 * patterns.
	 */
	public static final String CREATE_TABLE_HISTORY_HOUR_OTHER =
			"CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY_HOUR_OTHER + "("
					+ KEY_ROWID + " integer primary key autoincrement, "
					+ KEY_DATE + " text not null, "
					+ KEY_DATETIME + " text not null, "
					+ KEY_RIDE + " int not null, "
					+ KEY_RIDE_BURN + " int not null, "
					+ KEY_SWIM_TIME + " int not null, "
					+ KEY_SWIM_BURN + " int not null, "
					+ KEY_WEIGHTLIFTING + " int not null, "
					+ KEY_WEIGHTLIFTING_BURN + " int not null, "
					+ KEY_PROFILE_ID + " int not null, "
					+ KEY_DEVICE_ID + " int not null "		
					+ "); ";

	/**
	 * Used only to construct the open helper.
	 */
	private final Context context;
	private DatabaseOpenHelper databaseOpenHelper;
	/**
	 * Null until openDatabase runs. Every table operation goes through this handle, and
	 * closeDatabase does not reset it.
	 */
	private SQLiteDatabase db;

	public DatabaseAdapter(Context context) {
		this.context = context;
		// The helper is created once per adapter; openDatabase asks it for a writable handle each
		// time it is called.
		databaseOpenHelper = new DatabaseOpenHelper(this.context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	public DatabaseAdapter openDatabase() {
        // Returns this so construction and opening can be chained, e.g. new
        // DatabaseAdapter(ctx).openDatabase().
        db = databaseOpenHelper.getWritableDatabase();
        return this;
    }
    
    public void closeDatabase() {
    	// Closes through the helper. Call openDatabase again before any further operation on this
    	// adapter.
    	databaseOpenHelper.close();
    }
    
    /*********************************/
	/**  TABLE_PROFILE  operations  **/
	/*********************************/
	public long insert_profile(String name, String language, int gender, double height, double weight, int age) {
		// All six columns are NOT NULL, so a null name or language makes insert fail and return -1
		// instead of the new _id.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_NAME, name);
		cv.put(DatabaseAdapter.KEY_LANGUAGE, language);
		cv.put(DatabaseAdapter.KEY_GENDER, gender);
		cv.put(DatabaseAdapter.KEY_HEIGHT, height);
		cv.put(DatabaseAdapter.KEY_WEIGHT, weight);
		cv.put(DatabaseAdapter.KEY_AGE, age);
		return db.insert(DatabaseAdapter.TABLE_PROFLIE, null, cv);
	}

	/**
	 * Rewrites every column of the profile whose _id equals id and returns the number of rows
	 * changed: 1 for an existing id, 0 when no row has that id, in which case no row is created.
	 */
	public int update_profile(int id, String name, String language, int gender, double height, double weight, int age) {
		ContentValues values = new ContentValues();
		values.put(DatabaseAdapter.KEY_NAME, name);
		values.put(DatabaseAdapter.KEY_LANGUAGE, language);
		values.put(DatabaseAdapter.KEY_GENDER, gender);
		values.put(DatabaseAdapter.KEY_HEIGHT, height);
		values.put(DatabaseAdapter.KEY_WEIGHT, weight);
		values.put(DatabaseAdapter.KEY_AGE, age);
		return db.update(DatabaseAdapter.TABLE_PROFLIE, values, DatabaseAdapter.KEY_ROWID + "=" + id, null);
	}
	
	public Cursor query_profile() {
		// DISTINCT query over all profiles. The projection includes _id, so no two rows collapse
		// into one. The column order differs from the insert order, so read by column name rather
		// than by index.
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_PROFLIE, new String[]{
				DatabaseAdapter.KEY_NAME, DatabaseAdapter.KEY_LANGUAGE, 
				DatabaseAdapter.KEY_GENDER, DatabaseAdapter.KEY_HEIGHT,
				DatabaseAdapter.KEY_WEIGHT,
				DatabaseAdapter.KEY_ROWID, DatabaseAdapter.KEY_AGE},
				null, null, null, null, null, null);

		// The result of moveToFirst is discarded. On an empty table the cursor sits past the end,
		// so callers must check getCount or isAfterLast before reading a column.
		if( Cursor != null ) {
			Cursor.moveToFirst();
		}
		return Cursor;
	}

	public Cursor query_profile(int rowId) {
		// Same projection narrowed to one _id. An unknown rowId gives an empty cursor rather than
		// null.
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_PROFLIE, new String[]{
				DatabaseAdapter.KEY_NAME, DatabaseAdapter.KEY_LANGUAGE,
				DatabaseAdapter.KEY_GENDER, DatabaseAdapter.KEY_HEIGHT,
				DatabaseAdapter.KEY_WEIGHT,
				DatabaseAdapter.KEY_ROWID, DatabaseAdapter.KEY_AGE},
				DatabaseAdapter.KEY_ROWID + "=" + rowId, null, null, null, null, null);

		if( Cursor != null ) {
			Cursor.moveToFirst();
		}
		return Cursor;
	}
	/*********************************/
	/**  TABLE_ALARM  operations  **/
	/*********************************/

	public long insert_alarm(int profileId, int state, int hour, int minute, int duration,
			int monday, int tuesday, int wednesday, int thursday, int friday, int saturday, int sunday) {
		// profileId is stored with the row and is the only key that update_alarm and query_alarm
		// use afterwards.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_STATE, state);
		cv.put(DatabaseAdapter.KEY_HOUR, hour);
		cv.put(DatabaseAdapter.KEY_MINUTE, minute);
		cv.put(DatabaseAdapter.KEY_DURATION, duration);
		cv.put(DatabaseAdapter.KEY_MONDAY, monday);
		cv.put(DatabaseAdapter.KEY_TUESDAY, tuesday);
		cv.put(DatabaseAdapter.KEY_WEDNESDAY, wednesday);
		cv.put(DatabaseAdapter.KEY_THURSDAY, thursday);
		cv.put(DatabaseAdapter.KEY_FRIDAY, friday);
		cv.put(DatabaseAdapter.KEY_SATURDAY, saturday);
		cv.put(DatabaseAdapter.KEY_SUNDAY, sunday);
		cv.put(DatabaseAdapter.KEY_PROFILE_ID, profileId);
		return db.insert(DatabaseAdapter.TABLE_ALARM, null, cv);
	}

	public int update_alarm(int profileId, int state, int hour, int minute, int duration,
			int monday, int tuesday, int wednesday, int thursday, int friday, int saturday, int sunday) {
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_STATE, state);
		cv.put(DatabaseAdapter.KEY_HOUR, hour);
		cv.put(DatabaseAdapter.KEY_MINUTE, minute);
		cv.put(DatabaseAdapter.KEY_DURATION, duration);
		cv.put(DatabaseAdapter.KEY_MONDAY, monday);
		cv.put(DatabaseAdapter.KEY_TUESDAY, tuesday);
		cv.put(DatabaseAdapter.KEY_WEDNESDAY, wednesday);
		cv.put(DatabaseAdapter.KEY_THURSDAY, thursday);
		cv.put(DatabaseAdapter.KEY_FRIDAY, friday);
		cv.put(DatabaseAdapter.KEY_SATURDAY, saturday);
		cv.put(DatabaseAdapter.KEY_SUNDAY, sunday);
		// Matches by profile, not by _id, so every alarm row of that profile receives these
		// values. KEY_PROFILE_ID is not in the values, so it stays unchanged. A profile without a
		// row gives 0, and no row is created.
		return db.update(DatabaseAdapter.TABLE_ALARM, cv, DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId, null);
	}

	public Cursor query_alarm(int profileId) {
		// The projection leaves out _id and KEY_PROFILE_ID. With DISTINCT, two rows of one profile
		// that hold identical settings come back as a single row.
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_ALARM, new String[]{
				DatabaseAdapter.KEY_STATE, DatabaseAdapter.KEY_HOUR,
				DatabaseAdapter.KEY_MINUTE, DatabaseAdapter.KEY_DURATION,
				DatabaseAdapter.KEY_MONDAY, DatabaseAdapter.KEY_TUESDAY,
				DatabaseAdapter.KEY_WEDNESDAY, DatabaseAdapter.KEY_THURSDAY,
				DatabaseAdapter.KEY_FRIDAY, DatabaseAdapter.KEY_SATURDAY,
				DatabaseAdapter.KEY_SUNDAY
		},DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId,
		null, null, null, null, null);

		if( Cursor != null ) {
			Cursor.moveToFirst();
		}  
		return Cursor;
	}

	/**************************************/
	/**  TABLE_REMINDER  operations  **/
	/**************************************/
	public long insert_reminder(int profileId, int state, int hour_begin, int hour_end, int interval,
			int monday, int tuesday, int wednesday, int thursday, int friday, int saturday, int sunday) {
		// Same layout as insert_alarm, with begin hour, end hour and interval in place of hour,
		// minute and duration.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_STATE, state);
		cv.put(DatabaseAdapter.KEY_HOUR_BEGIN, hour_begin);
		cv.put(DatabaseAdapter.KEY_HOUR_END, hour_end);
		cv.put(DatabaseAdapter.KEY_INTERVAL, interval);
		cv.put(DatabaseAdapter.KEY_MONDAY, monday);
		cv.put(DatabaseAdapter.KEY_TUESDAY, tuesday);
		cv.put(DatabaseAdapter.KEY_WEDNESDAY, wednesday);
		cv.put(DatabaseAdapter.KEY_THURSDAY, thursday);
		cv.put(DatabaseAdapter.KEY_FRIDAY, friday);
		cv.put(DatabaseAdapter.KEY_SATURDAY, saturday);
		cv.put(DatabaseAdapter.KEY_SUNDAY, sunday);
		cv.put(DatabaseAdapter.KEY_PROFILE_ID, profileId);
		return db.insert(DatabaseAdapter.TABLE_REMINDER, null, cv);
	}

	public int update_reminder(int profileId, int state, int hour_begin, int hour_end, int interval,
			int monday, int tuesday, int wednesday, int thursday, int friday, int saturday, int sunday) {
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_STATE, state);
		cv.put(DatabaseAdapter.KEY_HOUR_BEGIN, hour_begin);
		cv.put(DatabaseAdapter.KEY_HOUR_END, hour_end);
		cv.put(DatabaseAdapter.KEY_INTERVAL, interval);
		cv.put(DatabaseAdapter.KEY_MONDAY, monday);
		cv.put(DatabaseAdapter.KEY_TUESDAY, tuesday);
		cv.put(DatabaseAdapter.KEY_WEDNESDAY, wednesday);
		cv.put(DatabaseAdapter.KEY_THURSDAY, thursday);
		cv.put(DatabaseAdapter.KEY_FRIDAY, friday);
		cv.put(DatabaseAdapter.KEY_SATURDAY, saturday);
		cv.put(DatabaseAdapter.KEY_SUNDAY, sunday);
		// As in update_alarm, rows are matched by profile only, and the return is the count of
		// rows changed.
		return db.update(DatabaseAdapter.TABLE_REMINDER, cv, DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId, null);
	}

	public Cursor query_reminder(int profileId) {
		// Projection and positioning follow query_alarm; an unknown profile gives an empty cursor.
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_REMINDER, new String[]{
				DatabaseAdapter.KEY_STATE, DatabaseAdapter.KEY_HOUR_BEGIN,
				DatabaseAdapter.KEY_HOUR_END, DatabaseAdapter.KEY_INTERVAL,
				DatabaseAdapter.KEY_MONDAY, DatabaseAdapter.KEY_TUESDAY,
				DatabaseAdapter.KEY_WEDNESDAY, DatabaseAdapter.KEY_THURSDAY,
				DatabaseAdapter.KEY_FRIDAY, DatabaseAdapter.KEY_SATURDAY,
				DatabaseAdapter.KEY_SUNDAY
		}, DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId,
		null, null, null, null, null);

		if( Cursor != null ) {
			Cursor.moveToFirst();
		}  
		return Cursor;
	}

	/********************************************/
	/**  TABLE_HISTORY_HOUR  operations  **/
	/********************************************/

	public long insert_history_hour(int profileId, int deviceId, Calendar calendar, int step, int burn, int sleep_move) {
		// Both strings come from the same Calendar. KEY_DATE groups the row into its day for
		// delete_history_hour_aday; KEY_DATETIME identifies the hour for single-hour queries and
		// updates. Unlike insert_history_hour_other, this method does not check calendar for null.
		String date = CalendarHelper.getYyyy_MM_dd(calendar);
		String datetime = CalendarHelper.getYyyy_MM_dd_HH(calendar);
		Log.d(TAG, "insert history hour "+ datetime+ ", step:"+step+", burn:"+burn+", "+sleep_move);
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_DATE, date);
		cv.put(DatabaseAdapter.KEY_DATETIME, datetime);
		cv.put(DatabaseAdapter.KEY_STEP, step);
		cv.put(DatabaseAdapter.KEY_BURN, burn);
		cv.put(DatabaseAdapter.KEY_SLEEP_MOVE, sleep_move);
		cv.put(DatabaseAdapter.KEY_PROFILE_ID, profileId);
		cv.put(DatabaseAdapter.KEY_DEVICE_ID, deviceId);
		// Inserts without looking for an existing row for that hour, profile and device, so
		// calling it twice for the same hour stores two rows.
		return db.insert(DatabaseAdapter.TABLE_HISTORY_HOUR, null, cv);
	}

	/**
	 * Rewrites step, burn and sleep-move for the row of this hour, profile and device, and returns
	 * how many rows matched; 0 means no row exists yet for that hour.
	 */
	public int update_history_hour(int profileId, int deviceId, Calendar calendar, int step, int burn, double sleep_move) {
		String date = CalendarHelper.getYyyy_MM_dd(calendar);
		String datetime = CalendarHelper.getYyyy_MM_dd_HH(calendar);
		Log.d(TAG, "update history hour " + datetime);
		ContentValues cv = new ContentValues();
		// Date and datetime are rebuilt from the same calendar that selects the row, so they are
		// written back unchanged.
		cv.put(DatabaseAdapter.KEY_DATE, date);
		cv.put(DatabaseAdapter.KEY_DATETIME, datetime);
		cv.put(DatabaseAdapter.KEY_STEP, step);
		cv.put(DatabaseAdapter.KEY_BURN, burn);
		cv.put(DatabaseAdapter.KEY_SLEEP_MOVE, sleep_move);
		return db.update(DatabaseAdapter.TABLE_HISTORY_HOUR, cv, DatabaseAdapter.KEY_DATETIME + "='" + datetime 
				+ "' and " 	+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
				+ " and " 	+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId, null);
	}

	public Cursor query_history_hour(int profileId, int deviceId, Calendar calendar) {
		// Single-hour lookup keyed by the datetime string plus profile and device. If several rows
		// share the hour, all distinct ones are returned.
		String datetime = CalendarHelper.getYyyy_MM_dd_HH(calendar);
		Log.d(TAG, "query history hour " + datetime );
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_HISTORY_HOUR, new String[]{
				DatabaseAdapter.KEY_DATETIME, 
				DatabaseAdapter.KEY_STEP, DatabaseAdapter.KEY_BURN,
				DatabaseAdapter.KEY_SLEEP_MOVE
		}, DatabaseAdapter.KEY_DATETIME + "='" + datetime 
				+ "' and " 	+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
				+ " and " 	+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId,
				null, null, null, null, null);

		if( Cursor != null ) {
			Cursor.moveToFirst();
		}  
		return Cursor;
	}

	/**
	 * Half-open range: rows from the hour of calendarFrom up to but not including the hour of
	 * calendarTo, compared as text and sorted ascending. Example: from hour 08 to hour 11 of one
	 * day returns the 08, 09 and 10 rows. Equal bounds give an empty cursor.
	 */
	public Cursor query_history_hour(int profileId, int deviceId, Calendar calendarFrom, Calendar calendarTo) {
		String datetimeFrom = CalendarHelper.getYyyy_MM_dd_HH(calendarFrom);
		String datetimeTo = CalendarHelper.getYyyy_MM_dd_HH(calendarTo);
		Log.d(TAG, "query history hour from " + datetimeFrom + " to " + datetimeTo);
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_HISTORY_HOUR, new String[]{
				DatabaseAdapter.KEY_DATETIME, 
				DatabaseAdapter.KEY_STEP, DatabaseAdapter.KEY_BURN,
				DatabaseAdapter.KEY_SLEEP_MOVE
		}, DatabaseAdapter.KEY_DATETIME + ">='" + datetimeFrom
				+ "' and " 		+ DatabaseAdapter.KEY_DATETIME + "<'" + datetimeTo
				+ "' and " 		+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
				+ " and " 		+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId,
				null, null, null, DatabaseAdapter.KEY_DATETIME + " asc", null);

		if( Cursor != null ) {
			Cursor.moveToFirst();
		}  
		return Cursor;
	}

	/**
	 * Removes every hourly row whose KEY_DATE equals the calendar's day for this profile and
	 * device, so all of that day's hours go in one statement. A null calendar deletes nothing.
	 */
	public void delete_history_hour_aday(int profileId, int deviceId, Calendar calendar) {
		if( calendar != null ) {
			String date = CalendarHelper.getYyyy_MM_dd(calendar);
			Log.d(TAG, "delete history hour " + date );
			db.delete(DatabaseAdapter.TABLE_HISTORY_HOUR, DatabaseAdapter.KEY_DATE + "='" + date 
					+ "' and " + DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
					+ " and " + DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId, null);
		}
	}
	
	/**
	 * Removes rows whose hour string is strictly later than the calendar's hour. No profile or
	 * device filter is applied, so this affects all profiles and devices. Example: with the
	 * calendar in hour 14, rows for 15 onward are deleted and the 14 row is kept.
	 */
	public void delete_history_hour_after_now(Calendar calendar){
		if( calendar != null ) {
			String datetime = CalendarHelper.getYyyy_MM_dd_HH(calendar);
			Log.d(TAG, "delete history hour after now " + datetime );
			int result = db.delete(DatabaseAdapter.TABLE_HISTORY_HOUR, DatabaseAdapter.KEY_DATETIME + "> '" + datetime + "'", null);
			Log.i(TAG, "delete_history_hour_after_now result row: " + result);
		}
	}

	/**
	 * A null calendar returns -1 without touching the database. SQLiteDatabase.insert also returns
	 * -1 on failure, so a -1 result covers both cases.
	 */
	public long insert_history_hour_other(int profileId, int deviceId, Calendar calendar, int ride, int ride_burn, int swim_time, int swim_burn, int weightlifting, int weightlifting_burn) {
		if(calendar != null){
			String date = CalendarHelper.getYyyy_MM_dd(calendar);
			String datetime = CalendarHelper.getYyyy_MM_dd_HH(calendar);
			Log.d(TAG, "insert history hour other"+ datetime+ ", ride:"+ride+", ride burn:"+ride_burn+", swim time:"+swim_time + ", swim burn:"+swim_burn+", weightlifting:"+weightlifting+", weightlifting burn:"+weightlifting_burn);
			ContentValues cv = new ContentValues();
			cv.put(DatabaseAdapter.KEY_DATE, date);
			cv.put(DatabaseAdapter.KEY_DATETIME, datetime);
			cv.put(DatabaseAdapter.KEY_RIDE, ride);
			cv.put(DatabaseAdapter.KEY_RIDE_BURN, ride_burn);
			cv.put(DatabaseAdapter.KEY_SWIM_TIME, swim_time);
			cv.put(DatabaseAdapter.KEY_SWIM_BURN, swim_burn);
			cv.put(DatabaseAdapter.KEY_WEIGHTLIFTING, weightlifting);
			cv.put(DatabaseAdapter.KEY_WEIGHTLIFTING_BURN, weightlifting_burn);
			cv.put(DatabaseAdapter.KEY_PROFILE_ID, profileId);
			cv.put(DatabaseAdapter.KEY_DEVICE_ID, deviceId);
			return db.insert(DatabaseAdapter.TABLE_HISTORY_HOUR_OTHER, null, cv);
		}
		return -1;
	}

	/**
	 * A null calendar returns -1. Otherwise the result is the number of rows matched for this
	 * hour, profile and device, which is 0 when none exists.
	 */
	public int update_history_hour_other(int profileId, int deviceId, Calendar calendar, int ride, int ride_burn, int swim_time, int swim_burn, int weightlifting, int weightlifting_burn) {
		if(calendar != null){
			String date = CalendarHelper.getYyyy_MM_dd(calendar);
			String datetime = CalendarHelper.getYyyy_MM_dd_HH(calendar);
			Log.d(TAG, "update history hour other" + datetime);
			ContentValues cv = new ContentValues();
			cv.put(DatabaseAdapter.KEY_DATE, date);
			cv.put(DatabaseAdapter.KEY_DATETIME, datetime);
			cv.put(DatabaseAdapter.KEY_RIDE, ride);
			cv.put(DatabaseAdapter.KEY_RIDE_BURN, ride_burn);
			cv.put(DatabaseAdapter.KEY_SWIM_TIME, swim_time);
			cv.put(DatabaseAdapter.KEY_SWIM_BURN, swim_burn);
			cv.put(DatabaseAdapter.KEY_WEIGHTLIFTING, weightlifting);
			cv.put(DatabaseAdapter.KEY_WEIGHTLIFTING_BURN, weightlifting_burn);
			return db.update(DatabaseAdapter.TABLE_HISTORY_HOUR_OTHER, cv, DatabaseAdapter.KEY_DATETIME + "='" + datetime 
					+ "' and " 	+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
					+ " and " 	+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId, null);
		}
		return -1;
	}

	/**
	 * Returns null rather than an empty cursor when calendar is null, so callers must check for
	 * null before moving or reading.
	 */
	public Cursor query_history_hour_other(int profileId, int deviceId, Calendar calendar) {
		if(calendar != null){
			String datetime = CalendarHelper.getYyyy_MM_dd_HH(calendar);
			Log.d(TAG, "query history hour other" + datetime );
			Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_HISTORY_HOUR_OTHER, new String[]{
					DatabaseAdapter.KEY_DATETIME, 
					DatabaseAdapter.KEY_RIDE, DatabaseAdapter.KEY_RIDE_BURN,
					DatabaseAdapter.KEY_SWIM_TIME, DatabaseAdapter.KEY_SWIM_BURN,
					DatabaseAdapter.KEY_WEIGHTLIFTING, DatabaseAdapter.KEY_WEIGHTLIFTING_BURN
			}, DatabaseAdapter.KEY_DATETIME + "='" + datetime 
					+ "' and " 	+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
					+ " and " 	+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId,
					null, null, null, null, null);
			if( Cursor != null ) {
				Cursor.moveToFirst();
			}  
			return Cursor;
		}
		return null;
	}

	/**
	 * Same half-open, ascending hour range as query_history_hour. Returns null when either bound
	 * is null.
	 */
	public Cursor query_history_hour_other(int profileId, int deviceId, Calendar calendarFrom, Calendar calendarTo) {
		if(calendarFrom != null && calendarTo != null){
			String datetimeFrom = CalendarHelper.getYyyy_MM_dd_HH(calendarFrom);
			String datetimeTo = CalendarHelper.getYyyy_MM_dd_HH(calendarTo);
			Log.d(TAG, "query history hour other from " + datetimeFrom + " to " + datetimeTo);
			Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_HISTORY_HOUR_OTHER, new String[]{
					DatabaseAdapter.KEY_DATETIME, 
					DatabaseAdapter.KEY_RIDE, DatabaseAdapter.KEY_RIDE_BURN,
					DatabaseAdapter.KEY_SWIM_TIME, DatabaseAdapter.KEY_SWIM_BURN,
					DatabaseAdapter.KEY_WEIGHTLIFTING, DatabaseAdapter.KEY_WEIGHTLIFTING_BURN
			}, DatabaseAdapter.KEY_DATETIME + ">='" + datetimeFrom
					+ "' and " 		+ DatabaseAdapter.KEY_DATETIME + "<'" + datetimeTo
					+ "' and " 		+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
					+ " and " 		+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId,
					null, null, null, DatabaseAdapter.KEY_DATETIME + " asc", null);

			if( Cursor != null ) {
				Cursor.moveToFirst();
			}  
			return Cursor;
		}
		return null;
	}

	/**
	 * Day-wide delete for this profile and device, mirroring delete_history_hour_aday; a null
	 * calendar deletes nothing.
	 */
	public void delete_history_hour_other_aday(int profileId, int deviceId, Calendar calendar) {
		if( calendar != null ) {
			String date = CalendarHelper.getYyyy_MM_dd(calendar);
			Log.d(TAG, "delete history hour other " + date );
			db.delete(DatabaseAdapter.TABLE_HISTORY_HOUR_OTHER, DatabaseAdapter.KEY_DATE + "='" + date 
					+ "' and " + DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
					+ " and " + DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId, null);
		}
	}

	/**
	 * Like delete_history_hour_after_now: strictly later hours, across all profiles and devices.
	 * Here the affected row count is discarded.
	 */
	public void delete_history_hour_other_after_now(Calendar calendar){
		if( calendar != null ) {
			String datetime = CalendarHelper.getYyyy_MM_dd_HH(calendar);
			Log.d(TAG, "delete history hour other after now " + datetime );
			db.delete(DatabaseAdapter.TABLE_HISTORY_HOUR_OTHER, DatabaseAdapter.KEY_DATETIME + "> '" + datetime + "'", null);
		}
	}

	/*******************************/
	/**  TABLE_GOAL  operations  **/
	/*******************************/

	public long insert_goal(int step, int burn, double sleep, int weight, int swim, int riding, int tennis, double dumbbell, int profileId) {
		// profileId is the last parameter here, while update_goal takes it first; dumbbell is last
		// among the goals in both and, like sleep, is a double.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_GOAL_STEP, step);
		cv.put(DatabaseAdapter.KEY_GOAL_BURN, burn);
		cv.put(DatabaseAdapter.KEY_GOAL_SLEEP, sleep);
		cv.put(DatabaseAdapter.KEY_PROFILE_ID, profileId);
		cv.put(DatabaseAdapter.KEY_GOAL_WEIGHT, weight);
		cv.put(DatabaseAdapter.KEY_GOAL_SWIM, swim);
		cv.put(DatabaseAdapter.KEY_GOAL_RIDING, riding);
		cv.put(DatabaseAdapter.KEY_GOAL_TENNIS, tennis);
		cv.put(DatabaseAdapter.KEY_GOAL_DUMBBELL, dumbbell);
		return db.insert(DatabaseAdapter.TABLE_GOAL, null, cv);
	}

	public int update_goal(int profileId, int step, int burn, double sleep, int weight, int swim, int riding, int tennis, double dumbbell) {
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_GOAL_STEP, step);
		cv.put(DatabaseAdapter.KEY_GOAL_BURN, burn);
		cv.put(DatabaseAdapter.KEY_GOAL_SLEEP, sleep);  
		cv.put(DatabaseAdapter.KEY_GOAL_WEIGHT, weight);
		cv.put(DatabaseAdapter.KEY_GOAL_SWIM, swim);
		cv.put(DatabaseAdapter.KEY_GOAL_RIDING, riding);
		cv.put(DatabaseAdapter.KEY_GOAL_TENNIS, tennis);
		cv.put(DatabaseAdapter.KEY_GOAL_DUMBBELL, dumbbell);
		// Matched by profile alone, so every goal row of that profile receives these values. The
		// result is 0 when the profile has no goal row, and no row is created.
		return db.update(DatabaseAdapter.TABLE_GOAL, cv, DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId, null);
	}

	public Cursor query_goal(int profileId) {
		// Returns the eight goal columns without _id or profile, positioned on the first row, or
		// past the end when the profile has no goals.
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_GOAL, new String[]{
				DatabaseAdapter.KEY_GOAL_STEP, DatabaseAdapter.KEY_GOAL_BURN,
				DatabaseAdapter.KEY_GOAL_SLEEP, DatabaseAdapter.KEY_GOAL_WEIGHT,
				DatabaseAdapter.KEY_GOAL_SWIM, DatabaseAdapter.KEY_GOAL_RIDING,
				DatabaseAdapter.KEY_GOAL_TENNIS, DatabaseAdapter.KEY_GOAL_DUMBBELL,
		},DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId,
		null, null, null, null, null);

		if( Cursor != null ) {
			Cursor.moveToFirst();
		}  
		return Cursor;
	}

	/*******************************/
	/**  TABLE_DEVICE  operations  **/
	/*******************************/

	public long insert_device(String address) {
		// Does not check for an existing row with this address. A null address violates the NOT
		// NULL column and makes insert return -1.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_DEVICE_ADDRESS, address);
		return db.insert(DatabaseAdapter.TABLE_DEVICE, null, cv);
	}

	public Cursor query_device(String address) {
		// The only query here that binds its value through a '?' argument instead of concatenating
		// it, so quotes in an address are matched literally. String.valueOf turns a null address
		// into the text "null". The returned _id is the device's row id.
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_DEVICE, new String[]{
				DatabaseAdapter.KEY_ROWID, DatabaseAdapter.KEY_DEVICE_ADDRESS
		}, DatabaseAdapter.KEY_DEVICE_ADDRESS + "=?",
		new String[]{String.valueOf(address)}, null, null, null, null);

		if( Cursor != null ) {
			Cursor.moveToFirst();
		}  
		return Cursor;
	}

	/********************************/
	/**  TABLE_SCREEN  operations  **/
	/********************************/


	public long insert_screen(Calendar calendar, int step, double distance, int burn, int goal, int goal_weight, int goal_swim, int goal_swimtimes, int battary, 
			int ride, int ride_burn, int swim_time, int swim_burn, int weightlifting, int weightlifting_burn, int unit, int profileId, int deviceId, int force, int goalRide, int cadence) {
		// Only a day string is derived from calendar; the row has no hour, so it stands for a
		// whole day per profile and device. Like the hourly insert, this does not check for an
		// existing row for that day.
		String date = CalendarHelper.getYyyy_MM_dd(calendar);
		Log.d(TAG, "insert screen "+ date+ " step:"+step+", distance:"+distance+", burn:"+burn+", goal:"+goal+", ride:"+ride+", ride burn:"+ride_burn+", swim time:"+swim_time + 
				", swim burn:"+swim_burn+", weightlifting:"+weightlifting+", weightlifting burn:"+weightlifting_burn
				+", profileID:"+profileId+", deviceID:"+deviceId);
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_DATE, date);
		cv.put(DatabaseAdapter.KEY_STEP, step);
		cv.put(DatabaseAdapter.KEY_DISTANCE, distance);
		cv.put(DatabaseAdapter.KEY_BURN, burn);
		cv.put(DatabaseAdapter.KEY_GOAL, goal);
		cv.put(DatabaseAdapter.KEY_GOAL_WEIGHT_SCREEN, goal_weight);
		cv.put(DatabaseAdapter.KEY_GOAL_SWIM_SCREEN, goal_swim);
		cv.put(DatabaseAdapter.KEY_GOAL_SWIMTIMES, goal_swimtimes);
		cv.put(DatabaseAdapter.KEY_BATTARY, battary);
		cv.put(DatabaseAdapter.KEY_RIDE, ride);
		cv.put(DatabaseAdapter.KEY_RIDE_BURN, ride_burn);
		cv.put(DatabaseAdapter.KEY_SWIM_TIME, swim_time);
		cv.put(DatabaseAdapter.KEY_SWIM_BURN, swim_burn);
		cv.put(DatabaseAdapter.KEY_WEIGHTLIFTING, weightlifting);
		cv.put(DatabaseAdapter.KEY_WEIGHTLIFTING_BURN, weightlifting_burn);
		cv.put(DatabaseAdapter.KEY_PROFILE_ID, profileId);
		cv.put(DatabaseAdapter.KEY_DEVICE_ID, deviceId);
		cv.put(DatabaseAdapter.KEY_UNIT, unit);
		cv.put(DatabaseAdapter.KEY_FORCE, force);
		cv.put(DatabaseAdapter.KEY_GOAL_RIDE, goalRide);
		cv.put(DatabaseAdapter.KEY_CADENCE, cadence);
		return db.insert(DatabaseAdapter.TABLE_SCREEN, null, cv);
	}

	public int update_screen(Calendar calendar, int step, double distance, int burn, int goal, int goal_weight, int goal_swim, int goal_swimtimes, int battary, 
			int ride, int ride_burn, int swim_time, int swim_burn, int weightlifting, int weightlifting_burn, int unit,int profileId, int deviceId, int force, int goalRide, int cadence) {
		// Profile, device and date appear both in the new values and in the WHERE clause, so they
		// are written back unchanged. The return is the number of matching day rows, 0 when none
		// exists. calendar must be non-null.
		String date = CalendarHelper.getYyyy_MM_dd(calendar);
		Log.d(TAG, "update screen "+ date+ " step:"+step+", distance:"+distance+", burn:"+burn+", goal:"+goal+", ride:"+ride+", ride burn:"+ride_burn+", swim time:"+swim_time + 
				", swim burn:"+swim_burn+", weightlifting:"+weightlifting+", weightlifting burn:"+weightlifting_burn
				+", profileID:"+profileId+", deviceID:"+deviceId);
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_DATE, date);
		cv.put(DatabaseAdapter.KEY_STEP, step);
		cv.put(DatabaseAdapter.KEY_DISTANCE, distance);
		cv.put(DatabaseAdapter.KEY_BURN, burn);
		cv.put(DatabaseAdapter.KEY_GOAL, goal);
		cv.put(DatabaseAdapter.KEY_GOAL_WEIGHT_SCREEN, goal_weight);
		cv.put(DatabaseAdapter.KEY_GOAL_SWIM_SCREEN, goal_swim);
		cv.put(DatabaseAdapter.KEY_GOAL_SWIMTIMES, goal_swimtimes);
		cv.put(DatabaseAdapter.KEY_BATTARY, battary);
		cv.put(DatabaseAdapter.KEY_RIDE, ride);
		cv.put(DatabaseAdapter.KEY_RIDE_BURN, ride_burn);
		cv.put(DatabaseAdapter.KEY_SWIM_TIME, swim_time);
		cv.put(DatabaseAdapter.KEY_SWIM_BURN, swim_burn);
		cv.put(DatabaseAdapter.KEY_WEIGHTLIFTING, weightlifting);
		cv.put(DatabaseAdapter.KEY_WEIGHTLIFTING_BURN, weightlifting_burn);
		cv.put(DatabaseAdapter.KEY_PROFILE_ID, profileId);
		cv.put(DatabaseAdapter.KEY_DEVICE_ID, deviceId);
		cv.put(DatabaseAdapter.KEY_UNIT, unit);	
		cv.put(DatabaseAdapter.KEY_FORCE, force); 
		cv.put(DatabaseAdapter.KEY_GOAL_RIDE, goalRide);
		cv.put(DatabaseAdapter.KEY_CADENCE, cadence);
		return db.update(DatabaseAdapter.TABLE_SCREEN, cv, DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
				+ " and " 	+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId 
				+ " and " 	+ DatabaseAdapter.KEY_DATE + "='" + date + "'", null);
	}

	public Cursor query_screen(Calendar calendar, int profileId, int deviceId) {
		String date = CalendarHelper.getYyyy_MM_dd(calendar);
		Log.d(TAG, "query screen " + date +", profileID:" + profileId +", deviceID:" + deviceId);
		// KEY_GOAL_WEIGHT and KEY_GOAL_SWIM resolve to the same names as the _SCREEN constants
		// used when writing, so the projection refers to real screen columns. profileId and
		// deviceId are not returned.
		Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_SCREEN, new String[]{
				DatabaseAdapter.KEY_DATE, 
				DatabaseAdapter.KEY_STEP, DatabaseAdapter.KEY_DISTANCE,
				DatabaseAdapter.KEY_BURN, DatabaseAdapter.KEY_GOAL, DatabaseAdapter.KEY_GOAL_WEIGHT, DatabaseAdapter.KEY_GOAL_SWIM,
				DatabaseAdapter.KEY_GOAL_SWIMTIMES, DatabaseAdapter.KEY_BATTARY, 
				DatabaseAdapter.KEY_RIDE, DatabaseAdapter.KEY_RIDE_BURN,
				DatabaseAdapter.KEY_SWIM_TIME, DatabaseAdapter.KEY_SWIM_BURN,
				DatabaseAdapter.KEY_WEIGHTLIFTING, DatabaseAdapter.KEY_WEIGHTLIFTING_BURN,
				DatabaseAdapter.KEY_UNIT, DatabaseAdapter.KEY_FORCE, DatabaseAdapter.KEY_GOAL_RIDE, DatabaseAdapter.KEY_CADENCE
				
		}, DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
				+ " and " 	+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId 
				+ " and " 	+ DatabaseAdapter.KEY_DATE + "='" + date + "'", 
				null, null, null, null, null);

		if( Cursor != null ) {
			Cursor.moveToFirst();
		}  
		return Cursor;
	}

	public void delete_screen(Calendar calendar, int profileId, int deviceId){
		// Deletes this day's summary rows for one profile and device. calendar must be non-null
		// because it is formatted without a check.
		String date = CalendarHelper.getYyyy_MM_dd(calendar);
		Log.d(TAG, "delete screen " + date +", profileID:" + profileId +", deviceID:" + deviceId);
		db.delete(DatabaseAdapter.TABLE_SCREEN, 
				DatabaseAdapter.KEY_DATE + "='" + date +"' and " +DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
				+ " and " + DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId, null);
	}

	/**
	 * drop and recreate the profile, alarm, reminder, history hour, goal, device and screen tables
	 */
	public void deleteAllData() {        
		// Dropping and then running the stored CREATE statements empties these seven tables and
		// resets them to the schema above. Rows in TABLE_TENNIS and TABLE_HISTORY_HOUR_OTHER are
		// kept.
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseAdapter.TABLE_PROFLIE);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseAdapter.TABLE_ALARM);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseAdapter.TABLE_REMINDER);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseAdapter.TABLE_HISTORY_HOUR);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseAdapter.TABLE_GOAL);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseAdapter.TABLE_DEVICE);
		db.execSQL("DROP TABLE IF EXISTS " + DatabaseAdapter.TABLE_SCREEN);

		// The recreation must follow the drops because every other method expects the tables to
		// exist. The statements run one at a time with no surrounding transaction.
		db.execSQL(DatabaseAdapter.CREATE_TABLE_PROFILE);
		db.execSQL(DatabaseAdapter.CREATE_TABLE_ALARM);
		db.execSQL(DatabaseAdapter.CREATE_TABLE_REMINDER);
		db.execSQL(DatabaseAdapter.CREATE_TABLE_HISTORY_HOUR);
		db.execSQL(DatabaseAdapter.CREATE_TABLE_GOAL);
		db.execSQL(DatabaseAdapter.CREATE_TABLE_DEVICE);
		db.execSQL(DatabaseAdapter.CREATE_TABLE_SCREEN);
	}
	

	/********************************/
	/**  TABLE_TENNIS  operations  **/
	/********************************/
	public Cursor query_tennis(int profileId, int deviceId, Calendar calendar, int NumStrokes){
		// Matches an exact second-resolution datetime plus stroke count, profile and device. The
		// calendar must therefore carry the same seconds it had when insert_tennis wrote the row.
		String datetime = CalendarHelper.getYyyy_MM_dd_HH_mm_ss(calendar);
		Log.d(TAG, "query tennis " + datetime );
		Cursor mCursor = db.query(true,DatabaseAdapter.TABLE_TENNIS,  
				new String[]{
				DatabaseAdapter.KEY_DATE,DatabaseAdapter.KEY_DATETIME, DatabaseAdapter.KEY_TIME, 
				DatabaseAdapter.KEY_CURRENTNUMSTROKES, DatabaseAdapter.KEY_POWER,
				DatabaseAdapter.KEY_SPEED, DatabaseAdapter.KEY_CALORI
		}, 	DatabaseAdapter.KEY_DATETIME + "='" + datetime
				+ "' and " 		+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
				+ " and " 		+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId
				+ " and " 		+ DatabaseAdapter.KEY_CURRENTNUMSTROKES + "=" + NumStrokes		, 
				null, null, null,null, null);
		Log.i("mCursor", mCursor.getColumnCount()+"dddddd");
		if(mCursor!=null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	public Cursor query_tennis(int profileId, int deviceId, Calendar calendarFrom, Calendar calendarTo){
		// The bounds are day strings from getYyyy_MM_dd, compared against KEY_DATETIME, which
		// insert_tennis fills from getYyyy_MM_dd_HH_mm_ss. If the day string is a prefix of the
		// datetime string, every datetime sorts after its bare day. Rows on the from day are then
		// included and rows on the to day excluded, so the range runs from the from day through
		// the day before the to day. Returns null when either bound is null.
		if(calendarFrom != null && calendarTo != null){
			String datetimeFrom = CalendarHelper.getYyyy_MM_dd(calendarFrom);
			String datetimeTo = CalendarHelper.getYyyy_MM_dd(calendarTo);
			Log.d(TAG, "query history hour other from " + datetimeFrom + " to " + datetimeTo);
			Cursor Cursor = db.query(true, DatabaseAdapter.TABLE_TENNIS, new String[]{
					DatabaseAdapter.KEY_DATE,DatabaseAdapter.KEY_DATETIME, 
					DatabaseAdapter.KEY_CURRENTNUMSTROKES, DatabaseAdapter.KEY_POWER,
					DatabaseAdapter.KEY_SPEED, DatabaseAdapter.KEY_TIME,
					DatabaseAdapter.KEY_CALORI

			}, DatabaseAdapter.KEY_DATETIME + ">='" + datetimeFrom
					+ "' and " 		+ DatabaseAdapter.KEY_DATETIME + "<'" + datetimeTo
					+ "' and " 		+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
					+ " and " 		+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId,
					null, null, null, DatabaseAdapter.KEY_DATETIME + " asc", null);

			if( Cursor != null ) {
				Cursor.moveToFirst();
			}  
			return Cursor;
		}
		return null;
	}

	public long insert_tennis(int profileId, int deviceId, Calendar calendar, 
			int currentNumStrokes ,int powerFirst, int time,int speed,double calori) {
	
		// KEY_DATETIME gets second resolution here, matching the strings that query_tennis and
		// update_tennis build for their lookups. calendar is formatted without a null check, so it
		// must be non-null.
		String datetime = CalendarHelper.getYyyy_MM_dd_HH_mm_ss(calendar);
		String date = CalendarHelper.getYyyy_MM_dd(calendar);
		

		Log.i(TAG,"insert tennis  "+datetime+", currentNumStrokes:"+currentNumStrokes+",powerFirst"+powerFirst+",time"+time+",speed"+speed+",calorie"+calori);
		ContentValues cv = new ContentValues();
		cv.put(DatabaseAdapter.KEY_DATE, date);
		cv.put(DatabaseAdapter.KEY_DATETIME, datetime);
		cv.put(DatabaseAdapter.KEY_CURRENTNUMSTROKES, currentNumStrokes);
		cv.put(DatabaseAdapter.KEY_POWER, powerFirst);
		cv.put(DatabaseAdapter.KEY_SPEED, speed);
		cv.put(DatabaseAdapter.KEY_CALORI, calori);
		cv.put(DatabaseAdapter.KEY_TIME, time);
		cv.put(DatabaseAdapter.KEY_PROFILE_ID, profileId);
		cv.put(DatabaseAdapter.KEY_DEVICE_ID, deviceId);
		
		return db.insert(DatabaseAdapter.TABLE_TENNIS, null, cv);
	}

	public int update_tennis(int profileId, int deviceId, Calendar calendar, int currentNumStrokes ,int powerFirst, int time,int speed,double calori) {
		
		// A null calendar returns -1 without touching the database.
		if(calendar != null){
			// The local names are the reverse of their contents: date holds the second-resolution
			// string and goes into KEY_DATETIME, while datetime holds the day string and goes into
			// KEY_DATE, which matches what insert_tennis writes.
			String date = CalendarHelper.getYyyy_MM_dd_HH_mm_ss(calendar);
			String datetime = CalendarHelper.getYyyy_MM_dd(calendar);
			Log.d(TAG, "update tennisr" + date);
			ContentValues cv = new ContentValues();
			cv.put(DatabaseAdapter.KEY_DATE, datetime);
			cv.put(DatabaseAdapter.KEY_DATETIME, date);
			cv.put(DatabaseAdapter.KEY_CURRENTNUMSTROKES, currentNumStrokes);
			cv.put(DatabaseAdapter.KEY_POWER, powerFirst);
			cv.put(DatabaseAdapter.KEY_SPEED, speed);
			cv.put(DatabaseAdapter.KEY_TIME, time);
			cv.put(DatabaseAdapter.KEY_CALORI, calori);
			// currentNumStrokes is both a match key and a written value, so this method never
			// changes a row's stroke count. A count with no matching row gives 0. Profile and
			// device are not rewritten.
			return db.update(DatabaseAdapter.TABLE_TENNIS, cv, DatabaseAdapter.KEY_DATETIME + "='" + date 
					+ "' and " 	+ DatabaseAdapter.KEY_PROFILE_ID + "=" + profileId 
					+ " and " 	+ DatabaseAdapter.KEY_DEVICE_ID + "=" + deviceId
					+ " and "	+ DatabaseAdapter.KEY_CURRENTNUMSTROKES + "=" + currentNumStrokes, null);
		}
		return -1;
	}
	

}
