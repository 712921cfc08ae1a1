/*
 * Converts the 20-byte packets exchanged with a Bluetooth band into app objects, and builds the
 * 20-byte command packets sent back to it. The parsers first turn each signed byte into 0–255,
 * then join little-endian byte pairs into hourly history records or live screen totals;
 * parserScreenOtherValue adds sport totals to the ScreenData that parserScreenStepValue returns.
 * Each builder puts 170 in byte 0 and a command code in byte 1. It fills the payload from
 * defaults, or from the Profile, Alarm, Reminder and Goal records with id 1, and stores the sum of
 * bytes 0–18 mod 256 in byte 19. The repeat-day helpers pack weekday flags into the bitmask that
 * getSyncData sends.
 */
package com.selmemex.nuband.helper;

import android.content.Context;
import android.util.Log;

import com.selmemex.nuband.been.Alarm;
import com.selmemex.nuband.been.Goal;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.Profile;
import com.selmemex.nuband.been.Reminder;
import com.selmemex.nuband.been.ScreenData;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;

import java.util.Arrays;
import java.util.Calendar;

/**
 * All members are static; the two synchronized parsers lock on the class object, so neither can
 * run while the other does.
 */
public class ParserHelper {
	private static String TAG = "ParserHelper";

	/**
	 * Needs at least 20 bytes, or indexing throws. Byte 1 is the hour label and bytes 2–3 the
	 * steps, 4–5 the calories and 6 the move count. Byte 7 is only logged as battery, and bytes
	 * 8–11 hold the timestamp.
	 */
	synchronized public static HistoryHour parserStepValue(byte[] history) {
		int[] value = new int[20];

		for (int i = 0; i < 20; i++) {
			// Adds 256 to negative bytes so each value is unsigned, e.g. -56 becomes 200.
			if (history[i] >= 0) {
				value[i] = history[i];
			} else {
				value[i] = history[i] + 256;
			}

		}

		int value1 = value[1];
		// Low byte first, e.g. value[2]=16 and value[3]=39 give 16 + 39*256 = 10000 steps.
		int value2 = value[2] + value[3] * 256;
		int value3 = value[4] + value[5] * 256;
		int value4 = value[6];
		int value5 = value[7];
		// Padding each byte to eight bits keeps bit positions fixed when the four strings are
		// joined in reverse, byte 11 first. Without it, a byte like 5 ("101") would shift every
		// later bit.
		String value6 = byteToBinaryString(value[8]);
		String value7 = byteToBinaryString(value[9]);
		String value8 = byteToBinaryString(value[10]);
		String value9 = byteToBinaryString(value[11]);

		// seconds since 2001-01-01, little-endian
		Long times = Long.parseLong(value9 + value8 + value7 + value6, 2);

		Calendar mday2001 = CalendarHelper.get20010101Datetime();
		// Seconds are scaled to milliseconds and added to the base calendar, which is changed in
		// place and then stored as the record's date.
		mday2001.setTimeInMillis(mday2001.getTimeInMillis() + times * 1000);

		HistoryHour historyHour = new HistoryHour();
		historyHour.setBurn(value3);
		historyHour.setStep(value2);
		historyHour.setSleepMove(value4);
		historyHour.setDate(mday2001);
		historyHour.setHourLabel(value1);

		Log.i("parserBLEValue", "hourLabel:" + historyHour.getHourLabel()
				+ ", " + Global.sdf_1.format(historyHour.getDate()
						.getTime()) + ", 步数：" + value2 + ", 卡路里 ：" + value3
				+ ", 动作次数：" + value4 + ", 电池电量：" + value5 + "%" + "\n\n");
		return historyHour;

	}

