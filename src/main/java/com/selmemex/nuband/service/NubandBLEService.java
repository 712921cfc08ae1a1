/*
 * Holds one GATT link to a band: it scans, connects, discovers the band's service, turns on
 * notifications and writes request packets built by ParserHelper. Callers bind through LocalBinder
 * and go in order: connect, wait for CONNECTED (which starts discovery here), call setNotifyTrue
 * after SERVICES_DISCOVERED, then write requests. Every outcome comes back as a broadcast, and the
 * band's packets arrive as bytes in EXTRA_DATA. mBluetoothGatt and mConnectionState are shared by
 * the calling threads and the GATT callback.
 */
package com.selmemex.nuband.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.selmemex.nuband.helper.ParserHelper;

import java.util.UUID;

/**
 * The link to the band over Bluetooth LE. MainActivity drives the sync through these calls, some
 * of them from Timer threads, and reads every result from the broadcasts below.
 */
public class NubandBLEService extends Service {
	private static final String TAG = "NubandBLEService";

	private static final String ACTION = "com.selmemex.nuband.evolve.bluetooth.le.";
	public static final String ACTION_DEVICE_FOUND = ACTION + "ACTION_DEVICE_FOUND";
	public static final String ACTION_GATT_CONNECTED = ACTION + "ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_CONNECTED_FAIL = ACTION + "ACTION_GATT_CONNECTED_FAIL";
	public static final String ACTION_GATT_DISCONNECTED = ACTION + "ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = ACTION + "ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_GATT_SERVICES_DISCOVER_FAIL = ACTION + "ACTION_GATT_SERVICES_DISCOVER_FAIL";
	public static final String ACTION_WRITE_DESCRIPTOR_SUCCESS = ACTION + "ACTION_WRITE_DESCRIPTOR_SUCCESS";
	public static final String ACTION_WRITE_DESCRIPTOR_FAIL = ACTION + "ACTION_WRITE_DESCRIPTOR_FAIL";
	public static final String ACTION_WRITE_CHARACTERISTIC_SUCCESS = ACTION + "ACTION_WRITE_CHARACTERISTIC_SUCCESS";
	public static final String ACTION_WRITE_CHARACTERISTIC_FAIL = ACTION + "ACTION_WRITE_CHARACTERISTIC_FAIL";
	public static final String ACTION_DATA_AVAILABLE = ACTION + "ACTION_DATA_AVAILABLE";
	public static final String KEY_DEVICE_NAME = "KEY_DEVICE_NAME";
	/**
	 * ACTION_DATA_AVAILABLE carries the raw packet under EXTRA_DATA, and ACTION_GATT_CONNECTED
	 * carries the band's name under KEY_DEVICE_NAME.
	 */
	public static final String EXTRA_DATA = "com.selmemex.nuband.le.evolve.UPADTEDATA";

	/** the band's service, the characteristic the app writes to and the one the band notifies */
	public static final UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
	/**
	 * The standard client characteristic configuration descriptor; writing
	 * ENABLE_NOTIFICATION_VALUE to it tells the band to send notifications.
	 */
	public static final UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** byte 1 of the first sync packet */
	public static final int SYNC_MODE = 1;

	/**
	 * A local binder, so a caller in the same process gets this service object directly.
	 */
	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private String mDeviceAddress;
	/**
	 * connect sets CONNECTING, and the callback sets CONNECTED or DISCONNECTED; the callback and
	 * disconnect read it to choose which broadcast to send.
	 */
	private int mConnectionState = BluetoothProfile.STATE_DISCONNECTED;

