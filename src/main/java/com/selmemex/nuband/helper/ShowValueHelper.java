/*
 * Static helpers that turn one entry of a chart's history list into a plotted value, a sleep label
 * or level, or an axis label, and that map touch x positions to chart columns. Each accessor takes
 * a list and an index and returns a fallback (0, Awake, "00:00", "01:01" or "01") when the list is
 * null, the index is outside it or the entry is null. The numeric accessors pick a field by graph
 * type code and cast the entry to the bean type that code implies. calculateXArray builds the
 * column edges that getLineXValue and getXValueIndex then search.
 */
package com.selmemex.nuband.helper;

import android.app.Activity;
import android.content.Context;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.HistoryDay;
import com.selmemex.nuband.been.HistoryDayOther;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.HistoryMonth;
import com.selmemex.nuband.been.HistoryMonthOther;
import com.selmemex.nuband.been.Tennis;
import com.selmemex.nuband.global.Global;

import java.util.Calendar;
import java.util.List;

public class ShowValueHelper {

	// graph types: 11 steps, 12 weightlifting, 13 swimming, 15 tennis, anything else riding
	public static int getValue_hour(int typeGraph,List<?> listResult,int index){
		if (listResult != null && index < listResult.size() && index >= 0) {
			Object object = listResult.get(index);
			if (object != null) {
				int sumResult = 0;
				if(typeGraph == 11){
					sumResult = ((HistoryHour)object).getStep();
				}
				else
					if(typeGraph == 12)
						sumResult = ((HistoryHourOther)object).getWeightlifting();
					else
					if(typeGraph == 13)
						sumResult = ((HistoryHourOther)object).getSwimTime();
					else{
						sumResult = ((HistoryHourOther)object).getRide();
					}
				return sumResult;
			}
		}
		return 0;
	}
	
	/**
	 * Returns the stroke count only for type 15, where the entries must be Tennis; for any other
	 * type a present entry still yields 0.
	 */
	public static int getValue_no_tennis(int typeGraph,List<?> listResult,int index){
		if (listResult != null && index < listResult.size() && index >= 0) {
			Object object = listResult.get(index);
			if (object != null) {
				int sumResult = 0;
				if(typeGraph == 15){
					sumResult = ((Tennis)object).getCurrentNumStrokes();
				}
				return sumResult;
			}
		}
		return 0;
	}
	
	
	/**
	 * Uses the same field selection as getValue_hour, with the tennis branch checked first and
	 * HistoryDay or HistoryDayOther as the bean types; e.g. type 13 reads getSwimTime from a
	 * HistoryDayOther.
	 */
	public static int getValue_day(int typeGraph,List<?> listResult,int index){
		if (listResult != null && index < listResult.size() && index >= 0) {
			Object object = listResult.get(index);
			if (object != null) {
				int sumResult = 0;
				if(typeGraph == 15){
					sumResult = ((Tennis)object).getCurrentNumStrokes();
				}
				else
					if(typeGraph == 11){
						sumResult = ((HistoryDay)object).getStep();
					}
					else
						if(typeGraph == 12)
							sumResult = ((HistoryDayOther)object).getWeightlifting();
						else
						if(typeGraph == 13)
							sumResult = ((HistoryDayOther)object).getSwimTime();
						else{
							sumResult = ((HistoryDayOther)object).getRide();
						}
				return sumResult;
			}
		}
		return 0;
	}
	
	/**
	 * Monthly counterpart of getValue_day: it casts to HistoryMonth for steps and to
	 * HistoryMonthOther for the other non-tennis codes.
	 */
	public static int getValue_month(int typeGraph,List<?> listResult,int index){
		if (listResult != null && index < listResult.size() && index >= 0) {
			Object object = listResult.get(index);
			if (object != null) {
				int sumResult = 0;
				if(typeGraph == 15){
					sumResult = ((Tennis)object).getCurrentNumStrokes();
				}
				else
					if(typeGraph == 11){
						sumResult = ((HistoryMonth)object).getStep();
					}

					else
						if(typeGraph == 12)
							sumResult = ((HistoryMonthOther)object).getWeightlifting();
						else
						if(typeGraph == 13)
							sumResult = ((HistoryMonthOther)object).getSwimTime();
						else{
							sumResult = ((HistoryMonthOther)object).getRide();
						}
				return sumResult;
			}
		}
		return 0;
	}

