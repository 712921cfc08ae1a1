/*
 * Converts dp to pixels by the screen density, adding 0.5 before the int cast so the result
 * rounds, e.g. 10 dp at density 1.5 gives 15.
 */
package com.selmemex.nuband.helper;

import android.content.Context;

public class Dp2Px {
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
