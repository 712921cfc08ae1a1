/*
 * Keeps the call and message reminder toggles in step with two integer entries in the "NUBAND"
 * shared preferences, and tells the host activity whenever one of them changes. onCreateView looks
 * up the toggles, sets them from the stored state, and only then attaches the change listener.
 * Each toggle writes its own key and fires its own callback.
 */
package com.selmemex.nuband.main.settings;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.main.SettingsFragment;

public class SettingsRemindFeatureFragment extends Fragment {
	
	private ToggleButton button_switch_call;
	private ToggleButton button_switch_message;

	/**
	 * Host activity cast in onAttach; it receives a callback after each stored change.
	 */
	private OnRemindStateChangeListener mCallback;
	private SharedPreferences mPref;
	
	public interface OnRemindStateChangeListener {
		public void onCallStateChange();
		public void onMessageStateChange();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View mContent = inflater.inflate(R.layout.fragment_settings_remind_feature, container, false);
		initUI(mContent);
		initRemindState();
		return mContent;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement OnRemindStateChangeListener; otherwise attaching fails
		// at once with a ClassCastException.
		super.onAttach(activity);
		try {
			mCallback = (OnRemindStateChangeListener) activity;
		}
		catch (ClassCastException e)
		{
			throw new ClassCastException(activity.toString() +
					" must implement OnRemindStateChangeListener");
		}
	}
	
	private OnClickListener myOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {
			case R.id.button_back:
				actionBack();
				break;

			default:
				break;
			}
		}
	};
	
	// A stored state of 0 means the reminder is on, 1 means it is off
	private OnCheckedChangeListener myOnCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.button_switch_call:
				// Both branches notify the host; only the stored value differs, 0 when checked and
				// 1 when unchecked.
				if (isChecked) {
					saveStateCall(0);
					mCallback.onCallStateChange();
				} else {
					saveStateCall(1);
					mCallback.onCallStateChange();
				}
				break;
				
			case R.id.button_switch_message:
				if (isChecked) {
					saveStateMessage(0);
					mCallback.onMessageStateChange();
				} else {
					saveStateMessage(1);
					mCallback.onMessageStateChange();
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * The preferences are loaded lazily by whichever method needs them first. commit writes
	 * synchronously, so the value is stored before the host callback runs.
	 */
	private void saveStateCall(int state) {
		if (mPref == null) {
			mPref = getActivity().getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
		}
		Editor editor = mPref.edit();
		editor.putInt("KEY_REMIND_CALLS", state);
		editor.commit();
	}
	
	private void saveStateMessage(int state) {
		if (mPref == null) {
			mPref = getActivity().getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
		}
		Editor editor = mPref.edit();
		editor.putInt("KEY_REMIND_MESSAGE", state);
		editor.commit();
	}
	
	private void actionBack() {
		SettingsFragment.actionBack(getActivity(), SettingsRemindFeatureFragment.this);
	}

	private void initRemindState() {
		if (mPref == null) {
			mPref = getActivity().getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
		}
		// A missing key defaults to 1, so both reminders show as off until the user turns them on.
		int call = mPref.getInt("KEY_REMIND_CALLS", 1);
		if (call == 0) {
			button_switch_call.setChecked(true);
		} else {
			button_switch_call.setChecked(false);
		}
		
		int message = mPref.getInt("KEY_REMIND_MESSAGE", 1);
		if (message == 0) {
			button_switch_message.setChecked(true);
		} else {
			button_switch_message.setChecked(false);
		}
		
		// The listeners are attached after setChecked, so restoring the stored state does not
		// write it back or fire the host callbacks.
		button_switch_call.setOnCheckedChangeListener(myOnCheckedChangeListener);
		button_switch_message.setOnCheckedChangeListener(myOnCheckedChangeListener);
	}
	
	private void initUI(View parent) {
		ImageView button_back = (ImageView) parent.findViewById(R.id.button_back);
		button_back.setOnClickListener(myOnClickListener);
		
		button_switch_call = (ToggleButton) parent.findViewById(R.id.button_switch_call);
		button_switch_message = (ToggleButton) parent.findViewById(R.id.button_switch_message);
	}
}
