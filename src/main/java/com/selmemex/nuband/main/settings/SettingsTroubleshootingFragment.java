/*
 * Shows the troubleshooting page in the app font and passes a back press, together with this
 * fragment, to SettingsFragment.actionBack.
 */
package com.selmemex.nuband.main.settings;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.helper.ChangeFont;
import com.selmemex.nuband.main.SettingsFragment;

/**
 * Useful tips: the troubleshooting texts, and going back.
 */
public class SettingsTroubleshootingFragment extends Fragment {

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only the back button is wired to this listener, so any other id does nothing.
			if (v.getId() == R.id.button_back) {
				SettingsFragment.actionBack(getActivity(), SettingsTroubleshootingFragment.this);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot false lets the fragment manager add the view to the container itself.
		View rootView = inflater.inflate(R.layout.fragment_settings_troubleshooting, container,
				false);
		ChangeFont.applyFont(getActivity(), rootView, "font.otf");
		rootView.findViewById(R.id.button_back).setOnClickListener(myOnClickListener);
		return rootView;
	}
}