	/**
	 * Uses the same unsigned conversion and 20-byte minimum. Byte 1 is the hour label, followed by
	 * six little-endian pairs from byte 2 through 13.
	 */
	synchronized public static HistoryHourOther parserOtherValue(byte[] value) {
		int[] hourValue = new int[20];

		for (int i = 0; i < 20; i++) {
			if (value[i] >= 0) {
				hourValue[i] = value[i];
			} else {
				hourValue[i] = value[i] + 256;
			}

		}

		int value1 = hourValue[1];
		int value2 = hourValue[2] + hourValue[3] * 256;
		int value3 = hourValue[4] + hourValue[5] * 256;

		int value4 = hourValue[6] + hourValue[7] * 256;
		int value5 = hourValue[8] + hourValue[9] * 256;
		int value6 = hourValue[10] + hourValue[11] * 256;
		int value7 = hourValue[12] + hourValue[13] * 256;

		HistoryHourOther historyHourOther = new HistoryHourOther();
		historyHourOther.setRide(value2);
		historyHourOther.setRideBurn(value3);
		// Integer division by 60 drops the remainder, so 150 is stored as 2, while the log below
		// prints the undivided 150.
		historyHourOther.setSwimTime(value4 / 60);
		historyHourOther.setSwimBurn(value5);
		historyHourOther.setWeightlifting(value6);
		historyHourOther.setWeightliftingBurn(value7);
		historyHourOther.setHourLabel(value1);

		Log.i("parserBLEValue", "hourLabel:" + historyHourOther.getHourLabel()
				+ ", 骑行踩踏次数：" + value2 + ", 骑行卡路里 ：" + value3 + ", 游泳时间："
				+ value4 + ", 游泳卡路里：" + value5 + ", 举重次数：" + value6 + ", 举重卡路里："
				+ value7 + "\n\n");
		return historyHourOther;
	}  

