/*
 * Exercises NubandBLEService directly against a StandInBand, with no activity involved. setUp
 * turns Bluetooth on, registers a receiver for the service's broadcast actions, creates the
 * service through Robolectric, takes it from its binder and puts the band in range at RSSI -60.
 * Every broadcast is added to one list, and received() runs the main looper before reading it,
 * because the band's answers and the broadcasts arrive through posted work. Tests clear the list
 * between steps so that each assertion sees only the broadcasts of the step just taken. The last
 * test checks BindHelper's choice of the nearest band and its stored bindings.
 */
package com.selmemex.nuband.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.selmemex.nuband.been.Band;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.helper.BindHelper;
import com.selmemex.nuband.helper.ParserHelper;
import com.selmemex.nuband.standin.StandInBand;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NubandBLEServiceTest {
	private static final String ADDRESS = "00:11:22:33:44:55";
	/**
	 * The filter's actions are this prefix plus each name below, and received() strips the prefix
	 * so that assertions compare bare names.
	 */
	private static final String PREFIX = "com.selmemex.nuband.evolve.bluetooth.le.";

	private final Context context = RuntimeEnvironment.getApplication();
	private final List<Intent> broadcasts = new ArrayList<Intent>();
	private NubandBLEService service;
	private StandInBand band;

	@Before
	public void setUp() {
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		IntentFilter filter = new IntentFilter();
		// Only these eleven actions are listened for; a broadcast under any other action never
		// reaches the list.
		for (String action : new String[] { "ACTION_DEVICE_FOUND", "ACTION_GATT_CONNECTED",
				"ACTION_GATT_CONNECTED_FAIL", "ACTION_GATT_DISCONNECTED",
				"ACTION_GATT_SERVICES_DISCOVERED", "ACTION_GATT_SERVICES_DISCOVER_FAIL",
				"ACTION_WRITE_DESCRIPTOR_SUCCESS", "ACTION_WRITE_DESCRIPTOR_FAIL",
				"ACTION_WRITE_CHARACTERISTIC_SUCCESS", "ACTION_WRITE_CHARACTERISTIC_FAIL",
				"ACTION_DATA_AVAILABLE" }) {
			filter.addAction(PREFIX + action);
		}
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				broadcasts.add(intent);
			}
		}, filter);
		// The test uses the instance handed back by the binder, the same one a bound client would
		// get.
		NubandBLEService.LocalBinder binder = (NubandBLEService.LocalBinder) Robolectric
				.buildService(NubandBLEService.class).create().get().onBind(null);
		service = binder.getService();
		band = new StandInBand(ADDRESS, "wb013");
		band.inRange(-60);
	}

	/**
	 * Idles the main looper so that posted answers and pending broadcasts are delivered, then
	 * returns the action names in arrival order. It returns everything collected since the last
	 * clear, not only the newest broadcasts.
	 */
	private List<String> received() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> actions = new ArrayList<String>();
		for (Intent intent : broadcasts) {
			actions.add(intent.getAction().substring(PREFIX.length()));
		}
		return actions;
	}

	@Test
	public void scanFindsTheBand() {
		service.scan(true);
		// The scan must report exactly one device found, carrying the device and its RSSI as
		// extras.
		assertEquals("[ACTION_DEVICE_FOUND]", received().toString());
		BluetoothDevice device = broadcasts.get(0).getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		assertEquals(ADDRESS, device.getAddress());
		assertEquals(-60, broadcasts.get(0).getIntExtra(BluetoothDevice.EXTRA_RSSI, 0));
	}

	@Test
	public void syncStepsAnswerWithTheBandsFigures() {
		// Hour 5 holds 300 steps, sleep movement 20, pedal count 40, 600 swim seconds and a
		// weightlifting count of 15.
		band.setHour(0, 1200, 55, 255);
		band.setHour(5, 300, 12, 20, 40, 9, 600, 30, 15, 7);
		service.connect(ADDRESS, false);
		// Nothing is broadcast until received() idles the looper; then the connected and
		// services-discovered broadcasts arrive, in that order.
		assertEquals("[ACTION_GATT_CONNECTED, ACTION_GATT_SERVICES_DISCOVERED]", received().toString());
		assertEquals("wb013", broadcasts.get(0).getStringExtra("KEY_DEVICE_NAME"));
		// 2 is the value of BluetoothProfile.STATE_CONNECTED, and the 0 after disconnecting is the
		// value of STATE_DISCONNECTED.
		assertEquals(2, service.getConnectionState());
		assertEquals(ADDRESS, service.getDeviceAddress());
		service.setNotifyTrue();
		// The list was not cleared, so the descriptor write is the third entry, after the two
		// connection broadcasts.
		assertEquals("ACTION_WRITE_DESCRIPTOR_SUCCESS", received().get(2));

		broadcasts.clear();
		// The all-data request is answered by the write result and then one notification: the
		// current hour's first packet.
		service.requestAllBLEData(context);
		assertEquals("[ACTION_WRITE_CHARACTERISTIC_SUCCESS, ACTION_DATA_AVAILABLE]", received().toString());
		byte[] first = broadcasts.get(1).getByteArrayExtra("com.selmemex.nuband.le.evolve.UPADTEDATA");
		// Byte 18 marks which half of an hour's data a packet holds: 1 for steps, kcal and sleep,
		// 2 for the sport figures.
		assertEquals(1, first[18]);
		assertEquals(1200, ParserHelper.parserStepValue(first).getStep());

		broadcasts.clear();
		// A one-hour request for label 5 gets both halves, so two data broadcasts follow the write
		// result.
		service.request1HourBLEData(5);
		assertEquals("[ACTION_WRITE_CHARACTERISTIC_SUCCESS, ACTION_DATA_AVAILABLE, ACTION_DATA_AVAILABLE]",
				received().toString());
		HistoryHour hour = ParserHelper.parserStepValue(broadcasts.get(1)
				.getByteArrayExtra("com.selmemex.nuband.le.evolve.UPADTEDATA"));
		HistoryHourOther other = ParserHelper.parserOtherValue(broadcasts.get(2)
				.getByteArrayExtra("com.selmemex.nuband.le.evolve.UPADTEDATA"));
		assertEquals(5, hour.getHourLabel());
		assertEquals(300, hour.getStep());
		assertEquals(20, hour.getSleepMove());
		assertEquals(40, other.getRide());
		// The band sent 600 swim seconds, and the parsed swim time is 600 / 60 = 10.
		assertEquals(10, other.getSwimTime());
		assertEquals(15, other.getWeightlifting());

		broadcasts.clear();
		// Calling disconnect twice must still produce exactly one disconnected broadcast.
		service.disconnect();
		service.disconnect();
		assertEquals("[ACTION_GATT_DISCONNECTED]", received().toString());
		assertEquals(0, service.getConnectionState());
	}

	@Test
	public void bindHelperKeepsOneRowPerBandAndPicksTheNearest() {
		Band far = new Band();
		far.setAddress("AA:AA:AA:AA:AA:01");
		Band near = new Band();
		near.setAddress("AA:AA:AA:AA:AA:02");
		Map<Band, Integer> seen = new HashMap<Band, Integer>();
		assertNull(BindHelper.getNearestDevice(seen));
		seen.put(far, -50);
		seen.put(near, -90);
		Band again = new Band();
		again.setAddress(near.getAddress());
		// again carries near's address with an RSSI of -40, stronger than far's -50, so the
		// nearest band has near's address whether or not the map merges the two entries.
		seen.put(again, -40);
		assertEquals(near.getAddress(), BindHelper.getNearestDevice(seen).getAddress());

		// Binding near twice must keep a single row for it: far gets ID 1 and near ID 2, which the
		// last-sync lookup returns below.
		BindHelper.bindDevice(context, far);
		BindHelper.bindDevice(context, near);
		BindHelper.bindDevice(context, near);
		// Binding alone sets no last-synced band; the lookup stays null until an address is saved.
		assertNull(BindHelper.getLastSyncDevice(context));
		BindHelper.saveLastSyncDeviceAddress(context, near.getAddress());
		assertEquals(2, BindHelper.getLastSyncDevice(context).getDeviceID());
		// Saving null clears the last-synced band again.
		BindHelper.saveLastSyncDeviceAddress(context, null);
		assertNull(BindHelper.getLastSyncDevice(context));
	}
}
