/*
 * Turns step counts, sleep readings and sport records into the numbers the app shows: goal
 * percentages, distances, sleep scores, unit conversions and filled-in chart series. The
 * handleTo... methods roll hourly records up to days and days up to months, keyed by Calendar
 * values that CalendarHelper truncates to the day or month. The handleToComplete... variants take
 * a caller-built map whose keys fix the slots of the series. They fill only slots already present,
 * write the merged objects back into that map, and create empty records for slots with no data.
 * The sleep-quality score read by handleToComplete12Month is set on each day by
 * calculateSleepQuality(List), so that call has to run on the days first.
 */
package com.selmemex.nuband.helper;

import android.content.Context;
import android.util.Log;

import com.selmemex.nuband.been.HistoryDay;
import com.selmemex.nuband.been.HistoryDayOther;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.HistoryMonth;
import com.selmemex.nuband.been.HistoryMonthOther;
import com.selmemex.nuband.been.Profile;
import com.selmemex.nuband.been.Tennis;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description calculate help
 */
public class CalculateHelper {
	
	/**
	 * Returns step as a whole percentage of stepGoal, truncated rather than rounded, and 0 when
	 * the goal is 0. For example, 7500 of 10000 gives 75. It is not capped, so 12000 of 10000
	 * gives 120.
	 */
	public static int calculateGoalPercent(int step, int stepGoal) {
		double i = 0;
		if (stepGoal != 0) {
			i = step / (double) stepGoal * 100;
		}
		return (int) i;
	}
	
	
	/**
	 * Reads the profile with id 1 and picks a step length from its height through
	 * calculateStepDistance. It keeps 65 when there is no profile or the height is 0.
	 */
	public static double calculateDistance(Context context, int step) {
		int myStepDistance = 65;
		Profile profile = DatabaseProvider.queryProfile(context, 1);
		if (profile != null) {
			double height = profile.getHeight();
			if (height != 0) {
				myStepDistance = calculateStepDistance(height);
			}
		}
		// The step length is divided by 100 and then 1000, so it is handled as centimetres. For
		// example, 10000 steps at 65 gives 10000 * 65 / 100 / 1000 = 6.5.
		double kilometer = (double) step * myStepDistance / 100 / 1000;
		Log.i("calculateDistance", "step:" + step + ", stepDistance:" + myStepDistance + ", km:" + kilometer);
		return kilometer;
	}
	
	/**
	 * Computes stepGoal * stepDistance / 100 / 1000 and multiplies it by 10 before formatting with
	 * Global.df_double_1. For example, 10000 and 65 give 6.5 * 10 = 65 before formatting.
	 */
	public static String calculateGoalDistance(int stepGoal, int stepDistance) {
		double kilometer = (double) (stepGoal * stepDistance) / 100 / 1000 * 10;
		return Global.df_double_1.format(kilometer);
	}
	
	/**
	 * Maps a raw sleep movement value to a pattern code that the day roll-ups count. 255 gives 0,
	 * counted as neither kind of sleep; below 10 gives 2, counted as deep sleep; 10 to 254 gives
	 * 1, counted as light sleep. Negative values also fall below 10 and give 2.
	 */
	public static int getSleepPattern(int sleepMove) {
		int pattern = 0;
		if (sleepMove == 255) {
			pattern = 0;
		} else if (sleepMove < 10) {
			pattern = 2;
		} else if (sleepMove >= 10 && sleepMove < 255) {
			pattern = 1;
		}
		return pattern;
	}
	