	/**
	 * Reads the live totals: steps, distance, calories and step goal, then battery, force, weight,
	 * swim and ride goals. The date is today as returned by CalendarHelper.setDayFormat, and the
	 * unit comes from the current settings rather than the packet.
	 */
	public static ScreenData parserScreenStepValue(Context context, byte[] value) {
		int[] screenValue = new int[20];
		for (int i = 0; i < 20; i++) {
			if (value[i] >= 0) {
				screenValue[i] = value[i];
			} else {
				screenValue[i] = value[i] + 256;
			}
		}
		int step = screenValue[1] + screenValue[2] * 256;
		// The pair is in hundredths, e.g. bytes 226 and 4 give 226 + 1024 = 1250, stored as 12.5.
		double distance = (screenValue[3] + screenValue[4] * 256) / 100.0;
		int burn = screenValue[5] + screenValue[6] * 256;
		int goal = screenValue[7] + screenValue[8] * 256;
		int battaryLevel = screenValue[9];
		int goalWeight = screenValue[11] + screenValue[12] * 256;
		// Force is a single byte at 10 and sits before the weight pair at 11–12, out of order with
		// the goals around it.
		int goalForce = screenValue[10];
		int goalSwim = screenValue[13] + screenValue[14] * 256;
		int goalRide = screenValue[15] + screenValue[16] * 256;
		
		Log.i("getGoalRide", goal + "-----");
		
		Log.i("parserScreenValue", "step:" + step + ", distance:" + distance + "km, burn:" + burn + ", goal:" + goal + ", battaryLevel:" + battaryLevel +
        				",goalWeight:"+goalWeight+",goalForce:"+goalForce+",goalSwim:"+goalSwim+"\n");

		ScreenData screen = new ScreenData();
		screen.setDate(CalendarHelper.setDayFormat(Calendar.getInstance()));
		screen.setStep(step);
		screen.setDistance(distance);
		screen.setBurn(burn);
		screen.setGoal(goal);
		screen.setGoalWeight(goalWeight);
		screen.setBattaryLevel(battaryLevel);
		screen.setGoalSwim(goalSwim);
		screen.setGoalRide(goalRide);
		screen.setUint(UnitHelper.getUnit(context));
		screen.setForce(goalForce);

		return screen;
	}
	/**
	 * Adds sport totals to the ScreenData passed in, so the step packet must be parsed first. Byte
	 * 1 is skipped and eight pairs are read from bytes 2–17. When screen is null it only logs and
	 * returns null.
	 */
	public static ScreenData parserScreenOtherValue(byte[] value, ScreenData screen){
		int[] screenValue = new int[20];
		for (int i = 0; i < 20; i++) {
			if (value[i] >= 0) {
				screenValue[i] = value[i];
			} else {
				screenValue[i] = value[i] + 256;
			}
		}
		int ride_times = screenValue[2] + screenValue[3] * 256;
		int ride_burn = screenValue[4] + screenValue[5] * 256;
		int swim_time = screenValue[6] + screenValue[7] * 256;
		int swim_burn = screenValue[8] + screenValue[9] * 256;
		int weightlifting_times = screenValue[10] + screenValue[11] * 256;
		int weightlifting_burn = screenValue[12] + screenValue[13] * 256;
		int swimTimes = screenValue[14] + screenValue[15] * 256;
		int cadence = screenValue[16] + screenValue[17] * 256;
		
		if (screen != null) {
			screen.setRide(ride_times);
			screen.setRideBurn(ride_burn);
			screen.setSwinTime(swim_time);
			screen.setSwinBurn(swim_burn);
			screen.setWeightlifting(weightlifting_times);
			screen.setWeightliftingBurn(weightlifting_burn);
			screen.setSwimTimes(swimTimes);
			screen.setCadence(cadence);
		} else {
			Log.i("parserScreenOtherValue", "screen is null");
		}

		Log.i("parserScreenOtherValue", "骑行踩踏次数：" + ride_times + ", 骑行卡路里 ：" + ride_burn
				+ ", 游泳时间：" + swim_time + ", 游泳卡路里：" + swim_burn + ", 举重次数："
				+ weightlifting_times + ", 举重卡路里：" + weightlifting_burn + "\n\n");
		return screen;
	}
	/**
	 * Builds the main sync packet. Bytes 2–6 hold the local date and time, 7–9 the body data,
	 * 10–13 the alarm, 14–17 the reminder and 18 the goal distance. Defaults are written first and
	 * then overwritten by whatever database records exist.
	 */
	public static byte[] getSyncData(Context context,int sync_mode) {
		byte[] dataByte = new byte[20];
		int i = 0;
		int sum = 0;

		dataByte[0] = (byte) 170;
		// Only 0 and 1 are written; any other sync_mode leaves byte 1 at its initial 0.
		if (sync_mode == 0) {
			dataByte[1] = 0;
		} else if (sync_mode == 1) {
			dataByte[1] = 1;
		}

		Calendar c = Calendar.getInstance();
		// The year is sent as an offset, e.g. 2025 becomes 25, and the month is shifted from
		// Calendar's 0-based value.
		dataByte[2] = (byte) (c.get(Calendar.YEAR) - 2000);
		dataByte[3] = (byte) (c.get(Calendar.MONTH) + 1);
		dataByte[4] = (byte) c.get(Calendar.DAY_OF_MONTH);
		dataByte[5] = (byte) c.get(Calendar.HOUR_OF_DAY);
		dataByte[6] = (byte) c.get(Calendar.MINUTE);
		Log.i("calendar", dataByte[2] + "年" + dataByte[3] + "月" + dataByte[4]
				+ "日" + dataByte[5] + "小时" + dataByte[6] + "分钟");
                
		dataByte[7] = (byte) 175; //身高
		dataByte[8] = (byte) 60; //体重
		dataByte[9] = (byte) (CalculateHelper.calculateStepDistance(175.0)); //步间距
		
		// Defaults are alarm repeat 0, hour 6, minute 0 and duration 30, then reminder repeat 0,
		// hours 9 to 19 and interval 30, with byte 18 set later.
		dataByte[10] = (byte) 0;
		dataByte[11] = (byte) 6;
		dataByte[12] = (byte) 0;
		dataByte[13] = (byte) 30;
		dataByte[14] = (byte) 0;
		dataByte[15] = (byte) 9;
		dataByte[16] = (byte) 19;
		dataByte[17] = (byte) 30;
		dataByte[18] = 0;
		
		
		Profile profile = DatabaseProvider.queryProfile(context, 1);
		if (profile != null) {
			// Zero height or weight counts as unset and keeps the defaults. A height over 127
			// becomes a negative byte, e.g. 175 is -81, but the bits are kept and the checksum
			// adds 256 back.
			if (profile.getHeight() != 0) {
				// 身高
				dataByte[7] = (byte)(profile.getHeight());
				// 跑步步距
				dataByte[9] = (byte) CalculateHelper.calculateStepDistance(profile.getHeight());
			}
			if (profile.getWeight() != 0) {
				// 体重
				dataByte[8] = (byte)(profile.getWeight());
			}
			
		} 
		
		Alarm alarm = DatabaseProvider.queryAlarm(context, 1);
		if (alarm != null) {
			Log.i("reminder", "闹钟信息:");
			// The repeat mask is written only when state is 0. Otherwise byte 10 keeps 0, while
			// the alarm time and duration are still sent.
			if (alarm.getState() == 0) {
				dataByte[10] = (byte) getRepeatDate(alarm);
                
			} 
			dataByte[11] = (byte) alarm.getHour();
			dataByte[12] = (byte) alarm.getMinute();
			dataByte[13] = (byte) alarm.getDuration();
			Log.i("reminder", "value[10]=" + dataByte[10] + "  value[11]=" + dataByte[11] + " value[12]" + dataByte[12] + " value[13]=" + dataByte[13]);
		} 

		Reminder reminder_value = DatabaseProvider.queryReminder(context, 1);
		if (reminder_value != null) {
			Log.i("reminder", "定时信息");
			// As with the alarm, the reminder repeat mask is sent only for state 0; the hours and
			// interval are always copied.
			if (reminder_value.getState() == 0) {
				int result = getRepeatDate(reminder_value);
				dataByte[14] = (byte) result;
				
			} 
			dataByte[15] = (byte) reminder_value.getBegin_hour();
			dataByte[16] = (byte) reminder_value.getEnd_hour();
			dataByte[17] = (byte) reminder_value.getInterval();
			Log.i("reminder", "value[14]=" + dataByte[14] + "value[15]="
					+ dataByte[15] + "value[16] =" + dataByte[16]
					+ "value[17] =" + dataByte[17]);
		} 
		
		
		// Byte 9 must already hold the final step distance, since the goal distance is derived
		// from it. With no Goal record, 10000 steps is used.
		Goal goal = DatabaseProvider.queryGoal(context, 1);
        if (goal != null) {
        	// Commas are replaced so a comma decimal separator still parses, and the cast to byte
        	// drops the fraction.
        	dataByte[18] = (byte) Double.parseDouble(CalculateHelper.calculateGoalDistance(goal.getStep(), dataByte[9]).replaceAll(",", ".")); //目标距离
        } else {
        	dataByte[18] = (byte) Double.parseDouble(CalculateHelper.calculateGoalDistance(10000, dataByte[9]).replaceAll(",", ".")); //目标距离
        }
		
		Log.i(TAG, "height:" + dataByte[7] + " weight:" + dataByte[8] + " step distance:" + dataByte[9] + " alarm repeat:" + 
		dataByte[10] + " alarm hour:" + dataByte[11] + " alarm minute:" + dataByte[12] + " alarm duration:" + dataByte[13] + 
		" reminder repeat:" + dataByte[14] + " reminder begin hour:" + dataByte[15] + " reminder end hour:" + dataByte[16] + 
		" reminder interval:" + dataByte[17] + " goal:" + dataByte[18]);

		// 校验和
		for (i = 0; i < 19; i++) {
			// Negative bytes get 256 added so the sum uses unsigned values, e.g. 170 (stored as
			// -86) plus 1 gives 171.
			if (dataByte[i] >= 0) {
				sum = sum + dataByte[i];
			} else {
				sum = sum + 256;
				sum = sum + dataByte[i];
			}
		}
		dataByte[19] = (byte) (sum % 256);

		return dataByte;

	}
	
