/*
 * Defines the app's SQLite schema through SQLiteOpenHelper. On first open, onCreate builds nine
 * tables; on a version increase, onUpgrade drops all nine and rebuilds them, so every stored row
 * is lost. Callers choose the file name and version through the constructor. Most tables link rows
 * to a profile through KEY_PROFILE_ID, and the history, screen and tennis tables also carry
 * KEY_DEVICE_ID.
 */
package com.selmemex.nuband.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	private static String TAG = "DatabaseOpenHelper";

	/**
	 * Passes every argument straight to SQLiteOpenHelper. The database is not opened here;
	 * onCreate or onUpgrade runs on the first getWritableDatabase or getReadableDatabase call.
	 */
	public DatabaseOpenHelper(Context context, String name,
			SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
		// Each table has an autoincrement _id and marks every other column not null, so an insert
		// that leaves out any column fails. IF NOT EXISTS lets onUpgrade call this method again
		// after its drops without errors.
		db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_PROFILE("
				+ "_id integer primary key autoincrement, "
				+ "KEY_NAME text not null, "
				+ "KEY_LANGUAGE text not null, "
				+ "KEY_GENDER int not null, KEY_HEIGHT"
				+ " double not null, KEY_WEIGHT"
				+ " double not null, KEY_AGE int not null); ");

		// Alarm rows keep one int column per weekday, Monday to Sunday, next to the hour, minute
		// and duration columns.
		db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_ALARM("
				+ "_id integer primary key autoincrement, "
				+ "KEY_STATE int not null, "
				+ "KEY_HOUR int not null, "
				+ "KEY_MINUTE int not null, "
				+ "KEY_DURATION int not null, "
				+ "KEY_MONDAY int not null, "
				+ "KEY_TUESDAY int not null, "
				+ "KEY_WEDNESDAY int not null, "
				+ "KEY_THURSDAY int not null, "
				+ "KEY_FRIDAY int not null, "
				+ "KEY_SATURDAY int not null, "
				+ "KEY_SUNDAY int not null, "
				+ "KEY_PROFILE_ID int not null" + "); ");

		// The interval column is named INTERVAL, without the KEY_ prefix the other columns use, so
		// queries must spell it exactly that way.
		db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_REMINDER("
				+ "_id integer primary key autoincrement, "
				+ "KEY_STATE int not null, "
				+ "KEY_HOUR_BEGIN int not null, "
				+ "KEY_HOUR_END int not null, "
				+ "INTERVAL int not null, "
				+ "KEY_MONDAY int not null, "
				+ "KEY_TUESDAY int not null, "
				+ "KEY_WEDNESDAY int not null, "
				+ "KEY_THURSDAY int not null, "
				+ "KEY_FRIDAY int not null, "
				+ "KEY_SATURDAY int not null, "
				+ "KEY_SUNDAY int not null, "
				+ "KEY_PROFILE_ID int not null" + "); ");

		// Both KEY_DATE and KEY_DATETIME are text, so any comparison or ordering on them follows
		// text order.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "TABLE_HISTORY_HOUR(_id"
				+ " integer primary key autoincrement, KEY_DATE"
				+ " text not null, KEY_DATETIME text not null, "
				+ "KEY_STEP int not null, KEY_BURN"
				+ " int not null, KEY_SLEEP_MOVE int not null, "
				+ "KEY_PROFILE_ID int not null, "
				+ "KEY_DEVICE_ID int not null " + "); ");

		db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_GOAL("
				+ "_id integer primary key autoincrement, "
				+ "KEY_GOAL_STEP int not null, "
				+ "KEY_GOAL_BURN int not null, "
				+ "KEY_GOAL_SLEEP double not null, "
				+ "KEY_GOAL_WEIGHT int not null, "
				+ "KEY_GOAL_SWIM int not null, "
				+ "KEY_GOAL_DUMBBELL double not null, "
				+ "KEY_GOAL_RIDING int not null, "
				+ "KEY_GOAL_TENNIS int not null, "
				+ "KEY_PROFILE_ID int not null" + "); ");

		db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_DEVICE("
				+ "_id integer primary key autoincrement, "
				+ "KEY_DEVICE_ADDRESS text not null" + "); ");

		db.execSQL("CREATE TABLE IF NOT EXISTS TABLE_SCREEN("
				+ "_id integer primary key autoincrement, "
				+ "KEY_DATE string not null, "
				+ "KEY_STEP int not null, "
				+ "KEY_DISTANCE double not null, "
				+ "KEY_BURN int not null, "
				+ "KEY_GOAL int not null, "
				+ "KEY_GOAL_RIDE int not null, "
				+ "KEY_GOAL_WEIGHT int not null, "
				+ "KEY_GOAL_SWIM int not null, "
				+ "KEY_GOAL_SWIMTIMES int not null, "
				+ "KEY_BATTARY int not null, "
				+ "KEY_UNIT int not null, "
				+ "KEY_RIDE int not null, "
				+ "KEY_RIDE_BURN int not null, "
				+ "KEY_SWIM_TIME int not null, "
				+ "KEY_SWIM_BURN int not null, "
				+ "KEY_WEIGHTLIFTING int not null, "
				+ "KEY_WEIGHTLIFTING_BURN int not null, "
				+ "KEY_FORCE int not null, "
				+ "KEY_CADENCE int not null, "
				+ "KEY_PROFILE_ID int not null, "
				+ "KEY_DEVICE_ID int not null " + "); ");

		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "TABLE_HISTORY_HOUR_OTHER(_id"
				+ " integer primary key autoincrement, KEY_DATE"
				+ " text not null, KEY_DATETIME text not null, "
				+ "KEY_RIDE int not null, KEY_RIDE_BURN"
				+ " int not null, KEY_SWIM_TIME"
				+ " int not null, KEY_SWIM_BURN"
				+ " int not null, KEY_WEIGHTLIFTING"
				+ " int not null, KEY_WEIGHTLIFTING_BURN"
				+ " int not null, KEY_PROFILE_ID"
				+ " int not null, KEY_DEVICE_ID"
				+ " int not null " + "); ");
		
		// KEY_CALORI is the only double column here. KEY_TIME is an int stored beside the text
		// columns KEY_DATE and KEY_DATETIME.
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ "TABLE_TENNIS("
				+ "_id integer primary key autoincrement, "
				+ "KEY_DATE text not null, "
				+ "KEY_TIME int not null, "
				+ "KEY_DATETIME text not null, "
				+ "KEY_CURRENTNUMSTROKES"
				+ " int not null, "
				+ "KEY_POWERFIRST"
				+ " int not null, " 
				+ "KEY_SPEED"
				+ " int not null, "
				+ "KEY_CALORI"
				+ " double not null, "
				+ "KEY_PROFILE_ID"
				+ " int not null, "
				+ "KEY_DEVICE_ID"
				+ " int not null " 
				+ "); ");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(TAG, "Upgrading database from version " + oldVersion + " to "
				+ newVersion + ", which will destroy all old data");
		// This drop list must name every table that onCreate creates. A table left off would keep
		// its old columns, because CREATE TABLE IF NOT EXISTS would then skip it.
		db.execSQL("DROP TABLE IF EXISTS TABLE_PROFILE");
		db.execSQL("DROP TABLE IF EXISTS TABLE_ALARM");
		db.execSQL("DROP TABLE IF EXISTS TABLE_REMINDER");
		db.execSQL("DROP TABLE IF EXISTS TABLE_HISTORY_HOUR");
		db.execSQL("DROP TABLE IF EXISTS TABLE_GOAL");
		db.execSQL("DROP TABLE IF EXISTS TABLE_DEVICE");
		db.execSQL("DROP TABLE IF EXISTS TABLE_SCREEN");
		db.execSQL("DROP TABLE IF EXISTS TABLE_HISTORY_HOUR_OTHER");
		db.execSQL("DROP TABLE IF EXISTS TABLE_TENNIS");
		// Rebuilding through onCreate keeps the new schema defined in one place.
		onCreate(db);
	}
}
