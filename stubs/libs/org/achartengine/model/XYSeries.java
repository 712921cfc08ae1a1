/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members the
 * app calls, written from its callers. A plain line chart renderer, no pan or zoom.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {
	private final List<double[]> points = new ArrayList<double[]>();

	/**
	 * The title is not drawn: the charts show no legend.
	 */
	public XYSeries(String title) {
	}

	public void add(double x, double y) {
		points.add(new double[] { x, y });
	}

	public List<double[]> getPoints() {
		return points;
	}
}
