/*
 * Stand-in for the band, a Bluetooth LE device that can't be had here, for the app under
 * Robolectric: a plain device model on Robolectric's Bluetooth shadows, not the band's firmware.
 * It is found by the scan, accepts the connection, offers the service the app uses and answers
 * each request with notifications in the layouts ParserHelper decodes, computed from the figures
 * it has been given.
 */
package com.selmemex.nuband.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.selmemex.nuband.helper.CalendarHelper;
import com.selmemex.nuband.service.NubandBLEService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public class StandInBand extends BluetoothGattCallback implements
		ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {

	private final String address;
	private final String name;
	private final Map<Integer, int[]> hours = new HashMap<Integer, int[]>();
	private final int[] today = new int[17];
	private final List<byte[]> written = new ArrayList<byte[]>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final BluetoothGattCharacteristic writeCharacteristic;
	private final BluetoothGattCharacteristic notifyCharacteristic;
	private final BluetoothGattService service;
	/** the firmware version the band reports */
	private final byte[] version = new byte[] { 1, 0, 3 };
	private BluetoothGatt gatt;
	private BluetoothGattCallback app;

	public StandInBand(String address, String name) {
		this.address = address;
		this.name = name;
		service = new BluetoothGattService(NubandBLEService.UUID_SERVICE,
				BluetoothGattService.SERVICE_TYPE_PRIMARY);
		writeCharacteristic = new BluetoothGattCharacteristic(NubandBLEService.UUID_WRITE,
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
		notifyCharacteristic = new BluetoothGattCharacteristic(NubandBLEService.UUID_NOTIFY,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		notifyCharacteristic.addDescriptor(new BluetoothGattDescriptor(
				NubandBLEService.UUID_CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(writeCharacteristic);
		service.addCharacteristic(notifyCharacteristic);
	}

	/**
	 * The figures of the hour with this label (label 0 is the current hour, as in
	 * CalendarHelper.get72HourMap): steps, kcal, sleep movement, pedal count, ride kcal, swim
	 * seconds, swim kcal, weightlifting count, weightlifting kcal.
	 */
	public void setHour(int hourLabel, int... figures) {
		hours.put(hourLabel, figures);
	}

	/**
	 * Today's totals as the band's screen shows them: steps, distance in hundredths of a km, kcal,
	 * step goal, battery, force goal, weightlifting goal, swim goal, ride goal, pedal count, ride
	 * kcal, swim time, swim kcal, weightlifting count, weightlifting kcal, swim count, cadence.
	 */
	public void setToday(int... figures) {
		System.arraycopy(figures, 0, today, 0, figures.length);
	}

	/**
	 * Every packet the app has written to the band, in order.
	 */
	public List<byte[]> getWritten() {
		return written;
	}

	/**
	 * Puts the band in range of the phone's scan. Bluetooth must be on.
	 */
	public void inRange(int rssi) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setGattConnectionInterceptor(this);
		shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
				new ScanResult(device, null, rssi, 0));
	}

	/**
	 * A connection from the app: the band offers its service and accepts, as a real link would,
	 * after the call returns.
	 */
	@Override
	public void onNewGattConnection(BluetoothGatt newGatt) {
		gatt = newGatt;
		final ShadowBluetoothGatt shadow = shadowOf(newGatt);
		app = shadow.getGattCallback();
		shadow.setGattCallback(this);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(notifyCharacteristic);
		handler.post(new Runnable() {
			@Override
			public void run() {
				gatt.connect();
			}
		});
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		app.onConnectionStateChange(gatt, status, newState);
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		app.onServicesDiscovered(gatt, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
		app.onDescriptorWrite(gatt, descriptor, status);
	}

	/**
	 * A request has been written: the write result goes back first, then the answer.
	 */
	@Override
	public void onCharacteristicWrite(BluetoothGatt gatt,
			BluetoothGattCharacteristic characteristic, int status) {
		byte[] request = characteristic.getValue().clone();
		written.add(request);
		app.onCharacteristicWrite(gatt, characteristic, status);
		int command = request[1] & 0xFF;
		if (command == 161) {
			notifyHour(request[2] & 0xFF, 1);
			notifyHour(request[2] & 0xFF, 2);
		} else if (command == NubandBLEService.SYNC_MODE) {
			notifyHour(0, 1);
		} else if (command == 0 && (request[2] & 0xFF) == 255) {
			notifyHour(0, 2);
		} else if (command == 228) {
			byte[] packet = new byte[20];
			System.arraycopy(version, 0, packet, 1, version.length);
			send(packet);
		} else if (command == 177) {
			notifyScreen();
		}
	}

	private void notifyHour(int hourLabel, int mark) {
		int[] figures = new int[9];
		if (hours.containsKey(hourLabel)) {
			System.arraycopy(hours.get(hourLabel), 0, figures, 0, hours.get(hourLabel).length);
		}
		byte[] packet = new byte[20];
		packet[1] = (byte) hourLabel;
		packet[18] = (byte) mark;
		if (mark == 1) {
			put(packet, 2, figures[0]);
			put(packet, 4, figures[1]);
			packet[6] = (byte) figures[2];
			packet[7] = (byte) 80;
			Calendar hour = CalendarHelper.get72HourMap().get(hourLabel);
			long seconds = (hour.getTimeInMillis()
					- CalendarHelper.get20010101Datetime().getTimeInMillis()) / 1000;
			put(packet, 8, (int) (seconds & 0xFFFF));
			put(packet, 10, (int) (seconds >> 16));
		} else {
			for (int i = 0; i < 6; i++) {
				put(packet, 2 + 2 * i, figures[3 + i]);
			}
		}
		send(packet);
	}

	private void notifyScreen() {
		byte[] first = new byte[20];
		put(first, 1, today[0]);
		put(first, 3, today[1]);
		put(first, 5, today[2]);
		put(first, 7, today[3]);
		first[9] = (byte) today[4];
		first[10] = (byte) today[5];
		put(first, 11, today[6]);
		put(first, 13, today[7]);
		put(first, 15, today[8]);
		first[18] = 1;
		send(first);
		byte[] second = new byte[20];
		for (int i = 0; i < 8; i++) {
			put(second, 2 + 2 * i, today[9 + i]);
		}
		second[18] = 2;
		send(second);
	}

	/** two bytes, low byte first */
	private static void put(byte[] packet, int index, int value) {
		packet[index] = (byte) value;
		packet[index + 1] = (byte) (value >> 8);
	}

	/**
	 * A notification reaches the app on the main thread, in order.
	 */
	private void send(final byte[] packet) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				notifyCharacteristic.setValue(packet);
				app.onCharacteristicChanged(gatt, notifyCharacteristic, packet);
			}
		});
	}
}
