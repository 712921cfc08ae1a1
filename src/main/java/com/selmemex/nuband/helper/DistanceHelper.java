/*
 * Formats a distance to two decimals with the shared Global formatter, e.g. 3.14159 becomes
 * "3.14".
 */
package com.selmemex.nuband.helper;

import com.selmemex.nuband.global.Global;

public class DistanceHelper {
	/**
	 * Two decimals, as the converted distances beside it.
	 */
	public static String distanceFormat(double distance) {
		return Global.df_double_2.format(distance);
	}
}
