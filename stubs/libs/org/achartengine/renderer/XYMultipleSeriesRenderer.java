/*
 * Stand-in for the AChartEngine chart library, which no registry serves: only the members the
 * app calls, written from its callers. A plain line chart renderer, no pan or zoom.
 */
package org.achartengine.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * What a chart looks like. Margins are top, left, bottom, right; a label count of 0 draws no
 * numeric labels on that axis; a text label replaces an earlier one at the same value.
 */
public class XYMultipleSeriesRenderer {
	final List<XYSeriesRenderer> seriesRenderers = new ArrayList<XYSeriesRenderer>();
	final TreeMap<Double, String> xTextLabels = new TreeMap<Double, String>();
	final TreeMap<Double, String> yTextLabels = new TreeMap<Double, String>();
	int[] margins = new int[] { 20, 30, 10, 20 };
	Typeface typeface;
	int backgroundColor = Color.TRANSPARENT;
	boolean applyBackgroundColor;
	int axesColor = Color.LTGRAY;
	int gridColor = Color.argb(75, 200, 200, 200);
	int labelsColor = Color.LTGRAY;
	int xLabelsColor = Color.LTGRAY;
	int yLabelsColor = Color.LTGRAY;
	boolean showGridY;
	boolean showCustomTextGrid;
	float labelsTextSize = 10;
	float axisTitleTextSize = 12;
	float pointSize = 3;
	float yLabelsPadding;
	Paint.Align yLabelsAlign = Paint.Align.CENTER;
	/**
	 * Without setXAxisMin the x axis starts at 0 here, while the library takes the least x in the
	 * data.
	 */
	double xMin;
	double xMax = Double.NaN;
	double yMax = Double.NaN;
	int xLabels = 5;
	int yLabels = 5;
	String xTitle = "";
	String yTitle = "";

	public void addSeriesRenderer(XYSeriesRenderer renderer) {
		seriesRenderers.add(renderer);
	}

	public void addXTextLabel(double x, String text) {
		xTextLabels.put(x, text);
	}

	public void addYTextLabel(double y, String text) {
		yTextLabels.put(y, text);
	}

	public int[] getMargins() {
		return margins;
	}

	public void setMargins(int[] margins) {
		this.margins = margins;
	}

	public void setTextTypeface(Typeface typeface) {
		this.typeface = typeface;
	}

	public void setBackgroundColor(int color) {
		backgroundColor = color;
	}

	public void setApplyBackgroundColor(boolean apply) {
		applyBackgroundColor = apply;
	}

	/**
	 * The colour is ignored here and the margins are left unpainted, while the library fills them
	 * with it.
	 */
	public void setMarginsColor(int color) {
	}

	public void setAxesColor(int color) {
		axesColor = color;
	}

	public void setGridColor(int color) {
		gridColor = color;
	}

	public void setLabelsColor(int color) {
		labelsColor = color;
	}

	public void setXLabelsColor(int color) {
		xLabelsColor = color;
	}

	/**
	 * The scale is ignored here, so one colour serves all y labels, while the library keeps a
	 * colour per scale.
	 */
	public void setYLabelsColor(int scale, int color) {
		yLabelsColor = color;
	}

	public void setShowGridY(boolean showGridY) {
		this.showGridY = showGridY;
	}

	public void setShowCustomTextGrid(boolean showCustomTextGrid) {
		this.showCustomTextGrid = showCustomTextGrid;
	}

