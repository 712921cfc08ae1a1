/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members the
 * app calls, written from its callers. A plain line chart renderer, no pan or zoom.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYMultipleSeriesDataset {
	private final List<XYSeries> series = new ArrayList<XYSeries>();

	public void addSeries(XYSeries xySeries) {
		series.add(xySeries);
	}

	public List<XYSeries> getSeries() {
		return series;
	}
}