	//计算二进制
		private static byte[] getGoalBinary(double value){
			// Splits the integer part of value into two bytes, low byte first, after zero-padding
			// to 16 bits. For example, 10000 is 0010011100010000, giving low 16 and high 39.
			byte[] goalByte = new byte[2];
			String forceGoalHex = Integer.toBinaryString((int)value);
			if(forceGoalHex!=null){
				int len = forceGoalHex.length();
				if(len<16){
					for(int i = 0;i < 16-len;i++){
						forceGoalHex = "0" + forceGoalHex;
					}
				}	
				String high = forceGoalHex.substring(0,8);
				String low = forceGoalHex.substring(8,16);
				goalByte[0] = (byte) Integer.parseInt(low,2);
				goalByte[1] = (byte) Integer.parseInt(high,2);
			}
			return goalByte;
		}
	
	/**
	 * Builds the goal packet, using defaults when no Goal record exists. Bytes 3–4 hold weight,
	 * 5–6 swim seconds, 7–8 steps, 9–10 ride and byte 11 force; byte 2 is fixed at 255.
	 */
	public static byte[] getSyncSecondData(Context context,int sync_mode) {
		Log.i("sync", "getSyncSecondData------");
			byte[] dataByte2 = new byte[20];
			int i = 0;
			int sum = 0;
			dataByte2[0] = (byte) 170;
			dataByte2[1] = (byte) 0;
			dataByte2[2] = (byte) 255;
			double goalWeight = 100;
			double goalSwim = 5 * 60;// 分钟转化为秒
			double goalRide = 500;
			double goalForce = 2.5;
			double goalStep = 10000;
			Goal goal = DatabaseProvider.queryGoal(context, 1);
			if (goal != null) {
				goalWeight = goal.getWeight();
				// The stored goal is multiplied by 60, matching the default, where 5 becomes 300.
				goalSwim = goal.getSwim()*60;
				goalStep = goal.getStep();
				goalRide = goal.getRiding();
				goalForce = goal.getDumbbell();
			}
			
			byte[] weightValue = getGoalBinary(goalWeight);
			byte[] swinValue = getGoalBinary(goalSwim);
			byte[] stepValue = getGoalBinary(goalStep);
			byte[] rideValue = getGoalBinary(goalRide);
				
			dataByte2[3] = weightValue[0];
			dataByte2[4] = weightValue[1];
			dataByte2[5] = swinValue[0];
			dataByte2[6] = swinValue[1];
			dataByte2[7] = stepValue[0];
			dataByte2[8] = stepValue[1];
			dataByte2[9] = rideValue[0];
			dataByte2[10] = rideValue[1];
			Log.i("test", "value3 = " + dataByte2[3]  + "    value4 = " + dataByte2[4] );
			// Doubling stores half-units as a whole number, e.g. 2.5 becomes 5; any fraction left
			// after doubling is dropped.
			dataByte2[11] = (byte) (goalForce * 2); // 举重目标值以0.5为单位
			

			

			// 校验和
			for (i = 0; i < 19; i++) {
				if (dataByte2[i] >= 0) {
					sum = sum + dataByte2[i];
				} else {
					sum = sum + 256;
					sum = sum + dataByte2[i];
				}
			}
			dataByte2[19] = (byte) (sum % 256);

			return dataByte2;
	}
	