	public static int calculateSleepQuality(int totalDeepSleepData, int totalSleep, int totalAwakeData) {
		// Awake data above 800 is clamped, so the second term never goes negative and bottoms out
		// at 0 for 800 or more.
		if (totalAwakeData > 800) {
			totalAwakeData = 800;
		}
		// The score is the deep-to-total ratio times the constant, plus 0.3 times the share of 800
		// left after the awake data, all times 100. For example, deep 2, total 8 and awake 400
		// give about 0.525 + 0.15 = 0.675, which is 67 after truncation. A total of 0 gives 0.
		double sleepQuality = totalSleep != 0 ? ((totalDeepSleepData * 2.0999999999999996) / totalSleep
				+ ((800 - totalAwakeData) * 0.3) / 800.0) * 100 : 0;
		// High deep-sleep ratios can push the sum past 100, so the result is capped at 100 and
		// then truncated to an int.
		return (int) ((sleepQuality > 100) ? 100 : sleepQuality);
	}
	
	/**
	 * Uses 1.609 kilometres per mile. kmToMile divides by the same factor, so converting there and
	 * back returns the input.
	 */
	public static double mileToKm(double miles) {
		return miles * 1.609;
	}

    /*******************************************
     * kilometer to mile
     * kg to lb
     * cm to inch/feet check input can't digital
     *******************************************/

	
	public static double kmToMile(double km) {
		// Divides by the 1.609 factor, so 16.09 km gives 10 miles.
		return km / 1.609;
	}
	
	/**
	 * Uses 0.4536 kg per pound. kgToLbs divides by it, so the two methods are exact inverses.
	 */
	public static double LbsToKg(double lbs) {
		return lbs * 0.4536;
	}

	public static double kgToLbs(double kg) {
		return kg / 0.4536;
	}
	
	/**
	 * Converts centimetres to metres, then metres to feet at 0.3048 m per foot. For example, 180
	 * cm gives 1.8 / 0.3048, about 5.91 feet.
	 */
	public static double cmToFeet(double height) {
		return height / 100 / 0.3048;
	}
	
	/**
	 * Reverses cmToFeet: feet times 0.3048 gives metres, and times 100 gives centimetres.
	 */
	public static double feetToCm(double feet) {
		return feet * 100 * 0.3048;
	}
	
	/**
	 * Multiplies by the inches-per-centimetre factor, so 2.54 cm gives about 1 inch.
	 */
	public static double cmToInch(double height) {
		return height * 0.39370078740157;
	}
	
	/**
	 * Returns false for null and for any character that Character.isDigit rejects, such as a sign,
	 * a decimal point or a space. An empty string returns true because the loop never runs.
	 * Character.isDigit also accepts non-ASCII Unicode digits.
	 */
	public static boolean isDigital(String str) {
		boolean result = true;
		if (str != null) {
			char[] arr = str.toCharArray();
			for (char c : arr) {
				if (Character.isDigit(c) == false) {
					result = false;
					break;
				}
			}
		} else {
			result = false;
		}
		return result;
	}


    /******************************************************
     * hander date to complete 24 hour if hour=0 has no data
     * ******************************************************
     */
	
