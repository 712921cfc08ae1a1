/*
 * Settings sub-screen that shows the app's version name and a firmware version stored in shared
 * preferences, with back and user-manual buttons. initUI wires the views and opens the preferences
 * file named by Global.MODE. onStart and onHiddenChanged both re-read the firmware string, so the
 * label refreshes whenever the screen starts or is shown again after being hidden. Its own back
 * button goes through SettingsFragment.actionBack. The static actionBack here removes a given
 * fragment, then reshows the fragment tagged FRAGMENT_SETTINGS_ABOUT_US, or adds a new
 * SettingsFragment under that tag if none exists.
 */
package com.selmemex.nuband.main.settings;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.helper.ChangeFont;
import com.selmemex.nuband.helper.FragmentHelper;
import com.selmemex.nuband.main.SettingsFragment;

public class SettingsAboutUsFragment extends Fragment {

    private SharedPreferences sharedPreferences;

    private TextView text_firmware;
    private Button but_user_manual;

    private FragmentManager fMgr = getFragmentManager();

    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id ==R.id.but_user_manual) {
                // the user manual button does nothing
            } else if (id == R.id.button_back) {
                actionBack();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_about_us, container, false);
        initUI(rootView);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing key gives an empty string, so the label is blank rather than null until a
        // firmware version has been saved. sharedPreferences is set by initUI, which onCreateView
        // runs before onStart.
        String firmware = sharedPreferences.getString(Global.FIRMWAREVERSION, "");
        text_firmware.setText(firmware);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onStart does not run when a fragment is only re-shown through a hide/show transaction,
        // so the label is refreshed here as well.
        if(!hidden)
        {
            String firmware = sharedPreferences.getString(Global.FIRMWAREVERSION, "");
            text_firmware.setText(firmware);
        }
    }

    public static void actionBack(Activity activity, Fragment currentFragment) {
        FragmentManager fMgr = activity.getFragmentManager();
        FragmentHelper.removeFragment(fMgr, currentFragment);
        // Looking up the tag lets an existing fragment be reused instead of adding a second one
        // under the same tag.
        Fragment fragment = fMgr.findFragmentByTag("FRAGMENT_SETTINGS_ABOUT_US");
        if (fragment != null)
            FragmentHelper.showFragment(fMgr, fragment);
        else
            FragmentHelper.addFragment(fMgr, new SettingsFragment(), "FRAGMENT_SETTINGS_ABOUT_US");
    }

    private void actionBack() {
        SettingsFragment.actionBack(getActivity(), this);
    }

    private void initUI(View rootView) {

        ChangeFont.applyFont(getActivity(),
                rootView.findViewById(R.id.layout_about_us), "font.otf");
        text_firmware = (TextView) rootView.findViewById(R.id.text_firmware);

        ImageView buttonBack = (ImageView) rootView
                .findViewById(R.id.button_back);

        // MODE_PRIVATE limits the preferences file to this app.
        sharedPreferences = getActivity().getSharedPreferences(Global.MODE, Activity.MODE_PRIVATE);

        buttonBack.setOnClickListener(myOnClickListener);

        TextView text_version_code = (TextView) rootView.findViewById(R.id.text_version_code);
        try {
            // Flags 0 request only the base package info. If the lookup throws, the version label
            // keeps the text set in its layout.
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
            text_version_code.setText(getResources().getString(R.string.ver) + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        but_user_manual= (Button) rootView.findViewById(R.id.but_user_manual);
        but_user_manual.setOnClickListener(myOnClickListener);
    }

}