	public class LocalBinder extends Binder {
		public NubandBLEService getService() {
			return NubandBLEService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Null on a phone without Bluetooth; scan and connect check for that.
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	public int getConnectionState() {
		return mConnectionState;
	}

	public String getDeviceAddress() {
		return mDeviceAddress;
	}

	/**
	 * Each band the LE scan sees is broadcast with its RSSI.
	 */
	private ScanCallback mScanCallback = new ScanCallback() {
		@Override
		public void onScanResult(int callbackType, ScanResult result) {
			// One broadcast per scan result, so the same band arrives many times; a Map<Band,
			// Integer> built from them keeps one entry per address, because Band compares by
			// address.
			Intent intent = new Intent(ACTION_DEVICE_FOUND);
			intent.putExtra(BluetoothDevice.EXTRA_DEVICE, result.getDevice());
			intent.putExtra(BluetoothDevice.EXTRA_RSSI, result.getRssi());
			sendBroadcast(intent);
		}
	};

	/**
	 * Does nothing while Bluetooth is off.
	 */
	public void scan(boolean enable) {
		BluetoothLeScanner scanner = mBluetoothAdapter != null ? mBluetoothAdapter
				.getBluetoothLeScanner() : null;
		// If the scanner is null or the adapter is off, neither start nor stop is tried, so a stop
		// after Bluetooth went off does nothing.
		if (scanner == null || !mBluetoothAdapter.isEnabled()) {
			return;
		}
		if (enable) {
			scanner.startScan(mScanCallback);
		} else {
			scanner.stopScan(mScanCallback);
		}
	}

	public void connect(String address, boolean autoConnect) {
		if (mBluetoothAdapter == null || address == null) {
			// Failure is reported by broadcast, not by an exception, so callers wait on the same
			// receiver either way.
			broadcast(ACTION_GATT_CONNECTED_FAIL);
			return;
		}
		if (mBluetoothGatt != null) {
			// Only one GATT client is held; the earlier one is closed, and because the state is
			// set to CONNECTING next, no DISCONNECTED is sent for the old link.
			mBluetoothGatt.close();
		}
		mDeviceAddress = address;
		// Set before connectGatt, so a DISCONNECTED callback that comes quickly sees CONNECTING
		// and reports a failed connection.
		mConnectionState = BluetoothProfile.STATE_CONNECTING;
		BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
		// autoConnect true waits for the band to come into range; false tries one direct
		// connection.
		mBluetoothGatt = device.connectGatt(this, autoConnect, mGattCallback);
		if (mBluetoothGatt == null) {
			mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
			broadcast(ACTION_GATT_CONNECTED_FAIL);
		}
	}

	/**
	 * Drops the link. DISCONNECTED is broadcast once, by the callback or, when close() keeps the
	 * callback from coming, here; a link that is already down broadcasts nothing.
	 */
	public void disconnect() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.disconnect();
		mBluetoothGatt.close();
		mBluetoothGatt = null;
		// Only a link that was up reports DISCONNECTED; a connection still pending when dropped
		// sends neither DISCONNECTED nor CONNECTED_FAIL.
		if (mConnectionState == BluetoothProfile.STATE_CONNECTED) {
			broadcast(ACTION_GATT_DISCONNECTED);
		}
		mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
	}