	public static List<HistoryHour> handleToComplete24Hour(Map<Calendar, HistoryHour> dateMap,
			List<HistoryHour> hours) {
		// Only dates that are already keys in dateMap are filled, and Calendar keys must match
		// exactly, so the caller must build the keys with the same hour truncation as the records.
		// Records with other dates are dropped. If null is passed for either argument, the result
		// is an empty list.
		List<HistoryHour> list = new ArrayList<HistoryHour>();
		if (hours != null && dateMap != null) {
			for (HistoryHour hour : hours) {
				Calendar date = hour.getDate();
				// When two records share a date, the later one replaces the earlier one instead of
				// being added to it.
				if (dateMap.containsKey(date)) {
					dateMap.put(date, hour);
				}
			}
			// The output order is the iteration order of dateMap, so a LinkedHashMap built in time
			// order gives a time-ordered series. The map itself is left holding the filled
			// records.
			for (Calendar date : dateMap.keySet()) {
				HistoryHour value = dateMap.get(date);
				if (value == null) {
					value = new HistoryHour();
					value.setDate(date);
					// 255 marks an hour without sleep data
					value.setSleepMove(255);
				}
				list.add(value);
			}
		}
		return list;
	}

	
	/**
	 * Groups tennis records by exact hour key and counts how many fall in each slot.
	 */
	public static List<Tennis> handleToComplete24Hour_tennis(Map<Calendar, Tennis> dateMap, List<Tennis> hours) {
		List<Tennis> list = new ArrayList<Tennis>();
		if (hours != null && dateMap != null) {
			for (Tennis hour : hours) {
				Calendar date = hour.getDate();
				if (dateMap.containsKey(date)) {
					Tennis value = dateMap.get(date);
					if (value == null) {
						value = new Tennis();
						value.setDate(date);

						value.setCalorie(hour.getCalorie());
						// The first record in a slot sets the stroke count to 1 and copies
						// calorie, power, speed and time from that record.
						value.setCurrentNumStrokes(1);
						value.setPower(hour.getPower());
						value.setSpeed(hour.getSpeed());
						value.setTime(hour.getTime());

					} else {

						// Later records in the same slot only raise the stroke count. Calorie,
						// power, speed and time stay as copied from the first record, so three
						// records give a count of 3 with the first record's values.
						value.setCurrentNumStrokes(value.getCurrentNumStrokes() + 1);

					}
                    dateMap.put(date, value);
				}
			}
			for (Calendar date : dateMap.keySet()) {
				Tennis value = dateMap.get(date);
				if (value == null) {
					value = new Tennis();
					value.setDate(date);
				}
				list.add(value);
			}
		}
		return list;
	}