	/**
	 * Sends command 228 with an empty payload, so the checksum is always (170 + 228) % 256 = 142.
	 */
	public static byte[] getSyncB(Context context,int sync_mode) {
		Log.i("sync", "getSyncB-----------");
			byte[] dataByte3 = new byte[20];
			int i = 0;
			int sum = 0;

			dataByte3[0] = (byte) 170;
			dataByte3[1] = (byte) 228;

			// 校验和
			for (i = 0; i < 19; i++) {
				if (dataByte3[i] >= 0) {
					sum = sum + dataByte3[i];
				} else {
					sum = sum + 256;
					sum = sum + dataByte3[i];
				}
			}
			dataByte3[19] = (byte) (sum % 256);

			return dataByte3;
	}
	

	/**
	 * Carries a single payload byte in byte 2. The cast keeps the low eight bits, so 300 is sent
	 * as 44.
	 */
	public static byte[] getSendValue(int value) {
		byte[] data = new byte[20];
		int i = 0;
		int sum = 0;
		data[0] = (byte) 170;
		data[1] = (byte) 161; // 10100001
		data[2] = (byte) value;
		for (i = 0; i < 19; i++) {
			if (data[i] >= 0) {
				sum = sum + data[i];
			} else {
				sum = sum + 256;
				sum = sum + data[i];
			}
		}
		data[19] = (byte) (sum % 256); // 校验和，低八位
		Log.i(TAG, "write data:" + Arrays.toString(data));
		return data;
	}

	/**
	 * Sends command 177 with no payload; the checksum is (170 + 177) % 256 = 91.
	 */
	public static byte[] getScreenValue() {
		byte[] data = new byte[20];
		data[0] = (byte) 170;
		data[1] = (byte) 177;
		int i = 0;
		int sum = 0;
		for (i = 0; i < 19; i++) {
			if (data[i] >= 0) {
				sum = sum + data[i];
			} else {
				sum = sum + 256;
				sum = sum + data[i];
			}
		}
		data[19] = (byte) (sum % 256); // 校验和，低八位
		return data;
	}

	// 设置单位（公制/英制），时间（24/12）
	public static byte[] setUnitData(Context context) {
		// Byte 2 is 1 only for a 12-hour display and 0 for any other value. Byte 3 is 0 for unit 0
		// and 1 otherwise.
		byte[] data = new byte[20];
		data[0] = (byte) 170;
		data[1] = (byte) 209;

		int timeDisplay = UnitHelper.getTimeDisplay(context);
		Log.i("unit", timeDisplay + "==");
		if (timeDisplay == 12) {
			data[2] = (byte) 1;
		} else {
			data[2] = (byte) 0;
		}

		if (UnitHelper.getUnit(context) == 0) {
			data[3] = 0;
		} else {
			data[3] = (byte) 1;
		}

		int i = 0;
		int sum = 0;
		for (i = 0; i < 19; i++) {
			if (data[i] >= 0) {
				sum = sum + data[i];
			} else {
				sum = sum + 256;
				sum = sum + data[i];
			}
		}
		data[19] = (byte) (sum % 256); // 校验和，低八位
		Log.i(TAG, "set unit write data:" + Arrays.toString(data));
		return data;
	}

