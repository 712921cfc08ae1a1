/*
 * Tracks bands across runs in two places: TABLE_DEVICE rows through DatabaseProvider, and the last
 * synced address in the NUBAND preferences. getLastSyncDevice joins the two by looking the saved
 * address up in the table. getNearestDevice stands apart and only chooses from a map of scanned
 * bands with their signal readings.
 */
package com.selmemex.nuband.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmemex.nuband.been.Band;
import com.selmemex.nuband.database.DatabaseProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers the bands: each one has a TABLE_DEVICE row, and the address of the one synced last is
 * kept in the "NUBAND" preferences.
 */
public class BindHelper {
	private static final String KEY_LAST_SYNC_DEVICE = "KEY_LAST_SYNC_DEVICE";

	/**
	 * Adds the band's row unless it has one already.
	 */
	public static void bindDevice(Context context, Band band) {
		// Looking the row up first keeps one row per address; a null band does nothing, but a band
		// with a null address is still passed to both calls.
		if (band != null && DatabaseProvider.queryDevice(context, band.getAddress()) == null) {
			DatabaseProvider.insertDevice(context, band.getAddress());
		}
	}

	/**
	 * A null address forgets the band.
	 */
	public static void saveLastSyncDeviceAddress(Context context, String address) {
		SharedPreferences.Editor editor = context.getSharedPreferences("NUBAND",
				Context.MODE_PRIVATE).edit();
		editor.putString(KEY_LAST_SYNC_DEVICE, address);
		// commit writes before it returns, so a read right after this sees the new address.
		editor.commit();
	}

	/**
	 * The band synced last, with its row id, or null.
	 */
	public static Band getLastSyncDevice(Context context) {
		String address = context.getSharedPreferences("NUBAND", Context.MODE_PRIVATE)
				.getString(KEY_LAST_SYNC_DEVICE, null);
		return address != null ? DatabaseProvider.queryDevice(context, address) : null;
	}

	/**
	 * The band with the strongest signal, or null. Runs on a Timer thread while the receiver may
	 * still add to the map, so it reads a copy made while holding the synchronized map's lock.
	 */
	public static Band getNearestDevice(Map<Band, Integer> deviceMap) {
		Map<Band, Integer> bands;
		synchronized (deviceMap) {
			bands = new HashMap<Band, Integer>(deviceMap);
		}
		Band nearest = null;
		// Starting at Integer.MIN_VALUE lets any real reading win the first comparison; null
		// readings are skipped, and an empty map returns null.
		int nearestRssi = Integer.MIN_VALUE;
		for (Map.Entry<Band, Integer> entry : bands.entrySet()) {
			// Strict > keeps the first of equal readings in the copy's HashMap order, which is not
			// fixed; e.g. -60 beats -75, and a tie at -60 goes to whichever band is met first.
			if (entry.getValue() != null && entry.getValue() > nearestRssi) {
				nearest = entry.getKey();
				nearestRssi = entry.getValue();
			}
		}
		return nearest;
	}
}
