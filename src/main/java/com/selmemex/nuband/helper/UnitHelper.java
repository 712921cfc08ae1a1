/*
 * Reads display settings from the private "NUBAND" shared preferences. The measure unit defaults
 * to 0, and SettingsFragment writes it as 0 for metric or 1 for imperial; the time display mode
 * defaults to 11 when unset.
 */
package com.selmemex.nuband.helper;

import android.content.Context;
import android.content.SharedPreferences;

public class UnitHelper {
	public static int getUnit(Context context){
		SharedPreferences mPrefs = null;
		mPrefs = context.getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
		return mPrefs.getInt("KEY_MEASURE", 0);
	}
	
	public static int getTimeDisplay(Context context){
		SharedPreferences mPrefs = null;
		mPrefs = context.getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
		return mPrefs.getInt("KEY_TIME_DISPLAY", 11);
	}
}
