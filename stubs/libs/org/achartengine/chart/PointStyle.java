/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members the
 * app calls, written from its callers. A plain line chart renderer, no pan or zoom.
 */
package org.achartengine.chart;

public enum PointStyle {
	/**
	 * Only CIRCLE exists here, unlike the library.
	 */
	CIRCLE
}