	/**
	 * Maps the hour's sleep movement through CalculateHelper.getSleepPattern to a localized label:
	 * 2 gives Deep, 1 Light and 0 Awake. Any other pattern code also falls through to Awake, as do
	 * a null list, a bad index and a null entry, so mContext must be non-null in every case.
	 */
	public static String getSleepValue_hour(Context mContext ,List<HistoryHour> listResult,int index){
		if (listResult != null && index < listResult.size() && index >= 0) {
			HistoryHour object = listResult.get(index);
			if (object != null) {
				int sleep = CalculateHelper.getSleepPattern(object.getSleepMove());
				if(sleep == 2)
					return mContext.getString(R.string.Deep);
				else
					if(sleep == 1)
					return mContext.getString(R.string.Light);
					else if (sleep == 0) {
						return mContext.getString(R.string.Awake);
					}
			}
		}
		return mContext.getString(R.string.Awake);
	}


	/**
	 * Returns the day's stored sleep quality unchanged, or 0 when there is no entry.
	 */
	public static int getSleepValue_day(List<HistoryDay> listResult,int index){
		int sum = 0;
		if (listResult != null && index < listResult.size() && index >= 0) {
			HistoryDay object = listResult.get(index);
			if (object != null) {
				sum = object.getSleepQuality();
			}
		}
		return sum;
	}
	
	/**
	 * Averages the month's total sleep quality over its day count with integer division, e.g. 250
	 * over 3 days gives 83; a zero day count returns 0 instead of dividing.
	 */
	public static int getSleepValue_month(List<HistoryMonth> listResult,int index){
		if (listResult != null && index < listResult.size() && index >= 0) {
			HistoryMonth object = listResult.get(index);
			if (object != null) {
				if(object.getDayAmount() != 0)
					return object.getTotoalSleepQuality() / object.getDayAmount();
			}
		}
		return 0;
	}


	/**
	 * The label is the 24-hour hour of day formatted with Global.df_int_2 and followed by ":00";
	 * getTime_hour_tennis builds the same label from Tennis entries.
	 */
	public static String getTime_hour(List<HistoryHour> listResult,int index){
		int sum = 0;
		if (listResult != null && index < listResult.size() && index >= 0) {
			HistoryHour object = listResult.get(index);
			if (object != null) {
				sum = object.getDate().get(Calendar.HOUR_OF_DAY);
				String str = null;
				str = Global.df_int_2.format(sum)+":00";
				return str;
			}
		}
		return "00:00";
	}
	
	
	public static String getTime_hour_tennis(List<Tennis> listResult,int index){
		int sum = 0;
		if (listResult != null && index < listResult.size() && index >= 0) {
			Tennis object = listResult.get(index);
			if (object != null) {
				sum = object.getDate().get(Calendar.HOUR_OF_DAY);
				String str = null;
				str = Global.df_int_2.format(sum)+":00";
				return str;
			}
		}
		return "00:00";
	}
	
	/**
	 * Returns the raw hour of day for HistoryHour or HistoryHourOther entries. An entry of any
	 * other type yields 0, the same as a missing entry, and 0 is also the value for midnight.
	 */
	public static int getTime_hour_value(List<?> listResult,int index){
		int sum = 0;
		if (listResult != null && index < listResult.size() && index >= 0) {
			Object object = listResult.get(index);
			if (object != null) {
				if(object instanceof HistoryHour)
					sum = ((HistoryHour)object).getDate().get(Calendar.HOUR_OF_DAY);
				else
					if(object instanceof HistoryHourOther)
						sum = ((HistoryHourOther)object).getDate().get(Calendar.HOUR_OF_DAY);
				return sum;
			}
		}
		return sum;
	}

