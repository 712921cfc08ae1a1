/*
 * Settings screen that lets the user pick metric or imperial units, stores the choice under
 * KEY_MEASURE in the "NUBAND" preferences and reports it to the host activity. onAttach binds the
 * host as the OnMeasurChangeListener. onCreateView then inflates the layout, applies the font,
 * wires the two radio buttons and checks the stored one. Checking a radio button clears the other,
 * saves the choice and fires the matching callback, so restoring the stored unit can already
 * trigger a save and a callback. actionBack returns to this screen from a sub-screen through its
 * "FRAGMENT_SETTINGS" tag.
 */
package com.selmemex.nuband.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.helper.BindHelper;
import com.selmemex.nuband.helper.FontHelper;
import com.selmemex.nuband.helper.FragmentHelper;

public class SettingsFragment extends Fragment {
	
	private SharedPreferences mPrefs = null;
	private Typeface tf;
	/**
	 * Set in onAttach; the checked-change listener calls it directly, so it relies on onAttach
	 * having run first.
	 */
	private OnMeasurChangeListener mCallback;
	private RadioButton radio_metric;
	private RadioButton radio_imperial;
	
	public interface OnMeasurChangeListener{
		public void onSelectMetric();
		public void onSelectImperial();
		public void onBluetoothConnect();
		public void onBluetoothDisconnect();
		public void onSync();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, container,false);
		// The typeface must be loaded before initUI, which applies it to every label.
		tf = FontHelper.ChangeFont(getActivity());
		initUI(view);
		// initMeasure runs after initUI because it checks the radio buttons that initUI looks up.
		// The listeners are already attached by then, so checking a button that was unchecked
		// saves the unit and calls the host.
		initMeasure();
		initBindState();
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			mCallback = (OnMeasurChangeListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()+ " must implement OnMeasurChangeListener");
		}
	}
	
	/**
	 * Removes curFragment, then shows the existing settings fragment found by its tag, or adds a
	 * new one under that tag when none is registered.
	 */
	public static void actionBack(Activity act,Fragment curFragment){
		FragmentManager fragmentManager = act.getFragmentManager();
		FragmentHelper.removeFragment(fragmentManager, curFragment);
		Fragment fragment = fragmentManager.findFragmentByTag("FRAGMENT_SETTINGS");
		if(fragment != null)
			FragmentHelper.showFragment(fragmentManager, fragment);
		else
			FragmentHelper.addFragment(fragmentManager, new SettingsFragment(), "FRAGMENT_SETTINGS");
	}
	
	/**
	 * Writes 0 when metric is checked and 1 when imperial is. If neither is checked, nothing is
	 * put but the commit still runs; commit writes synchronously.
	 */
	private void saveMeasure(){
		if(mPrefs == null)
			mPrefs = getActivity().getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = mPrefs.edit();
		if(radio_metric.isChecked()){
			editor.putInt("KEY_MEASURE", 0);
			Log.i(getTag(), "save measure TYPE_MEASURE_METRIC");
		}	
		else
		if(radio_imperial.isChecked()){
			editor.putInt("KEY_MEASURE", 1);
			Log.i(getTag(), "save measure TYPE_MEASURE_IMPERIAL");
		}
		editor.commit();
	}
	
	/**
	 * Asks for confirmation. Yes clears the remembered sync device address by saving null through
	 * BindHelper and shows a toast; No only closes the dialog.
	 */
	private void showUnbindDialog(final Context context) {
	    new AlertDialog.Builder(context)
	    .setTitle(R.string.Notice)
	    .setMessage(getString(R.string.notice_unbind))
	    .setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener( ) {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				BindHelper.saveLastSyncDeviceAddress(getActivity(),null);
				Toast.makeText(context,context.getString(R.string.Unbind_succeeded) ,Toast.LENGTH_LONG).show();
			}
		})
	    .setNegativeButton(R.string.No ,new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		  })
		  .show();
	}
	
	private void initMeasure(){
		if(mPrefs == null)
			mPrefs = getActivity().getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
		// 0 metric, 1 imperial
		int mesure_type = mPrefs.getInt("KEY_MEASURE", 0);
		// A stored value other than 0 or 1 is logged and treated as metric.
		if(mesure_type == 0)
			radio_metric.setChecked(true);
		else
		if(mesure_type == 1)
			radio_imperial.setChecked(true);
		else{
			Log.w("initMeasure", "init measure type is wrong");
			radio_metric.setChecked(true);
		}
	}
	
	private void initBindState(){
		
	}
	
	private void initUI(View view){
		radio_metric = (RadioButton)view.findViewById(R.id.button_measure_metric);
		radio_metric.setOnCheckedChangeListener(myOnCheckedChangeListener);

		radio_imperial = (RadioButton)view.findViewById(R.id.button_measure_imperial);
		radio_imperial.setOnCheckedChangeListener(myOnCheckedChangeListener);

		TextView text_title = (TextView)view.findViewById(R.id.text_title);
		TextView text_user_manual = (TextView)view.findViewById(R.id.text__user_manual);
		// These look up the same views as the radio buttons above; a RadioButton is a TextView, so
		// the casts hold.
		TextView button_measure_metric = (TextView)view.findViewById(R.id.button_measure_metric);
		TextView button_measure_imperial = (TextView)view.findViewById(R.id.button_measure_imperial);
		TextView text_profile = (TextView)view.findViewById(R.id.text_profile);
		TextView text_goal = (TextView)view.findViewById(R.id.text_goal);
		TextView text_reminder = (TextView)view.findViewById(R.id.text_reminder);
		TextView text_alarm = (TextView)view.findViewById(R.id.text_alarm);
		TextView text_tips = (TextView)view.findViewById(R.id.text_tips);
		TextView text_about_us = (TextView)view.findViewById(R.id.text_about_us);
		
		
		text_title.setTypeface(tf);
		text_user_manual.setTypeface(tf);
		button_measure_metric.setTypeface(tf);
		button_measure_imperial.setTypeface(tf);
		text_profile.setTypeface(tf);
		text_goal.setTypeface(tf);
		text_reminder.setTypeface(tf);
		text_alarm.setTypeface(tf);
		text_tips.setTypeface(tf);
		text_about_us.setTypeface(tf);
	}
	
	/**
	 * Keeps the two buttons mutually exclusive by hand: checking one unchecks the other, and that
	 * button's own callback then sees isChecked false and does nothing. Only after that is the
	 * choice saved and reported.
	 */
	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.button_measure_metric:
				if(isChecked){
					radio_imperial.setChecked(false);
					saveMeasure();
					mCallback.onSelectMetric();
				}
				break;
			case R.id.button_measure_imperial:
				if(isChecked){
					// Metric must be unchecked before saveMeasure runs, because saveMeasure tests
					// metric first and would otherwise still write 0.
					radio_metric.setChecked(false);
					saveMeasure();
					mCallback.onSelectImperial();
				}
				break;
			default:
				break;
			} 
		}
	};
	
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			default:
				break;
			}
		}
	};
	
	
	
	
}