	/**
	 * Works like handleToComplete24Hour, except that the empty slots get a bare record with only
	 * the date set and no 255 marker.
	 */
	public static List<HistoryHourOther> handleToComplete24Hour_other(Map<Calendar, HistoryHourOther> dateMap,
			List<HistoryHourOther> hours) {
		List<HistoryHourOther> list = new ArrayList<HistoryHourOther>();
		if (hours != null && dateMap != null) {
			for (HistoryHourOther hour : hours) {
				Calendar date = hour.getDate();
				if (dateMap.containsKey(date)) {
					dateMap.put(date, hour);
				}
			}
			for (Calendar date : dateMap.keySet()) {
				HistoryHourOther value = dateMap.get(date);
				if (value == null) {
					value = new HistoryHourOther();
					value.setDate(date);
				}
				list.add(value);
			}
		}
		return list;
	}

	
	/**
	 * Rolls hourly records into the caller's day slots and sums burn and steps. Hours with steps
	 * count as active hours, and the deep and light hours are counted through getSleepPattern.
	 * Hours whose day is not a key in dateMap are skipped.
	 */
	public static List<HistoryDay> handleToCompleteWeekOrMonthData(Map<Calendar, HistoryDay> dateMap,
			List<HistoryHour> hours) {
		List<HistoryDay> list = new ArrayList<HistoryDay>();
		if (hours != null && dateMap != null) {
			for (HistoryHour hour : hours) {
				// Copies each hour's time into a new Calendar before truncating it, so the
				// truncated value becomes the map key and the hour's own date object is not the
				// one passed to CalendarHelper.setDayFormat.
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(hour.getDate().getTimeInMillis());
				calendar = CalendarHelper.setDayFormat(calendar);
				if (dateMap.containsKey(calendar)) {
					HistoryDay value = dateMap.get(calendar);
					if (value == null) {
						value = new HistoryDay();
						value.setDate(calendar);
						value.setBurn(hour.getBurn());
						int step = hour.getStep();
						value.setStep(step);
						if (step > 0) {
							value.setActiveHour(1);
						}
						int sleepMove = hour.getSleepMove();
						// The 255 marker is left out of the movement sum. For example, hours with
						// 5, 20 and 255 give a sleep movement of 25, one deep-sleep hour, one
						// light-sleep hour, and nothing counted for the 255 hour.
						if (sleepMove != 255) {
							value.setSleepMove(sleepMove);
						}
						int pattern = getSleepPattern(sleepMove);
						if (pattern == 2) {
							value.setDeepSleepHour(1);
						} else if (pattern == 1) {
							value.setLightSleepHour(1);
						}
					} else {
						value.setBurn(value.getBurn() + hour.getBurn());
						int step = hour.getStep();
						value.setStep(value.getStep() + step);
						if (step > 0) {
							value.setActiveHour(value.getActiveHour() + 1);
						}
						int sleepMove = hour.getSleepMove();
						if (sleepMove != 255) {
							value.setSleepMove(value.getSleepMove() + sleepMove);
						}
						int pattern = getSleepPattern(sleepMove);
						if (pattern == 2) {
							value.setDeepSleepHour(value.getDeepSleepHour() + 1);
						} else if (pattern == 1) {
							value.setLightSleepHour(value.getLightSleepHour() + 1);
						}
					}
					dateMap.put(calendar, value);
				}
			}
			// Days that received no hours get an empty HistoryDay with only the date. The list
			// follows the key order of dateMap.
			for (Calendar calendar : dateMap.keySet()) {
				HistoryDay value = dateMap.get(calendar);
				if (value == null) {
					value = new HistoryDay();
					value.setDate(calendar);
				}
				list.add(value);
			}
		}
		return list;
	}

	
	/**
	 * Sums the ride, swim and weightlifting amounts and their burns per day slot. Only days
	 * already present as keys in dateMap are filled.
	 */
	public static List<HistoryDayOther> handleToCompleteWeekOrMonthData_other(Map<Calendar, HistoryDayOther> dateMap,
			List<HistoryHourOther> hours) {
		List<HistoryDayOther> list = new ArrayList<HistoryDayOther>();
		if (hours != null && dateMap != null) {
			for (HistoryHourOther hour : hours) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(hour.getDate().getTimeInMillis());
				calendar = CalendarHelper.setDayFormat(calendar);
				if (dateMap.containsKey(calendar)) {
					HistoryDayOther value = dateMap.get(calendar);
					if (value == null) {
						value = new HistoryDayOther();
						value.setDate(calendar);
						value.setRide(hour.getRide());
						value.setRideBurn(hour.getRideBurn());
						value.setSwimTime(hour.getSwimTime());
						value.setSwimBurn(hour.getSwimBurn());
						value.setWeightlifting(hour.getWeightlifting());
						value.setWeightliftingBurn(hour.getWeightliftingBurn());
					} else {
						value.setRide(value.getRide() + hour.getRide());
						value.setRideBurn(value.getRideBurn() + hour.getRideBurn());
						value.setSwimTime(value.getSwimTime() + hour.getSwimTime());
						value.setSwimBurn(value.getSwimBurn() + hour.getSwimBurn());
						value.setWeightlifting(value.getWeightlifting() + hour.getWeightlifting());
						value.setWeightliftingBurn(value.getWeightliftingBurn() + hour.getWeightliftingBurn());
					}
					dateMap.put(calendar, value);
				}
			}
			for (Calendar calendar : dateMap.keySet()) {
				HistoryDayOther value = dateMap.get(calendar);
				if (value == null) {
					value = new HistoryDayOther();
					value.setDate(calendar);
				}
				list.add(value);
			}
		}
		return list;
	}

	
	/**
	 * Unlike the hourly tennis roll-up, this sums power, speed and time across all records of a
	 * day, as well as counting them as strokes. For example, two records with power 3 and 5 give
	 * power 8 and a count of 2.
	 */
	public static List<Tennis> handleToCompleteWeekOrMonthData_tennis(Map<Calendar, Tennis> dateMap,
			List<Tennis> hours) {
		List<Tennis> list = new ArrayList<Tennis>();
		if (hours != null && dateMap != null) {
			for (Tennis hour : hours) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(hour.getDate().getTimeInMillis());
				calendar = CalendarHelper.setDayFormat(calendar);
				if (dateMap.containsKey(calendar)) {
					Tennis value = dateMap.get(calendar);

					if (value == null) {
						value = new Tennis();
						value.setDate(calendar);

						value.setCurrentNumStrokes(1);
						value.setPower(hour.getPower());
						value.setSpeed(hour.getSpeed());
						value.setTime(hour.getTime());
					} else {

						value.setPower(value.getPower() + hour.getPower());
						value.setSpeed(value.getSpeed() + hour.getSpeed());
						value.setTime(value.getTime() + hour.getTime());
						value.setCurrentNumStrokes(value.getCurrentNumStrokes() + 1);
						}
                    dateMap.put(calendar, value);
				}
			}
			for (Calendar calendar : dateMap.keySet()) {
				Tennis value = dateMap.get(calendar);
				if (value == null) {
					value = new Tennis();
					value.setDate(calendar);
				}
				list.add(value);
			}
		}
		return list;
	}
	
	/**
	 * Builds day totals only for days that have records; no empty days are added. hours must not
	 * be null, because the for-each over a null list throws NullPointerException. Null elements
	 * are skipped.
	 */
	public static List<HistoryDay> handleToDay(List<HistoryHour> hours) {
		// A LinkedHashMap keeps days in the order their first hour appears, so sorted input gives
		// sorted output.
		Map<Calendar, HistoryDay> dateMap = new LinkedHashMap<Calendar, HistoryDay>();
		for (HistoryHour hour : hours) {
			if (hour != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(hour.getDate().getTimeInMillis());
				calendar = CalendarHelper.setDayFormat(calendar);
				HistoryDay value = dateMap.get(calendar);
				if (value == null) {
					value = new HistoryDay();
					value.setDate(calendar);
					value.setBurn(hour.getBurn());
					int step = hour.getStep();
					value.setStep(step);
					if (step > 0) {
						value.setActiveHour(1);
					}
					// Same accumulation rules as handleToCompleteWeekOrMonthData: 255 is excluded
					// from the movement sum, and the pattern decides whether a deep or light hour
					// is counted.
					int sleepMove = hour.getSleepMove();
					if (sleepMove != 255) {
						value.setSleepMove(sleepMove);
					}
					int pattern = getSleepPattern(sleepMove);
					if (pattern == 2) {
						value.setDeepSleepHour(1);
					} else if (pattern == 1) {
						value.setLightSleepHour(1);
					}
					dateMap.put(calendar, value);
				} else {
					value.setBurn(value.getBurn() + hour.getBurn());
					int step = hour.getStep();
					value.setStep(value.getStep() + step);
					if (step > 0) {
						value.setActiveHour(value.getActiveHour() + 1);
					}
					int sleepMove = hour.getSleepMove();
					if (sleepMove != 255) {
						value.setSleepMove(value.getSleepMove() + sleepMove);
					}
					int pattern = getSleepPattern(sleepMove);
					if (pattern == 2) {
						value.setDeepSleepHour(value.getDeepSleepHour() + 1);
					} else if (pattern == 1) {
						value.setLightSleepHour(value.getLightSleepHour() + 1);
					}
					dateMap.put(calendar, value);
				}
			}
		}
		List<HistoryDay> list = new ArrayList<HistoryDay>();
		for (Calendar key : dateMap.keySet()) {
			HistoryDay value = dateMap.get(key);
			list.add(value);
		}
		return list;
	}
	
	/**
	 * Counts tennis records per day as strokes and sums their power, speed and time. The first
	 * record of a day starts the count at 1. tennisList must not be null; null elements are
	 * skipped.
	 */
	public static List<Tennis> handleToDay_tennis(List<Tennis> tennisList) {

		Map<Calendar, Tennis> dateMap = new LinkedHashMap<Calendar, Tennis>();
		for (Tennis tennis : tennisList) {
			if (tennis != null) {

				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(tennis.getDate().getTimeInMillis());
				calendar = CalendarHelper.setDayFormat(calendar);
				Tennis value = dateMap.get(calendar);
				if (value == null) {
					value = new Tennis();
					value.setDate(calendar);
					value.setCurrentNumStrokes(1);
					value.setPower(tennis.getPower());
					value.setSpeed(tennis.getSpeed());
					value.setTime(tennis.getTime());
                    dateMap.put(calendar, value);
					dateMap.put(calendar, value);
					} else {
					value.setCurrentNumStrokes(value.getCurrentNumStrokes() + 1);

					value.setPower(value.getPower() + tennis.getPower());
					value.setSpeed(value.getSpeed() + tennis.getSpeed());
					value.setTime(value.getTime() + tennis.getTime());
					dateMap.put(calendar, value);
					dateMap.put(calendar, value);
					}

				}
			}
		List<Tennis> list = new ArrayList<Tennis>();
		for (Calendar key : dateMap.keySet()) {
			Tennis value = dateMap.get(key);
			list.add(value);
		}
		return list;
	}
	
	/**
	 * Sums the ride, swim and weightlifting fields and their burns per day, in first-seen order.
	 * Only days with records appear in the result.
	 */
	public static List<HistoryDayOther> handleToDay_other(List<HistoryHourOther> hours) {
		Map<Calendar, HistoryDayOther> dateMap = new LinkedHashMap<Calendar, HistoryDayOther>();
		for (HistoryHourOther hour : hours) {
			if (hour != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(hour.getDate().getTimeInMillis());
				calendar = CalendarHelper.setDayFormat(calendar);
				HistoryDayOther value = dateMap.get(calendar);
				if (value == null) {
					value = new HistoryDayOther();
					value.setDate(calendar);
					value.setRide(hour.getRide());
					value.setRideBurn(hour.getRideBurn());
					value.setSwimTime(hour.getSwimTime());
					value.setSwimBurn(hour.getSwimBurn());
					value.setWeightlifting(hour.getWeightlifting());
					value.setWeightliftingBurn(hour.getWeightliftingBurn());
					dateMap.put(calendar, value);
				} else {
					value.setRide(value.getRide() + hour.getRide());
					value.setRideBurn(value.getRideBurn() + hour.getRideBurn());
					value.setSwimTime(value.getSwimTime() + hour.getSwimTime());
					value.setSwimBurn(value.getSwimBurn() + hour.getSwimBurn());
					value.setWeightlifting(value.getWeightlifting() + hour.getWeightlifting());
					value.setWeightliftingBurn(value.getWeightliftingBurn() + hour.getWeightliftingBurn());
					dateMap.put(calendar, value);
				}
			}
		}
		List<HistoryDayOther> list = new ArrayList<HistoryDayOther>();
		for (Calendar key : dateMap.keySet()) {
			HistoryDayOther value = dateMap.get(key);
			list.add(value);
		}
		return list;
	}
	
	/**
	 * Rolls days into the caller's month slots. days must not be null, though null elements are
	 * skipped. Days whose month is not a key in dateMap are ignored.
	 */
	public static List<HistoryMonth> handleToComplete12Month(Map<Calendar, HistoryMonth> dateMap,
			List<HistoryDay> days) {
		for (HistoryDay day : days) {
			if (day != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(day.getDate().getTimeInMillis());
				calendar = CalendarHelper.setMonthFormat(calendar);
				if (dateMap.containsKey(calendar)) {
					// Reads the stored quality score, which stays at whatever the day already
					// holds unless calculateSleepQuality(List) ran on these days first.
					int totalSleep = day.getSleepQuality();
					HistoryMonth value = dateMap.get(calendar);
					if (value == null) {
						value = new HistoryMonth();
						value.setDate(calendar);
						value.setBurn(day.getBurn());
						value.setStep(day.getStep());
						value.setTotoalSleepQuality(totalSleep);
						// The day amount counts only days whose quality is nonzero, so days
						// without a score do not count toward it. For example, scores 60, 0 and 80
						// give a total of 140 over 2 days.
						if (totalSleep != 0) {
							value.setDayAmount(1);
						} else {
							value.setDayAmount(0);
						}
						value.setTotalDeepSleep(day.getDeepSleepHour());
						value.setTotalLightSleep(day.getLightSleepHour());
						// Awake hours are whatever is left of 24 after the deep and light hours.
						// For example, 3 deep and 4 light hours give 17. A day with no sleep data
						// adds a full 24.
						value.setTotalAwake(24 - day.getDeepSleepHour() - day.getLightSleepHour());
						value.setTotalActivity(day.getActiveHour());
						dateMap.put(calendar, value);
					} else {
						value.setBurn(value.getBurn() + day.getBurn());
						value.setStep(value.getStep() + day.getStep());
						value.setTotoalSleepQuality(value.getTotoalSleepQuality() + totalSleep);
						if (totalSleep != 0) {
							value.setDayAmount(value.getDayAmount() + 1);
						} else {
							value.setDayAmount(value.getDayAmount());
						}
						value.setTotalDeepSleep(value.getTotalDeepSleep() + day.getDeepSleepHour());
						value.setTotalLightSleep(value.getTotalLightSleep() + day.getLightSleepHour());
						value.setTotalAwake(value.getTotalAwake()
								+ (24 - day.getDeepSleepHour() - day.getLightSleepHour()));
						value.setTotalActivity(value.getTotalActivity() + day.getActiveHour());
						dateMap.put(calendar, value);
					}
				}
			}
		}
		List<HistoryMonth> list = new ArrayList<HistoryMonth>();
		for (Calendar calendar : dateMap.keySet()) {
			HistoryMonth value = dateMap.get(calendar);
			// Months with no days get an empty record whose day amount is 1, not 0.
			if (value == null) {
				value = new HistoryMonth();
				value.setDate(calendar);
				value.setDayAmount(1);
			}
			list.add(value);
		}
		return list;
	}
	
	/**
	 * Merges day-level tennis totals into the caller's month slots. Stroke counts are added, not
	 * recounted, so the days' counts carry through. Power, speed and time are summed as well.
	 * tennisList must not be null.
	 */
	public static List<Tennis> handleToComplete12Month_tennis(Map<Calendar, Tennis> dateMap, List<Tennis> tennisList,
			List<Tennis> days) {
		for (Tennis day : tennisList) {
			if (day != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(day.getDate().getTimeInMillis());
				calendar = CalendarHelper.setMonthFormat(calendar);
				if (dateMap.containsKey(calendar)) {

					Tennis value = dateMap.get(calendar);

					Log.i("tag", "time = " + day.getCurrentNumStrokes());

					if (value == null) {
						value = new Tennis();
						value.setDate(calendar);
						value.setCurrentNumStrokes(day.getCurrentNumStrokes());
						value.setPower(day.getPower());
						value.setSpeed(day.getSpeed());
						value.setTime(day.getTime());
					} else {
						value.setCurrentNumStrokes(day.getCurrentNumStrokes() + value.getCurrentNumStrokes());
						value.setPower(value.getPower() + day.getPower());
						value.setSpeed(value.getSpeed() + day.getSpeed());
						value.setTime(value.getTime() + day.getTime());
					}
					dateMap.put(calendar, value);
				}
			}
		}

		List<Tennis> list = new ArrayList<Tennis>();
		for (Calendar calendar : dateMap.keySet()) {
			Tennis value = dateMap.get(calendar);
			if (value == null) {
				value = new Tennis();
				value.setDate(calendar);
			}
			list.add(value);
		}
		return list;
	}
	
	/**
	 * Sums the day totals of ride, swim, weightlifting and their burns into month slots. Empty
	 * months get a record with only the date set.
	 */
	public static List<HistoryMonthOther> handleToComplete12Month_other(Map<Calendar, HistoryMonthOther> dateMap,
			List<HistoryDayOther> days) {
		for (HistoryDayOther day : days) {
			if (day != null) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(day.getDate().getTimeInMillis());
				calendar = CalendarHelper.setMonthFormat(calendar);
				if (dateMap.containsKey(calendar)) {
					HistoryMonthOther value = dateMap.get(calendar);
					if (value == null) {
						value = new HistoryMonthOther();
						value.setDate(calendar);
						value.setRide(day.getRide());
						value.setRideBurn(day.getRideBurn());
						value.setSwimTime(day.getSwimTime());
						value.setSwimBurn(day.getSwimBurn());
						value.setWeightlifting(day.getWeightlifting());
						value.setWeightliftingBurn(day.getWeightliftingBurn());
						dateMap.put(calendar, value);
					} else {
						value.setRide(value.getRide() + day.getRide());
						value.setRideBurn(value.getRideBurn() + day.getRideBurn());
						value.setSwimTime(value.getSwimTime() + day.getSwimTime());
						value.setSwimBurn(value.getSwimBurn() + day.getSwimBurn());
						value.setWeightlifting(value.getWeightlifting() + day.getWeightlifting());
						value.setWeightliftingBurn(value.getWeightliftingBurn() + day.getWeightliftingBurn());
						dateMap.put(calendar, value);
					}
				}
			}
		}
		List<HistoryMonthOther> list = new ArrayList<HistoryMonthOther>();
		for (Calendar calendar : dateMap.keySet()) {
			HistoryMonthOther value = dateMap.get(calendar);
			if (value == null) {
				value = new HistoryMonthOther();
				value.setDate(calendar);
			}
			list.add(value);
		}
		return list;
	}
	
	/**
	 * Scores each day in place and skips null entries. A null list does nothing.
	 */
	public static void calculateSleepQuality(List<HistoryDay> historyDays) {
		if (historyDays != null) {
			for (HistoryDay day : historyDays) {
				if (day != null) {
					// The total sleep is the deep hours plus the light hours, and the day's summed
					// sleep movement is passed as the awake data, so it is clamped at 800 there.
					int sleepQuality = calculateSleepQuality(day.getDeepSleepHour(),
							day.getDeepSleepHour() + day.getLightSleepHour(), day.getSleepMove());
					day.setSleepQuality(sleepQuality);
				}
			}
		}
	}
	
	/**
	 * Returns a new list in descending order, largest first. For example, [3, 1, 2] gives [3, 2,
	 * 1]. A null or empty input gives an empty list.
	 */
	public static List<Integer> getASCsort(List<Integer> list) {
		List<Integer> newList = new ArrayList<Integer>();
		if (list == null || list.size() == 0) {
			return newList;
		}
		// Sorts the caller's list in place, so the argument is left in ascending order after the
		// call.
		Collections.sort(list);
		for (int i = list.size() - 1; i > -1; i--) {
			newList.add(list.get(i));
		}
		return newList;
	}
	
	/**
	 * Maps height to a step length in steps of 10. Each band includes its lower bound, so 145
	 * gives 55 and 180 gives 75, while 170 gives 65.
	 */
	public static int calculateStepDistance(double height) {
		// The starting value of 65 is returned only when no comparison holds, which happens when
		// height is NaN.
		int stepDistance = 65;
		if (height < 145) {
			stepDistance = 45;
		} else if (height >= 145 && height < 165) {
			stepDistance = 55;
		} else if (height >= 165 && height < 180) {
			stepDistance = 65;
		} else if (height >= 180 && height < 195) {
			stepDistance = 75;
		} else if (height >= 195) {
			stepDistance = 85;
		}
		return stepDistance;
	}

}
