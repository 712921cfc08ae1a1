/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members the
 * app calls, written from its callers. A plain line chart renderer, no pan or zoom.
 */
package org.achartengine;

import android.content.Context;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
	/**
	 * A line chart; the smoothness of the curve is not drawn, the points are joined straight.
	 */
	public static GraphicalView getCubeLineChartView(Context context,
			XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
		return new GraphicalView(context, dataset, renderer);
	}
}
