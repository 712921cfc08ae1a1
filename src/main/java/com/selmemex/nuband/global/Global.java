/*
 * Constants read across the app: preference file and key names, sport mode values, runtime
 * permissions, and shared date and number formats. Each is static and final, so every caller
 * shares the one formatter instance.
 */
package com.selmemex.nuband.global;

import android.Manifest;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Names, values and formats shared by the whole app.
 */
public class Global {

	/** preferences file of the sport mode, the firmware version and the mode_type key in it */
	public static final String MODE = "MODE";
	public static final String MODE_TYPE = "mode_type";
	public static final String FIRMWAREVERSION = "FIRMWAREVERSION";

	/** values of MODE_TYPE */
	public static final String RUN = "run";
	public static final String WEIGHT = "weight";
	public static final String SWIM = "swim";
	public static final String RIDE = "ride";

	/** preferences file that remembers whether the profile was saved once */
	public static final String CHECK_APPOPEN = "CHECK_APPOPEN";
	/**
	 * CHECK_IF_YES and CHECK_IF_NO are the two int values of that record.
	 */
	public static final String CHECK_IF_NAME = "CHECK_IF_NAME";
	public static final int CHECK_IF_YES = 1;
	public static final int CHECK_IF_NO = 0;

	/** runtime permissions asked for at start: the band link, and the call and message alerts */
	public static final String[] ARRAY_PERMISSION = new String[] {
			Manifest.permission.BLUETOOTH_SCAN,
			Manifest.permission.BLUETOOTH_CONNECT,
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.RECEIVE_SMS };

	/** the text forms CalendarHelper writes into the tables */
	public static final SimpleDateFormat sdf_1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
	/**
	 * Locale.ENGLISH keeps the digits and month text the same whatever the phone's language, so
	 * stored text and parsed text match.
	 */
	public static final SimpleDateFormat sdf_2 = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
	public static final SimpleDateFormat sdf_3 = new SimpleDateFormat("yyyy-MM-dd HH", Locale.ENGLISH);

	/**
	 * Each 0 in a pattern is a digit that is always printed: df_int_2 gives 7 as "07", df_int_3
	 * gives "007", df_int_1 gives 7.6 as "8", df_double_1 gives 3.14159 as "3.1", and df_double_2
	 * gives "3.14".
	 */
	public static final DecimalFormat df_int_1 = new DecimalFormat("0");
	public static final DecimalFormat df_int_2 = new DecimalFormat("00");
	public static final DecimalFormat df_int_3 = new DecimalFormat("000");
	public static final DecimalFormat df_double_1 = new DecimalFormat("0.0");
	public static final DecimalFormat df_double_2 = new DecimalFormat("0.00");

	/**
	 * CalendarHelper.setDateInformation reads this to choose the heading form of a period.
	 */
	public enum CalendarType {
		DAY, MONTH, YEAR
	}
}