	public static String getTime_day(List<HistoryDay> listResult,int index){
		int sum_month = 0;
		int sum_day = 0;
		if (listResult != null && index < listResult.size() && index >= 0) {
			HistoryDay object = listResult.get(index);
			if (object != null) {
				// Calendar.MONTH is zero-based, hence the + 1, so a January entry is labelled with
				// month 1.
				sum_month = object.getDate().get(Calendar.MONTH) + 1;
				sum_day = object.getDate().get(Calendar.DAY_OF_MONTH);
				String str = null;
				str = Global.df_int_2.format(sum_month)+"-" + Global.df_int_2.format(sum_day);
				return str;
			}
		}
		return "01:01";
	}
	
	public static String getTime_day_tennis(List<Tennis> listResult,int index){
		int sum_month = 0;
		int sum_day = 0;
		if (listResult != null && index < listResult.size() && index >= 0) {
			Tennis object = listResult.get(index);
			if (object != null) {
				sum_month = object.getDate().get(Calendar.MONTH) + 1;
				sum_day = object.getDate().get(Calendar.DAY_OF_MONTH);
				String str = null;
				str = Global.df_int_2.format(sum_month)+"-" + Global.df_int_2.format(sum_day);
				return str;
			}
		}
		return "01:01";
	}

	public static String getTime_month(List<HistoryMonth> listResult,int index){
		int sum_year = 0;
		int sum_month = 0;
		if (listResult != null && index < listResult.size() && index >= 0) {
			HistoryMonth object = listResult.get(index);
			if (object != null) {
				sum_year = object.getDate().get(Calendar.YEAR);
				sum_month = object.getDate().get(Calendar.MONTH) + 1;
				String str = null;
				// The year is concatenated unformatted; only the month goes through df_int_2.
				str = sum_year+"-" + Global.df_int_2.format(sum_month);
				return str;
			}
		}
		return "01";
	}
	
	public static String getTime_month_tennis(List<Tennis> listResult,int index){
		int sum_year = 0;
		int sum_month = 0;
		if (listResult != null && index < listResult.size() && index >= 0) {
			Tennis object = listResult.get(index);
			if (object != null) {
				sum_year = object.getDate().get(Calendar.YEAR);
				sum_month = object.getDate().get(Calendar.MONTH) + 1;
				String str = null;
				str = sum_year+"-" + Global.df_int_2.format(sum_month);
				return str;
			}
		}
		return "01";
	}
	
	public static float[] calculateXArray(Activity activity,int xSize){
		// xSize arrives as a count of intervals, so one more edge than intervals is allocated:
		// passing 24 yields 25 edges.
		xSize++;
		float x_array[] = new float[xSize];
		int start = 100;
		// The chart spans from a fixed 100 px to the content view's right edge, minus 20 px and
		// minus the pixel value of 30 dp. The content view must already be laid out, or getRight
		// returns 0.
		int end = activity.getWindow().findViewById(android.R.id.content).getRight() - 20 - Dp2Px.dip2px(activity, 30);
		// The edges are evenly spaced: with 24 intervals and end at 940, size is (940 - 100) / 24
		// = 35, giving 100, 135, ..., 940.
		float size = (end - start)*1.0f/(xSize - 1);
		for (int i = 0; i < xSize; i++) {
			x_array[i] = start + i*size;
		}
		return x_array;
	}

	/**
	 * Snaps x to the left edge of the interval [xArray[i], xArray[i+1]) that contains it. An x
	 * before the first edge, or at or past the last edge, returns 0.
	 */
	public static float getLineXValue(int x,float[] xArray){
		float xValue = 0;
		for (int i = 0; i < xArray.length-1; i++) {
			if(x >= xArray[i] && x < xArray[i+1]){
				xValue = xArray[i];
				break;
			}
		}
		return xValue;
	}
	
	/**
	 * Returns the index of that same interval. An out-of-range x returns 0, which callers cannot
	 * tell apart from the first interval.
	 */
	public static int getXValueIndex(int x,float[] xArray){
		int xIndex = 0;
		for (int i = 0; i < xArray.length-1; i++) {
			if(x >= xArray[i] && x < xArray[i+1]){
				xIndex = i;
				break;
			}
		}
		return xIndex;
	}
}