	// 通知来电
	public static byte[] getCallValue() {
		// Sends command 225 with no payload; the checksum is (170 + 225) % 256 = 139.
		byte[] data = new byte[20];
		data[0] = (byte) 170;
		data[1] = (byte) 225; // 11100001
		int i = 0;
		int sum = 0;// 取低八位,最后一位为校验和

		for (i = 0; i < 19; i++) {
			if (data[i] >= 0) {
				sum = sum + data[i];
			} else {
				sum = sum + 256;
				sum = sum + data[i];
			}
		}
		data[19] = (byte) (sum % 256); // 校验和，低八位
		return data;
	}

	// 通知短信
	public static byte[] getSMSValue() {
		// Sends command 226 with no payload; the checksum is (170 + 226) % 256 = 140.
		byte[] data = new byte[20];
		data[0] = (byte) 170;
		data[1] = (byte) 226; // 11100010
		int i = 0;
		int sum = 0;
		for (i = 0; i < 19; i++) {
			if (data[i] >= 0) {
				sum = sum + data[i];
			} else {
				sum = sum + 256;
				sum = sum + data[i];
			}
		}
		data[19] = (byte) (sum % 256); // 校验和，低八位
		return data;
	}

	/**
	 * 将字节转化为二进制文本
	 */
	private static String byteToBinaryString(int value) {
		// Expects 0–255 and left-pads to eight digits, e.g. 5 becomes "00000101". A larger value
		// would produce more than eight digits.
		String string = Integer.toBinaryString(value);
		if (string != null) {
			int len = string.length();
			if (len < 8) {
				for (int i = 0; i < 8 - len; i++) {
					string = "0" + string;
				}
			}
		}
		return string;
	}

	/**
	 * Builds eight characters: a leading 0, then Sunday down to Monday, so Monday is the lowest
	 * bit. A flag of 0 produces 1, e.g. only monday=0 gives "00000001" (1), and all zeros give
	 * "01111111" (127).
	 */
	public static String getRepeatDateBinary(int monday, int tuesday,int wednesday, int thursday, int friday, int saturday, int sunday) {
		StringBuffer sb = new StringBuffer();
		sb.append("0");
		if (sunday == 0) {
			sb.append(1);
		} else {
			sb.append(0);
		}
		if (saturday == 0) {
			sb.append(1);
		} else {
			sb.append(0);
		}
		if (friday == 0) {
			sb.append(1);
		} else {
			sb.append(0);
		}
		if (thursday == 0) {
			sb.append(1);
		} else {
			sb.append(0);
		}
		if (wednesday == 0) {
			sb.append(1);
		} else {
			sb.append(0);
		}
		if (tuesday == 0) {
			sb.append(1);
		} else {
			sb.append(0);
		}
		if (monday == 0) {
			sb.append(1);
		} else {
			sb.append(0);
		}
		return sb.toString();
	}

	/**
	 * Parses the weekday string as binary to get the mask byte; a null alarm gives 0.
	 */
	public static int getRepeatDate(Alarm alarm) {
		if (alarm != null) {
			String str = getRepeatDateBinary(alarm.getMonday(),alarm.getTuesday(),alarm.getWednesday(),alarm.getThursday(),
					alarm.getFriday(),alarm.getSaturday(),alarm.getSunday());
			int reminderRebeat = Integer.parseInt(str, 2);
			return reminderRebeat;
		} else {
			return 0;
		}
	}
	
	/**
	 * Works the same way for a reminder's weekday flags; null gives 0.
	 */
	public static int getRepeatDate(Reminder reminder) {
		if (reminder != null) {
			String str = getRepeatDateBinary(reminder.getMonday(),reminder.getTuesday(),reminder.getWednesday(),reminder.getThursday(),
					reminder.getFriday(),reminder.getSaturday(),reminder.getSunday());
			int reminderRebeat = Integer.parseInt(str, 2);
			return reminderRebeat;
		} else {
			return 0;
		}
	}
}
