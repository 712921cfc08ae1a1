/*
 * Builds AChartEngine renderers and datasets for the progress charts of activity records (steps,
 * weightlifting, swim time, riding, tennis strokes) and sleep, at day (per hour), week, month and
 * year scale. Every renderer builder starts from the shared base styling in
 * setNormalXYMultipleSeriesRenderer and one series style from setNormalXYSeriesRenderer. It then
 * adds axis titles, custom x text labels (hour ticks or dates taken from CalendarHelper maps) and
 * a y maximum, which is either fixed or one of the getMaxStep* results plus headroom. The dataset
 * builders turn each list entry into one point at its list index, and null entries become zero. A
 * caller pairs a renderer and a dataset of the same scale. Day charts put points at x = index, and
 * week, month and year charts put them at index + 1 to line up with labels that start at 1. The
 * static TEXT_SIZE is read only while a renderer is being built, so setTextSize has to run before
 * the builders for the new size to apply.
 */
package com.selmemex.nuband.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.HistoryDay;
import com.selmemex.nuband.been.HistoryDayOther;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.HistoryMonth;
import com.selmemex.nuband.been.HistoryMonthOther;
import com.selmemex.nuband.been.Tennis;
import com.selmemex.nuband.global.Global;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

// 记录类型：11 步数，12 举重，13 游泳时间，14 骑行，15 网球；时间显示类型 11 为24小时制
public class ChartHelper {
	/**
	 * Marker size passed to setPointSize in the base renderer. Every series renderer here draws
	 * filled circles, so this value sizes each data point.
	 */
	public static final float POINT_SIZE = 6.0f;
	public static final float SMOTHNESS = 0.0f;
	public static final int PADDING_SIZE = 20;
	public static final int color_girdline = Color.rgb(166, 166, 168);
	
	/**
	 * Mutable text size shared by all renderers: labels, legend and axis titles. It stays 25 until
	 * setTextSize changes it, and renderers that were already built keep the size they read.
	 */
	private static int TEXT_SIZE = 25;
	/**
	 * Chart margins in pixels. The base renderer passes them as {TOP, LEFT, BOTTOM, RIGHT}. The
	 * wide LEFT value leaves room for the right-aligned y labels and their PADDING_SIZE offset.
	 */
	public static final int BOTTOM=20;
	public static final int TOP=20;
	public static final int LEFT=100;
	public static final int RIGHT=20;
	/**
	 * Stroke width for the single data line set in setNormalXYSeriesRenderer.
	 */
	public static final int LINE_WIDTH=5;
	/**
	 * Scales the text size with a width in pixels using integer arithmetic: 1080 gives 1080/40 + 5
	 * = 32, and 1079 gives 26 + 5 = 31. A width of 0 leaves a size of 5.
	 */
	public static void setTextSize(int mW){
		TEXT_SIZE=(mW*1/40)+5;
	}
	/**
	 * Applies the styling common to every chart: a new renderer when given null, an optional
	 * typeface, horizontal-only panning, no zoom or legend, transparent backgrounds, white
	 * colours, x starting at 0, and sizes from the static fields. The public builders then switch
	 * these colours to black and add their own axes. TEXT_SIZE is read here, so its value at call
	 * time is fixed into the renderer.
	 */
	private static XYMultipleSeriesRenderer setNormalXYMultipleSeriesRenderer(
			XYMultipleSeriesRenderer renderer, Typeface mTyp) {
		if (renderer == null) {
			renderer = new XYMultipleSeriesRenderer();
		}
		// A null typeface keeps the renderer's default font. Many callers set
		// FontHelper.ChangeFont afterwards anyway, which replaces whatever is set here.
		if (mTyp != null) {
			renderer.setTextTypeface(mTyp);
		}

		renderer.setShowGridY(true);// 显示Y格线
		renderer.setPanEnabled(true, false);// 防止上下滑动，只能左右滑动 .
		renderer.setPanLimits(new double[] { 0, 0, 0, 0 });// 根据你的设置，其中y轴的值设置成0后，就不能进行上下滑动了。
		renderer.setZoomEnabled(false, false);// 禁用缩放
		renderer.setShowLegend(false);// 不显示图例

		renderer.setMarginsColor(Color.argb(0x00, 0xFF, 0xFF, 0xff));// “margin”区域背景设为透明
		renderer.setBackgroundColor(Color.argb(0x00, 0xFF, 0xFF, 0xff));// 背景设置为透明
		// The transparent colour set just above only takes effect on the plot area because this
		// flag is on. The margin area gets its own transparent colour through setMarginsColor.
		renderer.setApplyBackgroundColor(true);// 图表区域背景应用上面的背景颜色设置
		renderer.setGridColor(Color.WHITE);// 设置格线颜色
		renderer.setLabelsColor(Color.WHITE);// 设置标题颜色
		renderer.setXLabelsColor(Color.WHITE);// 设置x轴标签颜色
		renderer.setYLabelsColor(0, Color.WHITE);// 设置y轴标签颜色
		renderer.setAxesColor(Color.WHITE);// 设置坐标轴颜色

		// Only the x minimum is fixed here. The builders set the x maximum from max_xValue, and
		// the y maximum from data or a constant.
		renderer.setXAxisMin(0);// x轴最小值
		renderer.setYLabelsAlign(Paint.Align.RIGHT);// Y轴标签右对齐
		renderer.setYLabelsPadding(PADDING_SIZE);// y轴标签的偏移距离

		renderer.setLabelsTextSize(TEXT_SIZE);
		renderer.setLegendTextSize(TEXT_SIZE);
		renderer.setAxisTitleTextSize(TEXT_SIZE);
		renderer.setPointSize(POINT_SIZE);// 标记点大小
		// AChartEngine reads the margins array in the order top, left, bottom, right. That order
		// matches how the constants are arranged here.
		renderer.setMargins(new int[] { TOP, LEFT, BOTTOM, RIGHT });
	

		return renderer;
	}

