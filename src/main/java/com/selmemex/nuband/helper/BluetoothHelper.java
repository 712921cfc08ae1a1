/*
 * Gets the phone's Bluetooth adapter and, when it is off, asks the user to turn it on without
 * waiting for the answer.
 */
package com.selmemex.nuband.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

public class BluetoothHelper {
	/**
	 * Returns the phone's adapter, or null when it has no Bluetooth. While the adapter is off the
	 * user is asked to turn it on; MainActivity.onActivityResult handles request 11.
	 */
	public static BluetoothAdapter initBluetooth_manual(Activity activity) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null && !adapter.isEnabled()) {
			// The adapter is returned at once, still off; the user's choice arrives later through
			// request code 11.
			activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 11);
		}
		return adapter;
	}
}
