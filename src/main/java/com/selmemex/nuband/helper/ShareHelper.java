/*
 * Two unrelated helpers: one saves a bitmap among the phone's pictures for sharing, and one
 * reports whether a network is connected.
 */
package com.selmemex.nuband.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

public class ShareHelper {
	/**
	 * Stores the image among the phone's pictures and returns its content Uri, or null when it
	 * can't be stored.
	 */
	public static Uri getImageUri(Context context, Bitmap bitmap) {
		// The title is NuBand with no description; the insert returns the new image's content Uri
		// as text, which is parsed back into a Uri.
		String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
				"NuBand", null);
		return path != null ? Uri.parse(path) : null;
	}

	public static boolean isInternetOn(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return info != null && info.isConnected();
	}
}
