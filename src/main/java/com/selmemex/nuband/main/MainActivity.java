/*
 * Runs the band app's main screen: three tabs that swap fragments, plus a Bluetooth sync that
 * talks to the band through the bound NubandBLEService. A sync moves through steps recorded in
 * TYPE_BLE: scan, connect, enable notifications, read all data, read version, set units, read
 * screen data, then fetch any missing hours. Each step is started either by a service broadcast
 * handled in myBLEBroadcastReceiver or by a one-shot Timer, and the next request depends on the
 * current TYPE_BLE value. Timer threads hand their outcomes back to the UI thread through
 * myHandler messages. Settings fragments call back through the listener interfaces to refresh the
 * tab fragments, start sharing, or turn the call and message reminders on and off.
 */
package com.selmemex.nuband.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphObject;
import com.facebook.model.OpenGraphAction;
import com.facebook.model.OpenGraphObject;
import com.facebook.widget.FacebookDialog;
import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Band;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.ScreenData;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.helper.BindHelper;
import com.selmemex.nuband.helper.BluetoothHelper;
import com.selmemex.nuband.helper.CalculateHelper;
import com.selmemex.nuband.helper.CalendarHelper;
import com.selmemex.nuband.helper.DialogHelper;
import com.selmemex.nuband.helper.FontHelper;
import com.selmemex.nuband.helper.FragmentHelper;
import com.selmemex.nuband.helper.KeyBoardHelper;
import com.selmemex.nuband.helper.ParserHelper;
import com.selmemex.nuband.helper.ShareHelper;
import com.selmemex.nuband.helper.SyncHelper;
import com.selmemex.nuband.main.settings.AboutUsUserManualFragment;
import com.selmemex.nuband.main.settings.SettingsAboutUsFragment;
import com.selmemex.nuband.main.settings.SettingsAlarmFragment;
import com.selmemex.nuband.main.settings.SettingsGoalFragment;
import com.selmemex.nuband.main.settings.SettingsProfileFragment;
import com.selmemex.nuband.main.settings.SettingsRemindFeatureFragment;
import com.selmemex.nuband.main.settings.SettingsReminderFragment;
import com.selmemex.nuband.main.settings.SettingsTroubleshootingFragment;
import com.selmemex.nuband.service.NubandBLEService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the tab fragments and receives their callbacks. The Bluetooth callbacks (connect,
 * disconnect, sync) are overridden here too.
 */
