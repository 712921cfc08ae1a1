/*
 * Shows one day's activity summary for the last synced band: a goal percentage, a count, calories
 * burned, a distance-like value and hours of sleep. It works in one of four modes read from shared
 * preferences: run, weight, swim or ride. onCreateView binds the views and loads settings, and
 * then onStart (or onHiddenChanged, when the fragment is shown again) sets the mode's labels and
 * calls a query method. Run mode goes through queryDataAndUpdateUI and the other modes through
 * queryDataAndUpdateUIOther. Each takes today's totals from the stored screen snapshot and builds
 * past days by summing hourly history rows. The date arrows, the host's goal, sync and unit
 * callbacks, and the share and info dialogs all lead back into those two query methods.
 */
package com.selmemex.nuband.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Band;
import com.selmemex.nuband.been.Goal;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.ScreenData;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.helper.BindHelper;
import com.selmemex.nuband.helper.CalculateHelper;
import com.selmemex.nuband.helper.CalendarHelper;
import com.selmemex.nuband.helper.ChangeFont;
import com.selmemex.nuband.helper.ShareHelper;
import com.selmemex.nuband.helper.UnitHelper;
import com.selmemex.nuband.view.GoalProgressbar;

import java.util.Calendar;
import java.util.List;

/**
 * The host activity must implement both OnShareListener and
 * SettingsFragment.OnMeasurChangeListener, because onAttach casts it to each of them.
 */
public class ActivityFragment extends Fragment {

	private TextView text_goal, text_steps,text_km, text_date, text_sleep, text_burn,
			text_distance, text_label_burn, text_label_steps, tv_kcal,
			text_label_distance, tv_type;
	/**
	 * date_query is the day on display and moves with the arrows. date_today is set only in
	 * onStart, and serves both as the right arrow's forward limit and as the test for snapshot
	 * versus history data.
	 */
	private Calendar date_today, date_query;
	private GoalProgressbar goalProgress;
	private Bitmap bmp;
	/**
	 * dialog_select is built on the first share tap and reused on later taps.
	 */
	private AlertDialog dialog = null, dialog_select = null;
	private Typeface tf;
	/**
	 * mCallback and OnCallback both refer to the host activity, cast in onAttach.
	 */
	private OnShareListener mCallback;
	private SettingsFragment.OnMeasurChangeListener OnCallback;
	private RelativeLayout relativeL_distance;
	/**
	 * measure is 0 for kilometres and any other value for miles. The goal fields are the targets
	 * used to turn summed history into a percentage. profileID stays 1, and deviceID comes from
	 * initBand.
	 */
	private int deviceID, profileID = 1, measure, goalStep,
			goalWeight, goalSwim, goalRide;
	/**
	 * Created in initTypeMode. Every later read of the mode depends on it, so onCreateView must
	 * have run before any other entry point.
	 */
	private SharedPreferences sharedPreferences = null;
	/**
	 * Compared against Global.RUN, WEIGHT, SWIM and RIDE. Most entry points reread it from
	 * preferences, so a mode change made elsewhere is picked up on the next refresh.
	 */
	private String type_mode;
	
	// Debug
	private String TAG = "ActivityFragment";
	
	/********************************** Interface ******************************************/
	public interface OnShareListener {
		/**
		 * Both methods receive the window bitmap captured by saveCurrentPageImage, and are called
		 * only when that bitmap is non-null.
		 */
		public void onShareFacebook(Bitmap bmp);

		public void onShareTwitter(Bitmap bmp);
	}

