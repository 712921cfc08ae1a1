/*
 * Backs a settings screen for one periodic reminder: an on/off switch, a begin and end hour, an
 * interval in minutes and seven day toggles, stored through DatabaseProvider under profile 1. On
 * creation it builds the wheel value arrays, binds the views, reads the time display mode and
 * fills the views from the stored Reminder or from defaults. Tapping a time or interval text opens
 * a bottom popup wheel, created on first use and reused. Committing a wheel writes the chosen text
 * back into the view, and every picker except the 12-hour begin picker then saves at once. Each
 * save rebuilds a Reminder by parsing the view texts, so those texts are the shared state between
 * loading, picking and saving, and their formats must stay parseable by getReminderAccordingUI.
 */
package com.selmemex.nuband.main.settings;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Reminder;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.helper.ChangeFont;
import com.selmemex.nuband.helper.FontHelper;
import com.selmemex.nuband.helper.UnitHelper;
import com.selmemex.nuband.helper.WheelHelper;
import com.selmemex.nuband.main.SettingsFragment;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * All state lives in fields filled in onCreateView, so the pickers, listeners and save path assume
 * onCreateView has already run.
 */
public class SettingsReminderFragment extends Fragment {
	private static final  String TAG = "SettingsReminder";
	
	private ToggleButton button_switch;
	private TextView text_time_begin, text_time_end, text_interval;
	
    /**
     * Each popup stays null until its picker first opens; after that the same window, wheel and
     * adapter are reused, so the wheel fields below are also null before then.
     */
    private PopupWindow mPopupWindow_begin_24, mPopupWindow_end_24;
    private PopupWindow mPopupWindow_begin_12, mPopupWindow_end_12;
    private PopupWindow mPopupWindow_interval;
	private ArrayWheelAdapter<String> adapter_begin_hour, adapter_end_hour;
	private ArrayWheelAdapter<String> adapter_begin_minute, adapter_end_minute;
	private ArrayWheelAdapter<String> adapter_begin_hour_12, adapter_end_hour_12;
	private ArrayWheelAdapter<String> adapter_interval;
	private WheelView wheel_begin_hour, wheel_end_hour;
	private WheelView wheel_begin_minute, wheel_end_minute;
	private WheelView wheel_begin_hour_12, wheel_end_hour_12;
	private WheelView wheel_interval;
	/**
	 * Values shown by the wheels; a wheel's current index is mapped back to text through these
	 * arrays, so array order decides what each index means.
	 */
	private String[] array_begin_hour, array_end_hour;
	private String[] array_begin_minute, array_end_minute;
	private String[] array_begin_hour_12, array_end_hour_12;
	private String[] array_interval;
	
	private String text_time_begin24, text_time_end24;  // 24hour:
	private String text_time_begin12, text_time_end12;  // 12hour:
	/**
	 * Time display mode read from UnitHelper; the code treats 11 as the 24-hour layout and every
	 * other value as the 12-hour layout with am/pm suffixes.
	 */
	private int timeDisplay;
	
	private ToggleButton button_mon,button_tue,button_wed,button_thu,button_fri,button_sat,button_sun;
	private View view_week_button;
	
	/**
	 * Set to 1 in onCreateView: the single profile whose reminder row is read and written.
	 */
	private int profileID;