	/**
	 * The flag and the legend text size are ignored here, so no legend is drawn, unlike the
	 * library, which shows one by default.
	 */
	public void setShowLegend(boolean showLegend) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}

	public void setPanLimits(double[] limits) {
	}

	public void setZoomEnabled(boolean x, boolean y) {
	}

	public void setLabelsTextSize(float size) {
		labelsTextSize = size;
	}

	public void setLegendTextSize(float size) {
	}

	public void setAxisTitleTextSize(float size) {
		axisTitleTextSize = size;
	}

	public void setPointSize(float size) {
		pointSize = size;
	}

	public void setYLabelsAlign(Paint.Align align) {
		yLabelsAlign = align;
	}

	public void setYLabelsPadding(float padding) {
		yLabelsPadding = padding;
	}

	public void setXAxisMin(double min) {
		xMin = min;
	}

	public void setXAxisMax(double max) {
		xMax = max;
	}

	public void setYAxisMax(double max) {
		yMax = max;
	}

	public void setXLabels(int count) {
		xLabels = count;
	}

	public void setYLabels(int count) {
		yLabels = count;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	/**
	 * Draws the axes, the grid, the labels and each series as a line with its points: x from
	 * the x minimum to the x maximum across the plot area, y from 0 to the y maximum.
	 */
	public void draw(Canvas canvas, int width, int height, XYMultipleSeriesDataset dataset) {
		double maxX = xMax;
		double maxY = yMax;
		for (XYSeries series : dataset.getSeries()) {
			for (double[] point : series.getPoints()) {
				maxX = Double.isNaN(xMax) ? Math.max(Double.isNaN(maxX) ? 1 : maxX, point[0]) : maxX;
				maxY = Double.isNaN(yMax) ? Math.max(Double.isNaN(maxY) ? 1 : maxY, point[1]) : maxY;
			}
		}
		maxX = Double.isNaN(maxX) || maxX <= xMin ? xMin + 1 : maxX;
		maxY = Double.isNaN(maxY) || maxY <= 0 ? 1 : maxY;
		float left = margins[1];
		float top = margins[0];
		float right = width - margins[3];
		float bottom = height - margins[2];
		float scaleX = (float) ((right - left) / (maxX - xMin));
		float scaleY = (float) ((bottom - top) / maxY);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(typeface);
		paint.setTextSize(labelsTextSize);
		if (applyBackgroundColor) {
			canvas.drawColor(backgroundColor);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i <= xLabels && xLabels > 0; i++) {
			double x = xMin + (maxX - xMin) * i / xLabels;
			drawXLabel(canvas, paint, left + (float) (x - xMin) * scaleX, top, bottom,
					String.valueOf(Math.round(x)), false);
		}
		for (Map.Entry<Double, String> label : xTextLabels.entrySet()) {
			drawXLabel(canvas, paint, left + (float) (label.getKey() - xMin) * scaleX, top,
					bottom, label.getValue(), showCustomTextGrid);
		}
		paint.setTextAlign(yLabelsAlign);
		for (int i = 0; i <= yLabels && yLabels > 0; i++) {
			double y = maxY * i / yLabels;
			drawYLabel(canvas, paint, bottom - (float) y * scaleY, left, right,
					String.valueOf(Math.round(y)), showGridY);
		}
		for (Map.Entry<Double, String> label : yTextLabels.entrySet()) {
			drawYLabel(canvas, paint, bottom - (float) (double) label.getKey() * scaleY, left,
					right, label.getValue(), showGridY || showCustomTextGrid);
		}
		paint.setColor(axesColor);
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);
		paint.setColor(labelsColor);
		paint.setTextSize(axisTitleTextSize);
		paint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText(xTitle, (left + right) / 2, height - 2, paint);
		paint.setTextAlign(Paint.Align.LEFT);
		canvas.drawText(yTitle, 2, axisTitleTextSize, paint);

		List<XYSeries> allSeries = dataset.getSeries();
		for (int s = 0; s < allSeries.size() && s < seriesRenderers.size(); s++) {
			XYSeriesRenderer renderer = seriesRenderers.get(s);
			paint.setColor(renderer.color);
			paint.setStrokeWidth(renderer.lineWidth);
			Path path = new Path();
			List<double[]> points = allSeries.get(s).getPoints();
			for (int i = 0; i < points.size(); i++) {
				float x = left + (float) (points.get(i)[0] - xMin) * scaleX;
				float y = bottom - (float) points.get(i)[1] * scaleY;
				if (i == 0) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawPath(path, paint);
			paint.setStyle(renderer.fillPoints ? Paint.Style.FILL : Paint.Style.STROKE);
			for (double[] point : points) {
				canvas.drawCircle(left + (float) (point[0] - xMin) * scaleX,
						bottom - (float) point[1] * scaleY, pointSize, paint);
			}
		}
	}

	private void drawXLabel(Canvas canvas, Paint paint, float x, float top, float bottom,
			String text, boolean grid) {
		if (grid) {
			paint.setColor(gridColor);
			canvas.drawLine(x, top, x, bottom, paint);
		}
		paint.setColor(xLabelsColor);
		canvas.drawText(text, x, bottom + labelsTextSize, paint);
	}

	private void drawYLabel(Canvas canvas, Paint paint, float y, float left, float right,
			String text, boolean grid) {
		if (grid) {
			paint.setColor(gridColor);
			canvas.drawLine(left, y, right, y, paint);
		}
		paint.setColor(yLabelsColor);
		canvas.drawText(text, left - yLabelsPadding / 2, y + labelsTextSize / 3, paint);
	}
}
