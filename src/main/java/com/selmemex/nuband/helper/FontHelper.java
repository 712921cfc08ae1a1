/*
 * Keeps the app's one typeface in a static field, so it is created from the assets only on the
 * first call and the same object is returned after that.
 */
package com.selmemex.nuband.helper;

import android.content.Context;
import android.graphics.Typeface;

public class FontHelper {
	private static Typeface typeface;

	/**
	 * The app's typeface, font.otf from the assets. Views ask for it in onDraw, so it is loaded
	 * once and kept.
	 */
	public static Typeface ChangeFont(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "font.otf");
		}
		return typeface;
	}
}