	/**
	 * Style for the one line series each chart holds: it uses LINE_WIDTH and filled circle
	 * markers, and builds a new renderer when given null. The colour is left to the caller, and
	 * every builder here sets R.color.get_type_default.
	 */
	private static XYSeriesRenderer setNormalXYSeriesRenderer(
			XYSeriesRenderer renderer) {
		if (renderer == null) {
			renderer = new XYSeriesRenderer();
		}
		renderer.setLineWidth(LINE_WIDTH);// 线条宽度
		renderer.setPointStyle(PointStyle.CIRCLE);// 标记点样式
		renderer.setFillPoints(true);// 填充标记点
		return renderer;
	}

	/**
	 * Day tennis renderer: x runs from 0 to max_xValue. With the 24-hour display (type 11) it
	 * keeps max_xValue numeric x labels. Otherwise it installs 25 text labels for hours 0 to 24
	 * and names only five of them. The y title is set only for record type 15, and no y maximum is
	 * set.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_day_awake_tennis(
			Context mContext, int distance_types_of_recording_data_id,
			Typeface mTyp, int max_xValue, List list) {
		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Time));// 设置x轴标题

		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		// Maps the stored time display setting to a local code: 1 for the 24-hour setting (11), 2
		// for anything else, which is treated as 12-hour.
		int type = UnitHelper.getTimeDisplay(mContext) == 11 ? 1
				: 2;
		if (type == 2) {
			mRenderer.setShowCustomTextGrid(true);
			// Setting zero automatic x labels leaves only the text labels added below on the axis.
			mRenderer.setXLabels(0);

			// First half-day, hours 0 to 12: i=0 gives "12" + am (midnight), i=6 gives "6" + am,
			// i=12 gives "12" + pm (noon). Every other hour gets an empty label, so its grid line
			// is still drawn but has no text.
			for (int i = 0; i < 13; i++) {
				if (i == 6) {
					mRenderer.addXTextLabel(i, i
							+ mContext.getString(R.string.am));

				} else if (i == 0) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.am));
				} else if (i == 12) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.pm));

				} else {
					mRenderer.addXTextLabel(i, "");
				}
			}
			// Second half-day, hours 13 to 24: i=18 gives (18-12) = "6" + pm. i=24 gives "12" + am
			// again, because the last tick is the midnight that closes the day.
			for (int i = 13; i < 25; i++) {
				if (i == 18) {
					mRenderer.addXTextLabel(i, (i - 12)
							+ mContext.getString(R.string.pm));

				} else if (i == 24) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.am));
				} else {
					mRenderer.addXTextLabel(i, "");
				}
			}

		}

		if (distance_types_of_recording_data_id == 15) {
			mRenderer.setYTitle(mContext.getString(R.string.Times));
		}
		
		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		// The line colour comes from a resource and is the same for every chart in this class.
		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);

		return mRenderer;
	}

	/**
	 * Day activity renderer for record types 11 to 14: x runs from 0 to max_xValue with hour ticks
	 * only as text labels. The y title and y maximum depend on the record type, and the maximum is
	 * the largest hourly value in list plus 10.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_day_awake(
			Context mContext, int distance_types_of_recording_data_id,
			Typeface mTyp, int max_xValue, List list) {
		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		// Automatic numeric x labels are turned off for both time formats, so the hour text labels
		// below are the only x labels.
		mRenderer.setXLabels(0);
		mRenderer.setXTitle(mContext.getString(R.string.Time));// 设置x轴标题

		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		int margin[] = mRenderer.getMargins();
		for (int i = 0; i < margin.length; i++) {
			Log.e("margins", margin[i] + "");
		}
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		// The raw setting is compared with 11, the 24-hour display, to choose between "H:00"
		// labels and am/pm labels.
		int type = UnitHelper.getTimeDisplay(mContext);
		if (type == 11) {
			Log.i("chat", "TYPE_TIME_DISPLAY_24---");
			mRenderer.setShowCustomTextGrid(true);
			// Each of the 25 hourly ticks first gets an empty label. Hours 6, 12 and 18 then get a
			// second label at the same x with their text, so i=12 gives "12:00". i=24 gives
			// "0:00", because the axis ends at the next midnight.
			for (int i = 0; i < 25; i++) {
					mRenderer.addXTextLabel(i, "");
					if (i == 6 || i == 12 ||i==18) {
					mRenderer.addXTextLabel(i, i+":00");
					}
					if (i == 24) {
						mRenderer.addXTextLabel(i, 0+":00");
					}

			}
		} else {

			Log.i("chat", "TYPE_TIME_DISPLAY_24---else ");

			mRenderer.setShowCustomTextGrid(true);
			mRenderer.setXLabels(0);
			// In 12-hour mode the label size is set to a fixed 15, which replaces the TEXT_SIZE
			// value applied by the base renderer for this chart only.
			mRenderer.setLabelsTextSize(15f);
			for (int i = 0; i < 13; i++) {
				if (i == 6) {
					mRenderer.addXTextLabel(i, i
							+ mContext.getString(R.string.am));

				} else if (i == 0) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.am));
				} else if (i == 12) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.pm));

				} else {
					mRenderer.addXTextLabel(i, "");
				}
			}
			for (int i = 13; i < 25; i++) {
				if (i == 18) {
					mRenderer.addXTextLabel(i, (i - 12)
							+ mContext.getString(R.string.pm));

				} else if (i == 24) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.am));
				} else {
					mRenderer.addXTextLabel(i, "");
				}
			}
		}

		// The y maximum is the peak hourly value plus 10, so a peak of 850 steps gives 860. An
		// empty or null list gives 0 + 10 = 10, which keeps a non-zero axis range.
		if (distance_types_of_recording_data_id == 11) {
			mRenderer.setYTitle(mContext.getString(R.string.Steps));// 设置y轴标题
			mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
			mRenderer.setYAxisMax((getMaxStep(
					distance_types_of_recording_data_id, list)) + 10);
		} else if (distance_types_of_recording_data_id == 12) {
			mRenderer.setYTitle(mContext.getString(R.string.Times));
			mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
			mRenderer.setYAxisMax((getMaxStep(
					distance_types_of_recording_data_id, list)) + 10);
		} else if (distance_types_of_recording_data_id == 13) {
			mRenderer.setYTitle(mContext.getString(R.string.Time_Minutes));
			mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
			mRenderer.setYAxisMax( (getMaxStep(
					distance_types_of_recording_data_id, list)) + 10);
		} else {
			mRenderer.setYTitle(mContext.getString(R.string.Pedal_Count));
				mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
			mRenderer.setYAxisMax( (getMaxStep(
					distance_types_of_recording_data_id, list)) + 10);
		}

		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);

		return mRenderer;
	}

	/**
	 * Day sleep renderer: x uses the same hour tick labels as the day activity chart. The y axis
	 * is a fixed three-level scale with text labels instead of numbers, matching the 0, 1 and 2
	 * values plotted by setDataset_chart_progress_day_asleep.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_day_asleep(
			Context mContext, Typeface mTyp, int max_xValue) {
		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Time));// 设置x轴标题
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		int type = UnitHelper.getTimeDisplay(mContext);
		// Numeric x labels are turned off before the branch, so both time formats show only the
		// hour text labels.
		mRenderer.setXLabels(0);
		if (type == 11) {
			mRenderer.setShowCustomTextGrid(true);
			// Same 24-hour labelling as the day activity chart: blanks at every hour, and "6:00",
			// "12:00", "18:00" and "0:00" at 6, 12, 18 and 24.
			for (int i = 0; i < 25; i++) {
					mRenderer.addXTextLabel(i, "");
					if (i ==0) {
						mRenderer.addXTextLabel(i, "");
					}
					if (i == 6 || i == 18 ||i == 12) {
						mRenderer.addXTextLabel(i, i+":00");
					}
					if (i == 24) {
						mRenderer.addXTextLabel(i, 0+":00");
					}
			}
		} else {
			mRenderer.setShowCustomTextGrid(true);
			mRenderer.setXLabels(0);
			mRenderer.setLabelsTextSize(15f);
			for (int i = 0; i < 13; i++) {
				if (i == 6) {
					mRenderer.addXTextLabel(i, i
							+ mContext.getString(R.string.am));

				} else if (i == 0) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.am));
				} else if (i == 12) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.pm));

				} else {
					mRenderer.addXTextLabel(i, "");
				}
			}
			for (int i = 13; i < 25; i++) {
				if (i == 18) {
					mRenderer.addXTextLabel(i, (i - 12)
							+ mContext.getString(R.string.pm));

				} else if (i == 24) {
					mRenderer.addXTextLabel(i, "12"
							+ mContext.getString(R.string.am));
				} else {
					mRenderer.addXTextLabel(i, "");
				}
			}
		}
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setYTitle(mContext.getString(R.string.Sleep_Pattern));// 设置y轴标题
		// A maximum of 2.5 puts half a step of space above the top level at y=2.
		mRenderer.setYAxisMax(2.5);
		// Numeric y labels are turned off so that only the three level names show, at y = 0, 1 and
		// 2.
		mRenderer.setYLabels(0);
		mRenderer.addYTextLabel(0, mContext
				.getString(R.string.Awake));
		mRenderer.addYTextLabel(1, mContext
				.getString(R.string.Light));
		mRenderer.addYTextLabel(2, mContext
				.getString(R.string.Deep));

		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);

		return mRenderer;
	}

	/**
	 * Week tennis renderer: x text labels come from the keys of the day map that CalendarHelper
	 * builds for the week up to tomorrow, and are placed at x = 1, 2, 3 and so on. The y axis is
	 * scaled to the largest stroke count in list plus 2 for type 15.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_week_awake_tennis(
			Context mContext, int distance_types_of_recording_data_id,
			Typeface mTyp, int max_xValue, Calendar date, List list) {

		// Only the map's keys are used. They give the dates for the x labels, and their iteration
		// order sets the label order.
		Map<Calendar, Tennis> map = CalendarHelper
				.getDayMap_tennis(CalendarHelper.getLastWeekToTomorrow(date));

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Date));// 设置x轴标题

		// This later call replaces the setXLabels(max_xValue) above, so only the date text labels
		// appear.
		mRenderer.setXLabels(0);

		// Labels start at x=1, matching the i + 1 x positions used by the week datasets.
		// getYyyy_MM_dd returns yyyy-MM-dd, and substring(5) drops the "yyyy-" prefix, leaving
		// "MM-dd".
		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			String date1 = CalendarHelper
					.getYyyy_MM_dd(itr.next());
			mRenderer.addXTextLabel(i, date1.substring(5));
			i++;
		}

		if (distance_types_of_recording_data_id == 15) {
			mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
			mRenderer.setYTitle(mContext.getString(R.string.Times));
			// The headroom here is 2, not the 10 used by the activity charts. If the largest daily
			// stroke count is 14, the axis tops out at 16.
			mRenderer.setYAxisMax( (getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 2);
		}


		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Week activity renderer: it labels x with the dates from getDayMap over the week up to
	 * tomorrow, starting at x=1. The y title and maximum depend on the record type, and the
	 * maximum is the largest daily value in list plus 10.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_week_awake(
			Context mContext, int distance_types_of_recording_data_id,
			Typeface mTyp, int max_xValue, Calendar date, List list) {

		Map<Calendar, HistoryDay> map = CalendarHelper
				.getDayMap(CalendarHelper.getLastWeekToTomorrow(date));

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Date));// 设置x轴标题

		mRenderer.setXLabels(0);

		// A label is added for every key in the map. A label only lines up with its data point if
		// the map iterates its dates in the same order as the day list given to the dataset
		// builder.
		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			String date1 = CalendarHelper
					.getYyyy_MM_dd(itr.next());
			mRenderer.addXTextLabel(i, date1.substring(5));
			i++;
		}

		if (distance_types_of_recording_data_id == 11) {
			mRenderer.setYTitle(mContext.getString(R.string.Steps));
			mRenderer.setYAxisMax((getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		} else if (distance_types_of_recording_data_id == 12) {
			mRenderer.setYTitle(mContext.getString(R.string.Times));
			mRenderer.setYAxisMax((getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		} else if (distance_types_of_recording_data_id == 13) {
			mRenderer.setYTitle(mContext.getString(R.string.Time_Minutes));
			mRenderer.setYAxisMax( (getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		} else if(distance_types_of_recording_data_id == 15){
			mRenderer.setYTitle(mContext.getString(R.string.Time_Minutes));
			mRenderer.setYAxisMax( (getMaxStep_day_tennis(
					distance_types_of_recording_data_id, list)) + 10);
		} else {
			mRenderer.setYTitle(mContext.getString(R.string.Pedal_Count));
			mRenderer.setYAxisMax((getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		}

		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Week sleep renderer: the date labels match the week activity chart. The y axis has a fixed
	 * maximum of 105 for the sleep rating values instead of a maximum taken from data.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_week_asleep(
			Context mContext, Typeface mTyp, int max_xValue, Calendar date) {

		Map<Calendar, HistoryDay> map = CalendarHelper
				.getDayMap(CalendarHelper.getLastWeekToTomorrow(date));

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Date));// 设置x轴标题

		mRenderer.setXLabels(0);

		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			String date1 = CalendarHelper
					.getYyyy_MM_dd(itr.next());
			mRenderer.addXTextLabel(i, date1.substring(5));
			i++;
		}

		mRenderer.setYTitle(mContext.getString(R.string.Sleep_Rating));
		mRenderer.setYAxisMax(105);

		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Month tennis renderer: the x labels come from the day map over the month up to tomorrow.
	 * Only positions 1, 5, 10, 15, 20, 25 and 30 get "MM-dd" text, and the others get empty
	 * labels. The y maximum is the largest daily stroke count plus 10.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_month_awake_tennis(
			Context mContext, int distance_types_of_recording_data_id,
			Typeface mTyp, int max_xValue, Calendar date, List list) {

		Map<Calendar, Tennis> map = CalendarHelper
				.getDayMap_tennis(CalendarHelper.getLastMonthToTomorrow(date));

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Date));// 设置x轴标题

		mRenderer.setXLabels(0);

		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			Calendar cal = itr.next();
			mRenderer.setShowCustomTextGrid(true);// 是否画自定义网格
			// With about thirty days on one axis, only seven positions are named: x=5 shows its
			// date, while x=6 to 9 show nothing but keep their grid lines.
			if (i == 1 || i == 5 || i == 10 || i == 15 || i == 20 || i == 25
					|| i == 30) {
				String date1 = CalendarHelper
						.getYyyy_MM_dd(cal);
				mRenderer.addXTextLabel(i, date1.substring(5));
			} else {
				mRenderer.addXTextLabel(i, "");
			}
			i++;

		}
		if (distance_types_of_recording_data_id == 15) {
			mRenderer.setYTitle(mContext.getString(R.string.Times));
			mRenderer.setYAxisMax( (getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		}

		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Month activity renderer: it labels every sixth day (x = 6, 12, 18, 24, 30) with "MM-dd" and
	 * leaves the other days blank. The y title and maximum depend on the record type, as in the
	 * week renderer.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_month_awake(
			Context mContext, int distance_types_of_recording_data_id,
			Typeface mTyp, int max_xValue, Calendar date, List list) {

		Map<Calendar, HistoryDay> map = CalendarHelper
				.getDayMap(CalendarHelper.getLastMonthToTomorrow(date));

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setShowCustomTextGrid(true);// 是否画自定义网格
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Date));// 设置x轴标题

		mRenderer.setXLabels(0);

		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			Calendar cal = itr.next();

			// Unlike the tennis month chart, position 1 has no label here. Day 6 is the first
			// named tick, and a 31st day would be blank.
			if (i == 6 || i == 12 || i == 18 || i == 24 || i == 30) {
				String date1 = CalendarHelper
						.getYyyy_MM_dd(cal);

				mRenderer.addXTextLabel(i, date1.substring(5));
			} else {
				mRenderer.addXTextLabel(i, "");
			}
			i++;

		}
		if (distance_types_of_recording_data_id == 11) {
			mRenderer.setYTitle(mContext.getString(R.string.Steps));
			mRenderer.setYAxisMax((getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		} else if (distance_types_of_recording_data_id == 12) {
			mRenderer.setYTitle(mContext.getString(R.string.Times));
			mRenderer.setYAxisMax((getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		} else if (distance_types_of_recording_data_id == 13) {
			mRenderer.setYTitle(mContext.getString(R.string.Time_Minutes));
			mRenderer.setYAxisMax( (getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		} else {
			mRenderer.setYTitle(mContext.getString(R.string.Pedal_Count));
			mRenderer.setYAxisMax( (getMaxStep_day(
					distance_types_of_recording_data_id, list)) + 10);
		}

		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Month sleep renderer: date ticks every sixth day like the month activity chart, with the
	 * same fixed y maximum of 105 for sleep ratings.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_month_asleep(
			Context mContext, Typeface mTyp, int max_xValue, Calendar date) {

		Map<Calendar, HistoryDay> map = CalendarHelper
				.getDayMap(CalendarHelper.getLastMonthToTomorrow(date));

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Date));// 设置x轴标题

		mRenderer.setXLabels(0);

		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			Calendar cal = itr.next();

			if (i == 6 || i == 12 || i == 18 || i == 24 || i == 30) {
				String date1 = CalendarHelper
						.getYyyy_MM_dd(cal);

				mRenderer.addXTextLabel(i, date1.substring(5));
			} else {
				mRenderer.addXTextLabel(i, "");
			}
			i++;

		}

		mRenderer.setYTitle(mContext.getString(R.string.Sleep_Rating));
		mRenderer.setYAxisMax(105);

		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Year tennis renderer: x labels are the months from get12MonthMap_tennis at x = 1 to 12. The
	 * y maximum is the largest monthly stroke count in list plus 2.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_year_awake_tennis(
			Context mContext, int distance_types_of_recording_data_id,
			Typeface mTyp, int max_xValue, Calendar date, List list) {

		Map<Calendar, Tennis> map = CalendarHelper
				.get12MonthMap_tennis(date);

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Month));// 设置x轴标题

		mRenderer.setXLabels(0);

		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			// Calendar.MONTH counts from 0, so one is added: a key in January gives 0 + 1 = 1,
			// which is then formatted with Global.df_int_2.
			int monthNum = itr.next().get(Calendar.MONTH);
			mRenderer.addXTextLabel(i, Global.df_int_2.format((monthNum + 1)));
			i++;
		}

		if (distance_types_of_recording_data_id == 15) {
			mRenderer.setYTitle(mContext.getString(R.string.Times));
			mRenderer.setYAxisMax( (getMaxStep_month(
					distance_types_of_recording_data_id, list)) + 2);
		}


		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Year activity renderer: month number labels from get12MonthMap at x = 1 onward. The y title
	 * depends on the record type, and the y maximum is the largest monthly value plus 10.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_year_awake(
			Context mContext, int distance_types_of_recording_data_id,
			Typeface mTyp, int max_xValue, Calendar date, List list) {

		Map<Calendar, HistoryMonth> map = CalendarHelper
				.get12MonthMap(date);

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Month));// 设置x轴标题

		mRenderer.setXLabels(0);

		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			int month = itr.next().get(Calendar.MONTH);

			mRenderer.addXTextLabel(i, Global.df_int_2.format((month + 1)));
			i++;
		}
		// getMaxStep_month picks the field by record type, so the monthly list must hold
		// HistoryMonth entries for steps (11) and HistoryMonthOther entries for types 12 to 14.
		if (distance_types_of_recording_data_id == 11) {
			mRenderer.setYTitle(mContext.getString(R.string.Steps));
			mRenderer.setYAxisMax((getMaxStep_month(
					distance_types_of_recording_data_id, list)) + 10);
		} else if (distance_types_of_recording_data_id == 12) {
			mRenderer.setYTitle(mContext.getString(R.string.Times));
			mRenderer.setYAxisMax((getMaxStep_month(
					distance_types_of_recording_data_id, list)) + 10);
		} else if (distance_types_of_recording_data_id == 13) {
			mRenderer.setYTitle(mContext.getString(R.string.Time_Minutes));
			mRenderer.setYAxisMax( (getMaxStep_month(
					distance_types_of_recording_data_id, list)) + 10);
		} else {
			mRenderer.setYTitle(mContext.getString(R.string.Pedal_Count));
			mRenderer.setYAxisMax( (getMaxStep_month(
					distance_types_of_recording_data_id, list)) + 10);
		}

		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Year sleep renderer: month number labels like the year activity chart, with a fixed y
	 * maximum of 105 for the monthly average sleep rating.
	 */
	public static XYMultipleSeriesRenderer setRenderer_chart_progress_year_asleep(
			Context mContext, Typeface mTyp, int max_xValue, Calendar date) {

		Map<Calendar, HistoryMonth> map = CalendarHelper
				.get12MonthMap(date);

		XYMultipleSeriesRenderer mRenderer = setNormalXYMultipleSeriesRenderer(
				new XYMultipleSeriesRenderer(), mTyp);
		mRenderer.setShowCustomTextGrid(true);
		mRenderer.setYLabelsColor(0, Color.BLACK);
		mRenderer.setXLabelsColor(Color.BLACK);
		mRenderer.setGridColor(Color.BLACK);
		mRenderer.setAxesColor(Color.BLACK);
		mRenderer.setLabelsColor(Color.BLACK);
		mRenderer.setTextTypeface(FontHelper.ChangeFont(mContext));
		mRenderer.setXAxisMax(max_xValue);// x轴坐标方向长度
		mRenderer.setXLabels(max_xValue);
		mRenderer.setXTitle(mContext.getString(R.string.Month));// 设置x轴标题

		mRenderer.setXLabels(0);

		Iterator<Calendar> itr = map.keySet().iterator();
		int i = 1;
		while (itr.hasNext()) {
			int month = itr.next().get(Calendar.MONTH);

			mRenderer.addXTextLabel(i, Global.df_int_2.format((month + 1)));
			i++;
		}

		mRenderer.setYTitle(mContext.getString(R.string.Sleep_Rating));
		mRenderer.setYAxisMax(105);

		// 设定线条颜色

		XYSeriesRenderer r = setNormalXYSeriesRenderer(new XYSeriesRenderer());

		int color = mContext.getResources().getColor(R.color.get_type_default);

		r.setColor(color);

		mRenderer.addSeriesRenderer(r);
		return mRenderer;
	}