	private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				// The state is set before the broadcast, so a receiver that calls
				// getConnectionState sees CONNECTED.
				mConnectionState = BluetoothProfile.STATE_CONNECTED;
				Intent intent = new Intent(ACTION_GATT_CONNECTED);
				intent.putExtra(KEY_DEVICE_NAME, gatt.getDevice().getName());
				sendBroadcast(intent);
				// Discovery starts here by itself, so callers wait for SERVICES_DISCOVERED instead
				// of starting it; the result comes to onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				// a link that never came up is a failed connection
				if (mConnectionState == BluetoothProfile.STATE_CONNECTED) {
					broadcast(ACTION_GATT_DISCONNECTED);
				} else if (mConnectionState == BluetoothProfile.STATE_CONNECTING) {
					broadcast(ACTION_GATT_CONNECTED_FAIL);
				}
				mConnectionState = BluetoothProfile.STATE_DISCONNECTED;
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			// A successful discovery that lacks the notify characteristic also counts as failed,
			// since setNotifyTrue needs that characteristic.
			broadcast(status == BluetoothGatt.GATT_SUCCESS && getCharacteristic(UUID_NOTIFY) != null
					? ACTION_GATT_SERVICES_DISCOVERED : ACTION_GATT_SERVICES_DISCOVER_FAIL);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
				int status) {
			// setNotifyTrue makes the only descriptor write, so this reports its result.
			broadcast(status == BluetoothGatt.GATT_SUCCESS ? ACTION_WRITE_DESCRIPTOR_SUCCESS
					: ACTION_WRITE_DESCRIPTOR_FAIL);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Every packet sent through write is answered here; a second write started before this
			// arrives would not start and is reported as failed by write.
			broadcast(status == BluetoothGatt.GATT_SUCCESS ? ACTION_WRITE_CHARACTERISTIC_SUCCESS
					: ACTION_WRITE_CHARACTERISTIC_FAIL);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			// One broadcast per notification with the raw packet; nothing here joins packets
			// together or parses them.
			Intent intent = new Intent(ACTION_DATA_AVAILABLE);
			intent.putExtra(EXTRA_DATA, characteristic.getValue());
			sendBroadcast(intent);
		}
	};

	private void broadcast(String action) {
		sendBroadcast(new Intent(action));
	}

	private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
		// The field is read into a local once, so a disconnect on another thread that sets it to
		// null between the check and the use cannot leave a null GATT; the result is null when
		// there is no link, no service or no such characteristic.
		BluetoothGatt gatt = mBluetoothGatt;
		BluetoothGattService service = gatt != null ? gatt.getService(UUID_SERVICE) : null;
		return service != null ? service.getCharacteristic(uuid) : null;
	}

	/**
	 * Turns on the band's notifications; the descriptor write reports back through the callback.
	 */
	public void setNotifyTrue() {
		BluetoothGattCharacteristic characteristic = getCharacteristic(UUID_NOTIFY);
		BluetoothGattDescriptor descriptor = characteristic != null ? characteristic
				.getDescriptor(UUID_CLIENT_CONFIG) : null;
		// No link, no descriptor, or notifications refused locally all report DESCRIPTOR_FAIL, the
		// same as a failed write, so one receiver branch covers them.
		if (descriptor == null
				|| !mBluetoothGatt.setCharacteristicNotification(characteristic, true)) {
			broadcast(ACTION_WRITE_DESCRIPTOR_FAIL);
			return;
		}
		// setCharacteristicNotification only turns on delivery inside the phone; writing this
		// descriptor tells the band to start sending.
		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		if (!mBluetoothGatt.writeDescriptor(descriptor)) {
			broadcast(ACTION_WRITE_DESCRIPTOR_FAIL);
		}
	}

	/**
	 * Writes one request packet; a write that can't start is reported as failed.
	 */
	private void write(byte[] data) {
		BluetoothGattCharacteristic characteristic = getCharacteristic(UUID_WRITE);
		if (characteristic == null) {
			broadcast(ACTION_WRITE_CHARACTERISTIC_FAIL);
			return;
		}
		characteristic.setValue(data);
		// false means the write could not start, for example while another GATT operation is
		// pending; no callback follows, so the failure is broadcast here.
		if (!mBluetoothGatt.writeCharacteristic(characteristic)) {
			Log.w(TAG, "write characteristic fail");
			broadcast(ACTION_WRITE_CHARACTERISTIC_FAIL);
		}
	}

	/**
	 * Each request builds its packet with ParserHelper and sends it through write, so its result
	 * returns as a WRITE_CHARACTERISTIC broadcast and any reply as DATA_AVAILABLE.
	 */
	public void requestAllBLEData(Context context) {
		write(ParserHelper.getSyncData(context, SYNC_MODE));
	}

	public void requestSecondBLEData(Context context) {
		write(ParserHelper.getSyncSecondData(context, SYNC_MODE));
	}

	public void requestB(Context context) {
		write(ParserHelper.getSyncB(context, SYNC_MODE));
	}

	public void setUnitData(Context context) {
		write(ParserHelper.setUnitData(context));
	}

	public void requestScreenData() {
		write(ParserHelper.getScreenValue());
	}

	public void request1HourBLEData(int hourLabel) {
		write(ParserHelper.getSendValue(hourLabel));
	}

	/** the alert of an incoming call */
	public void sendCallValue() {
		write(ParserHelper.getCallValue());
	}

	/** the alert of an incoming message */
	public void sendSMSValue() {
		write(ParserHelper.getSMSValue());
	}
}