public class MainActivity extends Activity implements SettingsFragment.OnMeasurChangeListener,
		SettingsGoalFragment.OnGoalUpdateListener, SettingsProfileFragment.OnProfileUpdateListener,
		SettingsRemindFeatureFragment.OnRemindStateChangeListener, ActivityFragment.OnShareListener {
	
	/**
	 * Public constant that no shown code reads.
	 */
	public static int TYPE_SPORT = 0x01;

	private String TAG = "MainActivity";
	private FragmentManager fMgr = getFragmentManager();
	private UiLifecycleHelper uiHelper;
	private BluetoothAdapter mBtAdapter = null;
	private NubandBLEService mService = null;

	private SharedPreferences sharedPreferences;
	/**
	 * Profile id used for every database read and write during sync; nothing in this class changes
	 * it from 1.
	 */
	private int profileID = 1;
	/**
	 * Device id for stored history, set by initBand from the last synced band, or 1 when there is
	 * none.
	 */
	private int deviceID;
	private String address = "";
	/**
	 * Current sync step. 10 means idle or a stop that was asked for, 5 connecting, 6 services
	 * found, 2 full data read, 111 version read, 4 unit write, 3 screen read and 1 hourly read. It
	 * is written from both timer threads and the UI thread.
	 */
	private int TYPE_BLE = 10;
	/**
	 * Hour labels from the 72-hour window that have no stored row, requested one after another
	 * during step 1.
	 */
	private List<Integer> hourLabelList = new ArrayList<Integer>();
	/**
	 * Position in hourLabelList of the hour now being requested; it moves on only after that
	 * hour's second packet (mark 2) arrives.
	 */
	private int requestHourLabelIndex = 0;
	/**
	 * Counts step-packet hours received in step 1; it is only logged.
	 */
	private int receiveHourAmount = 0;
	private SharedPreferences.Editor editor;
	private Typeface tf;
	private String language = null;
	/**
	 * Maps an hour label to the date taken from its step packet. Mark 2 packets carry only the
	 * label, so they borrow the date from here.
	 */
	private Map<Integer, Calendar> hourLabelMap = new HashMap<Integer, Calendar>();
	/**
	 * Screen data built in two parts: the mark 1 packet creates it, and the mark 2 packet
	 * completes it and saves it.
	 */
	private ScreenData screenSave;

	private RadioButton radio_history;
	private RadioButton radio_activity;
	private RadioButton radio_settings;
	private RelativeLayout layout_setting;
	private RelativeLayout layout_history;
	private RelativeLayout layout_activity;
	private TextView tv_activity;
	private TextView tv_setting;
	private TextView tv_history;
	private SharedPreferences mainSharedPreferences;

	private Timer timer_scan_timeout;
	private Timer timer_finish_sync;
	private Timer timer_check_data;
	private Timer timer_connect;
	private Timer timer_get_screen;
	private Timer timer_sync_timeout;
	private Timer timer_set_unit;
	private Timer time_version;
	/**
	 * Synchronized because the receiver fills it on the UI thread while the connect timer's thread
	 * reads it.
	 */
	private Map<Band, Integer> deviceMap = Collections.synchronizedMap(new HashMap<Band, Integer>());
	private TelephonyManager tpm;
	/**
	 * Name of the band from the last connect broadcast; the data handlers match its "wb013" prefix
	 * before they request or parse anything.
	 */
	private String CheckBlutoothNameSuccess;

	/**
	 * Created on the UI thread as a field, so its messages run there. Timer tasks use it for UI
	 * work. 11 is a connect timeout, 13 a finished sync, 15 a rescan after a dropped link, and 18
	 * a screen-data timeout.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// No band was found within the 5 s scan window of mechanismConnect.
			case 11:
				TYPE_BLE = 10;
				cancelAllTimer();
				disconnectDevice(mService);
				Toast.makeText(MainActivity.this,
						getString(R.string.connect_timeout), Toast.LENGTH_SHORT)
						.show();
				break;
			// Sent 5 s after the last data packet, or right away through a timer when no hours are
			// missing. It records the band address and removes stored history dated after now.
			// Then it tells the tab fragments to reload.
			case 13:
				TYPE_BLE = 10;
				cancelAllTimer();
				disconnectDevice(mService);
				BindHelper.saveLastSyncDeviceAddress(MainActivity.this, address);
				DialogHelper.hideDialog(dialog_connecting);
				DialogHelper.hideDialog(dialog_sync);
				DatabaseProvider.deleteHistoryAfterNow(MainActivity.this,
						Calendar.getInstance());
				syncDateUpdate();
				Toast.makeText(MainActivity.this, getString(R.string.sync_finish),
						Toast.LENGTH_SHORT).show();
				break;
			// Sent by receiveDisconnected for an unplanned drop. It tears down the link and scans
			// again, so the sync restarts from the connect step.
			case 15:
				cancelAllTimer();
				disconnectDevice(mService);
				beginScanDevice();
				break;
			// Fires when no screen packet cancels timer_sync_timeout within 10 s of the unit
			// write.
			case 18:
				Log.w(TAG, "sync time out");
				TYPE_BLE = 10;
				cancelAllTimer();
				disconnectDevice(mService);
				Toast.makeText(MainActivity.this,
						getString(R.string.sync_timeout), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};


	/**
	 * Order matters here. language must be read before initUI, which applies it to the tab
	 * backgrounds. initUI must find the radio buttons before SetVisibility uses them. editor must
	 * exist before onDestroy or a version packet use it.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		language = initLanguage();
		initUI();
		SetVisibility();
		initServiceConnection();
		initBroadcastReceiver();

		// The SDK helper is tied to this activity's lifecycle; onResume and onPause forward to it.
		uiHelper = new UiLifecycleHelper(this, callback);
		uiHelper.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences(Global.MODE, Activity.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		// the stored remind features apply from the start
		onCallStateChange();
		onMessageStateChange();
	}

	/**
	 * SDK calls are wrapped so that a failure is only logged and does not stop the resume.
	 */
	protected void onResume() {
		super.onResume();
		try {
			AppEventsLogger.activateApp(this);
			uiHelper.onResume();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}

	protected void onPause() {
		super.onPause();
		try {
			AppEventsLogger.deactivateApp(this);
			uiHelper.onPause();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.toString());
		}
	}

	/**
	 * Stops every timer and the link before unbinding, so no pending task runs against a dropped
	 * service.
	 */
	protected void onDestroy() {
		super.onDestroy();
		// Stores the same run mode that initUI stores at start.
		editor.putString(Global.MODE_TYPE, Global.RUN);
		editor.commit();
		cancelAllTimer();
		disconnectDevice(mService);
		unbindService(myServiceConnection);
		// tpm is null only if onCallStateChange never ran; LISTEN_NONE removes the call listener.
		if (tpm!=null) {
			tpm.listen(myPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
		// The message receiver is unregistered only if registered, because unregistering an
		// unknown receiver throws.
		if (listenMessages) {
			unregisterReceiver(mySmsReceiver);
		}
		unregisterReceiver(myBLEBroadcastReceiver);
		if (dialog_connecting != null) {
			DialogHelper.cancelDialog(dialog_connecting);
		}
		if (dialog_sync != null) {
			DialogHelper.cancelDialog(dialog_sync);
		}
	}

	/**
	 * Session state changes are accepted but not acted on.
	 */
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
		}
	};

	/**
	 * The metric and imperial callbacks do the same thing: each open tab fragment reloads its
	 * values, and tabs not yet created are skipped.
	 */
	@Override
	public void onSelectMetric() {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		HistoryFragment historyFragment = (HistoryFragment) fMgr
				.findFragmentByTag("FRAGMENT_PROGRESS");
		if (historyFragment != null) {
			historyFragment.receiveMeasureUpdate();
		}
		ActivityFragment activityFragment = (ActivityFragment) fMgr
				.findFragmentByTag("FRAGMENT_ACTIVITY");
		if (activityFragment != null) {
			activityFragment.receiveMeasureUpdate();
		}
	}

	@Override
	public void onSelectImperial() {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		HistoryFragment historyFragment = (HistoryFragment) fMgr
				.findFragmentByTag("FRAGMENT_PROGRESS");
		if (historyFragment != null) {
			historyFragment.receiveMeasureUpdate();
		}
		ActivityFragment activityFragment = (ActivityFragment) fMgr
				.findFragmentByTag("FRAGMENT_ACTIVITY");
		if (activityFragment != null) {
			activityFragment.receiveMeasureUpdate();
		}
	}

	/**
	 * Only the activity tab shows the goal, so only it is told.
	 */
	@Override
	public void onGoalUpdate() {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		ActivityFragment activityFragment = (ActivityFragment) fMgr
				.findFragmentByTag("FRAGMENT_ACTIVITY");
		if (activityFragment != null) {
			activityFragment.receiveGoalUpdate();
		}
	}

	/**
	 * Applies a new locale. It removes the three tab fragments and the profile page, then adds a
	 * new profile page. Removed tabs are rebuilt with the new strings the next time their radio
	 * button is checked, because the lookup by tag then returns null.
	 */
	@Override
	public void onLanguageUpdate() {
		language = initLanguage();
		setLanguageChangeState(language);
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		HistoryFragment historyFragment = (HistoryFragment) fMgr
				.findFragmentByTag("FRAGMENT_PROGRESS");
		FragmentHelper.removeFragment(fMgr, historyFragment);
		ActivityFragment activityFragment = (ActivityFragment) fMgr
				.findFragmentByTag("FRAGMENT_ACTIVITY");
		FragmentHelper.removeFragment(fMgr, activityFragment);

		SettingsFragment settingsFragment = (SettingsFragment) fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS");
		FragmentHelper.removeFragment(fMgr, settingsFragment);

		SettingsProfileFragment profileFragment = (SettingsProfileFragment) fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_PROFILE");
		FragmentHelper.removeFragment(fMgr, profileFragment);

		profileFragment = new SettingsProfileFragment();
		FragmentHelper.addFragment(fMgr, profileFragment,
				"FRAGMENT_SETTINGS_PROFILE");
	}

	/**
	 * Only the history tab shows times, so only it is refreshed.
	 */
	@Override
	public void onTimeDisplayUpdate() {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		HistoryFragment historyFragment = (HistoryFragment) fMgr
				.findFragmentByTag("FRAGMENT_PROGRESS");
		if (historyFragment != null) {
			historyFragment.receiveTimeDisplayUpdate();
		}
	}

	/**
	 * The app counts as installed when the platform returns a launch intent for its package;
	 * otherwise a dialog asks the user to install it.
	 */
	@Override
	public void onShareFacebook(Bitmap bitmap) {
		if (getPackageManager().getLaunchIntentForPackage("com.facebook.katana") != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setPackage("com.facebook.katana");
			intent.setType("image/jpg");
			intent.putExtra(Intent.EXTRA_TITLE, "Pulseband share");
			intent.putExtra(Intent.EXTRA_TEXT,
					"Shared from pulseband www.pulseband.example \n");
			intent.putExtra(Intent.EXTRA_STREAM, ShareHelper.getImageUri(this, bitmap));
			// NEW_TASK lets the share target open in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			showInstallFacebookDialog(this);
		}
	}

	/**
	 * Works like onShareFacebook, but targets the Twitter app's package.
	 */
	@Override
	public void onShareTwitter(Bitmap bitmap) {
		if (getPackageManager().getLaunchIntentForPackage("com.twitter.android") != null) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_SEND);
			intent.setPackage("com.twitter.android");
			intent.setType("image/jpg");
			intent.putExtra(Intent.EXTRA_TITLE, "Pulseband share");
			intent.putExtra(Intent.EXTRA_TEXT,
					"Shared from pulseband www.vendor-studio.example \n");
			intent.putExtra(Intent.EXTRA_STREAM, ShareHelper.getImageUri(this, bitmap));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			showInstallTwitterDialog(this);
		}
	}

	/**
	 * With no link, a scan starts. If the service already reports state 2, the sync starts over
	 * the current link. A null service falls through to onSync, which only shows the "connect
	 * first" toast.
	 */
	@Override
	public void onBluetoothConnect() {
		if (mService != null && mService.getConnectionState() != 2) {
			beginScanDevice();
		} else {
			onSync();
		}
	}

	@Override
	public void onBluetoothDisconnect() {
		TYPE_BLE = 10;
		disconnectDevice(mService);
	}

	/**
	 * Runs the sync again over an existing link by entering at the full-data request, with no new
	 * scan or connect. It relies on receiveConnected having set CheckBlutoothNameSuccess.
	 */
	@Override
	public void onSync() {
		if (mService != null && mService.getConnectionState() == 2) {
			showSyncDialog();
			receiveDescriptorWriteSuccess();
		} else {
			Toast.makeText(this,
					getString(R.string.please_connect_to_your_band_first),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * For request code 11, a positive answer is turned into ACTION_BLUETOOTH_ENABLE_COMMIT, which
	 * our receiver maps to beginScanDevice.
	 */
	@SuppressWarnings("unused")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 11:
			if (resultCode == Activity.RESULT_OK) {
				Log.i(TAG, "enable bluetooth");
				Intent intent = new Intent();
				intent.setAction("com.selmemex.nuband.ACTION_BLUETOOTH_ENABLE_COMMIT");
				sendBroadcast(intent);
			} else {
				Log.i(TAG, "disable bluetooth");
				Toast.makeText(this, getString(R.string.enable_bluetooth_to_sync),
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Creates the history tab on first use, after hiding the others; later calls only show the
	 * existing one.
	 */
	private void showFragmentHistory() {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		Fragment progressFragment = fMgr
				.findFragmentByTag("FRAGMENT_PROGRESS");
		if (progressFragment == null) {
			FragmentHelper.hideAllFragment(fMgr);
			HistoryFragment historyFragment = new HistoryFragment();
			FragmentHelper.addFragment(fMgr, historyFragment,
					"FRAGMENT_PROGRESS");
		} else {
			FragmentHelper.showFragment(fMgr, progressFragment);
		}
	}

	private void showFragmentActivity() {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		Fragment activityFragment = fMgr
				.findFragmentByTag("FRAGMENT_ACTIVITY");
		if (activityFragment == null) {
			FragmentHelper.hideAllFragment(fMgr);
			ActivityFragment fragment = new ActivityFragment();
			FragmentHelper.addFragment(fMgr, fragment, "FRAGMENT_ACTIVITY");
		} else {
			FragmentHelper.showFragment(fMgr, activityFragment);
		}
	}

	/**
	 * If any settings sub-page is open, the existing sub-pages are shown and the settings list is
	 * not shown. For example, after onClickSmartAlarm the settings tab reopens on the alarm page.
	 * The list fragment is shown or created only when no sub-page exists.
	 */
	private void showFragmentSettings() {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		Fragment profileFragment = fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_PROFILE");
		if (profileFragment != null) {
			FragmentHelper.showFragment(fMgr, profileFragment);
		}
		Fragment workoutFragment = fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_GOAL");
		if (workoutFragment != null) {
			FragmentHelper.showFragment(fMgr, workoutFragment);
		}
		Fragment reminderFragment = fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_REMINDER");
		if (reminderFragment != null) {
			FragmentHelper.showFragment(fMgr, reminderFragment);
		}

		Fragment alarmFragment = fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_ALARM");
		if (alarmFragment != null) {
			FragmentHelper.showFragment(fMgr, alarmFragment);
		}

		Fragment userFragment = fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_USER_MANUAL");
		if (userFragment != null) {
			FragmentHelper.showFragment(fMgr, userFragment);
		}
		Fragment aboutUsFragment = fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_ABOUT_US");
		if (aboutUsFragment != null) {
			FragmentHelper.showFragment(fMgr, aboutUsFragment);
		}
		Fragment troubleShootFragment = fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_TROUBLESHOOTING");
		if (troubleShootFragment != null) {
			FragmentHelper.showFragment(fMgr, troubleShootFragment);
		}
		Fragment remindFragment = fMgr
				.findFragmentByTag("FRAGMENT_SETTINGS_REMIND_FEATURE");
		if (remindFragment != null) {
			FragmentHelper.showFragment(fMgr, remindFragment);
		}

		if (profileFragment == null && workoutFragment == null
				&& reminderFragment == null && alarmFragment == null
				&& aboutUsFragment == null && troubleShootFragment == null
				&& remindFragment == null && userFragment == null) {
			Fragment settingsFragment = fMgr
					.findFragmentByTag("FRAGMENT_SETTINGS");
			if (settingsFragment == null) {
				FragmentHelper.hideAllFragment(fMgr);
				SettingsFragment fragment = new SettingsFragment();
				FragmentHelper.addFragment(fMgr, fragment,
						"FRAGMENT_SETTINGS");
			} else {
				FragmentHelper.showFragment(fMgr, settingsFragment);
			}
		}
	}

	/**
	 * Sets the checked image on the chosen tab and unchecks the other two. If either was checked,
	 * this fires myOnCheckedChangeListener with false, which sets its unchecked image.
	 */
	private void setRadioCheckState(RadioButton radio) {
		if (radio.getId() == R.id.radio_history) {
			radio_history.setBackgroundResource(R.drawable.button_main_history_check2);
			radio_activity.setChecked(false);
			radio_settings.setChecked(false);
		} else if (radio.getId() == R.id.radio_activity) {
			radio_activity.setBackgroundResource(R.drawable.button_main_activity_check2);
			radio_history.setChecked(false);
			radio_settings.setChecked(false);
		} else if (radio.getId() == R.id.radio_settings) {
			radio_settings.setBackgroundResource(R.drawable.button_main_setting_check2);
			radio_history.setChecked(false);
			radio_activity.setChecked(false);
		}

	}

	/**
	 * Sets the unchecked image of the given tab; a radio button that is none of the three is
	 * ignored.
	 */
	private void setRadioUnCheckState(RadioButton radio) {
		if (radio.getId() == R.id.radio_history) {
			radio_history.setBackgroundResource(R.drawable.button_main_history_uncheck2);
		} else if (radio.getId() == R.id.radio_activity) {
			radio_activity.setBackgroundResource(R.drawable.button_main_activity_uncheck2);
		} else if (radio.getId() == R.id.radio_settings) {
			radio_settings.setBackgroundResource(R.drawable.button_main_setting_uncheck2);
		}

	}

	/**
	 * Outside the "fr" branch, each tab's image follows its checked state. An example: after a
	 * language change with history checked, history gets check2 and the others get uncheck2.
	 */
	private void setLanguageChangeState(String language) {
		if (language != null && language.equals("fr")) {
			radio_history.isChecked();
			radio_activity.isChecked();
			radio_settings.isChecked();
		} else {
			if (radio_history.isChecked()) {
				radio_history.setBackgroundResource(R.drawable.button_main_history_check2);
			} else {
				radio_history.setBackgroundResource(R.drawable.button_main_history_uncheck2);
			}
			if (radio_activity.isChecked()) {
				radio_activity.setBackgroundResource(R.drawable.button_main_activity_check2);
			} else {
				radio_activity.setBackgroundResource(R.drawable.button_main_activity_uncheck2);
			}
			if (radio_settings.isChecked()) {
				radio_settings.setBackgroundResource(R.drawable.button_main_setting_check2);
			} else {
				radio_settings.setBackgroundResource(R.drawable.button_main_setting_uncheck2);
			}
		}

	}

	/**
	 * Tab switching is driven by checked changes, not clicks. A true value shows or creates the
	 * tab's fragment, and a false value only swaps the image. The history and activity tabs also
	 * close the soft keyboard first.
	 */
	private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_history:
				if (isChecked) {
					KeyBoardHelper.hideKeyboard(MainActivity.this);
					setRadioCheckState(radio_history);
					showFragmentHistory();
				} else {
					setRadioUnCheckState(radio_history);
				}
				break;
			case R.id.radio_activity:
				if (isChecked) {
					KeyBoardHelper.hideKeyboard(MainActivity.this);
					setRadioCheckState(radio_activity);
					showFragmentActivity();

				} else {
					setRadioUnCheckState(radio_activity);
				}
				break;
			case R.id.radio_settings:
				if (isChecked) {
					setRadioCheckState(radio_settings);
					showFragmentSettings();
				} else {
					setRadioUnCheckState(radio_settings);
				}
				break;
			}
		}
	};

	/**
	 * Each onClick page method opens a settings sub-page: it hides all fragments and adds a new
	 * page under its tag. That tag is what showFragmentSettings later looks for. The View
	 * parameter fits the signature that a layout onClick attribute needs.
	 */
	public void onClickMyProfile(View view) {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		FragmentHelper.hideAllFragment(fMgr);
		SettingsProfileFragment fragment = new SettingsProfileFragment();
		FragmentHelper.addFragment(fMgr, fragment,
				"FRAGMENT_SETTINGS_PROFILE");
	}

	public void onClickWorkoutGoal(View view) {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		FragmentHelper.hideAllFragment(fMgr);
		SettingsGoalFragment fragment = new SettingsGoalFragment();
		FragmentHelper.addFragment(fMgr, fragment,
				"FRAGMENT_SETTINGS_GOAL");
	}

	public void onClickReminderSetting(View view) {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		FragmentHelper.hideAllFragment(fMgr);
		SettingsReminderFragment fragment = new SettingsReminderFragment();
		FragmentHelper.addFragment(fMgr, fragment,
				"FRAGMENT_SETTINGS_REMINDER");
	}

	public void onClickSmartAlarm(View view) {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		FragmentHelper.hideAllFragment(fMgr);
		SettingsAlarmFragment fragment = new SettingsAlarmFragment();
		FragmentHelper.addFragment(fMgr, fragment,
				"FRAGMENT_SETTINGS_ALARM");
	}

	public void onClickAboutUs(View view) {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		FragmentHelper.hideAllFragment(fMgr);
		SettingsAboutUsFragment fragment = new SettingsAboutUsFragment();
		FragmentHelper.addFragment(fMgr, fragment,
				"FRAGMENT_SETTINGS_ABOUT_US");
	}

	public void onClickUserManual(View view) {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		FragmentHelper.hideAllFragment(fMgr);
		AboutUsUserManualFragment fragment = new AboutUsUserManualFragment();
		FragmentHelper.addFragment(fMgr, fragment,
				"FRAGMENT_SETTINGS_USER_MANUAL");
	}

	public void onClickRemindFeatures(View view) {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		FragmentHelper.hideAllFragment(fMgr);
		SettingsRemindFeatureFragment fragment = new SettingsRemindFeatureFragment();
		FragmentHelper.addFragment(fMgr, fragment,
				"FRAGMENT_SETTINGS_REMIND_FEATURE");
	}

	public void onClickUsefulTips(View view) {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		FragmentHelper.hideAllFragment(fMgr);
		SettingsTroubleshootingFragment fragment = new SettingsTroubleshootingFragment();
		FragmentHelper.addFragment(fMgr, fragment,
				"FRAGMENT_SETTINGS_TROUBLESHOOTING");
	}

	/**
	 * Only logs; it starts no sync.
	 */
	public void onClickActivitySync(View view) {
		Log.i(TAG, "click activity sync");
	}

	/**
	 * Starts the same scan as the Bluetooth connect callback.
	 */
	public void onClickHistorySync(View view) {
		Log.i(TAG, "click history sync");
		beginScanDevice();
	}

	/**
	 * Needs the adapter, Bluetooth enabled and a bound service not in state 2. If the adapter is
	 * enabled but any other condition fails, it does nothing. With all three met, it starts the
	 * scan and shows the connecting dialog. It then arms the 5 s connect timer, which picks a band
	 * from what the scan puts in deviceMap.
	 */
	private void beginScanDevice() {
		mBtAdapter = BluetoothHelper.initBluetooth_manual(this);
		if (mBtAdapter != null) {
			if (mBtAdapter.isEnabled()) {
				Log.i(TAG, "request scan connnectionState:"
						+ (mService != null ? mService.getConnectionState() : "null"));
				if (mService != null && mService.getConnectionState() != 2) {
					Log.i(TAG, "no connected device, begin to scan");
					mService.scan(true);
					showConnectingDialog();
					mechanismConnect(mService, deviceMap);
				}
			}
		} else {
			Toast.makeText(MainActivity.this,
					getString(R.string.No_bluetooth_in_device),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Keeps only bands whose name starts with "wb013", storing the scan's signal strength for
	 * each. The connect timer chooses from these entries.
	 */
	private void matchDevice(Map<Band, Integer> deviceMap,
			BluetoothDevice device, int rssi) {
		Log.i("test", "device name =  " + device.getName());
		String name = device.getName();
		String address = device.getAddress();

		if (device != null && name != null && address != null) {
			if (name.startsWith("wb013")) {
				Log.i("find device", address + ", " + rssi);
				Band band = new Band();
				band.setName(name);
				band.setAddress(address);
				deviceMap.put(band, rssi);
			}
		}

	}

	/**
	 * Works with a null service, and closes both progress dialogs in either case.
	 */
	private void disconnectDevice(NubandBLEService mService) {
		if (mService != null) {
			mService.scan(false);
			mService.disconnect();
		}
		DialogHelper.hideDialog(dialog_connecting);
		DialogHelper.hideDialog(dialog_sync);
	}

	/**
	 * A cancelled Timer cannot be scheduled again, which is why each mechanism method creates a
	 * new Timer after this.
	 */
	@SuppressWarnings("unused")
	private void cancelAllTimer() {
		if (timer_scan_timeout != null) {
			timer_scan_timeout.cancel();
		}
		if (timer_finish_sync != null) {
			timer_finish_sync.cancel();
		}
		if (timer_check_data != null) {
			timer_check_data.cancel();
		}
		if (timer_connect != null) {
			timer_connect.cancel();
		}
		if (timer_get_screen != null) {
			timer_get_screen.cancel();
		}
		if (timer_sync_timeout != null) {
			timer_sync_timeout.cancel();
		}
		if (timer_set_unit != null) {
			timer_set_unit.cancel();
		}
		if (time_version != null) {
			time_version.cancel();
		}
	}

	/**
	 * After 5 s of scanning, it stops the scan and connects to the band chosen by
	 * BindHelper.getNearestDevice, setting step 5. When nothing was found, message 11 reports a
	 * timeout on the UI thread. A second call before the 5 s pass replaces the pending attempt.
	 */
	private void mechanismConnect(final NubandBLEService mService,
			final Map<Band, Integer> deviceMap) {
		if (timer_connect != null) {
			timer_connect.cancel();
		}
		timer_connect = new Timer();
		timer_connect.schedule(new TimerTask() {

			@Override
			public void run() {

				Band nearestDevice = BindHelper.getNearestDevice(deviceMap);
				Log.i(TAG, "nearestDevice==" + nearestDevice);
				if (nearestDevice != null) {
					if (mService != null) {
						mService.scan(false);
						TYPE_BLE = 5;
						mService.connect(nearestDevice.getAddress(), false);
					}
				} else {
					myHandler.sendEmptyMessage(11);
				}
			}
		}, 5000L);
	}

	/**
	 * Step 3: asks for screen data 1.5 s after the unit write succeeds. The answer arrives as a
	 * data broadcast.
	 */
	private void mechanismGetScreenData(final NubandBLEService mService) {
		if (timer_get_screen != null) {
			timer_get_screen.cancel();
		}
		timer_get_screen = new Timer();
		timer_get_screen.schedule(new TimerTask() {

			@Override
			public void run() {
				TYPE_BLE = 3;
				if (mService != null) {
					mService.requestScreenData();
				}
			}
		}, 1500L);
	}

	/**
	 * Step 111: asks for the firmware version 1 s after the full-data read ends. The reply is
	 * parsed in receiveData.
	 */
	private void mechanismSysVersion(final NubandBLEService mService) {
		if (time_version != null) {
			time_version.cancel();
		}
		time_version = new Timer();
		time_version.schedule(new TimerTask() {

			@Override
			public void run() {
				TYPE_BLE = 111;
				if (mService != null) {
					mService.requestB(MainActivity.this);
					Log.i("version", "TYPE_BLE_SECOND---requestB");
				}
			}
		}, 1000L);
	}

	/**
	 * Step 4: sends the unit setting 1 s after the version is stored. Its write-success broadcast
	 * moves the sync on to the screen-data step.
	 */
	private void mechanismSetUnit(final NubandBLEService mService) {
		if (timer_set_unit != null) {
			timer_set_unit.cancel();
		}
		timer_set_unit = new Timer();
		timer_set_unit.schedule(new TimerTask() {

			@Override
			public void run() {
				TYPE_BLE = 4;
				if (mService != null) {
					mService.setUnitData(MainActivity.this);
				}
			}
		}, 1000L);
	}

	/**
	 * Step 1: each call restarts the 1.5 s delay, so it runs once after the last screen packet.
	 * The task lists the hours of the 72-hour window that have no stored row and requests the
	 * first of them. Later hours are requested from receiveData as each mark 2 packet arrives. If
	 * no hours are missing, the finish message is scheduled instead.
	 */
	private void mechanismCheckData() {
		if (timer_check_data != null) {
			timer_check_data.cancel();
		}
		timer_check_data = new Timer();
		timer_check_data.schedule(new TimerTask() {

			@Override
			public void run() {
				TYPE_BLE = 1;
				// The list and both counters are reset here, so a repeated check starts at the
				// first missing hour.
				hourLabelList.clear();
				requestHourLabelIndex = 0;
				receiveHourAmount = 0;
				Map<Integer, Calendar> hour72Map = CalendarHelper
						.get72HourMap();
				for (Integer hourLabel : hour72Map.keySet()) {
					Calendar hourDate = hour72Map.get(hourLabel);
					HistoryHour historyHour = DatabaseProvider
							.queryHistoryHour(MainActivity.this, profileID,
									deviceID, hourDate);
					if (historyHour == null) {
						System.out.println("数据库没有数据， " + hourLabel + ", "
								+ Global.sdf_1.format(hourDate.getTime()));
						hourLabelList.add(hourLabel);
					} else {
						System.out.println(hourLabel + ", "
								+ Global.sdf_1.format(hourDate.getTime()) + ", "
								+ historyHour.getStep());
					}
				}
				// The list field is replaced by the result of getASCsort, and getHourLabelList
				// returns this new list.
				hourLabelList = CalculateHelper.getASCsort(hourLabelList);
				Log.i(TAG, "request hour label list size: "
						+ hourLabelList.size());
				StringBuffer hourLabelStringBuffer = new StringBuffer();
				for (Integer hourLabel : hourLabelList) {
					hourLabelStringBuffer.append(hourLabel + ", ");
				}
				Log.i(TAG, "hour label: " + hourLabelStringBuffer.toString());
				// Example: 72 hours all stored gives an empty list, so the sync ends 5 s later
				// through message 13.
				if (hourLabelList.size() == 0) {
					mechanismFinishSync();
				} else {
					if (mService != null
							&& mService.getConnectionState() == 2) {
						if (requestHourLabelIndex < hourLabelList.size()) {
							mService.request1HourBLEData(hourLabelList
									.get(requestHourLabelIndex));
						}
					}
				}
			}
		}, 1500L);
	}

	/**
	 * Restarted by every hourly packet, so message 13 is sent 5 s after the last one. A power-loss
	 * flag in the first packets also ends the sync through here.
	 */
	private void mechanismFinishSync() {
		if (timer_finish_sync != null) {
			timer_finish_sync.cancel();
		}
		timer_finish_sync = new Timer();
		timer_finish_sync.schedule(new TimerTask() {

			@Override
			public void run() {
				myHandler.sendEmptyMessage(13);
			}
		}, 5000L);
	}

	/**
	 * Guards the screen-data step; the first screen packet cancels it.
	 */
	private void mechanismSyncTimeout() {
		if (timer_sync_timeout != null) {
			timer_sync_timeout.cancel();
		}
		timer_sync_timeout = new Timer();
		timer_sync_timeout.schedule(new TimerTask() {

			@Override
			public void run() {
				myHandler.sendEmptyMessage(18);
			}
		}, 10000L);
	}

	/**
	 * mService is null until the bind completes and again after the service dies; callers check
	 * for null before using it.
	 */
	private ServiceConnection myServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = ((NubandBLEService.LocalBinder) service).getService();
		}
	};
	private ProgressDialog dialog_connecting;
	private ProgressDialog dialog_sync;

	/**
	 * Runs on the UI thread and sends each service action to its handler. The platform's adapter
	 * state change is routed here too, so Bluetooth being turned off can stop the sync.
	 */
	private BroadcastReceiver myBLEBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_DEVICE_FOUND")) {
				receiveDeviceFound(intent);
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_CONNECTED")) {
				receiveConnected(intent);
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_CONNECTED_FAIL")) {
				receiveConnectFail();
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_DISCONNECTED")) {
				receiveDisconnected();
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED")) {
				receiveServiceDiscovered();
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_SERVICES_DISCOVER_FAIL")) {
				receiveServiceDiscoverFail();
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_WRITE_DESCRIPTOR_SUCCESS")) {
				Log.i("test", "******ACTION_WRITE_DESCRIPTOR_SUCCESS");
				showSyncDialog();
				receiveDescriptorWriteSuccess();
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_WRITE_DESCRIPTOR_FAIL")) {
				receiveDescriptorWriteFail();
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_WRITE_CHARACTERISTIC_SUCCESS")) {
				receiveCharateristicWriteSuccess();
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_WRITE_CHARACTERISTIC_FAIL")) {
				receiveCharateristicWriteFail();
			} else if (action
					.equals("com.selmemex.nuband.evolve.bluetooth.le.ACTION_DATA_AVAILABLE")) {
				receiveData(intent);
			} else if (action
					.equals("com.selmemex.nuband.ACTION_BLUETOOTH_ENABLE_COMMIT")) {
				receiveBluetoothEnable();
			} else if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
				receiveBluetoothDisable(intent);
			}
		}
	};

	private int reconnectCount = 0;

	/**
	 * The dialog is built once and reused. Pressing back during connecting sets step 10, so the
	 * disconnect that follows counts as asked for and no reconnect starts.
	 */
	private void showConnectingDialog() {
		if (dialog_connecting == null) {
			dialog_connecting = DialogHelper.showProgressDialog(this,
					getString(R.string.bluetooth_connecting));
			dialog_connecting.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						TYPE_BLE = 10;
						cancelAllTimer();
						disconnectDevice(mService);
						Toast.makeText(MainActivity.this,
								getString(R.string.stop_connecting),
								Toast.LENGTH_SHORT).show();
					}
					// Returning false leaves the dialog's normal back handling in place.
					return false;
				}
			});

			dialog_connecting.setCanceledOnTouchOutside(false);
			dialog_connecting.show();
		} else {
			dialog_connecting.show();
		}
	}

	/**
	 * Built once and reused, like the connecting dialog. Back stops the sync the same way.
	 */
	private void showSyncDialog() {
		if (dialog_sync == null) {
			dialog_sync = DialogHelper.showProgressDialog(this,
					getString(R.string.synchronizing));
			dialog_sync.setOnKeyListener(new DialogInterface.OnKeyListener() {

				@SuppressWarnings("deprecation")
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						cancelAllTimer();
						TYPE_BLE = 10;
						disconnectDevice(mService);
						Toast.makeText(MainActivity.this,
								getString(R.string.stop_sync), Toast.LENGTH_SHORT)
								.show();
					}
					return false;
				}
			});
			dialog_sync.setCanceledOnTouchOutside(false);
			dialog_sync.show();
		} else {
			dialog_sync.show();
		}
	}

	/**
	 * Tells whichever tab fragments exist to reload after a finished sync.
	 */
	private void syncDateUpdate() {
		if (fMgr == null) {
			fMgr = getFragmentManager();
		}
		HistoryFragment historyFragment = (HistoryFragment) fMgr
				.findFragmentByTag("FRAGMENT_PROGRESS");
		if (historyFragment != null) {
			historyFragment.receiveSyncDateUpdate();
		}
		ActivityFragment activityFragment = (ActivityFragment) fMgr
				.findFragmentByTag("FRAGMENT_ACTIVITY");
		if (activityFragment != null) {
			activityFragment.receiveSyncDateUpdate();
		}
	}

	/**
	 * A broadcast without extras is ignored; otherwise the device and its signal strength are
	 * passed to matchDevice.
	 */
	private void receiveDeviceFound(Intent intent) {
		if (intent == null) {
			return;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return;
		}
		BluetoothDevice device = (BluetoothDevice) bundle
				.getParcelable(BluetoothDevice.EXTRA_DEVICE);
		int rssi = bundle.getInt(BluetoothDevice.EXTRA_RSSI);
		matchDevice(deviceMap, device, rssi);
	}

	/**
	 * Called when the link is up: it stores the band's name and address and records it as the
	 * bound device. The device's id is then loaded into deviceID before any data is saved.
	 */
	private void receiveConnected(Intent intent) {
		DialogHelper.hideDialog(dialog_connecting);
		if (timer_scan_timeout != null) {
			timer_scan_timeout.cancel();
		}

		Bundle bundle = intent.getExtras();
		String deviceName = bundle.getString("KEY_DEVICE_NAME");
		Log.i(TAG, "NAME = " + deviceName);
		CheckBlutoothNameSuccess = deviceName;

		// The address comes from the service, not the broadcast; a null address skips binding but
		// still runs initBand.
		address = mService.getDeviceAddress();
		if (address != null) {
			Band band = new Band();
			band.setAddress(address);
			band.setName(deviceName);
			BindHelper.bindDevice(this, band);
		}
		initBand();

		// Cleared so that the next scan chooses only from bands found in that scan.
		deviceMap.clear();

	}

	/**
	 * Step 10 first, so the disconnect that follows is not retried.
	 */
	private void receiveConnectFail() {
		TYPE_BLE = 10;
		cancelAllTimer();
		disconnectDevice(mService);
		Toast.makeText(MainActivity.this,
				getString(R.string.connect_fail), Toast.LENGTH_SHORT)
				.show();
	}

	private void receiveDisconnected() {
		// 10 means the disconnect was asked for. Any other step means the link dropped mid-sync:
		// the first two drops each trigger a rescan through message 15 (reconnectCount goes 0 to 1
		// to 2), and the third gives up and resets the count.
		if (TYPE_BLE == 10) {
			Log.i(TAG, "sync finish disconnected");
			Toast.makeText(MainActivity.this, "bluetooth disconnected",
					Toast.LENGTH_LONG).show();
		} else {
			Log.i(TAG, "*****sync fail disconnect, try to reconnect*****");
			if (reconnectCount == 2) {
				Toast.makeText(MainActivity.this, "Synchronization fail",
						Toast.LENGTH_LONG).show();
				cancelAllTimer();
				disconnectDevice(mService);
				reconnectCount = 0;
			} else {
				myHandler.sendEmptyMessage(15);
				reconnectCount++;
			}
		}
	}

	/**
	 * Step 6: asks the service to enable notifications. Its descriptor-write broadcast starts the
	 * data reads.
	 */
	private void receiveServiceDiscovered() {
		TYPE_BLE = 6;
		mService.setNotifyTrue();

	}

	private void receiveServiceDiscoverFail() {
		TYPE_BLE = 10;
		Toast.makeText(MainActivity.this, "sync fail.", Toast.LENGTH_LONG)
				.show();
		cancelAllTimer();
		disconnectDevice(mService);
	}

	/**
	 * Step 2: hourLabelMap is cleared first so that dates from an earlier sync cannot be given to
	 * this sync's mark 2 packets.
	 */
	private void receiveDescriptorWriteSuccess() {
		Log.i("version", "receive write descriptor success");
		hourLabelMap.clear();
		TYPE_BLE = 2;
		if (CheckBlutoothNameSuccess.startsWith("wb013")) {
			mService.requestAllBLEData(this);
		}
	}

	/**
	 * Handled like a service discovery failure: step 10, toast, teardown.
	 */
	private void receiveDescriptorWriteFail() {
		TYPE_BLE = 10;
		Toast.makeText(MainActivity.this, "sync fail.", Toast.LENGTH_LONG)
				.show();
		cancelAllTimer();
		disconnectDevice(mService);
	}

	/**
	 * Only the unit write (step 4) moves the sync on from here, by scheduling the screen request
	 * and its 10 s timeout. The other steps wait for their data broadcast.
	 */
	private void receiveCharateristicWriteSuccess() {
		if (TYPE_BLE == 2) {
		} else if (TYPE_BLE == 1) {
		} else if (TYPE_BLE == 3) {
		} else if (TYPE_BLE == 111) {
		} else if (TYPE_BLE == 4) {
			mechanismGetScreenData(mService);
			mechanismSyncTimeout();
		}
	}

	/**
	 * Retries the request of the current step. In step 1 it asks again for the hour at
	 * requestHourLabelIndex, so no hour is skipped.
	 */
	private void receiveCharateristicWriteFail() {
		Log.i(TAG, "write characteristic fail");
		if (TYPE_BLE == 2) {
			mService.requestAllBLEData(this);
		} else if (TYPE_BLE == 1) {
			if (requestHourLabelIndex < hourLabelList.size()) {
				mService.request1HourBLEData(hourLabelList
						.get(requestHourLabelIndex));
			}
		} else if (TYPE_BLE == 111) {
			mService.requestB(this);
		} else if (TYPE_BLE == 4) {
			mService.setUnitData(this);
		} else if (TYPE_BLE == 3) {
			mService.requestScreenData();
		}
	}

	/**
	 * Moves the sync forward from each packet according to TYPE_BLE. A packet that arrives in any
	 * step not handled here is ignored.
	 */
	private void receiveData(Intent intent) {
		if (intent == null) {
			return;
		}
		byte[] value = intent
				.getByteArrayExtra("com.selmemex.nuband.le.evolve.UPADTEDATA");

		// Packets are read at fixed offsets: byte 18 is the mark type (1 for the step packet, 2
		// for the "other" packet) and byte 19 is a flag, so each array must be at least 20 bytes
		// long. Nothing is handled unless the connected name starts with "wb013".
		if (CheckBlutoothNameSuccess.startsWith("wb013")) {
			if (TYPE_BLE == 2) {
				Log.i(TAG, "全部蓝牙数据返回");
				Log.i("version", "value[18] =" + value[18]);
				// Full-data read: a mark 1 packet with the flag clear is saved as an hour, and its
				// date is kept for the mark 2 packet. The second packet is then requested whether
				// or not the flag was set.
				byte mark_type = value[18];
				if (mark_type == 1) {
					Log.i("version", "mark_type == 2");
					// With the flag set, today's history for this profile and device is deleted
					// and the finish timer is armed.
					if(value[19] == 1)
					{
						Log.i(TAG, "存在掉电标记");
						SyncHelper.deleteAllHistoryToday(MainActivity.this,
								profileID, deviceID, Calendar.getInstance());
						mechanismFinishSync();
					}else
					{
						Log.i(TAG, "不存在掉电标记");
						HistoryHour historyHour = ParserHelper
								.parserStepValue(value);
						SyncHelper.saveHistoryHour(this, historyHour, profileID,
								deviceID);
						hourLabelMap
								.put(historyHour.getHourLabel(), historyHour
										.getDate());
					}
					mService.requestSecondBLEData(this);
				} else if (mark_type == 2) {
					if(value[19] == 1)
					{
						Log.i(TAG, "存在掉电标记");
						SyncHelper.deleteAllHistoryToday(MainActivity.this,
								profileID, deviceID, Calendar.getInstance());
						mechanismFinishSync();
					}else
					{
						Log.i(TAG, "不存在掉电标记");
						HistoryHourOther historyHourOther = ParserHelper
								.parserOtherValue(value);
						// A mark 2 packet whose label was not seen in a step packet has no date,
						// so it is not saved.
						Calendar calendar = hourLabelMap
								.get(historyHourOther.getHourLabel());
						if (calendar != null) {
							historyHourOther.setDate(calendar);
							SyncHelper.saveHistoryHourOther(this,
									historyHourOther, profileID, deviceID);
						}
						Log.i(TAG, "history hour other date:"
								+ (calendar != null ? calendar.getTime() : null));
						// The version read is scheduled only from a mark 2 packet whose flag is
						// clear.
						mechanismSysVersion(mService);
					}
				}
			} else if (TYPE_BLE == 111) {
				// The version is the signed values of bytes 1 to 10 joined with no separator.
				// Bytes 1, 2 and then eight zeros give "1200000000", and a byte of -1 adds "-1".
				String s = (int) value[1] + "" + (int) value[2] + ""
						+ (int) value[3] + "" + (int) value[4] + ""
						+ (int) value[5] + "" + (int) value[6] + ""
						+ (int) value[7] + "" + (int) value[8] + ""
						+ (int) value[9] + "" + (int) value[10];
				editor.putString(Global.FIRMWAREVERSION, s);
				editor.commit();
				// The unit setting is sent after the version is stored.
				mechanismSetUnit(mService);
			} else if (TYPE_BLE == 1) {
				Log.i(TAG, "1小时蓝牙数据返回");
				// Hourly read: each hour comes as a mark 1 step packet followed by a mark 2 packet
				// for the same label.
				byte mark_type = value[18];
				if (mark_type == 1) {
					HistoryHour historyHour = ParserHelper
							.parserStepValue(value);
					SyncHelper.saveHistoryHour(this, historyHour, profileID,
							deviceID);
					receiveHourAmount++;
					Log.i(TAG, "receive hour amount:" + receiveHourAmount);
					hourLabelMap.put(historyHour.getHourLabel(), historyHour
							.getDate());
					Log.i(TAG, "put label:" + historyHour.getHourLabel()
							+ ", date:" + historyHour.getDate().getTime());
				} else if (mark_type == 2) {
					HistoryHourOther historyHourOther = ParserHelper
							.parserOtherValue(value);
					Calendar calendar = hourLabelMap.get(historyHourOther
							.getHourLabel());
					if (calendar != null) {
						historyHourOther.setDate(calendar);
						SyncHelper.saveHistoryHourOther(this, historyHourOther,
								profileID, deviceID);
					}
					// Only the mark 2 packet advances the index. For example, with three missing
					// hours the index goes 0, 1, 2, 3, and at 3 no request is sent.
					requestHourLabelIndex++;
					if (requestHourLabelIndex < hourLabelList.size()) {
						mService.request1HourBLEData(hourLabelList
								.get(requestHourLabelIndex));
					}
				}
				// Every packet restarts the 5 s finish timer, so the sync ends once the band has
				// been quiet that long.
				mechanismFinishSync();
			} else if (TYPE_BLE == 3) {
				Log.i(TAG, "screen数据返回");
				// A screen packet arrived, so the 10 s screen timeout is stopped.
				if (timer_sync_timeout != null) {
					timer_sync_timeout.cancel();
				}
				byte mark_type = value[18];
				// The screen data is saved only when the mark 2 packet completes what the mark 1
				// packet began.
				if (mark_type == 1) {
					screenSave = ParserHelper.parserScreenStepValue(this, value);
				} else if (mark_type == 2) {
					screenSave = ParserHelper.parserScreenOtherValue(value,
							screenSave);
					SyncHelper.saveScreenData(this, screenSave, profileID,
							deviceID);
				}
				// Restarts the 1.5 s check after each screen packet, so the hourly read starts
				// after the last one.
				mechanismCheckData();
			}
		}
	}

	/**
	 * Scans after the user agrees to turn Bluetooth on.
	 */
	private void receiveBluetoothEnable() {
		Log.i(TAG, "receive bluetooth enable commit");
		beginScanDevice();
	}

	/**
	 * A missing state extra defaults to STATE_OFF and is treated as Bluetooth turned off, which
	 * stops every timer and the link.
	 */
	private void receiveBluetoothDisable(Intent intent) {
		if (intent == null) {
			return;
		}
		int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
				BluetoothAdapter.STATE_OFF);
		switch (state) {
		case BluetoothAdapter.STATE_ON:
			break;
		case BluetoothAdapter.STATE_OFF:
			TYPE_BLE = 10;
			Log.i(TAG, "bluetooth disable");
			cancelAllTimer();
			disconnectDevice(mService);
			break;
		case BluetoothAdapter.STATE_TURNING_ON:
			break;
		}
	}

	/**
	 * Logs the Base64 SHA-1 digest of each signing certificate of the given package. A missing
	 * package or algorithm is only printed, not thrown.
	 */
	public void generateHashKeyForFacebook(Context context) throws Exception {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					"com.selmemex.nuband", PackageManager.GET_SIGNATURES);
			if (info == null) {
				Toast.makeText(context.getApplicationContext(),
						"Invalid Package Name / Package not found",
						Toast.LENGTH_LONG).show();
				return;
			}
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				Log.d("KeyHash: =>",
						Base64.encodeToString(md.digest(), Base64.DEFAULT));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds an Open Graph post and a share action, attaches the bitmap to that action, and
	 * presents the dialog. uiHelper tracks the pending call so its result can be delivered.
	 */
	private void publishOpenGraphActionDialog(Bitmap bitmap) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		bitmaps.add(bitmap);

		OpenGraphObject exerciseAchievement = OpenGraphObject.Factory
				.createForPost("nuband_share:exercise_achievement");
		exerciseAchievement.setProperty("og:title", "Pulseband share");
		exerciseAchievement.setProperty("og:description", "Today's activity");

		OpenGraphAction action = GraphObject.Factory
				.create(OpenGraphAction.class);
		action.setProperty("exercise_achievement", exerciseAchievement);

		FacebookDialog shareDialog = new FacebookDialog.OpenGraphActionDialogBuilder(
				this, action, "nuband_share:share",
				"exercise_achievement").setImageAttachmentsForAction(bitmaps,
				true).build();

		uiHelper.trackPendingDialogCall(shareDialog.present());
	}

	/**
	 * The OK button only closes the dialog.
	 */
	private void showInstallFacebookDialog(Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.Notice)
				.setMessage(getString(R.string.Please_install_facebook_first))
				.setPositiveButton(R.string.OK,

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}

				}

				).show();
	}

	private void showInstallTwitterDialog(Context context) {
		new AlertDialog.Builder(context).setTitle(R.string.Notice)
				.setMessage(getString(R.string.Please_install_twitter_first))
				.setPositiveButton(R.string.OK,

				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}

				}

				).show();
	}

	/**
	 * Started as well as bound, so the service keeps running after this activity unbinds in
	 * onDestroy.
	 */
	private void initServiceConnection() {
		Intent bleServiceIntent = new Intent(this, NubandBLEService.class);
		this.startService(bleServiceIntent);
		this.bindService(bleServiceIntent, myServiceConnection,
				Context.BIND_AUTO_CREATE);
	}

	/**
	 * Registers the service's actions and the adapter state change; the receiver must be
	 * registered before any sync can proceed, and onDestroy unregisters it.
	 */
	private void initBroadcastReceiver() {
		final IntentFilter myBLEIntentFilter = new IntentFilter();
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_DEVICE_FOUND");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_CONNECTED");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_DISCONNECTED");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_CONNECTED_FAIL");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_GATT_SERVICES_DISCOVER_FAIL");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_WRITE_DESCRIPTOR_SUCCESS");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_WRITE_DESCRIPTOR_FAIL");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_WRITE_CHARACTERISTIC_SUCCESS");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_WRITE_CHARACTERISTIC_FAIL");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.evolve.bluetooth.le.ACTION_DATA_AVAILABLE");
		myBLEIntentFilter
				.addAction("com.selmemex.nuband.ACTION_BLUETOOTH_ENABLE_COMMIT");
		myBLEIntentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
		this.registerReceiver(myBLEBroadcastReceiver, myBLEIntentFilter);
	}

	/**
	 * Returns the language code of the current locale, such as "fr".
	 */
	private String initLanguage() {
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();

		return language;
	}

	/**
	 * Falls back to id 1 when no band was recorded.
	 */
	private void initBand() {
		Band band = BindHelper
				.getLastSyncDevice(this);
		if (band != null) {
			deviceID = band.getDeviceID();
		} else {
			deviceID = 1;
		}
	}

	/**
	 * On a first start, when CHECK_IF_NAME still holds its default, the settings tab is checked
	 * and the profile page is opened directly. Otherwise the settings tab is only checked. Either
	 * way, the run mode is then stored.
	 */
	private void initUI() {
		tf = FontHelper.ChangeFont(this);
		mainSharedPreferences = getSharedPreferences(Global.CHECK_APPOPEN,
				MODE_PRIVATE);
		layout_setting = (RelativeLayout) findViewById(R.id.layout_setting);
		layout_setting.setOnClickListener(myClickListener);

		layout_history = (RelativeLayout) findViewById(R.id.layout_history);
		layout_history.setOnClickListener(myClickListener);

		layout_activity = (RelativeLayout) findViewById(R.id.layout_activity);
		layout_activity.setOnClickListener(myClickListener);

		radio_history = (RadioButton) findViewById(R.id.radio_history);
		radio_history.setOnCheckedChangeListener(myOnCheckedChangeListener);
		radio_activity = (RadioButton) findViewById(R.id.radio_activity);
		radio_activity.setOnCheckedChangeListener(myOnCheckedChangeListener);
		radio_settings = (RadioButton) findViewById(R.id.radio_settings);
		radio_settings.setOnCheckedChangeListener(myOnCheckedChangeListener);
		// Each tab's text is shown by its radio button.
		tv_history = radio_history;
		tv_activity = radio_activity;
		tv_setting = radio_settings;
		setLanguageChangeState(language);

		if (mainSharedPreferences.getInt(Global.CHECK_IF_NAME,
				Global.CHECK_IF_YES) == Global.CHECK_IF_YES) {
			if (fMgr == null) {
				fMgr = getFragmentManager();
			}
			FragmentHelper.hideAllFragment(fMgr);
			// If the button was not already checked, this fires myOnCheckedChangeListener, so
			// showFragmentSettings runs before the profile page is added.
			radio_settings.setChecked(true);
			SettingsProfileFragment fragment = new SettingsProfileFragment();
			FragmentHelper.addFragment(fMgr, fragment,
					"FRAGMENT_SETTINGS_PROFILE");
			setRadioCheckState(radio_settings);
		} else {
			radio_settings.setChecked(true);
		}
		// This local editor shadows the field; onCreate sets the field afterwards.
		sharedPreferences = getSharedPreferences(Global.MODE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(Global.MODE_TYPE, Global.RUN);
		editor.commit();
	}

	/**
	 * A tap on a tab's layout checks its radio button, which fires the tab switch; it also colours
	 * the chosen label and turns the other two black.
	 */
	public View.OnClickListener myClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.layout_setting:
				radio_settings.setChecked(true);
				radio_activity.setChecked(false);
				radio_history.setChecked(false);
				tv_setting.setTextColor(getResources().getColor(
						R.color.get_type_default));
				tv_activity.setTextColor(getResources().getColor(
						R.color.color_black));
				tv_history.setTextColor(getResources().getColor(
						R.color.color_black));
				break;
			case R.id.layout_history:
				radio_settings.setChecked(false);
				radio_activity.setChecked(false);
				radio_history.setChecked(true);
				tv_history.setTextColor(getResources().getColor(
						R.color.get_type_default));
				tv_activity.setTextColor(getResources().getColor(
						R.color.color_black));
				tv_setting.setTextColor(getResources().getColor(
						R.color.color_black));
				break;
			case R.id.layout_activity:
				radio_settings.setChecked(false);
				radio_activity.setChecked(true);
				radio_history.setChecked(false);
				tv_activity.setTextColor(getResources().getColor(
						R.color.get_type_default));
				tv_history.setTextColor(getResources().getColor(
						R.color.color_black));
				tv_setting.setTextColor(getResources().getColor(
						R.color.color_black));
				break;
			}
		}
	};

	/**
	 * Returns the current list of hours waiting to be fetched; mechanismCheckData replaces the
	 * list on each run.
	 */
	public List<Integer> getHourLabelList() {
		return hourLabelList;
	}

	/**
	 * Listens for incoming calls while the call reminder is on (stored 0), and stops when it is
	 * off.
	 */
	@Override
	public void onCallStateChange() {
		// The telephony service is looked up once and reused; a second listen call with the same
		// listener replaces the events it gets.
		if (tpm == null) {
			tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		}
		tpm.listen(myPhoneStateListener, getSharedPreferences("NUBAND", MODE_PRIVATE).getInt(
				"KEY_REMIND_CALLS", 1) == 0 ? PhoneStateListener.LISTEN_CALL_STATE
				: PhoneStateListener.LISTEN_NONE);
	}

	/**
	 * Listens for incoming messages while the message reminder is on (stored 0).
	 */
	@Override
	public void onMessageStateChange() {
		boolean remind = getSharedPreferences("NUBAND", MODE_PRIVATE).getInt(
				"KEY_REMIND_MESSAGE", 1) == 0;
		// Registers only when the setting turns on and unregisters only when it turns off, so
		// repeated calls never register twice. For example, on, on, then off gives one register
		// and one unregister.
		if (remind && !listenMessages) {
			registerReceiver(mySmsReceiver, new IntentFilter(
					"android.provider.Telephony.SMS_RECEIVED"));
		} else if (!remind && listenMessages) {
			unregisterReceiver(mySmsReceiver);
		}
		listenMessages = remind;
	}

	/**
	 * A ringing call is passed on to the band while it is connected.
	 */
	private PhoneStateListener myPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			if (state == TelephonyManager.CALL_STATE_RINGING && mService != null
					&& mService.getConnectionState() == 2) {
				mService.sendCallValue();
			}
		}
	};

	/**
	 * True while mySmsReceiver is registered; it starts false.
	 */
	private boolean listenMessages;

	/**
	 * Any SMS_RECEIVED broadcast becomes a message alert on the band while the service reports
	 * state 2.
	 */
	private BroadcastReceiver mySmsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mService != null && mService.getConnectionState() == 2) {
				mService.sendSMSValue();
			}
		}
	};

	/**
	 * Hides the three tab buttons.
	 */
	public void SetVisibilityGone() {
		radio_history.setVisibility(View.GONE);
		radio_activity.setVisibility(View.GONE);
		radio_settings.setVisibility(View.GONE);
	}

	/**
	 * Shows the three tab buttons again; onCreate calls it after initUI has found them.
	 */
	public void SetVisibility() {
		radio_activity.setVisibility(View.VISIBLE);
		radio_settings.setVisibility(View.VISIBLE);
		radio_history.setVisibility(View.VISIBLE);
	}
}
