/*
 * Shows the five daily goals (run, weightlifting, swimming, riding, dumbbell), lets the user
 * change each one with a bottom wheel popup, and stores all of them in goal row 1. Tapping a goal
 * value records which goal is being edited in goalType and opens showGoalPicker. That method fills
 * the wheel from one of the prebuilt label arrays and tracks the selection in a per-goal field.
 * The commit button posts a message to myHandler, which strips the unit suffix, writes the number
 * back into the matching TextView and closes the popup. Save parses all five TextViews, writes
 * them to the database, notifies the host activity and navigates back.
 */
package com.selmemex.nuband.main.settings;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Goal;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.helper.ChangeFont;
import com.selmemex.nuband.helper.FontHelper;
import com.selmemex.nuband.helper.WheelHelper;
import com.selmemex.nuband.main.SettingsFragment;
import com.selmemex.nuband.view.WheelView;
import com.selmemex.nuband.view.WheelView.OnWheelViewListener;

import java.util.Arrays;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SettingsGoalFragment extends Fragment {
   
	/**
	 * Wheel inside the currently open popup; it is replaced each time showGoalPicker builds a new
	 * popup, and myHandler reads it when no selection was reported.
	 */
	private WheelView wheel_goal;
	private Button but_save_goal;
	private TextView text_goal_run;
	private TextView text_goal_weight;
	private TextView text_goal_swim;
	private TextView text_goal_riding;
	private TextView text_goal_dumbbell;
	
	/**
	 * One of the TYPE_ constants; it is written by the click listener and read later by myHandler,
	 * so it links the open popup to the goal it edits.
	 */
	private int goalType;
	/**
	 * Wheel labels of the form "<number> <unit>", built once in initUI; showGoalPicker uses the
	 * strings both as wheel items and to find the current value's position.
	 */
	private String[] array_goal;
	private String[] array_goal_weight;
	private String[] array_goal_swim;
	private String[] array_goal_riding;
	private String[] array_goal_dumbell;
	private ArrayWheelAdapter<String> adapter_goal_step;
	private ArrayWheelAdapter<String> adapter_goal_weight;
	private ArrayWheelAdapter<String> adapter_goal_swim;
	private ArrayWheelAdapter<String> adapter_goal_ride;
	private ArrayWheelAdapter<String> adapter_goal_dumbbel;
	/**
	 * Host activity cast in onAttach; it is told after each save so it can react to the changed
	 * goals.
	 */
	private OnGoalUpdateListener mCallback;
	private PopupWindow mPopupWindow_goal;
	/**
	 * Last wheel selection for the run goal, still carrying its unit suffix; null means the wheel
	 * has not reported a selection since the popup opened. The four fields below play the same
	 * role for the other goals.
	 */
	private String steps;
	
	 private String steps_weight;
	  
	 private String steps_swimming;
	 
	 private String steps_riding;
	  
	 private String steps_dumbbell;
	    
	private final int TYPE_RUN = 1;
	private final int TYPE_WEIGHT = 2;
	private final int TYPE_SWIM = 3;
	private final int TYPE_RIDING = 4;
	private final int TYPE_DUMBBELL = 5;
	private Typeface tf;
	
	public interface OnGoalUpdateListener {
		public void onGoalUpdate();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mContent = inflater.inflate(R.layout.fragment_settings_goal, container, false);
		// tf must be ready before initUI, because initUI applies it to every label and value view.
		tf=FontHelper.ChangeFont(getActivity());
		initUI(mContent);
		// initGoal runs after initUI because it writes into the TextViews that initUI looks up.
		initGoal();
		return mContent;
	}

	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement OnGoalUpdateListener; if it does not, the fragment
		// fails at attach time instead of at the first save.
		super.onAttach(activity);
		try {
			mCallback = (OnGoalUpdateListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() +
					" must implement OnGoalUpdateListener");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops a commit message that has not been handled yet, so myHandler never touches views
		// or the popup after the fragment is gone.
		myHandler.removeCallbacksAndMessages(null);
		// The popup is non-null only while it is open, because myHandler sets it to null after
		// dismissing it.
		if (mPopupWindow_goal != null) {
			mPopupWindow_goal.dismiss();
		}
	}
	
	private OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.text_value_steps_run:
				// goalType records which goal the popup is editing. The handler reads it when commit
				// is pressed, so it must be set before the picker opens.
				goalType = TYPE_RUN;
				showGoalPicker(goalType);
				break;
				
			case R.id.text_value_steps_weightlifting:
				goalType = TYPE_WEIGHT;
				showGoalPicker(goalType);
				break;
				
			case R.id.text_value_steps_swimming:
				goalType = TYPE_SWIM;
				showGoalPicker(goalType);
				break;
				
			case R.id.text_value_steps_riding:
				goalType = TYPE_RIDING;
				showGoalPicker(goalType);
				break;
				
			case R.id.text_value_steps_dumbbell:
				goalType = TYPE_DUMBBELL;
				showGoalPicker(goalType);
				break;

			case R.id.button_back:
				actionBack();
				break;
				
			case R.id.but_save_goal:
				actionSaveGoal();
				// The goal is stored before the host is notified, and only then does the fragment
				// leave the screen.
				mCallback.onGoalUpdate();
				actionBack();
				break;

			default:
				break;
			}
		}
	}; 
	
	/**
	 * Every value is read back from the TextViews, so the numbers saved are those last applied by
	 * myHandler or loaded by initGoal. Values that do not parse throw NumberFormatException, and
	 * nothing is stored.
	 */
	private void actionSaveGoal() {
		String goalStepStr = text_goal_run.getText().toString();
		int targetStep = Integer.parseInt(goalStepStr);
		
		String goalStepStr_weight = text_goal_weight.getText().toString();
    	int targetStep_weight = Integer.parseInt(goalStepStr_weight);
    	
    	String goalStepStr_swim = text_goal_swim.getText().toString();
		int targetStep_swim = Integer.parseInt(goalStepStr_swim);
		
		String goalStepStr_riding = text_goal_riding.getText().toString();
    	int targetStep_riding = Integer.parseInt(goalStepStr_riding);
    	
    	String goalStepStr_dumbbell = text_goal_dumbbell.getText().toString();
		// Only the dumbbell goal is fractional: its wheel steps by 0.5 and initGoal shows it with
		// String.valueOf(double), for example "2.5".
		double targetStep_dumbbell = Double.parseDouble(goalStepStr_dumbbell);
		
		Log.i("setting", "goalStepStr="+goalStepStr+"goalStepStr_weight="+goalStepStr_weight+"goalStepStr_swim="+goalStepStr_swim+"goalStepStr_riding="+goalStepStr_riding+"goalStepStr_tennis=");
		
		Goal goal = new Goal();
		goal.setStep(targetStep);
		// Burn and sleep are not edited on this screen and are written as 0 on every save.
		goal.setBurn(0);
		goal.setSleep(0.00);
		goal.setWeight(targetStep_weight);
		goal.setSwim(targetStep_swim);
		goal.setRiding(targetStep_riding);
		goal.setDumbbell(targetStep_dumbbell);
		
		// The goal lives in row 1: the first save inserts it and every later save updates it.
		Goal checkGoal = DatabaseProvider.queryGoal(getActivity(), 1);
		if (checkGoal == null) {
			DatabaseProvider.insertGoal(getActivity(), 1, goal);
		} else {
			DatabaseProvider.updateGoal(getActivity(), 1, goal);
		}
		String saveSuccess = getResources().getString(R.string.save_success);
		Toast.makeText(getActivity(), saveSuccess, Toast.LENGTH_SHORT).show();
	}
	
	private void actionBack() {
		SettingsFragment.actionBack(getActivity(), SettingsGoalFragment.this);
	}
	
	/**
	 * Builds a new popup on every call, shows it, and then loads the wheel with the list for the
	 * goal id. Each case clears that goal's selection field, installs a listener that records new
	 * selections, and starts the wheel at the current value.
	 */
	private void showGoalPicker(int id) {
		Log.i("test", "*(*** id = "+id);
		
		View mView = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_wheel_one, null);
		// The final true makes the popup focusable, so it takes input while it is shown.
		mPopupWindow_goal = new PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow_goal.setTouchable(true);
		mPopupWindow_goal.setOutsideTouchable(true);
		// A non-null background drawable is what lets setOutsideTouchable close the popup on a tap
		// outside it on older platforms.
		mPopupWindow_goal.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
		wheel_goal = (WheelView) mView.findViewById(R.id.wheel_wheel);
		ChangeFont.applyFont(getActivity(), mView.findViewById(R.id.wheel_wheel), "font.otf");
		Button button_one_wheel_commit = (Button) mView.findViewById(R.id.button_one_wheel_commit);
		ChangeFont.applyFont(getActivity(), button_one_wheel_commit, "font.otf");
		button_one_wheel_commit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The message number only identifies the commit; myHandler chooses its work from
				// goalType.
				myHandler.sendEmptyMessage(111);
			}
		});
		// The popup is anchored to the activity's layout_main view, so that view must exist in the
		// host layout.
		mPopupWindow_goal.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		
		switch (id) {
		case TYPE_RUN:
			steps = null;
			wheel_goal.setItems(Arrays.asList(array_goal));
			wheel_goal.setOnWheelViewListener(new OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					// Cleared each time the popup opens, so a commit without scrolling takes the
					// item the wheel shows.
					steps = item;
				}
			});
			String goalStep = text_goal_run.getText().toString();
			// The TextView holds the bare number, so the unit is added back to match an array
			// entry; for example, "10000" becomes "10000 " plus the steps suffix, which is entry
			// 16 (2000 + 500 × 16).
			if (goalStep != null) {
				WheelHelper.setWheelCurrentItem(goalStep+" "+getString(R.string.steps_per_day), array_goal, wheel_goal);
			}
			break;
			
		case TYPE_WEIGHT:
			steps_weight = null;
			wheel_goal.setItems(Arrays.asList(array_goal_weight));
			wheel_goal.setOnWheelViewListener(new OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					steps_weight = item;
				}
			});
			String goalStep_weight = text_goal_weight.getText().toString();
			if (goalStep_weight != null) {
				WheelHelper.setWheelCurrentItem(goalStep_weight+" "+getString(R.string.weight_per_day), array_goal_weight, wheel_goal);
			}
			break;
			
		case TYPE_SWIM:
			steps_swimming = null;
			wheel_goal.setItems(Arrays.asList(array_goal_swim));
			wheel_goal.setOnWheelViewListener(new OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					steps_swimming = item;
				}
			});
			String goalStep_swim = text_goal_swim.getText().toString();
			if (goalStep_swim != null) {
				WheelHelper.setWheelCurrentItem(goalStep_swim+" "+getString(R.string.swim_per_day), array_goal_swim, wheel_goal);
			}
			break;
			
		case TYPE_RIDING:
			steps_riding = null;
			wheel_goal.setItems(Arrays.asList(array_goal_riding));
			wheel_goal.setOnWheelViewListener(new OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					steps_riding = item;
				}
			});
			String goalStep_riding = text_goal_riding.getText().toString();
			if (goalStep_riding != null) {
				WheelHelper.setWheelCurrentItem(goalStep_riding+" "+getString(R.string.weight_per_day), array_goal_riding, wheel_goal);
			}
			break;
			
		case TYPE_DUMBBELL:
			steps_dumbbell = null;
			wheel_goal.setItems(Arrays.asList(array_goal_dumbell));
			wheel_goal.setOnWheelViewListener(new OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					steps_dumbbell = item;
				}
			});
			String goalStep_dumbbell = text_goal_dumbbell.getText().toString();
			if (goalStep_dumbbell != null) {
				WheelHelper.setWheelCurrentItem(goalStep_dumbbell+" "+getString(R.string.dumbbell_per_day), array_goal_dumbell, wheel_goal);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Loads goal row 1 into the five TextViews. When there is no row, it shows defaults that all
	 * appear in the wheel arrays: 10000 steps, 100 weight, 100 swim, 500 riding and 2.5 dumbbell.
	 */
	private void initGoal() {
		Goal goal = DatabaseProvider.queryGoal(getActivity(), 1);
		if (goal != null) {
			int step = goal.getStep();
			text_goal_run.setText(String.valueOf(step));
			int weight = goal.getWeight();
			text_goal_weight.setText(String.valueOf(weight));
			int swim = goal.getSwim();
			text_goal_swim.setText(String.valueOf(swim));
			int riding = goal.getRiding();
			text_goal_riding.setText(String.valueOf(riding));
			double dumbbell_goal = goal.getDumbbell();
			text_goal_dumbbell.setText(String.valueOf(dumbbell_goal));
		} else {
			text_goal_run.setText(String.valueOf(10000));
			text_goal_weight.setText(String.valueOf(100));
			text_goal_swim.setText(String.valueOf(100));
			text_goal_riding.setText(String.valueOf(500));
			text_goal_dumbbell.setText(String.valueOf(2.5));
		}
		
	}
	
	private void initArrayGoal() {
		// 50 entries from 2000 to 26500 in steps of 500 (i = 49 gives 2000 + 24500).
		array_goal = new String[50];
		String step = getString(R.string.steps_per_day);
		for (int i = 0; i < 50; i++) {
			array_goal[i] = (2000+500*i)+" "+step;
		}
	}
	
	private void initArrayGoal_weight() {
		// 50 entries from 100 to 2550 in steps of 50.
		array_goal_weight = new String[50];
		String step = getString(R.string.weight_per_day);
		for (int i = 0; i < 50; i++) {
			array_goal_weight[i] = (100+50*i)+" "+step;
		}
	}
	
	private void initArrayGoal_dumbbell() {
		// 56 entries from 2.5 to 30.0 in steps of 0.5. Double concatenation gives labels such as
		// "3.0", which match how initGoal prints the stored double.
		array_goal_dumbell = new String[56];
		String step = getString(R.string.dumbbell_per_day);
		for (int i = 0; i < 56; i++) {
			array_goal_dumbell[i] = (2.5+0.5*i)+" "+step;
		}
	}
	
	private void initArrayGoal_swim() {
		// 50 entries from 5 to 250 in steps of 5; the default of 100 is entry 19.
		array_goal_swim = new String[50];
		String step = getString(R.string.swim_per_day);
		for (int i = 0; i < 50; i++) {
			array_goal_swim[i] = (5+5*i)+" "+step;
			}
	}
	
	private void initArrayGoal_Riding() {
		// 40 entries from 500 to 20000 in steps of 500.
		array_goal_riding = new String[40];
		String step = getString(R.string.weight_per_day);
		for (int i = 0; i < 40; i++) {
			array_goal_riding[i] = (500+500*i)+" "+step;
			}
	}
	
	/**
	 * The arrays are built here so they exist before any value can be tapped. Every value view and
	 * both buttons share myOnClickListener, which dispatches on view id.
	 */
	private void initUI(View parent) {
		initArrayGoal();
		initArrayGoal_weight();
		initArrayGoal_swim();
		initArrayGoal_Riding();
		initArrayGoal_dumbbell();
		
		ImageView button_back = (ImageView) parent.findViewById(R.id.button_back);
		button_back.setOnClickListener(myOnClickListener);
		
		text_goal_run = (TextView) parent.findViewById(R.id.text_value_steps_run);
		text_goal_run.setOnClickListener(myOnClickListener);
		
		text_goal_weight = (TextView) parent.findViewById(R.id.text_value_steps_weightlifting);
		text_goal_weight.setOnClickListener(myOnClickListener);
		
		text_goal_swim = (TextView) parent.findViewById(R.id.text_value_steps_swimming);
		text_goal_swim.setOnClickListener(myOnClickListener);
		
		text_goal_riding = (TextView) parent.findViewById(R.id.text_value_steps_riding);
		text_goal_riding.setOnClickListener(myOnClickListener);
		
		but_save_goal = (Button) parent.findViewById(R.id.but_save_goal);
		but_save_goal.setOnClickListener(myOnClickListener);
		
		text_goal_dumbbell = (TextView) parent.findViewById(R.id.text_value_steps_dumbbell);
		text_goal_dumbbell.setOnClickListener(myOnClickListener);
		
		TextView text_title = (TextView) parent.findViewById(R.id.text_title);
		TextView text_label_daily_goals_weightlifting = (TextView) parent.findViewById(R.id.text_label_daily_goals_weightlifting);
		TextView tv_keep_you_focused = (TextView) parent.findViewById(R.id.tv_keep_you_focused);
		TextView tv_set_your_daily_goals = (TextView) parent.findViewById(R.id.tv_set_your_daily_goals);
		TextView text_label_daily_goals_run = (TextView) parent.findViewById(R.id.text_label_daily_goals_run);
		TextView text_label_daily_goals_dumbbell = (TextView) parent.findViewById(R.id.text_label_daily_goals_dumbbell);
		TextView text_label_daily_goals_swimming = (TextView) parent.findViewById(R.id.text_label_daily_goals_swimming);
		TextView text_label_daily_goals_Riding = (TextView) parent.findViewById(R.id.text_label_daily_goals_Riding);
		
		text_title.setTypeface(tf);
		but_save_goal.setTypeface(tf);
		tv_set_your_daily_goals .setTypeface(tf);
		tv_keep_you_focused .setTypeface(tf);
		text_label_daily_goals_run.setTypeface(tf);
		text_goal_run.setTypeface(tf);
		text_label_daily_goals_weightlifting.setTypeface(tf);
		text_goal_weight .setTypeface(tf);
		text_label_daily_goals_dumbbell .setTypeface(tf);
		text_goal_dumbbell .setTypeface(tf);
		text_goal_swim.setTypeface(tf);
		text_label_daily_goals_swimming.setTypeface(tf);
		text_label_daily_goals_Riding .setTypeface(tf);
		text_goal_riding.setTypeface(tf);
	}
	
	// Applies the wheel selection (without its unit suffix) to the goal being edited and closes the picker
	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// A commit without any scroll leaves the field null, so the wheel's current item is
			// used instead. Removing " " plus the unit string leaves the number, so "10000 " plus
			// the steps suffix becomes "10000".
			switch (goalType) {
			case TYPE_RUN:
				if (steps == null) {
					steps = wheel_goal.getSeletedItem();
				}
				steps = steps.replaceAll(" "+getString(R.string.steps_per_day), "");
				text_goal_run.setText(steps);
				break;
				
			case TYPE_WEIGHT:
				if (steps_weight== null) {
					steps_weight= wheel_goal.getSeletedItem();
				}
				steps_weight= steps_weight.replaceAll(" "+getString(R.string.weight_per_day), "");
				text_goal_weight.setText(steps_weight);
				break;
				
			case TYPE_SWIM:
				if (steps_swimming == null) {
					steps_swimming = wheel_goal.getSeletedItem();
				}
				steps_swimming = steps_swimming.replaceAll(" "+getString(R.string.swim_per_day), "");
				text_goal_swim.setText(steps_swimming);
				break;
				
			case TYPE_RIDING:
				if (steps_riding== null) {
					steps_riding= wheel_goal.getSeletedItem();
				}
				steps_riding= steps_riding.replaceAll(" "+getString(R.string.weight_per_day), "");
				text_goal_riding.setText(steps_riding);
				break;
				
			case TYPE_DUMBBELL:
				if (steps_dumbbell == null) {
					steps_dumbbell = wheel_goal.getSeletedItem();
				}
				steps_dumbbell = steps_dumbbell.replaceAll(" "+getString(R.string.dumbbell_per_day), "");
				text_goal_dumbbell.setText(steps_dumbbell);
				break;

			default:
				break;
			}
			// The popup is dismissed and cleared here, so onDestroy only dismisses a popup that is
			// still open.
			mPopupWindow_goal.dismiss();
			mPopupWindow_goal = null;
		};
	};
}