	/********************************** Fragment Life Cycle ******************************************/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_activity, container,
				false);

		// The order matters. initUI must come first because initGoalValue sets the progress bar
		// mode. initTypeMode must run before initGoalValue because it creates the preferences
		// object that initGoalValue reads. initBand supplies the deviceID used by the queries in
		// onStart.
		initUI(view);
		initTypeMode();
		initGoalValue();
		initMeasure();
		initBand();

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();

		// Both dates are reset on every start, so a day picked with the arrows falls back to today
		// whenever the fragment stops and starts again.
		date_today = CalendarHelper.getToday();
		date_query = CalendarHelper.getToday();
		CalendarHelper.setDateInformation(this.getActivity(), date_query,
				text_date, Global.CalendarType.DAY);

		// Run mode sets its labels after the query; the other modes query first and then set
		// labels and the distance text.
		if (Global.RUN.equals(type_mode)) {

			goalProgress.setMode(11);
			tv_type.setText(R.string.run_activity);
			queryDataAndUpdateUI(date_query, date_today);
			tv_kcal.setText(R.string.steps);
			text_label_steps.setText(R.string.Steps);
			text_label_burn.setText(R.string.Burn);
			text_label_distance.setText(R.string.Distance);
			text_distance.setVisibility(View.VISIBLE);
			text_km.setVisibility(View.VISIBLE);
			
			// Overrides the unit label to match measure: 0 gives the km string, and any other
			// value gives the mile string.
			if (measure == 0) {
				text_km.setText(R.string.km);
			} else {
				text_km.setText(getString(R.string.mile));
			}

		} else {
			// The query writes text_distance first. The branches below then replace it with "?"
			// for weight and swim, while ride keeps the integer cadence written by the query.
			queryDataAndUpdateUIOther(date_query, date_today);
			if (Global.WEIGHT.equals(type_mode)) {
				goalProgress.setMode(12);
				tv_type.setText(R.string.lifting_goals);
				text_label_distance.setText(R.string.explosive_force_activity);
				text_km.setVisibility(View.GONE);
				text_label_steps.setText(R.string.Times);
				text_label_burn.setText(R.string.Burn);
				tv_kcal.setText(R.string.times);
				text_km.setVisibility(View.GONE);
				text_distance.setText("?");

			} else if (Global.SWIM.equals(type_mode)) {
				goalProgress.setMode(13);
				tv_type.setText(R.string.swim_activity);
				text_label_steps.setText(R.string.Time);
				text_label_burn.setText(R.string.Burn);
				text_label_distance.setText(R.string.strength_activity);
				text_km.setVisibility(View.GONE);
				tv_kcal.setText(R.string.minutes_activity);
				text_distance.setText("?");

			} else if (Global.RIDE.equals(type_mode)) {
				goalProgress.setMode(14);
				text_label_steps.setText(R.string.pedal_count);
				text_label_burn.setText(R.string.Burn);
				tv_kcal.setText(R.string.times);
				tv_type.setText(R.string.ride_activity);
				text_km.setVisibility(View.GONE);
				text_label_distance.setText(R.string.cadence_activity);

			}

			// Entered only in swim mode. The swim branch above has just written "?", so the first
			// test is false and the integer parse is skipped by short-circuit evaluation.
			if (Global.SWIM.equals(type_mode)
					&& !"?".equals(text_distance.getText().toString().trim())
					&& Integer.parseInt(text_distance.getText().toString()
							.trim()) > 0) {
				if (Global.WEIGHT.equals(type_mode)) {
					text_distance.setText("?");

				} else if (Global.SWIM.equals(type_mode)) {

					text_distance.setText("?");

				}
			}
			// In weight or swim mode, any positive number becomes "?". Ride keeps its number. For
			// example, a ride cadence of 0 leaves "0", fails the > 0 test and is handled by the
			// zero check below.
			if (!"?".equals(text_distance.getText().toString().trim())
					&& Double.parseDouble(text_distance.getText().toString()
							.trim()) > 0) {
				if (Global.WEIGHT.equals(type_mode)) {
					text_distance.setText("?");

				} else if (Global.SWIM.equals(type_mode)) {

					text_distance.setText("?");

				}
			}
			// A zero value, "0.00" or "0", becomes "?" for weight and swim and "0" for any other
			// mode, so ride never shows "0.00".
			if ("0.00".equals(text_distance.getText().toString().trim())
					|| "0".equals(text_distance.getText().toString().trim())) {
				if (Global.WEIGHT.equals(type_mode)) {
					text_distance.setText("?");

				} else if (Global.SWIM.equals(type_mode)) {

					text_distance.setText("?");
				} else {
					text_distance.setText("0");
				}

			}

		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// The mode is reread even when the fragment is being hidden, but the screen is rebuilt
		// only when it becomes visible. date_query is kept, so a day chosen with the arrows
		// survives hiding and showing.
		type_mode = sharedPreferences.getString(Global.MODE_TYPE, Global.RUN);
		if (!hidden) {
			if (Global.RUN.equals(type_mode)) {
				goalProgress.setMode(11);
				tv_type.setText(R.string.run_activity);
				queryDataAndUpdateUI(date_query, date_today);
				tv_kcal.setText(R.string.steps);
				text_label_steps.setText(R.string.Steps);
				text_label_burn.setText(R.string.Burn);
				text_label_distance.setText(R.string.Distance);
				text_km.setVisibility(View.VISIBLE);

				if (measure == 0) {
					text_km.setText(R.string.km);
				} else {
					text_km.setText(getString(R.string.mile));
				}
			} else {
				queryDataAndUpdateUIOther(date_query, date_today);
				if (Global.WEIGHT.equals(type_mode)) {
					text_km.setVisibility(View.GONE);

					goalProgress.setMode(12);
					tv_type.setText(R.string.lifting_goals);
					text_label_distance.setText(R.string.explosive_force_activity);
					text_label_steps.setText(R.string.Times);
					text_label_burn.setText(R.string.Burn);
					tv_kcal.setText(R.string.times);
					text_distance.setText("?");
				}
				else if (Global.SWIM.equals(type_mode)) {
					goalProgress.setMode(13);
					tv_type.setText(R.string.swim_activity);
					text_km.setVisibility(View.GONE);
					text_label_steps.setText(R.string.Time);
					// Label text sizes are changed only here and in the ride branch. onStart never
					// resets them, so the labels keep whatever size was last set.
					text_label_steps.setTextSize(16);
					text_label_burn.setText(R.string.Burn);
					text_label_burn.setTextSize(16);
					text_label_distance.setText(R.string.strength_activity);
					text_label_distance.setTextSize(16);
					tv_kcal.setText(R.string.minutes_activity);
					text_distance.setText("?");

				}

				else if (Global.RIDE.equals(type_mode)) {
					goalProgress.setMode(14);
					text_label_burn.setText(R.string.Burn);
					text_label_burn.setTextSize(13);
					text_label_steps.setText(R.string.pedal_count);
					text_label_steps.setTextSize(13);
					text_km.setVisibility(View.GONE);
					tv_kcal.setText(R.string.times);
					tv_type.setText(R.string.ride_activity);
					text_label_distance.setText(R.string.cadence_activity);
					text_label_distance.setTextSize(13);
				}
				// Applies the same "?" and "0" rules as onStart after the query and label setup.
				if (!"?".equals(text_distance.getText().toString().trim())
						&& Double.parseDouble(text_distance.getText()
								.toString().trim()) > 0) {
					if (Global.WEIGHT.equals(type_mode)) {
						text_distance.setText("?");

					} else if (Global.SWIM.equals(type_mode)) {

						text_distance.setText("?");

					}
				}
				if ("0.00".equals(text_distance.getText().toString().trim())
						|| "0".equals(text_distance.getText().toString().trim())) {
					if (Global.WEIGHT.equals(type_mode)) {
						text_distance.setText("?");

					} else if (Global.SWIM.equals(type_mode)) {

						text_distance.setText("?");
					} else {
						text_distance.setText("0");
					}

				}

			}

		}
	}

	/********************************** Core Method ******************************************/
	private void queryDataAndUpdateUIOther(Calendar date_refer,
			Calendar date_today) {

		// Both history queries below use this pair of bounds for the reference day.
		Calendar[] date_section = CalendarHelper
				.getTodayToTomorrow(date_refer);

		List<HistoryHourOther> list_history_other = DatabaseProvider
				.queryHistoryHourOther(getActivity(), profileID, deviceID,
						date_section[0], date_section[1]);
		// For today, the totals come from the screen snapshot while sleep is still counted from
		// hourly rows. For past days, everything is rebuilt from the history lists. The
		// HistoryHourOther rows are fetched for today as well but are used only in the past-day
		// branch.
		boolean isToady = CalendarHelper.isSameDate(date_refer, date_today);
		List<HistoryHour> list_history_hour = DatabaseProvider.queryHistoryHour(
				getActivity(), profileID, deviceID, date_section[0],
				date_section[1]);
		if (isToady) {
			ScreenData screendata_db = DatabaseProvider.queryScreen(
					getActivity(), date_refer, profileID, deviceID);
			updateUIUseScreenOther(screendata_db);
			int sleepNum = 0;
			// Each hourly row with sleep pattern 1 or 2 adds one hour. For example, six such rows
			// display "6" followed by the hour-suffix string.
			for (int i = 0; i < list_history_hour.size(); i++) {
				HistoryHour history_hour = list_history_hour.get(i);
				if (history_hour != null) {
					int sleepPatt = CalculateHelper.getSleepPattern(history_hour.getSleepMove());
					// 2 and 1 are the sleeping patterns
					if (sleepPatt == 2
							|| sleepPatt == 1) {
						sleepNum += 1;
					}
				}
			}

			text_sleep.setText(sleepNum
					+ getResources().getString(R.string.h_activity));

		} else {
			updateUIUseBLEDateOther(list_history_other, list_history_hour);
		}

	}

	/**
	 * The run-mode counterpart of queryDataAndUpdateUIOther. It uses the same day range and today
	 * test, but only the HistoryHour list, whose rows carry steps and burn.
	 */
	private void queryDataAndUpdateUI(Calendar date_refer, Calendar date_today) {

		Calendar[] date_section = CalendarHelper
				.getTodayToTomorrow(date_refer);
		// Query HistoryHour Data
		List<HistoryHour> list_history_hour = DatabaseProvider.queryHistoryHour(
				this.getActivity(), profileID, deviceID, date_section[0],
				date_section[1]);

		// If the date is today, query screen data, else use BLE data
		boolean isToady = CalendarHelper.isSameDate(date_refer, date_today);
		if (isToady) {
			// If it is today's data
			ScreenData screendata_db = DatabaseProvider.queryScreen(
					getActivity(), date_refer, profileID, deviceID);
			updateUIUseScreen(screendata_db);
			int sleepNum = 0;
			for (int i = 0; i < list_history_hour.size(); i++) {
				HistoryHour history_hour = list_history_hour.get(i);
				if (history_hour != null) {
					// Sleep Data
					int sleepPatt = CalculateHelper.getSleepPattern(history_hour.getSleepMove());
					if (sleepPatt == 2
							|| sleepPatt == 1) {
						sleepNum += 1;
					}
				}
			}
			text_sleep.setText(sleepNum
					+ getResources().getString(R.string.h_activity));
		} else {
			updateUIUseBLEDate(list_history_hour);
		}
	}

	/**
	 * Maps the snapshot's mode-specific fields onto the shared views. burn becomes the burn text,
	 * ste the count text, and goal (already a percentage) both the goal text and the progress bar.
	 * A null snapshot shows zeros, with "?" for distance in weight and swim.
	 */
	private void updateUIUseScreenOther(ScreenData screendata) {
		int burn = 0;
		int ste = 0;
		double dis = 0;
		int goal = 0;

		if (screendata != null) {
			if (Global.WEIGHT.equals(type_mode)) {

				burn = screendata.getWeightliftingBurn();
				ste = screendata.getWeightlifting();
				dis = screendata.getForce();
				goal = screendata.getGoalWeight();

			} else if (Global.SWIM.equals(type_mode)) {
				text_km.setVisibility(View.GONE);
				burn = screendata.getSwinBurn();
				// Swim time is divided by 60 using integer division, so 119 shows as 1 minute and
				// anything below 60 shows as 0.
				ste = screendata.getSwinTime() / 60;
				goal = screendata.getGoalSwim();

				if ((screendata.getSwinTime() / 60) > 0
						&& (screendata.getSwinTime() / 60) <= 5) {
					dis = 0;
				} else if ((screendata.getSwinTime() / 60) > 5
						&& (screendata.getSwinTime() / 60) <= 10) {

					dis = 1;
				} else if ((screendata.getSwinTime() / 60) > 10
						&& (screendata.getSwinTime() / 60) <= 25) {

					dis = 2;
				} else if ((screendata.getSwinTime() / 60) > 25
						&& (screendata.getSwinTime() / 60) <= 50) {

					dis = 3;
				} else if ((screendata.getSwinTime() / 60) > 50
						&& (screendata.getSwinTime() / 60) <= 80) {

					dis = 4;
				} else if ((screendata.getSwinTime() / 60) > 80) {

					dis = 5;
				}

			} else if (Global.RIDE.equals(type_mode)) {

				burn = screendata.getRideBurn();
				ste = screendata.getRide();
				goal = screendata.getGoalRide();

				// The cadence is shown truncated to an integer in the distance field.
				dis = screendata.getCadence();

			}

			text_goal.setText(String.valueOf(goal) + "%");
			// Non-positive burn and count values display as "0".
			if (burn > 0) {
				text_burn.setText(String.valueOf(burn));
			} else {
				text_burn.setText("0");
			}

			if (ste > 0) {
				text_steps.setText(String.valueOf(ste));
			} else {
				text_steps.setText("0");
			}

			// Weight and swim always show "?" here, so only ride and unmatched modes reach the
			// numeric branch.
			if (Global.WEIGHT.equals(type_mode)) {
				text_distance.setText("?");
			} else if (Global.SWIM.equals(type_mode)) {
				text_distance.setText("?");
			} else {
				text_distance.setText((int) dis + "");
			}

			goalProgress.setProgress(goal);

		} else {
			text_goal.setText("0%");
			text_burn.setText("0");
			text_steps.setText("0");
			if (Global.WEIGHT.equals(type_mode)) {
				text_distance.setText("?");
			} else if (Global.SWIM.equals(type_mode)) {
				text_distance.setText("?");
			} else {
				text_distance.setText("0");
			}

			goalProgress.setProgress(0);
		}
	}

	/**
	 * Run-mode snapshot. Non-positive burn and step values show as 0, and the distance is
	 * converted so that it matches the user's unit.
	 */
	private void updateUIUseScreen(ScreenData screendata) {
		if (screendata != null) {
			int burn = screendata.getBurn();
			int ste = screendata.getStep();
			double dis = screendata.getDistance();
			int goal = screendata.getGoal();
			int unit = screendata.getUint();

			text_goal.setText(String.valueOf(goal) + "%");
			if (burn > 0) {
				text_burn.setText(String.valueOf(burn));
			} else {
				text_burn.setText(String.valueOf(0));
			}
			if (ste > 0) {
				text_steps.setText(String.valueOf(ste));
			} else {
				text_steps.setText(String.valueOf(0));
			}
			// measure is the user's chosen unit and unit is the unit the band stored the distance
			// in; a conversion happens only when they differ. For example, a band reading of 2.0
			// with unit 1 and measure 0 goes through mileToKm before formatting.
			if (measure == 0) {
				// Unit: KM
				if (unit == 0) {
					// Unit: KM only in band
					text_distance
							.setText(Global.df_double_2.format(dis));
				} else {
					dis = CalculateHelper.mileToKm(dis);
					text_distance.setText(Global.df_double_2
							.format(dis));
				}
				text_km.setText(getString(R.string.km));

			} else {
				// Unit: MILE
				if (unit == 0) {

					dis = CalculateHelper.kmToMile(dis);
					text_distance.setText(Global.df_double_2
							.format(dis));

				} else {
					text_distance.setText(Global.df_double_2
							.format(dis));
				}
				text_km.setText(getString(R.string.mile));

			}
			goalProgress.setProgress(goal);
		} else {
			// When there is no snapshot, run mode shows "0.00" along with the current unit label.
			text_goal.setText("0%");
			text_burn.setText("0");
			text_steps.setText("0");
			if (Global.WEIGHT.equals(type_mode)) {
				text_distance.setText("?");
			} else if (Global.SWIM.equals(type_mode)) {
				text_distance.setText("?");
			} else {
				text_distance.setText("0.00");
			}
			if (measure == 0) {
				text_km.setText(getString(R.string.km));
			} else {
				text_km.setText(getString(R.string.mile));
			}

			goalProgress.setProgress(0);
		}
	}

	/**
	 * Rebuilds a past day in weight, swim or ride mode. The mode-specific counts and burn are
	 * summed from the HistoryHourOther rows, and the sleep hours come from the HistoryHour rows.
	 */
	private void updateUIUseBLEDateOther(List<HistoryHourOther> list_history_other,
			List<HistoryHour> list_history_hour) {
		if (list_history_other != null) {
			int sleep_hour = 0, step_hour = 0, burn = 0;
			double distance;
			for (int i = 0; i < list_history_hour.size(); i++) {
				HistoryHour history_hour = list_history_hour.get(i);
				if (history_hour != null) {
					// Sleep Data
					int sleepPatt = CalculateHelper.getSleepPattern(history_hour.getSleepMove());
					if (sleepPatt == 2
							|| sleepPatt == 1) {
						sleep_hour += 1;
					}
				}
			}

			for (int i = 0; i < list_history_other.size(); i++) {
				HistoryHourOther history_hour = list_history_other.get(i);
				if (history_hour != null) {

					// The mode is reread for every row with an empty default. If the preference is
					// missing, no branch matches, and the count and burn stay 0.
					type_mode = sharedPreferences.getString(Global.MODE_TYPE,
							"");

					if (Global.WEIGHT.equals(type_mode)) {
						step_hour += history_hour.getWeightlifting();
						burn += history_hour.getWeightliftingBurn();

					} else if (Global.SWIM.equals(type_mode)) {
						Log.i(TAG, "SWIM------SWIMSWIM");
						// Swim adds raw swim time per row, with no conversion to minutes here,
						// unlike the snapshot path.
						step_hour += history_hour.getSwimTime();
						burn += history_hour.getSwimBurn();

					} else if (Global.RIDE.equals(type_mode)) {

						step_hour += history_hour.getRide();
						burn += history_hour.getRideBurn();

					}

				}

			}

			// A distance is derived from the summed count in every mode and converted to miles
			// when measure is not 0. Ride then overwrites it with "0" below, and the callers
			// replace it with "?" for weight and swim.
			distance = CalculateHelper.calculateDistance(getActivity(), step_hour);
			// Stays 0 when the mode matches none of the three branches.
			int goal_percent=0;
			if (Global.WEIGHT.equals(type_mode)) {
				goal_percent = CalculateHelper.calculateGoalPercent(step_hour, goalWeight);

			} else if (Global.SWIM.equals(type_mode)) {
				goal_percent = CalculateHelper.calculateGoalPercent(step_hour, goalSwim);

			} else if (Global.RIDE.equals(type_mode)) {
				goal_percent = CalculateHelper.calculateGoalPercent(step_hour, goalRide);

			}
			text_goal.setText(String.valueOf(goal_percent) + "%");

			text_burn.setText(String.valueOf(burn));
			text_steps.setText(String.valueOf(step_hour));

			// Update Distance UI
			if (measure == 0) {
				// Unit: KM
				text_distance.setText(Global.df_double_2
						.format(distance));
				text_km.setText(getString(R.string.km));
			} else {
				distance = CalculateHelper.kmToMile(distance);
				text_distance.setText(Global.df_double_2
						.format(distance));
				text_km.setText(getString(R.string.mile));
			}

			text_sleep.setText(sleep_hour
					+ getResources().getString(R.string.h_activity));
			goalProgress.setProgress(goal_percent);

			// This runs last, so in ride mode the formatted distance is replaced by "0".
			if (Global.RIDE.equals(type_mode)) {
				text_distance.setText("0");

			}
		} else {
			text_goal.setText("0%");
			text_burn.setText("0");
			text_steps.setText("0");
			if (Global.WEIGHT.equals(type_mode)) {
				text_distance.setText("?");
			} else if (Global.SWIM.equals(type_mode)) {
				text_distance.setText("?");
			} else {
				text_distance.setText("0");
			}
			if (measure == 0) {
				text_km.setText(getString(R.string.km));
			} else {
				text_km.setText(getString(R.string.mile));
			}
			text_sleep.setText(R.string._0h_activity);
			goalProgress.setProgress(0);
		}
	}

	/**
	 * Rebuilds a past run day. Each row adds its steps and burn, plus one sleep hour when its
	 * pattern is 1 or 2. For example, rows of 500 and 1200 steps give 1700, and the percentage
	 * comes from calculateGoalPercent(1700, goalStep).
	 */
	private void updateUIUseBLEDate(List<HistoryHour> list_history_hour) {
		if (list_history_hour != null) {
			int sleep_hour = 0, step_hour = 0, burn = 0;
			double distance;
			for (int i = 0; i < list_history_hour.size(); i++) {
				HistoryHour history_hour = list_history_hour.get(i);
				if (history_hour != null) {
					// Sleep Data
					int sleepPatt = CalculateHelper.getSleepPattern(history_hour.getSleepMove());
					if (sleepPatt == 2
							|| sleepPatt == 1) {
						sleep_hour += 1;
					}
					step_hour += history_hour.getStep();
					burn += history_hour.getBurn();
				}
			}
			// Distance is derived from the step total rather than read from the rows, then
			// converted to miles when measure is not 0.
			distance = CalculateHelper.calculateDistance(this.getActivity(), step_hour);
			int goal_percent = CalculateHelper.calculateGoalPercent(step_hour,
					goalStep);
			text_goal.setText(String.valueOf(goal_percent) + "%");

			text_burn.setText(String.valueOf(burn));
			text_steps.setText(String.valueOf(step_hour));

			// Update Distance UI
			if (measure == 0) {
				// Unit: KM
				text_distance.setText(Global.df_double_2 .format(distance));
				text_km.setText(getString(R.string.km));
			} else {
				distance = CalculateHelper.kmToMile(distance);
				text_distance.setText(Global.df_double_2 .format(distance));
				text_km.setText(getString(R.string.mile));
			}

			text_sleep.setText(sleep_hour
					+ getResources().getString(R.string.h_activity));
			goalProgress.setProgress(goal_percent);
		} else {
			text_goal.setText("0%");
			text_burn.setText("0");
			text_steps.setText("0");
			if (Global.WEIGHT.equals(type_mode)) {
				text_distance.setText("?");
			} else if (Global.SWIM.equals(type_mode)) {
				text_distance.setText("?");
			} else {
				text_distance.setText("0.00");
			}
			if (measure == 0) {
				text_km.setText(getString(R.string.km));
			} else {
				text_km.setText(getString(R.string.mile));
			}

			text_sleep.setText(R.string._0h_activity);
			goalProgress.setProgress(0);
		}
	}

	/********************************** Receive Broadcast ******************************************/
	// Receive goal update
	public void receiveGoalUpdate() {
		// 重新设置目标进度
		initGoalValue();
		// Change the calendar to current day
		date_query = CalendarHelper.getToday();
		// Jumps back to today. date_today keeps the value from the last onStart.
		CalendarHelper.setDateInformation(this.getActivity(), date_query,
				text_date, Global.CalendarType.DAY);
		// The mode is reread so the refresh matches the current preference.
		type_mode = sharedPreferences.getString(Global.MODE_TYPE, Global.RUN);
		if (Global.RUN.equals(type_mode)) {
			queryDataAndUpdateUI(date_query, date_today);
		} else {
			queryDataAndUpdateUIOther(date_query, date_today);
		}

	}

	// Receive Sync date
	public void receiveSyncDateUpdate() {
		// Reloads the last synced band first, so the queries below read the newly synced device's
		// rows.
		initBand();
		// Change the calendar to current day
		date_query = CalendarHelper.getToday();
		CalendarHelper.setDateInformation(this.getActivity(), date_query,
				text_date, Global.CalendarType.DAY);
		type_mode = sharedPreferences.getString(Global.MODE_TYPE, Global.RUN);
		if (Global.RUN.equals(type_mode)) {
			queryDataAndUpdateUI(date_query, date_today);

		
		} else {
			queryDataAndUpdateUIOther(date_query, date_today);
		}
	}

	// Receive Measure Update
	public void receiveMeasureUpdate() {
		// Reloads the unit before querying, so the km and mile branches use the new setting.
		initMeasure();

		// Change the calendar to current day
		date_query = CalendarHelper.getToday();
		CalendarHelper.setDateInformation(this.getActivity(), date_query,
				text_date, Global.CalendarType.DAY);
		type_mode = sharedPreferences.getString(Global.MODE_TYPE, Global.RUN);
		if (Global.RUN.equals(type_mode)) {
			queryDataAndUpdateUI(date_query, date_today);
		} else {
			queryDataAndUpdateUIOther(date_query, date_today);
		}
		
	}

	/********************************** Share ******************************************/
	private View decorView = null;

	/**
	 * Captures the whole window rather than only this fragment. The previous capture's cache is
	 * released first. bmp refers to the drawing cache of decorView and is replaced on every share
	 * tap.
	 */
	private void saveCurrentPageImage() {
		if (decorView != null) {
			decorView.destroyDrawingCache();
		}
		View view = getActivity().getWindow().getDecorView();

		view.setDrawingCacheEnabled(true);
		bmp = view.getDrawingCache();
		decorView = view;

	}

	private void showShareSelectDialog() {
		// Item index 0 is Facebook and index 1 is Twitter, matching the array order used by the
		// switch below.
		if (dialog_select == null) {
			final String[] string = { getString(R.string.Facebook),
					getString(R.string.Twitter) };
			DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					System.out.println("click which :" + which);
					switch (which) {
					case 0:
						// Connectivity is checked at click time, so each choice either shares the
						// saved bitmap or shows a toast.
						if (ShareHelper.isInternetOn(getActivity()))
							actionShareViaFacebook();
						else
							Toast.makeText(
									getActivity(),
									getString(R.string.Please_connect_to_the_Internet),
									Toast.LENGTH_SHORT).show();
						break;
					case 1:
						if (ShareHelper.isInternetOn(getActivity()))
							actionShareViaTwitter();
						else
							Toast.makeText(
									getActivity(),
									getString(R.string.Please_connect_to_the_Internet),
									Toast.LENGTH_SHORT).show();
						break;
					}
				}
			};
			dialog_select = new AlertDialog.Builder(getActivity())
					.setTitle(R.string.Share)
					.setItems(string, dialogListener).show();
			dialog_select.setCanceledOnTouchOutside(true);
		} else {
			dialog_select.show();
		}
	}

	/********************************** Local Helper Method ******************************************/
	private void initGoalValue() {
		// Init goal
		goalStep = 10000;
		// These defaults, together with the 10000 step goal above, apply when no Goal is stored
		// for the profile: 100 for weight, 100 for swim and 500 for ride.
		goalWeight = 100;
		goalSwim = 100;
		goalRide = 500;
		Goal goal = DatabaseProvider.queryGoal(getActivity(), profileID);
		if (goal != null) {
			// The mode is reread only when a stored goal exists, and with an empty default. If the
			// final mode matches none of the four branches, the progress bar keeps its previous
			// mode.
			type_mode = sharedPreferences.getString(Global.MODE_TYPE, "");
			goalStep = goal.getStep();
			goalWeight = goal.getWeight();
			goalSwim = goal.getSwim();
			goalRide = goal.getRiding();

		}

		if (Global.RUN.equals(type_mode)) {
			goalProgress.setMode(11);

		} else if (Global.WEIGHT.equals(type_mode)) {
			goalProgress.setMode(12);

		} else if (Global.SWIM.equals(type_mode)) {
			goalProgress.setMode(13);

		} else if (Global.RIDE.equals(type_mode)) {
			goalProgress.setMode(14);

		}
	}

	private void initMeasure() {
		measure = UnitHelper.getUnit(getActivity());
	}

	private void initBand() {
		// Get the last synched BAND
		Band lastsyncband = BindHelper.getLastSyncDevice(getActivity());
		// With no synced band on record, the queries fall back to device 1.
		if (lastsyncband != null) {
			deviceID = lastsyncband.getDeviceID();
		} else {
			deviceID = 1;
		}
	}

	/**
	 * Binds the views and attaches the shared click listener to both date arrows, the share icon,
	 * the logo, the distance value and its container. The progress bar starts at 0.
	 */
	private void initUI(View view) {
		
		ChangeFont.applyFont(getActivity(),
				view.findViewById(R.id.tv_activity), "font.otf");

		TextView text_calendar_left = (TextView) view
				.findViewById(R.id.button_date_left);
		text_calendar_left.setOnClickListener(myOnClickListener);
		TextView text_calendar_right = (TextView) view
				.findViewById(R.id.button_date_right);
		text_calendar_right.setOnClickListener(myOnClickListener);

		text_goal = (TextView) view.findViewById(R.id.text_value_goals);
		text_sleep = (TextView) view.findViewById(R.id.text_value_sleep);
		text_burn = (TextView) view.findViewById(R.id.text_value_burn);
		text_steps = (TextView) view.findViewById(R.id.text_value_steps);
		text_distance = (TextView) view.findViewById(R.id.text_value_distance);
		text_km = (TextView) view.findViewById(R.id.text_km);

		text_date = (TextView) view.findViewById(R.id.text_date);

		ImageView share = (ImageView) view.findViewById(R.id.image_share);
		share.setOnClickListener(myOnClickListener);

		text_label_burn = (TextView) view.findViewById(R.id.text_label_burn);
		text_label_steps = (TextView) view.findViewById(R.id.text_label_steps);
		text_label_distance = (TextView) view
				.findViewById(R.id.text_label_distance);
		tv_kcal = (TextView) view.findViewById(R.id.tv_kcal);
		tv_type = (TextView) view.findViewById(R.id.tv_type);

		ImageView logo_title = (ImageView) view
				.findViewById(R.id.image_title_logo);
		logo_title.setOnClickListener(myOnClickListener);

		text_distance.setOnClickListener(myOnClickListener);

		goalProgress = (GoalProgressbar) view.findViewById(R.id.goalProgress);
		goalProgress.setProgress(0);

		relativeL_distance = (RelativeLayout) view
				.findViewById(R.id.relativeL_distance);
		relativeL_distance.setOnClickListener(myOnClickListener);

	}

	/*******************************************************
	 * 
	 * MyOnClick Event
	 * 
	 *******************************************************/
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.button_date_left:
				actionClickDateLeft();
				break;
			case R.id.button_date_right:
				// The right arrow moves only while the shown day is before today, so today is the
				// latest day reachable. The left arrow has no lower limit.
				if (date_query.before(date_today)) {
					actionClickDateRight();
				}
				break;
			case R.id.image_share:
				// The window is captured before the dialog opens, so the image shows the summary
				// and not the dialog.
				saveCurrentPageImage();
				showShareSelectDialog();
				break;
			case R.id.image_title_logo:
				// A logo tap is passed to the host through the measure-change listener interface.
				OnCallback.onBluetoothConnect();
				break;
			case R.id.text_value_distance:
			// Both the distance value and its container open the info dialog, which exists only
			// for weight and swim.
			case R.id.relativeL_distance:
				showPicLiftingAndSwim();
				break;

			case R.id.but_cancle_dialog:

				dialog.dismiss();

				break;
			}
		}

	};

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			// Both casts share one try block, so a host that lacks either interface gets the same
			// exception message.
			mCallback = (OnShareListener) activity;
			OnCallback = (SettingsFragment.OnMeasurChangeListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnShareListener");
		}

	}

	/**
	 * Moves forward one day. For non-run modes, the distance is preset to "0" and the unit label
	 * hidden before querying, and the same "?" and "0" rules as onStart are applied afterwards.
	 */
	private void actionClickDateRight() {
		date_query = CalendarHelper.addADay(date_query);
		CalendarHelper.setDateInformation(this.getActivity(), date_query,
				text_date, Global.CalendarType.DAY);

		type_mode = sharedPreferences.getString(Global.MODE_TYPE, Global.RUN);
		if (Global.RUN.equals(type_mode)) {
			text_km.setVisibility(View.VISIBLE);
			queryDataAndUpdateUI(date_query, date_today);
		} else {
			text_distance.setText("0");
			text_km.setVisibility(View.GONE);
			queryDataAndUpdateUIOther(date_query, date_today);
			
			if (!"?".equals(text_distance.getText().toString().trim())
					&& Double.parseDouble(text_distance.getText()
							.toString().trim()) > 0) {
				if (Global.WEIGHT.equals(type_mode)) {
					text_distance.setText("?");

				} else if (Global.SWIM.equals(type_mode)) {

					text_distance.setText("?");

				}
			}
			if ("0.00".equals(text_distance.getText().toString().trim())
					|| "0".equals(text_distance.getText().toString().trim())) {
				if (Global.WEIGHT.equals(type_mode)) {
					text_distance.setText("?");

				} else if (Global.SWIM.equals(type_mode)) {

					text_distance.setText("?");
				} else {
					text_distance.setText("0");
				}

			}

		}
	}

	private void actionShareViaFacebook() {
		if (bmp != null)
			mCallback.onShareFacebook(bmp);

	}

	private void actionShareViaTwitter() {

		if (bmp != null)
			mCallback.onShareTwitter(bmp);

	}

	/**
	 * Moves back one day, with no lower limit, and refreshes in the same way as
	 * actionClickDateRight.
	 */
	private void actionClickDateLeft() {
		date_query = CalendarHelper.minADay(date_query);
		CalendarHelper.setDateInformation(this.getActivity(), date_query,
				text_date, Global.CalendarType.DAY);
		
		type_mode = sharedPreferences.getString(Global.MODE_TYPE, Global.RUN);

		if (Global.RUN.equals(type_mode)) {
			Log.i(TAG, "run------" );
			queryDataAndUpdateUI(date_query, date_today);

		} else {
			Log.i(TAG, "other------" );
			
			text_distance.setText("0");
			text_km.setVisibility(View.GONE);
			queryDataAndUpdateUIOther(date_query, date_today);
			if (!"?".equals(text_distance.getText().toString().trim())
					&& Double.parseDouble(text_distance.getText()
							.toString().trim()) > 0) {
				if (Global.WEIGHT.equals(type_mode)) {
					text_distance.setText("?");

				} else if (Global.SWIM.equals(type_mode)) {

					text_distance.setText("?");

				}
			}
			if ("0.00".equals(text_distance.getText().toString().trim())
					|| "0".equals(text_distance.getText().toString().trim())) {
				if (Global.WEIGHT.equals(type_mode)) {
					text_distance.setText("?");

				} else if (Global.SWIM.equals(type_mode)) {

					text_distance.setText("?");
				} else {
					text_distance.setText("0");
				}

			}

		}
		

	}

	private void initTypeMode() {
		// The mode lives in the private preferences file named by Global.MODE and defaults to run.
		sharedPreferences = getActivity().getSharedPreferences(Global.MODE,
				Context.MODE_PRIVATE);
		type_mode = sharedPreferences.getString(Global.MODE_TYPE,
				Global.RUN);
	}

	protected void showPicLiftingAndSwim() {
		type_mode = sharedPreferences.getString(Global.MODE_TYPE, Global.RUN);
		// Run and ride modes have no info dialog, so a tap does nothing in those modes.
		if (Global.WEIGHT.equals(type_mode)) {
			showDialogLifting();

		} else if (Global.SWIM.equals(type_mode)) {
			showDialogSwimming();
		}

	}

	private void showDialogSwimming() {
		// A new dialog is created on each tap. It is shown before being sized and given its
		// content, so its window exists, and the inflated layout replaces the builder's empty
		// content. Only its OK button cancels it.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.show();
		setDialogWindow(getActivity(), dialog, 0.7, 0.35);
		dialog.setContentView(LayoutInflater.from(getActivity()).inflate(
				R.layout.swim_dialog, null));
		ChangeFont.applyFont(getActivity(),
				dialog.findViewById(R.id.layout_swim_dialog), "font.otf");

		Button but_cancle_dialog = (Button) dialog
				.findViewById(R.id.but_ok_swimg);

		but_cancle_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.cancel();
			}
		});

	}

	private void showDialogLifting() {
		// Same pattern as showDialogSwimming, with the lifting layout and its own OK button.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.show();
		setDialogWindow(getActivity(), dialog, 0.7, 0.35);
		dialog.setContentView(LayoutInflater.from(getActivity()).inflate(
				R.layout.lifting_dialog, null));
		ChangeFont.applyFont(getActivity(),
				dialog.findViewById(R.id.layout_lifting), "font.otf");

		Button but_cancle_dialog = (Button) dialog
				.findViewById(R.id.but_ok_lifting);

		but_cancle_dialog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.cancel();
			}
		});

	}

	/**
	 * Pins a dialog near the top of the screen. It is offset by 18 percent of the screen height
	 * and sized by the given fractions of the screen width and height. For example, on a 1080 by
	 * 1920 screen with 0.7 and 0.35, y is 345, width 756 and height 672, with each value truncated
	 * by the int cast.
	 */
	public static void setDialogWindow(Context context, Dialog dialog,
			double widthPresent, double heightPresent) {
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

		dialog.getWindow().setGravity(Gravity.TOP);
		lp.y = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.18);

		lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * widthPresent);
		lp.height = (int) (context.getResources().getDisplayMetrics().heightPixels * heightPresent);

		dialog.getWindow().setAttributes(lp);
	}
}