	private Typeface  tf;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_settings_reminder, container, false);
		tf = FontHelper.ChangeFont(getActivity());
		// initUI must run before initReminder, which writes into the views initUI binds; initUI
		// also builds the wheel arrays that initReminder's default branch reads.
		initUI(v);
		profileID = 1;
		// Read before initReminder because it decides which text format is written into the views
		// and later parsed back.
		timeDisplay = UnitHelper.getTimeDisplay(getActivity());
		initReminder();
		return v;
	}

	private void actionBack() {
		SettingsFragment.actionBack(getActivity(), this);
	}

	/**
	 * Saves only if the end hour is strictly after the begin hour, both parsed from the texts; the
	 * row is inserted when the profile has no reminder yet and updated otherwise. Example: 08:00
	 * to 20:00 gives 8 < 20 and saves; 20:00 to 08:00, or equal hours, returns false and writes
	 * nothing.
	 */
	private boolean actionSave(){
		Log.i("reminder", "actionSave");
		boolean isOk=false;
		Reminder r = getReminderAccordingUI();
		int beginHour = r.getBegin_hour();
		int endHour = r.getEnd_hour();
		if(endHour>beginHour){
			Reminder r_db = DatabaseProvider.queryReminder(getActivity(), profileID);
			if(r_db==null){
				DatabaseProvider.insertReminder(getActivity(), profileID, r);
			}				
			else{
				DatabaseProvider.updateReminder(getActivity(), profileID, r);
			}
			isOk=true;
		}		
		return isOk;
	}
		
	/**
	 * Builds a Reminder purely from the current texts and toggle states. A time text with no colon
	 * makes substring throw, and non-numeric digits make parseInt throw NumberFormatException.
	 */
	private Reminder getReminderAccordingUI(){
		Reminder r = new Reminder();		
		// state: 0 on, 1 off
		if(button_switch.isChecked()){
			r.setState(0);
		}
		else{
			r.setState(1);
		}
		
		// begin hour
		String begin_hour = text_time_begin.getText().toString();
		int index = begin_hour.indexOf(":");
		// The hour is the text before the first colon, e.g. "08:00pm" gives 8.
		int hour = Integer.parseInt(begin_hour.substring(0, index));
		if(timeDisplay==11){
			r.setBegin_hour(hour);
		}
		else {  // for 12h
			// am or pm 
			if(begin_hour.contains(getString(R.string.pm))){  //  pm
				if(hour==12)
					hour = 12;
				else
					hour+=12;
				r.setBegin_hour(hour);
			}
			else{  // am
				if(hour==12)
					hour = 0;
				r.setBegin_hour(hour);
			}
		}
			
		// end hour
		String end_hour = text_time_end.getText().toString();
		index = end_hour.indexOf(":");
		hour = Integer.parseInt(end_hour.substring(0, index));
		
		System.out.println("save end hour:"+hour+", "+ end_hour);
		
		if(timeDisplay==11){
			r.setEnd_hour(hour);
		}
		else {  // for 12h
			// am or pm 
			if(end_hour.contains(getString(R.string.pm))){  //  pm
				// The "11:59pm" text stands for the end of the day and is stored as 24, the only
				// end value above 23, so an end at midnight compares greater than any begin hour
				// in actionSave.
				if (end_hour.contains("11:59pm")) { // end of day
					r.setEnd_hour(24);
					
				} else {
					if (hour == 12)
						hour = 12;
					else
						hour += 12;
					r.setEnd_hour(hour);
				}
			}
			else{  // am
				if(hour==12)
					hour = 0;
				r.setEnd_hour(hour);
			}
		}
		
		// interval
		String str = text_interval.getText().toString();
		// The interval text is the number followed by the mins string; removing the suffix leaves
		// only the digits, e.g. 15 plus the suffix becomes 15.
		int interval = Integer.parseInt(str.replace(getString(R.string.mins), ""));
		r.setInterval(interval);
		// week mask
		if(button_mon.isChecked() ){
			r.setMonday(0);
		}						
		else{
			r.setMonday(1);
		}
		if(button_tue.isChecked() ){
			r.setTuesday(0);
		}						
		else{
			r.setTuesday(1);
		}
		if(button_wed.isChecked() ){
			r.setWednesday(0);
		}						
		else{
			r.setWednesday(1);
		}
		if(button_thu.isChecked() ){
			r.setThursday(0);
		}						
		else{
			r.setThursday(1);
		}
		if(button_fri.isChecked() ){
			r.setFriday(0);
		}						
		else{
			r.setFriday(1);
		}
		if(button_sat.isChecked() ){
			r.setSaturday(0);
		}						
		else{
			r.setSaturday(1);
		}
		if(button_sun.isChecked() ){
			r.setSunday(0);
		}						
		else{
			r.setSunday(1);
		}
		
		return r;
	}
	
	/**
	 * Re-enables editing while the switch is on: the three texts open their pickers again, and the
	 * day toggles become clickable with the selector colours.
	 */
	private void reminderSwitchOnState(){
		text_time_begin.setOnClickListener(myOnClickListener);
		text_time_end.setOnClickListener(myOnClickListener);		
		text_interval.setOnClickListener(myOnClickListener);

		button_mon.setClickable(true);
		button_mon.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));
		button_tue.setClickable(true);
		button_tue.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));
		button_wed.setClickable(true);
		button_wed.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));
		button_thu.setClickable(true);
		button_thu.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));
		button_fri.setClickable(true);
		button_fri.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));
		button_sat.setClickable(true);
		button_sat.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));
		button_sun.setClickable(true);
		button_sun.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));
	}
	
	/**
	 * Locks the form while the switch is off by removing the picker listeners and making the day
	 * toggles unclickable in white. The Save and back buttons keep working, so a save still
	 * records the off state together with the values shown.
	 */
	private void reminderSwitchOffState(){
		text_time_begin.setOnClickListener(null);
		text_time_end.setOnClickListener(null);		
		text_interval.setOnClickListener(null);

		button_mon.setClickable(false);
		button_mon.setTextColor(getResources().getColor(R.color.color_white));
		button_tue.setClickable(false);
		button_tue.setTextColor(getResources().getColor(R.color.color_white));
		button_wed.setClickable(false);
		button_wed.setTextColor(getResources().getColor(R.color.color_white));
		button_thu.setClickable(false);
		button_thu.setTextColor(getResources().getColor(R.color.color_white));
		button_fri.setClickable(false);
		button_fri.setTextColor(getResources().getColor(R.color.color_white));
		button_sat.setClickable(false);
		button_sat.setTextColor(getResources().getColor(R.color.color_white));
		button_sun.setClickable(false);
		button_sun.setTextColor(getResources().getColor(R.color.color_white));
	}
	
	/**
	 * Shows the two-wheel 24-hour begin picker; the popup is built and wired only on the first
	 * call.
	 */
	private void showBeginPicker_24(){
		if(mPopupWindow_begin_24==null){
			LayoutInflater inflater = getActivity().getLayoutInflater();
			final View popupView = inflater.inflate(R.layout.dialog_wheel_two, null);
			
			int width = LayoutParams.MATCH_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			mPopupWindow_begin_24 = new PopupWindow(popupView, width, height, true);
			mPopupWindow_begin_24.setTouchable(true);
			mPopupWindow_begin_24.setOutsideTouchable(true);
			// A non-null background drawable is set along with outside touchability, which
			// PopupWindow needs on older platform versions for a touch outside the popup to
			// dismiss it.
			mPopupWindow_begin_24.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			
			wheel_begin_hour = (WheelView)popupView.findViewById(R.id.wheel_hour);
			adapter_begin_hour = new ArrayWheelAdapter<String>(getActivity(), array_begin_hour);
			wheel_begin_hour.setViewAdapter(adapter_begin_hour);
			wheel_begin_minute = (WheelView)popupView.findViewById(R.id.wheel_minute);
			adapter_begin_minute = new ArrayWheelAdapter<String>(getActivity(), array_begin_minute);
			wheel_begin_minute.setViewAdapter(adapter_begin_minute);
			
			Button button_one_commit = (Button) popupView.findViewById(R.id.button_two_wheel_commit);
			ChangeFont.applyFont(getActivity(), button_one_commit, "font.otf");
			button_one_commit.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					// The wheel indexes map straight into the arrays, so the text becomes for
					// example "08" + ":" + "00".
					String begin_hour = array_begin_hour[wheel_begin_hour.getCurrentItem()];
					String begin_minute = array_begin_minute[wheel_begin_minute.getCurrentItem()];					
					text_time_begin.setText(begin_hour+":"+begin_minute);
					text_time_begin24 = new String(begin_hour);
					// Saves at once; if the new begin is not before the end, actionSave returns
					// false, and the text stays changed while nothing is stored.
					actionSave();
					mPopupWindow_begin_24.dismiss();
				}
			});
			
			mPopupWindow_begin_24.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		}
		else
			mPopupWindow_begin_24.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		
		// The popup is shown first and the wheels are then moved to match the current text, so
		// reopening starts from the displayed value rather than the last scrolled position.
		// Example: "08:00" splits into "08" and "00".
		String text = text_time_begin.getText().toString();
		if(text!=null){
			int index = text.indexOf(":");
			String hour = text.substring(0,index);
			String min = text.substring(index+1,text.length());
			WheelHelper.setWheelCurrentItem(hour, array_begin_hour, wheel_begin_hour);
			WheelHelper.setWheelCurrentItem(min, array_begin_minute, wheel_begin_minute);
		}
	}

	/**
	 * 12-hour begin picker: a single wheel whose index equals the 24-hour hour, from 0 for 12am
	 * through 23 for 11pm.
	 */
	private void showBeginPicker_12(){
		if(mPopupWindow_begin_12==null){
			LayoutInflater inflater = getActivity().getLayoutInflater();
			final View popupView = inflater.inflate(R.layout.dialog_wheel_one, null);
			
			int width = LayoutParams.MATCH_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			mPopupWindow_begin_12 = new PopupWindow(popupView, width, height, true);
			mPopupWindow_begin_12.setTouchable(true);
			mPopupWindow_begin_12.setOutsideTouchable(true);
			mPopupWindow_begin_12.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			
			wheel_begin_hour_12 = (WheelView)popupView.findViewById(R.id.wheel_wheel);
			adapter_begin_hour_12 = new ArrayWheelAdapter<String>(getActivity(), array_begin_hour_12);
			wheel_begin_hour_12.setViewAdapter(adapter_begin_hour_12);
			
			Button button_one_commit = (Button) popupView.findViewById(R.id.button_one_wheel_commit);
			ChangeFont.applyFont(getActivity(), button_one_commit, "font.otf");
			button_one_commit.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					String begin_hour = array_begin_hour_12[wheel_begin_hour_12.getCurrentItem()];
					// Entries holding the literal "AM" get the am string swapped for am2, and all
					// others get pm swapped for pm2. This commit only sets the text and does not
					// call actionSave, so the value is stored by a later save.
					if(begin_hour.contains("AM")){
						begin_hour = begin_hour.replace(getString(R.string.am), getString(R.string.am2));
					}
					else{
						begin_hour = begin_hour.replace(getString(R.string.pm), getString(R.string.pm2));
					}
					text_time_begin.setText(begin_hour);
					mPopupWindow_begin_12.dismiss();
				}
			});
			
			mPopupWindow_begin_12.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		}
		else
			mPopupWindow_begin_12.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		
		// Moves the wheel to the entry matching the current text.
		String text = text_time_begin.getText().toString();
		if(text!=null){
			WheelHelper.setWheelCurrentItem(text, array_begin_hour_12, wheel_begin_hour_12);
		}
	}
	

	/**
	 * Same flow as the 24-hour begin picker, but over the end arrays, whose hours run from 01 to
	 * 24.
	 */
	private void showEndPicker_24(){
		if(mPopupWindow_end_24==null){
			LayoutInflater inflater = getActivity().getLayoutInflater();
			final View popupView = inflater.inflate(R.layout.dialog_wheel_two, null);
			
			int width = LayoutParams.MATCH_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			mPopupWindow_end_24 = new PopupWindow(popupView, width, height, true);
			mPopupWindow_end_24.setTouchable(true);
			mPopupWindow_end_24.setOutsideTouchable(true);
			mPopupWindow_end_24.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			
			wheel_end_hour = (WheelView)popupView.findViewById(R.id.wheel_hour);
			adapter_end_hour = new ArrayWheelAdapter<String>(getActivity(), array_end_hour);
			wheel_end_hour.setViewAdapter(adapter_end_hour);
			wheel_end_minute = (WheelView)popupView.findViewById(R.id.wheel_minute);
			adapter_end_minute = new ArrayWheelAdapter<String>(getActivity(), array_end_minute);
			wheel_end_minute.setViewAdapter(adapter_end_minute);
			
			Button button_one_commit = (Button) popupView.findViewById(R.id.button_two_wheel_commit);
			ChangeFont.applyFont(getActivity(), button_one_commit, "font.otf");
			button_one_commit.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					String end_hour = array_end_hour[wheel_end_hour.getCurrentItem()];
					String end_minute = array_end_minute[wheel_end_minute.getCurrentItem()];					
					text_time_end.setText(end_hour+":"+end_minute);
					text_time_end24 = new String(end_hour);
					actionSave();
					mPopupWindow_end_24.dismiss();
				}
			});
			
			mPopupWindow_end_24.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		}
		else
			mPopupWindow_end_24.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		
		String text = text_time_end.getText().toString();
		if(text!=null){
			int index = text.indexOf(":");
			String hour = text.substring(0,index);
			String min = text.substring(index+1,text.length());
			WheelHelper.setWheelCurrentItem(hour, array_end_hour, wheel_end_hour);
			WheelHelper.setWheelCurrentItem(min, array_end_minute, wheel_end_minute);
		}
	}
	
	/**
	 * 12-hour end picker; its array ends with the 12am entry at index 23, which means midnight at
	 * the end of the day.
	 */
	private void showEndPicker_12(){
		if(mPopupWindow_end_12==null){
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// view
			final View popupView = inflater.inflate(R.layout.dialog_wheel_one, null);
			
			int width = LayoutParams.MATCH_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			mPopupWindow_end_12 = new PopupWindow(popupView, width, height, true);
			mPopupWindow_end_12.setTouchable(true);
			mPopupWindow_end_12.setOutsideTouchable(true);
			mPopupWindow_end_12.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			
			wheel_end_hour_12 = (WheelView)popupView.findViewById(R.id.wheel_wheel);
			adapter_end_hour_12 = new ArrayWheelAdapter<String>(getActivity(), array_end_hour_12);
			wheel_end_hour_12.setViewAdapter(adapter_end_hour_12);
			
			Button button_one_commit = (Button) popupView.findViewById(R.id.button_one_wheel_commit);
			ChangeFont.applyFont(getActivity(), button_one_commit, "font.otf");
			button_one_commit.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					String end_hour = array_end_hour_12[wheel_end_hour_12.getCurrentItem()];
					// The final "12:00am" entry is shown as "11:59pm", which
					// getReminderAccordingUI turns into end hour 24. Any other entry goes through
					// the same am2/pm2 swap as the begin picker.
					if (end_hour.equals("12:00am")) {
						text_time_end.setText("11:59pm");
						
					} else {
						if (end_hour.contains("AM")) {
							end_hour = end_hour.replace(getString(R.string.am), getString(R.string.am2));
						} else {
							end_hour = end_hour.replace(getString(R.string.pm), getString(R.string.pm2));
						}
						text_time_end.setText(end_hour);
					}
					actionSave();
					mPopupWindow_end_12.dismiss();
				}
			});			
			mPopupWindow_end_12.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		}
		else
			mPopupWindow_end_12.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		
		if(text_time_end.getText().toString()!=null){
			String text = text_time_end.getText().toString();
			// Reverse of the commit mapping: "11:59pm" has no array entry of its own, so the wheel
			// goes to the last index, the midnight entry.
			if(text.equals("11:59pm")){
				wheel_end_hour_12.setCurrentItem(array_end_hour_12.length-1);
			}
			else{
				WheelHelper.setWheelCurrentItem(text, array_end_hour_12, wheel_end_hour_12);
			}
		}
	}
	
	/**
	 * Interval picker over 0 to 60 minutes; the chosen entry already carries the mins suffix, so
	 * it is copied into the text unchanged before saving.
	 */
	private void showIntervalPicker(){
		if(mPopupWindow_interval==null){
			LayoutInflater inflater = getActivity().getLayoutInflater();
			// view
			final View popupView = inflater.inflate(R.layout.dialog_wheel_one, null);
			int width = LayoutParams.MATCH_PARENT;
			int height = LayoutParams.WRAP_CONTENT;
			mPopupWindow_interval = new PopupWindow(popupView, width, height, true);
			mPopupWindow_interval.setTouchable(true);
			mPopupWindow_interval.setOutsideTouchable(true);
			mPopupWindow_interval.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
			
			wheel_interval = (WheelView)popupView.findViewById(R.id.wheel_wheel);
			adapter_interval = new ArrayWheelAdapter<String>(getActivity(), array_interval);
			wheel_interval.setViewAdapter(adapter_interval);
			
			Button button_one_commit = (Button) popupView.findViewById(R.id.button_one_wheel_commit);
			ChangeFont.applyFont(getActivity(), button_one_commit, "font.otf");
			button_one_commit.setOnClickListener(new OnClickListener() {				
				@Override
				public void onClick(View v) {
					String str = array_interval[wheel_interval.getCurrentItem()];
					text_interval.setText(str);
					actionSave();
					mPopupWindow_interval.dismiss();
				}
			});
			
			mPopupWindow_interval.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		}
		else
			mPopupWindow_interval.showAtLocation(getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
		
		if(text_interval.getText().toString()!=null){
			String text = text_interval.getText().toString();
			WheelHelper.setWheelCurrentItem(text, array_interval, wheel_interval);
		}
	}
	
	
	/**
	 * Fills the views from the stored reminder, or from defaults when none exists, and then
	 * applies the switch state.
	 */
	private void initReminder(){
		Reminder r = DatabaseProvider.queryReminder(getActivity(), profileID);
		if(r!=null){
			// !!! ATTENTION !!!
			// 1:off, 0:on
			int state = r.getState();
			int begin_hour = r.getBegin_hour();
			int end_hour = r.getEnd_hour();
			int interval = r.getInterval();
			int mon = r.getMonday();
			int tue = r.getTuesday();
			int wed = r.getWednesday();
			int thu = r.getThursday();
			int fri = r.getFriday();
			int sat = r.getSaturday();
			int sun = r.getSunday();
			
			// init UI according the reminder
			// switch button
			if(state==0)
				button_switch.setChecked(true);
			else
				button_switch.setChecked(false);
			// begin&end hour
			if(timeDisplay==11){
				// 24-hour texts always end in ":00" because only whole hours are stored.
				text_time_begin.setText(Global.df_int_2.format(begin_hour)+":00");
			}
			else{
				// 12h
				if(begin_hour>12){
					// Example: 13 becomes "01:00" with pm2, 12 becomes "12:00" with pm2, 0 becomes
					// "12:00" with am2, and 7 becomes "07:00" with am2.
					text_time_begin.setText(Global.df_int_2.format(begin_hour-12)+":00"+getString(R.string.pm2));
				}
				else if(begin_hour==12){
					text_time_begin.setText(Global.df_int_2.format(12)+":00"+getString(R.string.pm2));
				}
				else if(begin_hour==0){
					text_time_begin.setText(Global.df_int_2.format(12)+":00"+getString(R.string.am2));
				}
				else{
					if(begin_hour>0&&begin_hour<12){
						text_time_begin.setText(Global.df_int_2.format(begin_hour)+":00"+getString(R.string.am2));
					}
				}
			}
			
			if(timeDisplay==11){
				text_time_end.setText(Global.df_int_2.format(end_hour)+":00");
			}
			else{
				// 12h
				System.out.println("init end hour:"+end_hour);
				// An end hour of 24 is written back as "11:59pm" to match the picker. An end of 0,
				// or any value outside 1..24, matches no branch and leaves the text as the layout
				// set it.
				if(end_hour>12&&end_hour<24){
						text_time_end.setText(Global.df_int_2.format(end_hour-12)+":00"+getString(R.string.pm2));
					
				}
				else if(end_hour==12){
					text_time_end.setText(Global.df_int_2.format(12)+":00"+getString(R.string.pm2));
				}
				else if(end_hour==24){
					text_time_end.setText("11:59pm");
				}
				else{
					if(end_hour>0&&end_hour<12){
						text_time_end.setText(Global.df_int_2.format(end_hour)+":00"+getString(R.string.am2));
					}
				}
			}
			// interval
			text_interval.setText(interval+getString(R.string.mins));
			// week button
			if(mon==0)
				button_mon.setChecked(true);
			else
				button_mon.setChecked(false);
			if(tue==0)
				button_tue.setChecked(true);
			else
				button_tue.setChecked(false);
			if(wed==0)
				button_wed.setChecked(true);
			else
				button_wed.setChecked(false);
			if(thu==0)
				button_thu.setChecked(true);
			else
				button_thu.setChecked(false);
			if(fri==0)
				button_fri.setChecked(true);
			else
				button_fri.setChecked(false);
			if(sat==0)
				button_sat.setChecked(true);
			else
				button_sat.setChecked(false);
			if(sun==0)
				button_sun.setChecked(true);
			else
				button_sun.setChecked(false);			
		}
		else{
			// Defaults when no row exists: the switch and all days are off, the interval is the
			// first wheel entry (0 minutes), and the times are 08:00 to 20:00, or 08:00 am2 to
			// 08:00 pm2 in 12-hour mode.
			button_switch.setChecked(false);
			button_mon.setChecked(false);
			button_tue.setChecked(false);
			button_wed.setChecked(false);
			button_thu.setChecked(false);
			button_fri.setChecked(false);
			button_sat.setChecked(false);
			button_sun.setChecked(false);
			text_interval.setText(array_interval[0]);
			if(timeDisplay==11){
				text_time_begin.setText(Global.df_int_2.format(8)+":00");
			}
			else{
				text_time_begin.setText(Global.df_int_2.format(8)+":00"+getString(R.string.am2));
			}
			if(timeDisplay==11){
				text_time_end.setText(Global.df_int_2.format(20)+":00");
			}
			else{
				text_time_end.setText(Global.df_int_2.format(8)+":00"+getString(R.string.pm2));
			}
		}
		
		// Called explicitly because setChecked fires the check listener only when the state
		// changes; a switch that stays unchecked would otherwise keep the picker listeners
		// attached in initUI.
		if(button_switch.isChecked()) 
			reminderSwitchOnState();
		else 
			reminderSwitchOffState();
	}
	
	/**
	 * Builds the wheel value lists; every array must exist before initReminder or any picker runs.
	 */
	private void initArray(){
		array_begin_hour = new String[24];
		for(int i=0;i<24;i++){
			array_begin_hour[i]= Global.df_int_2.format(i);
		}
		// End hours start one later, 01 to 24, so index i means hour i+1, and the end can reach
		// the end of the day.
		array_end_hour = new String[24];
		for(int i=1;i<25;i++){
			array_end_hour[i-1]= Global.df_int_2.format(i);
		}
        // Minutes have the single entry "00", so only whole hours can be picked.
        array_begin_minute = new String[]{"00"};
        array_end_minute = new String[]{"00"};
        array_interval = new String[61];
        for(int i=0;i<61;i++){
        	array_interval[i]=String.valueOf(i)+getString(R.string.mins);
        }
        String am = getString(R.string.am);
        String pm = getString(R.string.pm);
        // Index equals the 24-hour hour: 0 is 12am, 12 is 12pm and 23 is 11pm.
        array_begin_hour_12 = new String[]{
        		"12:00"+am, 
        		"01:00"+am, 
        		"02:00"+am, 
        		"03:00"+am, 
        		"04:00"+am, 
        		"05:00"+am, 
        		"06:00"+am, 
        		"07:00"+am, 
        		"08:00"+am, 
        		"09:00"+am, 
        		"10:00"+am, 
        		"11:00"+am, 
        		"12:00"+pm, 
        		"01:00"+pm, 
        		"02:00"+pm, 
        		"03:00"+pm, 
        		"04:00"+pm, 
        		"05:00"+pm, 
        		"06:00"+pm, 
        		"07:00"+pm, 
        		"08:00"+pm, 
        		"09:00"+pm,
        		"10:00"+pm,
        		"11:00"+pm
        		};
        // Index plus one equals the end hour; the last entry, 12am, is the midnight at the end of
        // the day rather than at its start.
        array_end_hour_12 = new String[]{ 
        		"01:00"+am, 
        		"02:00"+am, 
        		"03:00"+am, 
        		"04:00"+am, 
        		"05:00"+am, 
        		"06:00"+am, 
        		"07:00"+am, 
        		"08:00"+am, 
        		"09:00"+am, 
        		"10:00"+am, 
        		"11:00"+am, 
        		"12:00"+pm, 
        		"01:00"+pm, 
        		"02:00"+pm, 
        		"03:00"+pm, 
        		"04:00"+pm, 
        		"05:00"+pm, 
        		"06:00"+pm, 
        		"07:00"+pm, 
        		"08:00"+pm, 
        		"09:00"+pm,
        		"10:00"+pm,
        		"11:00"+pm,
        		"12:00"+am
        		};
	}
	
	/**
	 * Binds views and listeners and applies the typeface. The switch listener is attached here,
	 * before initReminder sets the checked state, so that call can already fire it.
	 */
	private void initUI(View v){
		initArray();
		
		Button but = (Button)v.findViewById(R.id.but_save_reminder);
		but.setOnClickListener(myOnClickListener);
		ImageView imageBackButton = (ImageView)v.findViewById(R.id.button_back);
		imageBackButton.setOnClickListener(myOnClickListener);		
		button_switch = (ToggleButton)v.findViewById(R.id.button_reminder_switch);
		button_switch.setOnCheckedChangeListener(myOnCheckListener);
		view_week_button = v.findViewById(R.id.layout_week_button);
		text_time_begin = (TextView)v.findViewById(R.id.text_time_begin);
		text_time_begin.setOnClickListener(myOnClickListener);
		text_interval = (TextView)v.findViewById(R.id.text_interval);
		text_interval.setOnClickListener(myOnClickListener);
		text_time_end = (TextView)v.findViewById(R.id.text_time_end);
		text_time_end.setOnClickListener(myOnClickListener);
		button_mon = (ToggleButton)v.findViewById(R.id.button_mon);
		button_tue = (ToggleButton)v.findViewById(R.id.button_tue);
		button_wed = (ToggleButton)v.findViewById(R.id.button_wed);
		button_thu = (ToggleButton)v.findViewById(R.id.button_thu);
		button_fri = (ToggleButton)v.findViewById(R.id.button_fri);
		button_sat = (ToggleButton)v.findViewById(R.id.button_sat);
		button_sun = (ToggleButton)v.findViewById(R.id.button_sun);
		TextView tv_save = (TextView)v.findViewById(R.id.text_title);
		TextView tv_one = (TextView)v.findViewById(R.id.text_label_reminder);
		TextView tv_two = (TextView)v.findViewById(R.id.text_label_interval);
		TextView tv_three = (TextView)v.findViewById(R.id.text_label_begintime);
		TextView tv_four = (TextView)v.findViewById(R.id.text_label_endtime);
		TextView tv_five = (TextView)v.findViewById(R.id.tv_text_);
		
		tv_save.setTypeface(tf);
		but.setTypeface(tf);
		tv_one.setTypeface(tf);
		button_switch.setTypeface(tf);
		tv_two.setTypeface(tf);
		text_interval.setTypeface(tf);
		tv_three.setTypeface(tf);
		text_time_begin.setTypeface(tf);
		tv_four.setTypeface(tf);
		tv_five.setTypeface(tf);
		text_time_end.setTypeface(tf);
		
		button_mon.setTypeface(tf);
		button_tue.setTypeface(tf);
		button_wed.setTypeface(tf);
		button_thu.setTypeface(tf);
		button_fri.setTypeface(tf);
		button_sat.setTypeface(tf);
		button_sun.setTypeface(tf);
		
	}
	
	
	/**
	 * One click handler shared by the save and back buttons and the three editable texts,
	 * dispatched on view id.
	 */
	private OnClickListener myOnClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.but_save_reminder:
				Log.i("reminder", "-----");
				// Leaves the screen only after a successful save; otherwise it stays and shows the
				// failure message.
				if(actionSave()){
					actionBack();
					Toast.makeText(getActivity(), getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();				
				}
				else
				{
					Toast.makeText(getActivity(), getString(R.string.Reminder_save_fail), Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.button_back:
				actionBack();
				break;
			
			case R.id.text_time_begin:					
				// Each branch ends with its own break, so control never falls through into the
				// next case.
				if(timeDisplay==11){
					showBeginPicker_24();
					break;
				}
				else{  // for 12h
					showBeginPicker_12();  // there list am and pm
					break;
				}			
			case R.id.text_time_end:			
				if(timeDisplay==11){
					showEndPicker_24();
					break;
				}
				else{  // for 12h
					showEndPicker_12();  // there list am and pm
					break;
				}				
			case R.id.text_interval:
				showIntervalPicker();			
				break;
			default:
				break;
			}
			
		}
	};
	/**
	 * Only toggles whether the form can be edited; the switch value reaches the database when a
	 * later save reads it.
	 */
	private OnCheckedChangeListener myOnCheckListener = new OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(isChecked)
				reminderSwitchOnState();
			else
				reminderSwitchOffState();
		}
	};

}
