/*
 * Loads a font from the app's assets and sets it on a view tree, going through every nested
 * ViewGroup so deeply placed TextViews get it too.
 */
package com.selmemex.nuband.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChangeFont {
	/**
	 * Sets the font of the assets to a TextView, or to each TextView under a ViewGroup. A null view
	 * is left alone.
	 */
	public static void applyFont(Context context, View view, String fontName) {
		// A new Typeface is created from the asset on every call, unlike FontHelper, which keeps
		// one.
		applyFont(view, Typeface.createFromAsset(context.getAssets(), fontName));
	}

	private static void applyFont(View view, Typeface typeface) {
		// TextView is checked first, so its subclasses such as Button and EditText get the font; a
		// view that is neither, or null, falls through.
		if (view instanceof TextView) {
			((TextView) view).setTypeface(typeface);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				applyFont(group.getChildAt(i), typeface);
			}
		}
	}
}