	/**
	 * Day activity dataset: it builds one series named after the record type and adds one point
	 * per list entry at x = index, so hour 0 sits at x=0 to match the day renderer's hour ticks. A
	 * null list gives an empty series.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_day_awake(
			Context mContext, int distance_types_of_recording_data_id,
			List mHistoryHours) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = null;

		if (distance_types_of_recording_data_id == 11) {
			series = new XYSeries(mContext.getString(R.string.Steps));
		} else if(distance_types_of_recording_data_id == 12){
			series = new XYSeries(mContext.getString(R.string.Times));
		}else if(distance_types_of_recording_data_id == 13){
			series = new XYSeries(mContext.getString(R.string.Time_Minutes));
		}else{
			series = new XYSeries(mContext.getString(R.string.Pedal_Count));
		}

		if (mHistoryHours != null) {

			for (int i = 0; i < mHistoryHours.size(); i++) {

				Object data = mHistoryHours.get(i);

				// A null entry for an hour is still plotted, as 0, so the line keeps one point per
				// hour.
				if (data != null) {

					// Each entry is cast by record type: HistoryHour for steps, and
					// HistoryHourOther for weightlifting, swim time and riding. An entry of the
					// wrong class for the type throws ClassCastException.
					if (distance_types_of_recording_data_id == 11) {
						series.add(i, ((HistoryHour) data).getStep());
					} else if(distance_types_of_recording_data_id == 12){
						series.add(i, ((HistoryHourOther) data).getWeightlifting());
					} else if(distance_types_of_recording_data_id == 13){
						series.add(i, ((HistoryHourOther) data).getSwimTime());
					}
					else{
						series.add(i, ((HistoryHourOther) data).getRide());
					}

				} else {

					series.add(i, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;
	}

	// tennis day
	public static XYMultipleSeriesDataset setDataset_chart_progress_day_awake_tennis(
			Context mContext, int distance_types_of_recording_data_id,
			List mHistoryHours) {
		// Day tennis dataset: for type 15 each non-null entry is read as Tennis and plotted as its
		// stroke count at x = index. Null entries are plotted as 0.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = null;

		if (distance_types_of_recording_data_id == 15) {
			series = new XYSeries(mContext.getString(R.string.Times));
		}


		if (mHistoryHours != null) {

			for (int i = 0; i < mHistoryHours.size(); i++) {

				Object data = mHistoryHours.get(i);

				if (data != null) {

					if (distance_types_of_recording_data_id == 15) {
						series.add(i, ((Tennis) data).getCurrentNumStrokes());
					}

				} else {

					series.add(i, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;
	}
	// tennis week
	public static XYMultipleSeriesDataset setDataset_chart_progress_week_awake1(
			Context mContext, int distance_types_of_recording_data_id,
			List mHistoryHours) {
		// Week dataset with tennis entries: points are placed at x = index + 1 to match the week
		// date labels that start at 1. For type 15 a non-null entry plots its stroke count, and a
		// null entry plots 0.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = null;

		if (distance_types_of_recording_data_id == 15) {
			series = new XYSeries(mContext.getString(R.string.Times));
		} else {
			series = new XYSeries(mContext.getString(R.string.Pedal_Count));
		}

		if (mHistoryHours != null) {

			for (int i = 0; i < mHistoryHours.size(); i++) {

				Object data = mHistoryHours.get(i);

				if (data != null) {

										if (distance_types_of_recording_data_id == 15) {
												series.add(i + 1, ((Tennis) data).getCurrentNumStrokes());
			
											}


				} else {

					series.add(i + 1, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;
	}
	// tennis week
	public static XYMultipleSeriesDataset setDataset_chart_progress_week_awake_tennis(
			Context mContext, int distance_types_of_recording_data_id,
			List mHistoryDays, List<Tennis> listTennis) {
		// Week tennis dataset: each entry of mHistoryDays is plotted at x = index + 1. For type 15
		// the Tennis stroke count is used, and a null entry gives 0.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = null;

		if (distance_types_of_recording_data_id == 15) {
			series = new XYSeries(mContext.getString(R.string.Times));
		} 


		if (mHistoryDays != null) {

			for (int i = 0; i < mHistoryDays.size(); i++) {

				Object data = mHistoryDays.get(i);

				if (data != null) {

					if (distance_types_of_recording_data_id == 15) {
						series.add(i + 1, ((Tennis) data).getCurrentNumStrokes());
					} 

				} else {

					series.add(i + 1, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;
	}

	public static XYMultipleSeriesDataset setDataset_chart_progress_week_awake(
			Context mContext, int distance_types_of_recording_data_id,
			List mHistoryDays) {
		// Week activity dataset: one point per day at x = index + 1, so the first day lines up
		// with the first date label at x=1. A null entry plots 0.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = null;

		if (distance_types_of_recording_data_id == 11) {
			series = new XYSeries(mContext.getString(R.string.Steps));
		} else if (distance_types_of_recording_data_id == 12) {
			series = new XYSeries(mContext.getString(R.string.Times));
		} else if (distance_types_of_recording_data_id == 13) {
			series = new XYSeries(mContext.getString(R.string.Time_Minutes));
		} else {
			series = new XYSeries(mContext.getString(R.string.Pedal_Count));
		}

		if (mHistoryDays != null) {

			for (int i = 0; i < mHistoryDays.size(); i++) {

				Object data = mHistoryDays.get(i);

				if (data != null) {

										// The list must hold HistoryDay entries for steps and
										// HistoryDayOther entries for the other types. The cast
										// follows the type id, not the object, so an entry of the
										// wrong class throws.
										if (distance_types_of_recording_data_id == 11) {
												series.add(i + 1, ((HistoryDay) data).getStep());
			
											} else if (distance_types_of_recording_data_id == 12) {
												series.add(i + 1, ((HistoryDayOther) data).getWeightlifting());
			
											} else if (distance_types_of_recording_data_id == 13) {
												series.add(i + 1, ((HistoryDayOther) data).getSwimTime());
			
											}
											else {
												series.add(i + 1, ((HistoryDayOther) data).getRide());
			
											}
						
										

				} else {

					series.add(i + 1, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;
	}

	
	// tennis year
	public static XYMultipleSeriesDataset setDataset_chart_progress_year_awake_tennis(
			Context mContext, int distance_types_of_recording_data_id,
			List mHistoryMonths) {

		// Year tennis dataset: the monthly entries are plotted at x = 1 to 12 in list order. For
		// type 15 the Tennis stroke count is used, and a null month gives 0.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = null;

		if (distance_types_of_recording_data_id == 15) {
			series = new XYSeries(mContext.getString(R.string.Times));
		} 

		if (mHistoryMonths != null) {
			Log.i("test", mHistoryMonths.size() + "dkdj");
			for (int i = 0; i < mHistoryMonths.size(); i++) {

				Object data = mHistoryMonths.get(i);

				if (data != null) {

					
					if (distance_types_of_recording_data_id == 15) {
						Tennis  tennis=((Tennis) data);
						Log.i("test", "value = "+((double)tennis.getCurrentNumStrokes()));
						series.add(i + 1, tennis.getCurrentNumStrokes());

					} 

				} else {

					series.add(i + 1, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;

	}
	public static XYMultipleSeriesDataset setDataset_chart_progress_year_awake(
			Context mContext, int distance_types_of_recording_data_id,
			List mHistoryMonths) {

		// Year activity dataset: one point per month at x = index + 1, matching the month labels
		// that start at 1. Steps come from HistoryMonth, the other types come from
		// HistoryMonthOther, and a null month plots 0.
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = null;

		if (distance_types_of_recording_data_id == 11) {
			series = new XYSeries(mContext.getString(R.string.Steps));
		} else if (distance_types_of_recording_data_id == 12) {
			series = new XYSeries(mContext.getString(R.string.Times));
		} else if (distance_types_of_recording_data_id == 13) {
			series = new XYSeries(mContext.getString(R.string.Time_Minutes));
		} else {
			series = new XYSeries(mContext.getString(R.string.Pedal_Count));
		}

		if (mHistoryMonths != null) {

			for (int i = 0; i < mHistoryMonths.size(); i++) {

				Object data = mHistoryMonths.get(i);

				if (data != null) {

					if (distance_types_of_recording_data_id == 11) {
						series.add(i + 1, ((HistoryMonth) data).getStep());

					} else if (distance_types_of_recording_data_id == 12) {
						series.add(i + 1, ((HistoryMonthOther) data).getWeightlifting());

					} else if (distance_types_of_recording_data_id == 13) {
						series.add(i + 1, ((HistoryMonthOther) data).getSwimTime());

					} 
					else {
						series.add(i + 1, ((HistoryMonthOther) data).getRide());

					}

				} else {

					series.add(i + 1, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;

	}

	/**
	 * Day sleep dataset: each hour's sleep movement value is turned into a level by
	 * CalculateHelper.getSleepPattern and plotted at x = hour index. The day sleep renderer names
	 * y = 0, 1 and 2 as Awake, Light and Deep.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_day_asleep(
			Context mContext, List<HistoryHour> mHistoryHours) {
		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries(mContext
				.getString(R.string.Sleep_Pattern));

		if (mHistoryHours != null) {

			for (int i = 0; i < mHistoryHours.size(); i++) {

				HistoryHour data = mHistoryHours.get(i);

				if (data != null) {

					series.add(i, CalculateHelper.getSleepPattern(data
							.getSleepMove()));

				} else {

					// A missing hour is plotted as 0, which sits on the Awake label of the day
					// sleep chart.
					series.add(i, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;
	}

	/**
	 * Week sleep dataset: the sleep quality of each day is plotted at x = index + 1, and a null
	 * day is plotted as 0. The list is typed as HistoryDay, so no cast is needed here.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_week_asleep(
			Context mContext, List<HistoryDay> mHistoryMonths) {

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries(mContext
				.getString(R.string.Sleep_Rating));

		if (mHistoryMonths != null) {

			for (int i = 0; i < mHistoryMonths.size(); i++) {

				HistoryDay data = mHistoryMonths.get(i);

				if (data != null) {
					series.add(i + 1, data.getSleepQuality());

				} else {
					series.add(i + 1, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;

	}

	/**
	 * Year sleep dataset: each month is plotted at x = index + 1 as its total sleep quality
	 * divided by the number of days recorded. A null month, or a month with no days, is plotted as
	 * 0.
	 */
	public static XYMultipleSeriesDataset setDataset_chart_progress_year_asleep(
			Context mContext, List<HistoryMonth> mHistoryMonths) {

		XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		XYSeries series = new XYSeries(mContext
				.getString(R.string.Sleep_Rating));

		if (mHistoryMonths != null) {

			for (int i = 0; i < mHistoryMonths.size(); i++) {

				HistoryMonth data = mHistoryMonths.get(i);

				if (data != null) {

					int dayCount = data.getDayAmount();

					// This check keeps a month with no recorded days from reaching the division
					// below. Such a month is plotted as 0.
					if (dayCount == 0) {

						series.add(i + 1, 0);

					} else {

						// Monthly average: a total of 560 over 7 days plots 80 at that month's x
						// position.
						series.add(i + 1,
								data.getTotoalSleepQuality() / dayCount);

					}

				} else {

					series.add(i + 1, 0d);

				}

			}

		}

		dataset.addSeries(series);

		return dataset;

	}

