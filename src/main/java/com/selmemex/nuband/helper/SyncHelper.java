/*
 * Writes one device's synced data for a user through DatabaseProvider: hourly activity, hourly
 * other-sport records and screen data are each upserted by date, and deleteAllHistoryToday wipes a
 * day's hourly history and screen data together. Each save first queries for an existing row with
 * the same date, device and user, inserting when none exists and updating otherwise. A deviceID of
 * -1 or a null record makes a save do nothing.
 */
package com.selmemex.nuband.helper;

import android.content.Context;

import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.ScreenData;
import com.selmemex.nuband.database.DatabaseProvider;

import java.util.Calendar;

public class SyncHelper {
	public static void deleteAllHistoryToday(Context context,int deviceID,int userID,Calendar calendar){
		DatabaseProvider.deleteADayHistoryHour(context, deviceID, userID,calendar);
		DatabaseProvider.deleteScreen(context, calendar, deviceID, userID);
	}
	
	public static void saveHistoryHour(Context context,HistoryHour historyHour , int deviceID,int userID){
		if(deviceID != -1 && historyHour != null){
			if(DatabaseProvider.queryHistoryHour(context, deviceID, userID, historyHour.getDate()) == null)
				DatabaseProvider.insertHistoryHour(context, deviceID, userID, historyHour);
			else
			{
					DatabaseProvider.updateHistoryHour(context, deviceID, userID, historyHour);
			}
		}
	}
	
	public static void saveHistoryHourOther(Context context,HistoryHourOther historyHour , int deviceID,int userID){
		if(deviceID != -1 && historyHour != null){
			if(DatabaseProvider.queryHistoryHourOther(context, deviceID, userID, historyHour.getDate()) == null){
				DatabaseProvider.insertHistoryHourOther(context, deviceID, userID, historyHour);
			}
			else
			{	
					DatabaseProvider.updateHistoryHourOther(context, deviceID, userID, historyHour);
			}
		}
	}
	
	
	public static void saveScreenData(Context context,ScreenData screenData , int deviceID,int userID){
		// Unlike the hour savers, this also skips a userID of -1 and a null context.
		if(deviceID != -1 && userID != -1 && context != null && screenData != null){
			if(DatabaseProvider.queryScreen(context, screenData.getDate(), deviceID, userID) == null){
				DatabaseProvider.insertScreen(context,screenData,deviceID,userID);
			}
			else
			{	
				DatabaseProvider.updateScreen(context, screenData, deviceID, userID);
			}
		}
	}
	
	
}
