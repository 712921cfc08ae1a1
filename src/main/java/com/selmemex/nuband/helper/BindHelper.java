package com.selmemex.nuband.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.selmemex.nuband.been.Band;
import com.selmemex.nuband.database.DatabaseProvider;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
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
	 * still add to the map, so it reads a copy.
	 */
	public static Band getNearestDevice(Map<Band, Integer> deviceMap) {
		List<Map.Entry<Band, Integer>> entries;
		while (true) {
			try {
				entries = new ArrayList<Map.Entry<Band, Integer>>(deviceMap.entrySet());
				break;
			} catch (ConcurrentModificationException e) {
				// the receiver added a band meanwhile: read again
			}
		}
		Band nearest = null;
		int nearestRssi = Integer.MIN_VALUE;
		for (Map.Entry<Band, Integer> entry : entries) {
			if (entry.getValue() != null && entry.getValue() > nearestRssi) {
				nearest = entry.getKey();
				nearestRssi = entry.getValue();
			}
		}
		return nearest;
	}
}