	// 某一天最大数据
	private static double getMaxStep(int distance_types_of_recording_data_id,
			List mHistoryHours) {

		// Returns the largest hourly value of the field chosen by record type: step for 11,
		// weightlifting for 12, swim time for 13 and ride for 14. Starting from 0 means null
		// entries, an empty list, a null list and any other type id all give 0, and negative
		// values never raise the maximum.
		int maxValue = 0;

		if (mHistoryHours != null && mHistoryHours.size() > 0) {

			for (Object data : mHistoryHours) {

				if (data != null) {

					if (distance_types_of_recording_data_id == 11) {

						// Same cast rule as the day dataset: type 11 expects HistoryHour, while
						// types 12 to 14 expect HistoryHourOther.
						int currentValue = ((HistoryHour) data).getStep();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					} else if (distance_types_of_recording_data_id == 12) {

						int currentValue = ((HistoryHourOther) data).getWeightlifting();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					} else if (distance_types_of_recording_data_id == 13) {

						int currentValue = ((HistoryHourOther) data).getSwimTime();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					}else if(distance_types_of_recording_data_id == 14){
						int currentValue = ((HistoryHourOther) data).getRide();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}
					}

				}

			}

			// The int maximum is widened to double because the renderer's setYAxisMax takes a
			// double. Callers add their own headroom.
			return (double) maxValue;

		} else {

			return 0.0;

		}
	}

	// 按天数据中的最大值
	private static double getMaxStep_day(
			int distance_types_of_recording_data_id, List mHistoryDay) {

		// Daily maximum for the week and month charts. It also covers tennis (15, stroke count
		// from Tennis), besides steps from HistoryDay and types 12 to 14 from HistoryDayOther. If
		// every value is 0, or the list is null or empty, the result is 0.0.
		int maxValue = 0;

		if (mHistoryDay != null && mHistoryDay.size() > 0) {

			for (Object data : mHistoryDay) {

				if (data != null) {
					

					// The type id alone decides the cast, so a list passed with type 15 must hold
					// Tennis objects. For example, daily strokes of 3, 0 and 9 give 9.0.
					if (distance_types_of_recording_data_id == 15) {

						int currentValue = ((Tennis) data).getCurrentNumStrokes();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					}else if (distance_types_of_recording_data_id == 11) {

						int currentValue = ((HistoryDay) data).getStep();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					} else if (distance_types_of_recording_data_id == 12) {

						int currentValue = ((HistoryDayOther) data).getWeightlifting();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					} else if (distance_types_of_recording_data_id == 13) {

						int currentValue = ((HistoryDayOther) data).getSwimTime();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					}else if(distance_types_of_recording_data_id == 14){
						int currentValue = ((HistoryDayOther) data).getRide();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}
					}

				}

			}

			return (double) maxValue;

		} else {

			return 0.0;

		}
	}

	/**
	 * Tennis-only daily maximum: the largest stroke count among the non-null Tennis entries. If
	 * the type is not 15, it returns 0.0 for any list.
	 */
	private static double getMaxStep_day_tennis(
			int distance_types_of_recording_data_id, List mHistoryDay) {

		int maxValue = 0;

		if (mHistoryDay != null && mHistoryDay.size() > 0) {

			for (Object data : mHistoryDay) {

				if (data != null) {

					if (distance_types_of_recording_data_id == 15) {

						int currentValue = ((Tennis) data).getCurrentNumStrokes();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					}
				
		
		
				}

			}

			return (double) maxValue;

		} else {

			return 0.0;

		}
	}
	/**
	 * Tennis-only monthly maximum: the largest stroke count among the non-null Tennis entries. It
	 * gives 0.0 for a null or empty list and for any type id other than 15.
	 */
	private static double getMaxStep_month_tennis(
			int distance_types_of_recording_data_id, List mHistoryMonths) {

		int maxValue = 0;

		if (mHistoryMonths != null && mHistoryMonths.size() > 0) {

			for (Object data : mHistoryMonths) {

				if (data != null) {

				

					if (distance_types_of_recording_data_id == 15) {

						int currentValue = ((Tennis) data)
								.getCurrentNumStrokes();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					} 
				
				}

			}

			return (double) maxValue;

		} else {

			return 0.0;

		}
	}
	/**
	 * Monthly maximum used by the year renderers: Tennis strokes for 15, HistoryMonth steps for
	 * 11, and HistoryMonthOther fields for 12 to 14. Monthly steps of 120000, 95000 and a null
	 * month give 120000.0, and a year renderer then adds 10.
	 */
	private static double getMaxStep_month(
			int distance_types_of_recording_data_id, List mHistoryMonths) {

		int maxValue = 0;

		if (mHistoryMonths != null && mHistoryMonths.size() > 0) {

			for (Object data : mHistoryMonths) {

				if (data != null) {

					// Tennis is checked first so that a year tennis list is never cast to the
					// HistoryMonth classes.
					if (distance_types_of_recording_data_id == 15) {

						int currentValue = ((Tennis) data)
								.getCurrentNumStrokes();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					} else if (distance_types_of_recording_data_id == 11) {

						int currentValue = ((HistoryMonth) data).getStep();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					} else if (distance_types_of_recording_data_id == 12) {

						int currentValue = ((HistoryMonthOther) data).getWeightlifting();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					} else if (distance_types_of_recording_data_id == 13) {

						int currentValue = ((HistoryMonthOther) data).getSwimTime();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					}else if (distance_types_of_recording_data_id == 14) {

						int currentValue = ((HistoryMonthOther) data).getRide();

						if (currentValue > maxValue) {

							maxValue = currentValue;

						}

					}

				}

			}

			return (double) maxValue;

		} else {

			return 0.0;

		}
	}
}
