/*
 * Shows the user's stored activity and sleep history for a chosen day, week, month or year, as
 * summary text plus a step chart and a sleep chart. Clicks on the period radio buttons, the date
 * arrows and the mode popup change shared state (typeMode and the four query dates), then call a
 * set*Information_* pair for the current period. Each of these loads rows through DatabaseProvider
 * when its cached list is empty, writes the text fields and rebuilds its chart. Navigation clears
 * the cached lists first so the next pair queries again. The chart touch listeners read the same
 * lists and x arrays to label the point under the finger, and the host activity calls the three
 * receive*Update methods to reset the view to today and redraw.
 */
package com.selmemex.nuband.main;

import android.app.Activity;
import android.app.Fragment;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Band;
import com.selmemex.nuband.been.HistoryDay;
import com.selmemex.nuband.been.HistoryDayOther;
import com.selmemex.nuband.been.HistoryHour;
import com.selmemex.nuband.been.HistoryHourOther;
import com.selmemex.nuband.been.HistoryMonth;
import com.selmemex.nuband.been.HistoryMonthOther;
import com.selmemex.nuband.been.ScreenData;
import com.selmemex.nuband.been.Tennis;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.global.Global.CalendarType;
import com.selmemex.nuband.helper.BindHelper;
import com.selmemex.nuband.helper.CalculateHelper;
import com.selmemex.nuband.helper.CalendarHelper;
import com.selmemex.nuband.helper.ChangeFont;
import com.selmemex.nuband.helper.ChartHelper;
import com.selmemex.nuband.helper.DistanceHelper;
import com.selmemex.nuband.helper.ShowValueHelper;
import com.selmemex.nuband.helper.UnitHelper;
import com.selmemex.nuband.main.SettingsFragment.OnMeasurChangeListener;
import com.selmemex.nuband.view.LineValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/**
 * Host activity must implement OnMeasurChangeListener, because onAttach casts it and the logo
 * click calls it. Most methods pick the period by testing radio_day, radio_week, radio_month and
 * radio_year in that order, so the code keeps exactly one of them checked.
 */
public class HistoryFragment extends Fragment {

	private TextView text_activity,text_steps,text_distance,text_burn;
	private TextView text_date,text_sleep,text_deep,text_light,text_awake;
	private RadioButton radio_day,radio_week,radio_month,radio_year;
	private RelativeLayout view_graph_step,view_graph_sleep;
	private Button button_mode;
	private TextView text_label_activity,text_label_steps,text_label_km,text_label_kcal;
	
	/**
	 * Replaced by a new chart view each time a step chart is built; the old one is removed from
	 * view_graph_step first.
	 */
	private GraphicalView mChartView_step;
	/**
	 * Scratch values shared by every step and sleep chart builder. Each show* method overwrites
	 * both before it creates its view, so they only match the chart built last.
	 */
	private XYMultipleSeriesDataset mDataset = new XYMultipleSeriesDataset(); 
	private XYMultipleSeriesRenderer mRenderer = new XYMultipleSeriesRenderer();  
	
	private GraphicalView mChartView_sleep;
	
	/**
	 * Overlays that show the touched value and time above each chart. setDrawData(0f, "", "")
	 * blanks one, and setAmount tells it how many x slots the chart has.
	 */
	private LineValue lineValue_step,lineValue_sleep;
	
	/**
	 * Each period keeps its own query date, so switching periods returns to the last date viewed
	 * in that period. date_today is set once in onCreateView and is the limit the right arrow
	 * checks against.
	 */
	private Calendar date_today,date_query,date_query_week,date_query_mouth,date_query_year;
	
	/**
	 * Cache of the run and sleep data for each period. An empty list means the next
	 * set*Information call must query, which is why the navigation methods clear them.
	 */
	private List<HistoryHour> historyList_24hour=null;
	private List<HistoryDay> historyList_7day=null;
	private List<HistoryDay> historyList_30day=null;
	private List<HistoryMonth> historyList_12month=null;
	/**
	 * Built lazily on the first mode click and reused after that.
	 */
	private PopupWindow mPopupWindow_mode;
	// 11 run, 12 weightlifting, 13 swim, 14 ride, 15 tennis
	private int typeMode = 11;
	/**
	 * Cache for weightlifting, swim and ride. The query takes no mode, so all three modes read
	 * different fields of the same rows.
	 */
	private List<HistoryHourOther> historyList_24hour_other=null;
	/**
	 * dbList_tennis keeps the raw rows of the last tennis query, because the tennis totals and
	 * tennis chart datasets read it directly. historyList_24hour_tennis keeps the per-slot list
	 * made from those rows.
	 */
	private List<Tennis> dbList_tennis=new ArrayList<Tennis>(), historyList_24hour_tennis=null;
	private List<HistoryDayOther> historyList_7day_other=null;
	private List<HistoryDayOther> historyList_30day_other=null;
	private List<HistoryMonthOther> historyList_12month_other=null;
	
	/**
	 * Passed unchanged to every database query in this class.
	 */
	private int profileID=1;
	/**
	 * Set by initBand from the last synced band, or 1 when there is none.
	 */
	private int deviceID;
	/**
	 * 0 selects kilometre labels and formatting; any other value selects miles.
	 */
	private int measure = 0;
	/**
	 * 11 makes the touch listeners print 24-hour labels; any other value gives 12-hour labels with
	 * am/pm.
	 */
	private int timeDisplay;
	
	private ImageView image_mode;
	
	/**
	 * The editor writes the chosen mode type each time one is picked in the popup.
	 */
	private SharedPreferences sharedPreferences;
	private Editor editor;
	
	/**
	 * X positions of the chart slots. They are recomputed with the slot count by every
	 * set*Information call, and they stay null until one has run. The touch listeners map the
	 * finger's x to a slot index through them.
	 */
	private float []xArray_step,xArray_sleep;
	
	/**
	 * Host activity cast in onAttach; only the logo click uses it.
	 */
	private OnMeasurChangeListener OnCallback;
	
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Layout inflation and initUI must come before everything else here, since the later steps
		// write to the text views and radio buttons that initUI looks up.
		View view = inflater.inflate(R.layout.fragment_history, container, false);
		sharedPreferences = getActivity().getSharedPreferences(Global.MODE, Activity.MODE_PRIVATE); 
		editor = sharedPreferences.edit();
		
		initUI(view);
		initBand();
		initMeasure();
		// Read once here; receiveTimeDisplayUpdate refreshes it when the setting changes.
		timeDisplay = UnitHelper.getTimeDisplay(getActivity());
		
		// The caches must exist before radio_day is checked below, because that can run the day
		// branch of the checked listener, which calls size() and clear() on them.
		historyList_24hour = new ArrayList<HistoryHour>();
		historyList_7day = new ArrayList<HistoryDay>();
		historyList_30day = new ArrayList<HistoryDay>();
		historyList_12month = new ArrayList<HistoryMonth>();
		
		historyList_24hour_other = new ArrayList<HistoryHourOther>();		
		historyList_7day_other = new ArrayList<HistoryDayOther>();
		historyList_30day_other = new ArrayList<HistoryDayOther>();
		historyList_12month_other = new ArrayList<HistoryMonthOther>();	
		
		historyList_24hour_tennis = new ArrayList<Tennis>();
		
		// All five dates start at today, so every period opens on the period that contains today.
		date_today = CalendarHelper.getToday();
		date_query = CalendarHelper.getToday();
		date_query_week = CalendarHelper.getToday();
		date_query_mouth = CalendarHelper.getToday();
		date_query_year = CalendarHelper.getToday();
		
		// The saved MODE_TYPE preference is not read here, so every new view starts in run mode
		// with run labels.
		typeMode = 11;
		showModeRunText();
		// A CompoundButton only notifies its listener when its state changes. If the layout leaves
		// daily unchecked, this call runs myOnCheckChangeListener and draws the first day view.
		radio_day.setChecked(true);

		return view;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		// On being shown again, the daily view is redrawn from whatever is still cached. It is not
		// cleared, so rows synced while hidden only appear if a list was empty. Any other period
		// is switched back to daily through the checked listener.
		if (!hidden) {
			if (radio_day.isChecked()) {
				CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.DAY);
				if (typeMode == 11) {
					setDayInformation_run(date_query);
					setDayInformation_sleep(date_query);
				} else {
					setDayInformation_other(date_query);
					setDayInformation_sleep(date_query);
				}
			}else{
				// Checking daily fires myOnCheckChangeListener, which unchecks the other three and
				// draws the day view.
				radio_day.setChecked(true);
			}
		}
		super.onHiddenChanged(hidden);
	}
	
	/**
	 * One listener serves the date arrows, the mode button, the logo and the four rows of the mode
	 * popup, and tells them apart by view id.
	 */
	private OnClickListener myOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button_date_left:
				actionClickDateLeft();
				break;
			case R.id.button_date_right:
				// Calendar.before compares exact instants, so the right arrow moves only while the
				// current period's date is strictly earlier than date_today. This stops paging
				// past today.
				if (radio_day.isChecked()) {
					if (date_query.before(date_today)) {
						Log.i("hwh_run",  "date_query----") ;
						actionClickDateRight();
					}
				}else if(radio_week.isChecked()){
					if (date_query_week.before(date_today)) {
						Log.i("hwh_run",  "date_query_week----") ;
						actionClickDateRight();
					}
				}else if(radio_month.isChecked()){
					if (date_query_mouth.before(date_today)) {
						Log.i("hwh_run",  "date_query_mouth----") ;
						actionClickDateRight();
					}
				}else if(radio_year.isChecked()){
					if (date_query_year.before(date_today)) {
						Log.i("hwh_run",  "date_query_year----") ;
						actionClickDateRight();
					}
				}
				break;

			case R.id.button_mode:
				actionClickMode();
				break;
			case R.id.image_title_logo_history:
				// Forwards to the host activity cast in onAttach.
				OnCallback.onBluetoothConnect();
				break;	
			case R.id.layout_run:
				// commit writes the preference at once, before the redraw.
				editor.putString(Global.MODE_TYPE, Global.RUN);
				editor.commit();
				// The run and other modes keep separate caches, so switching mode reuses the run
				// lists if they are already filled.
				typeMode = 11;
				image_mode.setImageResource(R.drawable.image_graph_run_step);
				showModeRunText();
				
				// The popup is closed before the redraw, which may run database queries.
				mPopupWindow_mode.dismiss();
				
				// Only the current period is redrawn, using its own query date, so the date shown
				// does not change when the mode changes.
				if (radio_day.isChecked()) {
					setDayInformation_run(date_query);
					setDayInformation_sleep(date_query);
				}else if(radio_week.isChecked()){
					setWeekInformation_run(date_query_week);
					setWeekInformation_sleep(date_query_week);
				}else if(radio_month.isChecked()){
					setMonthInformation_run(date_query_mouth);
					setMonthInformation_sleep(date_query_mouth);
				}else if(radio_year.isChecked()){
					setYearInformation_run(date_query_year);
					setYearInformation_sleep(date_query_year);
				}
				
				break;
			case R.id.layout_weightlifting:
				// Weightlifting, swim and ride all redraw from historyList_*_other. Moving between
				// them usually needs no new query, and only typeMode changes which field is shown.
				editor.putString(Global.MODE_TYPE, Global.WEIGHT);
				editor.commit();
				// typeMode 12 makes setTextValue_other show the weightlifting figures and hides
				// the kcal value.
				typeMode = 12;
				image_mode.setImageResource(R.drawable.image_graph_weightlifting);
				showModeWeightliftingText();
				
				mPopupWindow_mode.dismiss();
				
				if (radio_day.isChecked()) {
					setDayInformation_other(date_query);
					setDayInformation_sleep(date_query);
				}else if(radio_week.isChecked()){
					setWeekInformation_other(date_query_week);
					setWeekInformation_sleep(date_query_week);
				}else if(radio_month.isChecked()){
					setMonthInformation_other(date_query_mouth);
					setMonthInformation_sleep(date_query_mouth);
				}else if(radio_year.isChecked()){
					setYearInformation_other(date_query_year);
					setYearInformation_sleep(date_query_year);
				}
				break;
			case R.id.layout_swim:
				editor.putString(Global.MODE_TYPE, Global.SWIM);
				editor.commit();
				// typeMode 13 makes setTextValue_other show the swim figures.
				typeMode = 13;
				image_mode.setImageResource(R.drawable.image_graph_swim);
				showModeSwimText();
				
				mPopupWindow_mode.dismiss();
				
				if (radio_day.isChecked()) {
					setDayInformation_other(date_query);
					setDayInformation_sleep(date_query);
				}else if(radio_week.isChecked()){
					setWeekInformation_other(date_query_week);
					setWeekInformation_sleep(date_query_week);
				}else if(radio_month.isChecked()){
					setMonthInformation_other(date_query_mouth);
					setMonthInformation_sleep(date_query_mouth);
				}else if(radio_year.isChecked()){
					setYearInformation_other(date_query_year);
					setYearInformation_sleep(date_query_year);
				}
				break;
			case R.id.layout_ride:
				editor.putString(Global.MODE_TYPE, Global.RIDE);
				editor.commit();
				// typeMode 14 makes setTextValue_other show the ride figures.
				typeMode = 14;
				image_mode.setImageResource(R.drawable.image_graph_ride);
				showModeRideText();
				
				mPopupWindow_mode.dismiss();
				
				if (radio_day.isChecked()) {
					setDayInformation_other(date_query);
					setDayInformation_sleep(date_query);
				}else if(radio_week.isChecked()){
					setWeekInformation_other(date_query_week);
					setWeekInformation_sleep(date_query_week);
				}else if(radio_month.isChecked()){
					setMonthInformation_other(date_query_mouth);
					setMonthInformation_sleep(date_query_mouth);
				}else if(radio_year.isChecked()){
					setYearInformation_other(date_query_year);
					setYearInformation_sleep(date_query_year);
				}
				break;
			default:
				break;
			}		
		}
	};
	
	/**
	 * Reacts only to a button becoming checked. The setChecked(false) calls inside each branch
	 * fire this listener again with isChecked false, and those calls fall through.
	 */
	private OnCheckedChangeListener myOnCheckChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_daily:
				if (isChecked) {			
					// Both overlays are blanked so a label from the previous period's chart does
					// not stay over the new one.
					lineValue_sleep.setDrawData(0f, "", "");
					lineValue_step.setDrawData(0f, "", "");
					// Unchecking the other three by hand keeps exactly one period checked, which
					// the if/else chains elsewhere depend on.
					radio_day.setChecked(true);
					radio_week.setChecked(false);
					radio_month.setChecked(false);
					radio_year.setChecked(false);
					
					// The caches are not cleared on a period switch, and each period has its own
					// list. Returning to a period redraws it from the rows loaded earlier for its
					// date.
					CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.DAY);
					if (typeMode == 11) {
						setDayInformation_run(date_query);
						setDayInformation_sleep(date_query);
					} else {
						setDayInformation_other(date_query);
						setDayInformation_sleep(date_query);
					}					
				}
				break;
			case R.id.radio_weekly:
				if (isChecked) {					
					lineValue_sleep.setDrawData(0f, "", "");
					lineValue_step.setDrawData(0f, "", "");
					Log.i("hwh_date", "date_query=" + Global.sdf_1.format(date_query_week.getTime()) + "  radio_weekly" );
					radio_week.setChecked(true);
					radio_day.setChecked(false);
					radio_month.setChecked(false);
					radio_year.setChecked(false);
					
					CalendarHelper.setDateInformation(getActivity(), date_query_week, text_date, CalendarType.DAY);
					if (typeMode == 11) {
						setWeekInformation_run(date_query_week);
						setWeekInformation_sleep(date_query_week);
					} else {
						setWeekInformation_other(date_query_week);
						setWeekInformation_sleep(date_query_week);
					}
				}
				break;
			case R.id.radio_monthly:
				if (isChecked) {	
					lineValue_sleep.setDrawData(0f, "", "");
					lineValue_step.setDrawData(0f, "", "");
					Log.i("hwh_date", "date_query=" + Global.sdf_1.format(date_query_mouth.getTime()) + "  radio_monthly" );
					radio_month.setChecked(true);
					radio_week.setChecked(false);
					radio_day.setChecked(false);
					radio_year.setChecked(false);
					
					// Month and year headers use their own CalendarType; the daily and weekly
					// branches both pass DAY.
					CalendarHelper.setDateInformation(getActivity(), date_query_mouth, text_date, CalendarType.MONTH);
					if (typeMode == 11) {
						setMonthInformation_run(date_query_mouth);
						setMonthInformation_sleep(date_query_mouth);
					} else {
						setMonthInformation_other(date_query_mouth);
						setMonthInformation_sleep(date_query_mouth);
					}
				}
				break;
			case R.id.radio_yearly:
				if (isChecked) {						
					lineValue_sleep.setDrawData(0f, "", "");
					lineValue_step.setDrawData(0f, "", "");
					Log.i("hwh_date", "date_query=" + Global.sdf_1.format(date_query_year.getTime()) + "  radio_yearly" );
					radio_year.setChecked(true);
					radio_week.setChecked(false);
					radio_day.setChecked(false);
					radio_month.setChecked(false);
					
					CalendarHelper.setDateInformation(getActivity(), date_query_year, text_date, CalendarType.YEAR);
					if (typeMode == 11) {
						setYearInformation_run(date_query_year);
						setYearInformation_sleep(date_query_year);
					} else {
						setYearInformation_other(date_query_year);
						setYearInformation_sleep(date_query_year);
					}
				}
				break;

			default:
				break;
			}
		}
	};
	
	/**
	 * Clears the eight run and other caches (the tennis list is not one of them), moves only the
	 * current period's date back one unit, and redraws. After the clear, the first call of each
	 * pair queries and the sleep call reuses the run list it filled. In other modes,
	 * setDayInformation_other queries the other list and setDayInformation_sleep then queries the
	 * run list.
	 */
	private void actionClickDateLeft() {
		historyList_24hour.clear();
		historyList_24hour_other.clear();
		
		historyList_7day.clear();
		historyList_7day_other.clear();
		
		historyList_30day.clear();
		historyList_30day_other.clear();
		
		historyList_12month.clear();
		historyList_12month_other.clear();
		
		if (radio_day.isChecked()) {
			// The helper's result is assigned back, so date_query always refers to the Calendar it
			// returns.
			date_query = CalendarHelper.minADay(date_query);
			CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.DAY);
			if (typeMode == 11) {
				setDayInformation_run(date_query);
				setDayInformation_sleep(date_query);
			} else {
				setDayInformation_other(date_query);
				setDayInformation_sleep(date_query);
			}
		}else if (radio_week.isChecked()) {
			date_query_week = CalendarHelper.minAWeek(date_query_week);
			CalendarHelper.setDateInformation(getActivity(), date_query_week, text_date, CalendarType.DAY);								
			if (typeMode == 11) {
				setWeekInformation_run(date_query_week);
				setWeekInformation_sleep(date_query_week);
			} else {
				setWeekInformation_other(date_query_week);
				setWeekInformation_sleep(date_query_week);
			}
		}else if (radio_month.isChecked()) {
			date_query_mouth = CalendarHelper.minAMonth(date_query_mouth);
			CalendarHelper.setDateInformation(getActivity(), date_query_mouth, text_date, CalendarType.MONTH);
			if (typeMode == 11) {
				setMonthInformation_run(date_query_mouth);
				setMonthInformation_sleep(date_query_mouth);
			} else {
				setMonthInformation_other(date_query_mouth);
				setMonthInformation_sleep(date_query_mouth);
			}
		}else if (radio_year.isChecked()) {
			date_query_year = CalendarHelper.minAYear(date_query_year);
			CalendarHelper.setDateInformation(getActivity(), date_query_year, text_date, CalendarType.YEAR);
			if (typeMode == 11) {
				setYearInformation_run(date_query_year);
				setYearInformation_sleep(date_query_year);
			} else {
				setYearInformation_other(date_query_year);
				setYearInformation_sleep(date_query_year);
			}
		}
	}
	
	/**
	 * Mirror of actionClickDateLeft that moves one unit forward. The caller in myOnClickListener
	 * has already checked that the period's date is before date_today.
	 */
	private void actionClickDateRight() {
		historyList_24hour.clear();
		historyList_24hour_other.clear();
		
		historyList_7day.clear();
		historyList_7day_other.clear();
		
		historyList_30day.clear();
		historyList_30day_other.clear();
		
		historyList_12month.clear();
		historyList_12month_other.clear();
		
		if (radio_day.isChecked()) {
			date_query = CalendarHelper.addADay(date_query);
			CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.DAY);
			if (typeMode == 11) {
				setDayInformation_run(date_query);
				setDayInformation_sleep(date_query);
			} else {
				setDayInformation_other(date_query);
				setDayInformation_sleep(date_query);
			}
		}else if(radio_week.isChecked()){
			date_query_week = CalendarHelper.addAWeek(date_query_week);
			CalendarHelper.setDateInformation(getActivity(), date_query_week, text_date, CalendarType.DAY);
			if (typeMode == 11) {
				setWeekInformation_run(date_query_week);
				setWeekInformation_sleep(date_query_week);
			} else {
				setWeekInformation_other(date_query_week);
				setWeekInformation_sleep(date_query_week);
			}
		}else if(radio_month.isChecked()){
			date_query_mouth = CalendarHelper.addAMonth(date_query_mouth);
			CalendarHelper.setDateInformation(getActivity(), date_query_mouth, text_date, CalendarType.MONTH);
			// With typeMode 15 only the step chart and the top text are rebuilt. The sleep chart
			// and sleep text keep what they showed before.
			if (typeMode == 15) {
				setMonthInformation_tennis(date_query_mouth);
			}else if (typeMode == 11) {
				setMonthInformation_run(date_query_mouth);
				setMonthInformation_sleep(date_query_mouth);
			} else {
				setMonthInformation_other(date_query_mouth);
				setMonthInformation_sleep(date_query_mouth);
			}
		}else if(radio_year.isChecked()){
			date_query_year = CalendarHelper.addAYear(date_query_year);
			CalendarHelper.setDateInformation(getActivity(), date_query_year, text_date, CalendarType.YEAR);
			if (typeMode == 11) {
				setYearInformation_run(date_query_year);
				setYearInformation_sleep(date_query_year);
			} else {
				setYearInformation_other(date_query_year);
				setYearInformation_sleep(date_query_year);
			}
		}
	}

	private void actionClickMode() {
		// On first use, the popup is inflated, styled and given its row listeners once. Later
		// clicks only show it again under the mode button.
		if (mPopupWindow_mode == null) {
			View view_v = getActivity().getLayoutInflater().inflate(R.layout.dialog_mode, null);  
			ChangeFont.applyFont(getActivity(), view_v.findViewById(R.id.but_mode), "font.otf");
			// The last argument makes the popup focusable, so it takes key and touch focus while
			// open.
			mPopupWindow_mode = new PopupWindow(view_v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true); 
			mPopupWindow_mode.setTouchable(true);   
			mPopupWindow_mode.setOutsideTouchable(true);   
			// A background drawable is set so that touches outside the popup, which
			// setOutsideTouchable allows, can dismiss it.
			mPopupWindow_mode.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap) null)); 
			
			// Each popup row reuses myOnClickListener; its layout id selects the mode case there.
			view_v.findViewById(R.id.layout_run).setOnClickListener(myOnClickListener);
			view_v.findViewById(R.id.layout_weightlifting).setOnClickListener(myOnClickListener);
			view_v.findViewById(R.id.layout_swim).setOnClickListener(myOnClickListener);
			view_v.findViewById(R.id.layout_ride).setOnClickListener(myOnClickListener);
			
			mPopupWindow_mode.showAsDropDown(button_mode);   
		} else {
			mPopupWindow_mode.showAsDropDown(button_mode);   
		}
	}
	
	/**
	 * run
	 * @param date_query 
	 */
	private void setDayInformation_run(Calendar date_query) {
		// Queries only when historyList_24hour is empty. For today the step, burn, distance and
		// pace figures come from the ScreenData row; for other days they are summed from the hour
		// list. The activity-hour count always comes from the list.
		if (date_query != null) {
			if (historyList_24hour.size()==0) {
				queryDayData_run(date_query);
			}				
			if (CalendarHelper.isSameDate(date_query, date_today)) {
				ScreenData screenData = DatabaseProvider.queryScreen(getActivity(), date_query, profileID, deviceID);			
				setDailyTextValue_run_today(historyList_24hour,screenData);
			}else{
				setDailyTextValue_run(historyList_24hour);
			}	
			
			showAwakeDayChart(11,historyList_24hour);
			
			// 24 slots match the 24 hour entries. The step touch listener uses the slot index
			// directly as the list index, from 0 to 23.
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 24);
			lineValue_step.setAmount(24);
		}
	}
	/**
	 * sleep
	 * @param date_query
	 */
	private void setDayInformation_sleep(Calendar date_query) {
		if (date_query != null) {
			// Shares historyList_24hour with the run view. After setDayInformation_run it reuses
			// the loaded rows. In other modes this is where the run hours are loaded, and the day
			// touch listeners also read them for time labels.
			if (historyList_24hour.size()==0) {
				queryDayData_run(date_query);
			}				
			
			setDailyTextValue_sleep(historyList_24hour);
			showAsleepDayChart(historyList_24hour);
			
			// Must use the same slot count as the step chart of the day view so both overlays line
			// up.
			xArray_sleep = ShowValueHelper.calculateXArray(getActivity(), 24);
			lineValue_sleep.setAmount(24);
		}
	}
	
	private void setDayInformation_other(Calendar date_query) {
		if (date_query != null) {
			// Queries only when the other cache is empty. For today the counts and calories come
			// from ScreenData; other days sum the hour rows. typeMode then tells the chart helper
			// which activity is plotted.
			if (historyList_24hour_other.size() == 0) {
				queryDayData_other(date_query);
			}			
			if (CalendarHelper.isSameDate(date_query, date_today)) {
				ScreenData screenData = DatabaseProvider.queryScreen(getActivity(), date_query, profileID, deviceID);			
				setDailyTextValue_other_today(historyList_24hour_other,screenData);
			}else{
				setDailyTextValue_other(historyList_24hour_other);
			}
			
			showAwakeDayChart(typeMode, historyList_24hour_other);

			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 24);
			lineValue_step.setAmount(24);
		}
	}
	
	private void setWeekInformation_run(Calendar date_query) {
		if (date_query != null) {
			// Week charts have 8 slots for 7 days. The touch listeners ignore slot 0 and read
			// entry index-1, so slot 3 shows the third day, entry 2.
			if (historyList_7day.size()==0) {
				queryWeekData_run(date_query);
			}				
			setWeeklyTextValue_run(historyList_7day);
			showAwakeWeekChart(11, historyList_7day,date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 8);
			lineValue_step.setAmount(8);
		}
	}	
	private void setWeekInformation_sleep(Calendar date_query) {
		if (date_query != null) {
			// Reuses historyList_7day when setWeekInformation_run has just filled it; otherwise it
			// loads it here.
			if (historyList_7day.size()==0) {
				queryWeekData_run(date_query);
			}				
			setWeeklyTextValue_sleep(historyList_7day);
			showAsleepWeekChart(historyList_7day, date_query);	
			
			xArray_sleep = ShowValueHelper.calculateXArray(getActivity(), 8);
			lineValue_sleep.setAmount(8);
		}
	}
	
	private void setWeekInformation_other(Calendar date_query) {
		if (date_query != null) {
			// Week totals for weightlifting, swim or ride, taken from historyList_7day_other and
			// plotted on 8 slots like the run week.
			if (historyList_7day_other.size() == 0) {
				queryWeekData_other(date_query);
			}			
			setWeeklyTextValue_other(historyList_7day_other);
			showAwakeWeekChart(typeMode, historyList_7day_other, date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 8);
			lineValue_step.setAmount(8);
		}
	}
	
	private void setWeekInformation_tennis(Calendar date_query) {
		// The list is cleared first, so the size test below always passes and every call queries
		// again.
		historyList_24hour_tennis.clear();
		if (date_query != null) {
		
			if (historyList_24hour_tennis.size() == 0) {
				queryWeekData_tennis(date_query);
			}			
			Log.i("tag", historyList_24hour_tennis.size()+"historyList_24hour_tennis--------");
			
			// The daily tennis text routine is reused for weekly totals. It sums dbList_tennis,
			// which at this point holds the raw rows of the week range.
			setDailyTextValue_tennis_today(historyList_24hour_tennis);
			showAwakeWeekChart_tennis(typeMode, historyList_24hour_tennis, date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 8);
			lineValue_step.setAmount(8);
		}
	}

	private void setMonthInformation_tennis(Calendar date_query) {
		// Like the week variant but over the month range, with 31 slots.
		historyList_24hour_tennis.clear();
		if (date_query != null) {
		
			if (historyList_24hour_tennis.size() == 0) {
				queryMonthData_tennis(date_query);
			}			

			setDailyTextValue_tennis_today(historyList_24hour_tennis);
			// The mode is passed as the literal 15, not typeMode.
			showAwakeMonthChart_tennis(15, historyList_24hour_tennis, date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 31);
			lineValue_step.setAmount(31);
		}
	}

	private void setMonthInformation_run(Calendar date_query) {
		if (date_query != null) {
			// The month list has the same HistoryDay entries as the week list, so the weekly text
			// routine works for both. The chart uses 31 slots, and index-1 gives the day.
			if (historyList_30day.size()==0) {
				queryMonthData_run(date_query);
			}				
			setWeeklyTextValue_run(historyList_30day);
			showAwakeMonthChart(11, historyList_30day,date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 31);
			lineValue_step.setAmount(31);
		}
	}
	private void setMonthInformation_sleep(Calendar date_query) {
		if (date_query != null) {
			// Reuses the month cache filled by setMonthInformation_run, or queries it here.
			if (historyList_30day.size()==0) {
				queryMonthData_run(date_query);
			}				
			setWeeklyTextValue_sleep(historyList_30day);
			showAsleepMonthChart(historyList_30day, date_query);	
			
			xArray_sleep = ShowValueHelper.calculateXArray(getActivity(), 31);
			lineValue_sleep.setAmount(31);
		}
	}
	
	private void setMonthInformation_other(Calendar date_query) {
		if (date_query != null) {
			// Month totals for the other modes. It reuses setWeeklyTextValue_other and
			// showAwakeMonthChart with typeMode.
			if (historyList_30day_other.size() == 0) {
				queryMonthData_other(date_query);
			}			
			setWeeklyTextValue_other(historyList_30day_other);
			showAwakeMonthChart(typeMode, historyList_30day_other, date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 31);
			lineValue_step.setAmount(31);
		}
	}
	
	private void setYearInformation_run(Calendar date_query) {
		if (date_query != null) {
			// 13 slots hold 12 months plus the leading slot that the touch listeners skip, so slot
			// 1 shows the first entry of historyList_12month.
			if (historyList_12month.size()==0) {
				queryYearData_run(date_query);
			}				
			setYearlyTextValue_run(historyList_12month);
			showAwakeYearChart(11, historyList_12month,date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 13);
			lineValue_step.setAmount(13);
		}
	}
	private void setYearInformation_tennis(Calendar date_query) {
		// Cleared before the size test, so the tennis year always queries again. The text totals
		// then cover every raw row of the year range.
		historyList_24hour_tennis.clear();
		if (date_query != null) {
			if (historyList_24hour_tennis.size()==0) {
				queryYearData_tennis(date_query);
			}				
			
			setDailyTextValue_tennis_today(historyList_24hour_tennis);
			showAwakeYearChart_tennis(typeMode, historyList_24hour_tennis, date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 13);
			lineValue_step.setAmount(13);
		}
	}
	
	private void setYearInformation_sleep(Calendar date_query) {
		if (date_query != null) {
			// Reuses historyList_12month when setYearInformation_run has filled it.
			if (historyList_12month.size()==0) {
				queryYearData_run(date_query);
			}				
			setYearlyTextValue_sleep(historyList_12month);
			showAsleepYearChart(historyList_12month, date_query);	
			
			xArray_sleep = ShowValueHelper.calculateXArray(getActivity(), 13);
			lineValue_sleep.setAmount(13);
		}
	}
	
	private void setYearInformation_other(Calendar date_query) {
		if (date_query != null) {
			// Year totals for the other modes from historyList_12month_other, plotted on 13 slots.
			if (historyList_12month_other.size() == 0) {
				queryYearData_other(date_query);
			}					
			setYearlyTextValue_other(historyList_12month_other);
			showAwakeYearChart(typeMode, historyList_12month_other, date_query);
			
			xArray_step = ShowValueHelper.calculateXArray(getActivity(), 13);
			lineValue_step.setAmount(13);
		}
	}

	private void setDailyTextValue_run_today(List<HistoryHour> historyList_24hour, ScreenData screenData) {
		// When screenData is null, steps, burn, distance and pace stay 0, but the activity hours
		// are still counted from the list.
		int activityHour = 0,stepAmount = 0,calorie = 0, paceMinute = 0;
		double distanceAmount = 0;
		if (screenData != null) {
			stepAmount = screenData.getStep();
			calorie = screenData.getBurn();
			distanceAmount = screenData.getDistance();
			// getUint is passed on as the pace value, which decides the distance conversion in
			// setTextValue_run_today.
			paceMinute = screenData.getUint();
		}
		if (historyList_24hour != null) {
			for (HistoryHour historyHour : historyList_24hour) {
				if (historyHour != null) {
					// An hour counts as active when it has any steps. For example, hours with 120,
					// 0 and 40 steps give 2.
					if (historyHour.getStep() > 0) {
						activityHour++;
					}
				}
			}
		}
		
		setTextValue_run_today(activityHour, stepAmount, distanceAmount,
				paceMinute, calorie);
	}
	
	private void setDailyTextValue_run(List<HistoryHour> historyList_24hour) {
		int activityHour = 0,stepAmount = 0,calorie = 0;
		double distanceAmount_d = 0.0;
		if (historyList_24hour != null) {
			for (HistoryHour historyHour : historyList_24hour) {
				if (historyHour != null) {
					int step = historyHour.getStep();
					// Steps and burn are summed over all hours, and the distance is then derived
					// from the step total. Hours of 1000, 0 and 500 steps give stepAmount 1500 and
					// activityHour 2.
					stepAmount+=step;
					if (step > 0) {
						activityHour++;
					}		
					calorie+=historyHour.getBurn();
				}
			}
		}
		distanceAmount_d = CalculateHelper.calculateDistance(getActivity(), stepAmount);
		setTextValue_run(activityHour, stepAmount, distanceAmount_d, calorie);
	}
	
	private void setDailyTextValue_sleep(List<HistoryHour> historyList_24hour) {
		int deepTime = 0,lightTime = 0,awakeTime = 0;

		if (historyList_24hour != null) {
			for (HistoryHour historyHour : historyList_24hour) {
				if (historyHour != null) {
					// Every hour is classed by its sleep movement through getSleepPattern. Hours
					// of any other class are counted as awake.
					int sleepStage = CalculateHelper.getSleepPattern(historyHour.getSleepMove());					
					// 2 deep sleep, 1 light sleep
					if(sleepStage == 2){						
						deepTime++;
					}else if(sleepStage == 1){
						lightTime++;
					}
				}
			}
		}
		// The awake time is what remains of the 24 hours. For example, 3 deep and 4 light hours
		// leave 17 awake.
		awakeTime = 24 - deepTime - lightTime;
		setTextValue_sleep(deepTime,lightTime,awakeTime);
	}
	
	/**
	 * Sums HistoryDay totals, including the per-day active hours. Month views call it too, with
	 * the 30-day list.
	 */
	private void setWeeklyTextValue_run(List<HistoryDay> historyList_7day) {
		int stepAmount = 0,activityHour = 0,calorie = 0;
		double distanceAmount_d = 0.0;
		if (historyList_7day != null) {
			for (HistoryDay historyDay : historyList_7day) {
				if (historyDay != null) {
					stepAmount+=historyDay.getStep();
					calorie+=historyDay.getBurn();
					activityHour+=historyDay.getActiveHour();
				}
			}
		}
		
		distanceAmount_d = CalculateHelper.calculateDistance(getActivity(), stepAmount);
		setTextValue_run(activityHour, stepAmount, distanceAmount_d, calorie);
	}
	
	private void setWeeklyTextValue_sleep(List<HistoryDay> historyList_7day) {
		int deepTime = 0,lightTime = 0,awakeTime = 0;

		if (historyList_7day != null) {
			for (HistoryDay historyDay : historyList_7day) {
				if (historyDay != null) {
					deepTime+=historyDay.getDeepSleepHour();
					lightTime+=historyDay.getLightSleepHour();
					// Each day adds its own remainder of 24 hours. Seven days of 2 deep and 5
					// light hours give 14 deep, 35 light and 119 awake.
					awakeTime+=(24 - historyDay.getDeepSleepHour() - historyDay.getLightSleepHour());
				}
			}
		}

		setTextValue_sleep(deepTime,lightTime,awakeTime);
	}
	
	/**
	 * Adds each month's step, burn and total activity, then derives the distance from the summed
	 * steps as in the day and week views.
	 */
	private void setYearlyTextValue_run(List<HistoryMonth> historyList_12month) {
		int stepAmount = 0,activityHour = 0,calorie = 0;
		double distanceAmount_d = 0.0;
		if (historyList_12month != null) {
			for (HistoryMonth historyMonth : historyList_12month) {
				if (historyMonth !=null) {
					stepAmount+=historyMonth.getStep();
					calorie+=historyMonth.getBurn();
					activityHour+=historyMonth.getTotalActivity();
				}
			}
		}
		
		distanceAmount_d = CalculateHelper.calculateDistance(getActivity(), stepAmount);
		setTextValue_run(activityHour, stepAmount, distanceAmount_d, calorie);
	}
	
	private void setYearlyTextValue_sleep(List<HistoryMonth> historyList_12month) {
		int deepTime = 0,lightTime = 0,awakeTime = 0;

		if (historyList_12month != null) {
			for (HistoryMonth historyMonth : historyList_12month) {
				if (historyMonth != null) {
					deepTime+=historyMonth.getTotalDeepSleep();
					lightTime+=historyMonth.getTotalLightSleep();
					awakeTime+=historyMonth.getTotalAwake();
				}
			}
		}
		
		// The awake figure shown is a full 365-day year of hours less deep and light. For example,
		// 8760 - 700 - 1500 = 6560.
		setTextValue_sleep(deepTime,lightTime,365 * 24 - deepTime - lightTime);
	}

	private void setTextValue_run_today(int activity,int steps,double distance,int pace,int calories) {
		// text_burn is made visible again because setTextValue_other hides it in the other modes.
		text_burn.setVisibility(View.VISIBLE);
		text_activity.setText(activity+getResources().getString(R.string.h_activity));
		text_steps.setText(String.valueOf(steps));		
		text_burn.setText(String.valueOf(calories));
		// The code treats the distance as kilometres when pace is 0 and as miles otherwise. It
		// converts to the selected unit only when they differ, and formats converted values with
		// two decimals.
		if (measure == 0) {//km
			if (pace == 0) {
				text_distance.setText(DistanceHelper.distanceFormat(distance));	
			}else{
				double km = CalculateHelper.mileToKm(distance);
			    text_distance.setText(Global.df_double_2.format(km));
			}
			text_label_km.setText(getString(R.string.Km));
		} else {//mile
			if (pace == 0) {
			    double mile = CalculateHelper.kmToMile(distance);
			    text_distance.setText(Global.df_double_2.format(mile));
			}else{
				text_distance.setText(DistanceHelper.distanceFormat(distance));
			}
			text_label_km.setText(getString(R.string.Mile));
		}
	}
	private void setTextValue_run(int activity,int steps,double distance,int calories) {
		  // The distance comes from CalculateHelper.calculateDistance and is taken as kilometres
		  // here; for miles it is converted and shown with two decimals.
		  text_burn.setVisibility(View.VISIBLE);
		  text_activity.setText(activity+getResources().getString(R.string.h_activity));
		  text_steps.setText(String.valueOf(steps));		
		  text_burn.setText(String.valueOf(calories));
		  if (measure == 0) {//km
				text_distance.setText(DistanceHelper.distanceFormat(distance));	
			  text_label_km.setText(getString(R.string.Km));
		  } else {//mile
			  double mile = CalculateHelper.kmToMile(distance);
			    text_distance.setText(Global.df_double_2.format(mile));
			  text_label_km.setText(getString(R.string.Mile));
		  }
	}
	
	private void setTextValue_sleep(int deep,int light,int awake) {
		 // deep + light is added as numbers before the string suffix is appended, because Java
		 // evaluates + from the left. With 3 and 4 the text becomes 7 followed by the suffix.
		 text_sleep.setText(String.valueOf(deep+light+getResources().getString(R.string.h_activity)));
		 text_deep.setText(deep+getResources().getString(R.string.h_activity));
		 text_light.setText(light+getResources().getString(R.string.h_activity));
		 text_awake.setText(awake+getResources().getString(R.string.h_activity));
	}
	
	private void setTextValue_other_tennis(int activity, int steps, int avgSpeed, int kcals) {
		// Writes only while typeMode is 15. The caller passes strokes, time, average speed and
		// calories, which land in the activity, steps, distance and burn fields in that order.
		if(typeMode == 15){
			text_activity.setText(String.valueOf(activity));
			text_steps.setText(String.valueOf(steps));
			text_distance.setText(String.valueOf(avgSpeed));
			text_burn.setText(String.valueOf(kcals));
		}
	}
	
	private void setTextValue_other(int weightlifting_sum, int swimTime_sum,
			int ride_sum, int weightlifting_count, int swimTime_count, int ride_count,
			int weightlifting_calorie, int swimTime_calorie, int ride_calorie) {
		// Shows one activity's three figures: the *_sum value with the hour suffix in the activity
		// field, the count in the steps field and the calories in the distance field. The
		// showMode*Text methods relabel that field Kcal and hide the kcal value. Any typeMode
		// other than 12, 13 or 14 leaves the fields unchanged.
		if(typeMode == 12){
			text_activity.setText(weightlifting_sum+getResources().getString(R.string.h_activity));
			text_steps.setText(String.valueOf(weightlifting_count));
			text_distance.setText(String.valueOf(weightlifting_calorie));
			text_burn.setVisibility(View.INVISIBLE);
		}else if(typeMode == 13){
			text_activity.setText(swimTime_sum+getResources().getString(R.string.h_activity));
			Log.i("swim", "swimTime="+swimTime_count+"");
			text_steps.setText(String.valueOf(swimTime_count));
			text_distance.setText(String.valueOf(swimTime_calorie));	
			text_burn.setVisibility(View.INVISIBLE);
		}else if(typeMode == 14){
			text_activity.setText(ride_sum+getResources().getString(R.string.h_activity));
			text_steps.setText(String.valueOf(ride_count));
			text_distance.setText(String.valueOf(ride_calorie));
			text_burn.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * query
	 * @param date_query
	 */
	private void queryDayData_run(Calendar date_query) {		
		// Reads the hour rows between the two bounds from getTodayToTomorrow. CalculateHelper
		// merges them into the 24-hour map built for the date, and the result replaces the cache
		// list object.
		if (date_query !=null) {
			Calendar []calendars = CalendarHelper.getTodayToTomorrow(date_query);
			List<HistoryHour> historyList = DatabaseProvider.queryHistoryHour(getActivity(), profileID, deviceID, calendars[0], calendars[1]);			
			Map<Calendar, HistoryHour> historyMap = CalendarHelper.get24HourMap(date_query);
			historyList_24hour = CalculateHelper.handleToComplete24Hour(historyMap, historyList);
		}
	}
	
	private void queryWeekData_run(Calendar date_query_week) {
		if (date_query_week !=null) {
			// Hour rows over the range from getLastWeekToTomorrow are merged into the per-day map
			// from getDayMap, giving one HistoryDay per key.
			Calendar []calendars = CalendarHelper.getLastWeekToTomorrow(date_query_week);
			List<HistoryHour> historyList = DatabaseProvider.queryHistoryHour(getActivity(), profileID, deviceID, calendars[0], calendars[1]);
			Map<Calendar, HistoryDay> historyMap = CalendarHelper.getDayMap(calendars);
			historyList_7day = CalculateHelper.handleToCompleteWeekOrMonthData(historyMap, historyList);
			
			// Runs on the finished day list in place, before the weekly text and sleep chart read
			// it.
			CalculateHelper.calculateSleepQuality(historyList_7day);
		}
	}
	
	private void queryMonthData_tennis(Calendar date_query) {
		// dbList_tennis is replaced by the query result. The raw rows stay there because the
		// tennis totals and chart datasets read them after this call.
		dbList_tennis.clear();
		if (date_query !=null) {
		Calendar []calendars = CalendarHelper.getLastMonthToTomorrow(date_query);
		dbList_tennis=DatabaseProvider.queryHistoryHourTennis(getActivity(), profileID, deviceID, calendars[0], calendars[1]);
		Map<Calendar, Tennis> historyMap = CalendarHelper.getDayMap_tennis(calendars);
		
		// The completed list is matched to the day keys of the month range, and the touch listener
		// reads it by slot index minus one.
		historyList_24hour_tennis = CalculateHelper.handleToCompleteWeekOrMonthData_tennis(historyMap, dbList_tennis);
		}
	}

	private void queryMonthData_run(Calendar date_query) {
		if (date_query !=null) {
			// Same steps as the week query but over the range from getLastMonthToTomorrow.
			Calendar []calendars = CalendarHelper.getLastMonthToTomorrow(date_query);
			List<HistoryHour> historyList = DatabaseProvider.queryHistoryHour(getActivity(), profileID, deviceID, calendars[0], calendars[1]);			
			Map<Calendar, HistoryDay> historyMap = CalendarHelper.getDayMap(calendars);
			historyList_30day = CalculateHelper.handleToCompleteWeekOrMonthData(historyMap, historyList);		
			CalculateHelper.calculateSleepQuality(historyList_30day);
		}
	}
	
	private void queryYearData_run(Calendar date_query) {
		if (date_query !=null) {
			Calendar []calendars = CalendarHelper.getLastYearToTomorrow(date_query);
			List<HistoryHour> historyList = DatabaseProvider.queryHistoryHour(getActivity(), profileID, deviceID, calendars[0], calendars[1]);			
			// Hour rows are first grouped into days, sleep values are computed on those days, and
			// only then are the days merged into the 12-month map. Whatever calculateSleepQuality
			// sets on each day is therefore in place for handleToComplete12Month.
			List<HistoryDay> historyList_day = CalculateHelper.handleToDay(historyList);
			CalculateHelper.calculateSleepQuality(historyList_day);
			Map<Calendar, HistoryMonth> historyMap = CalendarHelper.get12MonthMap(date_query);
			historyList_12month = CalculateHelper.handleToComplete12Month(historyMap, historyList_day);		
		}
	}
		
	private void queryDayData_other(Calendar date_query) {		
		// Unlike the run queries this has no null test; every caller, setDayInformation_other,
		// checks the date first.
		Calendar []calendars = CalendarHelper.getTodayToTomorrow(date_query);
		List<HistoryHourOther> historyList = DatabaseProvider.queryHistoryHourOther(getActivity(), profileID, deviceID, calendars[0], calendars[1]);			
		Map<Calendar, HistoryHourOther> historyMap = CalendarHelper.get24HourMap_other(date_query);
		historyList_24hour_other = CalculateHelper.handleToComplete24Hour_other(historyMap, historyList);		
	}
	
	private void queryWeekData_other(Calendar date_query_week) {
		// Same range and day-map steps as queryWeekData_run, using the other row and map types.
		Calendar []calendars = CalendarHelper.getLastWeekToTomorrow(date_query_week);
		List<HistoryHourOther> historyList = DatabaseProvider.queryHistoryHourOther(getActivity(), profileID, deviceID, calendars[0], calendars[1]);
		Map<Calendar, HistoryDayOther> historyMap = CalendarHelper.getDayMap_other(calendars);
		historyList_7day_other = CalculateHelper.handleToCompleteWeekOrMonthData_other(historyMap, historyList);	
	}
	
	private void queryWeekData_tennis(Calendar date_query) {
		Calendar []calendars = CalendarHelper.getLastWeekToTomorrow(date_query);
		// The list is cleared and then replaced by the query result; the raw rows feed
		// setDailyTextValue_tennis_today and the tennis week dataset.
		dbList_tennis.clear();
		
		dbList_tennis=DatabaseProvider.queryHistoryHourTennis(getActivity(), profileID, deviceID, calendars[0], calendars[1]);
		Map<Calendar, Tennis> historyMap = CalendarHelper.getDayMap_tennis(calendars);		
		Log.i("test", dbList_tennis.size()+"---------dd------------");
		historyList_24hour_tennis = CalculateHelper.handleToCompleteWeekOrMonthData_tennis(historyMap, dbList_tennis);
	}
	
	private void queryMonthData_other(Calendar date_query) {
		// Month range from getLastMonthToTomorrow, merged into other-type day entries.
		Calendar []calendars = CalendarHelper.getLastMonthToTomorrow(date_query);
		List<HistoryHourOther> historyList = DatabaseProvider.queryHistoryHourOther(getActivity(), profileID, deviceID, calendars[0], calendars[1]);					
		Map<Calendar, HistoryDayOther> historyMap = CalendarHelper.getDayMap_other(calendars);
		historyList_30day_other = CalculateHelper.handleToCompleteWeekOrMonthData_other(historyMap, historyList);	
	}
	
	private void queryYearData_tennis(Calendar date_query) {
		dbList_tennis.clear();
		Calendar []calendars = CalendarHelper.getLastYearToTomorrow(date_query);
		dbList_tennis=DatabaseProvider.queryHistoryHourTennis(getActivity(), profileID, deviceID, calendars[0], calendars[1]);
		// Raw rows are grouped into days. The month merge receives both the grouped days and the
		// raw rows.
		List<Tennis> tennis_list=CalculateHelper.handleToDay_tennis(dbList_tennis);
		historyList_24hour_tennis=CalculateHelper.handleToComplete12Month_tennis(CalendarHelper.get12MonthMap_tennis(date_query), tennis_list,dbList_tennis);
	}		
	
	private void queryYearData_other(Calendar date_query) {
		// Same steps as queryYearData_run for the other type, without a sleep-quality pass.
		Calendar []calendars = CalendarHelper.getLastYearToTomorrow(date_query);
		List<HistoryHourOther> historyList = DatabaseProvider.queryHistoryHourOther(getActivity(), profileID, deviceID, calendars[0], calendars[1]);					
		List<HistoryDayOther> historyList_day = CalculateHelper.handleToDay_other(historyList);	
		Map<Calendar, HistoryMonthOther> historyMap = CalendarHelper.get12MonthMap_other(date_query);
		historyList_12month_other = CalculateHelper.handleToComplete12Month_other(historyMap, historyList_day);			
	}
	
	/**
	 * time show chart
	 * @param mode 
	 * @param list_24
	 */
	private void showAwakeDayChart(int mode, List list_24){
		// Removing the old chart first keeps one chart in the container. The new one is a cubic
		// line chart with smoothness 0, drawn in the 24-hour layout for the given mode.
		view_graph_step.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_day_awake(getActivity(), mode,list_24);	
		mRenderer = ChartHelper.setRenderer_chart_progress_day_awake(getActivity(), mode, null, 24,list_24);
		
		mChartView_step = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		// Every rebuilt step chart gets the same step touch listener, which reads the field caches
		// rather than the list passed in.
		mChartView_step.setOnTouchListener(myOnTouchListener_step);
		view_graph_step.addView(mChartView_step,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));	
	
	}
	
	private void showAwakeDayChartTennis(int mode, List list_24){
		// Tennis version of the day chart, built by the tennis helpers on the same 24 slots.
		view_graph_step.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_day_awake_tennis(getActivity(), mode,list_24);	
		mRenderer = ChartHelper.setRenderer_chart_progress_day_awake_tennis(getActivity(), mode, null, 24,list_24);
		
		mChartView_step = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_step.setOnTouchListener(myOnTouchListener_step);
		view_graph_step.addView(mChartView_step,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));	
	
	}	
	
	private void showAwakeWeekChart_tennis(int mode, List list_24,
			Calendar date_query_week) {
		// The dataset also reads dbList_tennis, so a tennis week query must have filled that field
		// first.
		view_graph_step.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_week_awake_tennis(getActivity(), mode,list_24,dbList_tennis);	
		mRenderer = ChartHelper.setRenderer_chart_progress_week_awake_tennis(getActivity(), mode, null, 8,date_query_week,list_24);
		
		mChartView_step = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_step.setOnTouchListener(myOnTouchListener_step);
		view_graph_step.addView(mChartView_step,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}
	
	
	/**
	 * week show chart
	 * @param mode
	 * @param list_24
	 * @param date_query_week
	 */
	private void showAwakeWeekChart(int mode, List list_24,
			Calendar date_query_week) {
		// Week step chart on 8 slots. The renderer also receives the week's query date.
		view_graph_step.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_week_awake(getActivity(), mode,list_24);	
		mRenderer = ChartHelper.setRenderer_chart_progress_week_awake(getActivity(), mode, null, 8,date_query_week,list_24);
		
		mChartView_step = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_step.setOnTouchListener(myOnTouchListener_step);
		view_graph_step.addView(mChartView_step,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}
	/**
	 * month show chart
	 * @param mode
	 * @param list_24
	 * @param date_query_week
	 */
	private void showAwakeMonthChart(int mode, List list_24,
			Calendar date_query_week) {
		// Reuses the week dataset builder for the day entries, with the month renderer and 31
		// slots.
		view_graph_step.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_week_awake(getActivity(), mode,list_24);	
		mRenderer = ChartHelper.setRenderer_chart_progress_month_awake(getActivity(), mode, null, 31,date_query_week,list_24);
		
		mChartView_step = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_step.setOnTouchListener(myOnTouchListener_step);
		view_graph_step.addView(mChartView_step,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}
	
	
	private void showAwakeMonthChart_tennis(int mode, List list_24,
			Calendar date_query_week) {
		// Tennis month chart. Like the tennis week chart it reads dbList_tennis as well as the
		// list passed in.
		view_graph_step.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_week_awake_tennis(getActivity(), mode,list_24,dbList_tennis);	
		mRenderer = ChartHelper.setRenderer_chart_progress_month_awake_tennis(getActivity(), mode, null, 31,date_query_week,list_24);
		
		mChartView_step = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_step.setOnTouchListener(myOnTouchListener_step);
		view_graph_step.addView(mChartView_step,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}	
	
	/**
	 * year show chart
	 * @param mode
	 * @param list_24
	 * @param date_query_week
	 */
	private void showAwakeYearChart_tennis(int mode, List list_24,
			Calendar date_query_week) {
		// Tennis year chart on 13 slots, built by the tennis year helpers.
		view_graph_step.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_year_awake_tennis(getActivity(), mode,list_24);	
		mRenderer = ChartHelper.setRenderer_chart_progress_year_awake_tennis(getActivity(), mode, null, 13,date_query_week,list_24);
		
		mChartView_step = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_step.setOnTouchListener(myOnTouchListener_step);
		view_graph_step.addView(mChartView_step,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}
	/**
	 * year show chart
	 * @param mode
	 * @param list_24
	 * @param date_query_week
	 */
	private void showAwakeYearChart(int mode, List list_24,
			Calendar date_query_week) {
		// Year step chart on 13 slots for the month entries.
		view_graph_step.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_year_awake(getActivity(), mode,list_24);	
		mRenderer = ChartHelper.setRenderer_chart_progress_year_awake(getActivity(), mode, null, 13,date_query_week,list_24);
		
		mChartView_step = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_step.setOnTouchListener(myOnTouchListener_step);
		view_graph_step.addView(mChartView_step,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * ACTION_UP blanks the overlay and ACTION_MOVE labels the slot under the finger. Returning
	 * false lets the chart view's own touch handling run too.
	 */
	private OnTouchListener myOnTouchListener_step = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				lineValue_step.setDrawData(0f, "", "");
				break;
			case MotionEvent.ACTION_DOWN:

				break;
			case MotionEvent.ACTION_MOVE:
				// The finger's x is mapped through xArray_step to the slot's x for the marker and
				// to the slot index used to read the lists.
				int touch_x = (int) event.getX();
				float x_step = ShowValueHelper.getLineXValue(touch_x, xArray_step);
				int index = ShowValueHelper.getXValueIndex(touch_x, xArray_step);
				if (radio_day.isChecked()) { 				
					String value ="";
					// Run mode reads the run hour list and the other modes read the other hour
					// list, with typeMode picking the field.
					if (typeMode == 11) {
						value = String.valueOf(ShowValueHelper.getValue_hour(typeMode,historyList_24hour,index));
					}else{
						value = String.valueOf(ShowValueHelper.getValue_hour(typeMode,historyList_24hour_other,index));
					}
					String time = null;
					// The hour labels come from historyList_24hour even in other modes.
					// setDayInformation_sleep loads that list on every day redraw, so it is
					// filled.
					if(timeDisplay == 11){//24
						if(typeMode == 15){
							time = ShowValueHelper.getTime_hour_tennis(historyList_24hour_tennis, index);
						}else{
							time = ShowValueHelper.getTime_hour(historyList_24hour, index);
						}
						lineValue_step.setDrawData(x_step, value, time);
					}else{//12
						int hour = 0;
						if(typeMode == 15){
							hour = ShowValueHelper.getTime_hour_value(historyList_24hour_tennis, index);
						}else{
							hour = ShowValueHelper.getTime_hour_value(historyList_24hour, index);
						}
						// 12-hour conversion: hour 0 gives 12 am, 12 gives 12 pm, 9 gives 9 am, 15
						// gives 3 pm, and 24 gives h 12 and so 12 am.
						if (hour<13) {
							if(hour == 0){
								lineValue_step.setDrawData(x_step, value, 12+getString(R.string.am));
							}else if(hour == 12){
								lineValue_step.setDrawData(x_step, value, 12+getString(R.string.pm));
							}else{
								lineValue_step.setDrawData(x_step, value, hour+getString(R.string.am));
							}
						}else{
							int h = hour - 12;
							if(h == 12){
								lineValue_step.setDrawData(x_step, value, 12+getString(R.string.am));
							}else{
								lineValue_step.setDrawData(x_step, value, h+getString(R.string.pm));
							}
						}
					}
				}else if(radio_week.isChecked()){ 
					// Slot 0 is the leading slot of the 8, so it draws nothing. Slot 1 reads day
					// entry 0.
					if (index>0) {
						String value ="";
						if (typeMode == 11) {
							value = String.valueOf(ShowValueHelper.getValue_day(typeMode,historyList_7day,index-1));
						}else{
							value = String.valueOf(ShowValueHelper.getValue_day(typeMode,historyList_7day_other,index-1));
						}
						String time=null;
						if(typeMode == 15){
							time = ShowValueHelper.getTime_day_tennis(historyList_24hour_tennis, index-1);
						}else{
							time = ShowValueHelper.getTime_day(historyList_7day, index-1);
						}
						Log.i("tag", "=="+"value="+value+"time="+time);
						lineValue_step.setDrawData(x_step, value, time);
					}
				}else if(radio_month.isChecked()){ 
					if (index>0) {
						String value ="";
						if(typeMode == 15){
							value = String.valueOf(ShowValueHelper.getValue_day(typeMode,historyList_24hour_tennis,index-1));
						}else if(typeMode == 11){
							value = String.valueOf(ShowValueHelper.getValue_day(typeMode,historyList_30day,index-1));
						}else{
							value = String.valueOf(ShowValueHelper.getValue_day(typeMode,historyList_30day_other,index-1));
						}
						
						String time ="";
						if(typeMode == 15){
							time = ShowValueHelper.getTime_day_tennis(historyList_24hour_tennis, index-1);
						}else{
							// In non-tennis modes the day labels always come from
							// historyList_30day, which the month sleep call loads in every mode.
							time = ShowValueHelper.getTime_day(historyList_30day, index-1);
						}
						lineValue_step.setDrawData(x_step, value, time);
					}
				}else if(radio_year.isChecked()){ 
					if (index>0) {
						String value ="";
						String time ="";
						if(typeMode == 15){
							value = String.valueOf(ShowValueHelper.getValue_month(typeMode,historyList_24hour_tennis,index-1));
						}else if(typeMode == 11){
							value = String.valueOf(ShowValueHelper.getValue_month(typeMode,historyList_12month,index-1));
						}else{
							value = String.valueOf(ShowValueHelper.getValue_month(typeMode,historyList_12month_other,index-1));
						}        
						if(typeMode == 15){
							time = ShowValueHelper.getTime_month_tennis(historyList_24hour_tennis, index-1);
						}else{
							// Month labels come from historyList_12month, loaded by
							// setYearInformation_sleep in every non-tennis mode.
							time = ShowValueHelper.getTime_month(historyList_12month, index-1);
						}
						lineValue_step.setDrawData(x_step, value, time);
					}
				}
				break;

			default:
				break;
			}
			return false;
		}
	};
	
	/**
	 * sleep line chart
	 * @param list_24 
	 */
	private void showAsleepDayChart(List<HistoryHour> list_24){
		// Builds the sleep chart in its own container from the run hour list on 24 slots, and
		// attaches the sleep touch listener.
		view_graph_sleep.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_day_asleep(getActivity(), list_24);	
		mRenderer = ChartHelper.setRenderer_chart_progress_day_asleep(getActivity(), null, 24);
		
		mChartView_sleep = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_sleep.setOnTouchListener(myOnTouchListener_sleep);
		view_graph_sleep.addView(mChartView_sleep,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	
	}
	
	/**
	 * Same slot mapping as the step listener, but it always reads the run lists, because sleep
	 * data is shown the same way in every mode.
	 */
	private OnTouchListener myOnTouchListener_sleep = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {			
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				lineValue_sleep.setDrawData(0f, "", "");
				break;
			case MotionEvent.ACTION_DOWN:

				break;
			case MotionEvent.ACTION_MOVE:
				int touch_x = (int) event.getX();
				float x_sleep = ShowValueHelper.getLineXValue(touch_x, xArray_sleep);
				int index = ShowValueHelper.getXValueIndex(touch_x, xArray_sleep);
				if (radio_day.isChecked()) { 
					// The value text is built by the helper from the hour's data, so unlike the
					// step listener it is not a plain number.
					String value = ShowValueHelper.getSleepValue_hour(getActivity(),historyList_24hour, index);
					String time = null;
					if(timeDisplay == 11){//24
						time = ShowValueHelper.getTime_hour(historyList_24hour, index);						
						lineValue_sleep.setDrawData(x_sleep, value, time);	
					}else{//12
						int hour = ShowValueHelper.getTime_hour_value(historyList_24hour, index);
						if (hour<13) {
							if(hour == 0){
								lineValue_sleep.setDrawData(x_sleep, value, 12+getString(R.string.am));
							}else if(hour == 12){
								lineValue_sleep.setDrawData(x_sleep, value, 12+getString(R.string.pm));
							}else{
								lineValue_sleep.setDrawData(x_sleep, value, hour+getString(R.string.am));
							}
						}else{
							int h = hour - 12;
							if(h == 12){
								lineValue_sleep.setDrawData(x_sleep, value, 12+getString(R.string.am));
							}else{
								lineValue_sleep.setDrawData(x_sleep, value, h+getString(R.string.pm));
							}
						}
					}
				}else if(radio_week.isChecked()){ 
					if (index>0) {
						// Week and month slots skip slot 0 and read entry index-1, as in the step
						// listener.
						String value = String.valueOf(ShowValueHelper.getSleepValue_day(historyList_7day,index-1));
						String time = ShowValueHelper.getTime_day(historyList_7day, index-1);
						lineValue_sleep.setDrawData(x_sleep, value, time);
					}
				}else if(radio_month.isChecked()){ 
					if (index>0) {
						String value = String.valueOf(ShowValueHelper.getSleepValue_day(historyList_30day,index-1));
						String time = ShowValueHelper.getTime_day(historyList_30day, index-1);
						lineValue_sleep.setDrawData(x_sleep, value, time);
					}
				}else if(radio_year.isChecked()){ 
					if (index>0) {
						String value = String.valueOf(ShowValueHelper.getSleepValue_month(historyList_12month,index-1));     
						String time = ShowValueHelper.getTime_month(historyList_12month, index-1);
						lineValue_sleep.setDrawData(x_sleep, value, time);
					}
				}
				break;

			default:
				break;
			}
			return false;
		}
	};

	private void showAsleepWeekChart(List<HistoryDay> list_7,Calendar date){
		// Week sleep chart on 8 slots; the renderer receives the week's query date.
		view_graph_sleep.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_week_asleep(getActivity(), list_7);	
		mRenderer = ChartHelper.setRenderer_chart_progress_week_asleep(getActivity(), null, 8,date);
		
		mChartView_sleep = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_sleep.setOnTouchListener(myOnTouchListener_sleep);
		view_graph_sleep.addView(mChartView_sleep,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	
	}
	
	private void showAsleepMonthChart(List<HistoryDay> list_30,Calendar date){
		// The month sleep chart reuses the week dataset builder for its day entries, on 31 slots.
		view_graph_sleep.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_week_asleep(getActivity(), list_30);	
		mRenderer = ChartHelper.setRenderer_chart_progress_month_asleep(getActivity(), null, 31,date);
		
		mChartView_sleep = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_sleep.setOnTouchListener(myOnTouchListener_sleep);
		view_graph_sleep.addView(mChartView_sleep,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	
	}
	
	private void showAsleepYearChart(List<HistoryMonth> list_12,Calendar date){
		// Year sleep chart on 13 slots for the month entries.
		view_graph_sleep.removeAllViews();
		
		mDataset = ChartHelper.setDataset_chart_progress_year_asleep(getActivity(), list_12);	
		mRenderer = ChartHelper.setRenderer_chart_progress_year_asleep(getActivity(), null, 13,date);
		
		mChartView_sleep = ChartFactory.getCubeLineChartView(getActivity(), mDataset, mRenderer, 0);
		mChartView_sleep.setOnTouchListener(myOnTouchListener_sleep);
		view_graph_sleep.addView(mChartView_sleep,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
	
	}
	// today
	private void setDailyTextValue_other_today(List<HistoryHourOther> historyList_24hour_other, ScreenData screenData) {
		// The *_days counters count hour entries with a non-zero value and end up in the activity
		// field. Counts and calories for today come from ScreenData instead of the hour rows.
		int weightlifting_days = 0,swimTime_days = 0,ride_days =0;
		int weightlifting_count = 0,swimTime_count = 0,ride_count =0;
		int weightlifting_calorie = 0,swimTime_calorie = 0,ride_calorie =0;
		if (screenData != null) {
			weightlifting_count = screenData.getWeightlifting();
			// Integer division, so 150 becomes 2 and any value below 60 becomes 0.
			swimTime_count = screenData.getSwinTime()/60;
			ride_count = screenData.getRide();
			
			weightlifting_calorie = screenData.getWeightliftingBurn();
			swimTime_calorie = screenData.getSwinBurn();
			ride_calorie = screenData.getRideBurn();
		}
		if (historyList_24hour_other != null) {			
			for (HistoryHourOther historyHourOther : historyList_24hour_other) {
				if (historyHourOther != null) {
					if (historyHourOther.getWeightlifting() > 0) {
						weightlifting_days++;
					}
					if (historyHourOther.getSwimTime() > 0) {
						swimTime_days++;
					}
					if (historyHourOther.getRide() > 0) {
						ride_days++;
					}
				}
			}
		}
		
		setTextValue_other(weightlifting_days,swimTime_days,ride_days,
				weightlifting_count,swimTime_count,ride_count,
				weightlifting_calorie,swimTime_calorie,ride_calorie);
	}
			
	private void setDailyTextValue_tennis_today(List<Tennis> list) {
		// Shows the kcal field again, because the other modes hide it.
		text_burn.setVisibility(View.VISIBLE);	
		int time=0,strokes = 0,speed = 0,calorie=0,avgSpeed=0;		
		// When list is null, every figure stays 0 and dbList_tennis is not read.
		if (list != null) {
			//获取当前挥拍数
			List<Tennis> currentStrokesList=new ArrayList<Tennis>();
			for(int i=0;i<list.size();i++){
				if(list.get(i).getCurrentNumStrokes()>0){
					currentStrokesList.add(list.get(i));
				}
			}
			
			//获取总挥拍数
			strokes=dbList_tennis.size();
			//总速度、总时间、总卡路里
			int loggedCalorie = 0;
			// The strokes figure is the number of raw rows in dbList_tennis. Calories, speed and
			// time are summed over those rows, not over the list passed in.
			for(int i=0;i<dbList_tennis.size();i++){						
				calorie+=dbList_tennis.get(i).getCalorie();
				speed+=dbList_tennis.get(i).getSpeed();
				time+=dbList_tennis.get(i).getTime();	
				Log.i("tag", "Calorie="+dbList_tennis.get(i).getCalorie()+"=====");
				loggedCalorie+=dbList_tennis.get(i).getCalorie();
			}
			Log.i("tag", loggedCalorie+"--------");
			//平均速度
			if(strokes>0){
			  // Integer average over the rows. Speeds 30, 40 and 35 give 105 / 3 = 35, and with no
			  // rows both sums stay 0.
			  avgSpeed=speed/strokes;
			}else{
				avgSpeed=speed;
			  }
			
		}
		setTextValue_other_tennis(strokes,time,avgSpeed, calorie);
	}
	
	private void setDailyTextValue_other(List<HistoryHourOther> list) {
		int weightlifting_days = 0,swimTime_days = 0,ride_days =0;
		int weightlifting_count = 0,swimTime_count = 0,ride_count =0;
		int weightlifting_calorie = 0,swimTime_calorie = 0,ride_calorie =0;
		if (list != null) {			
			for (HistoryHourOther historyHourOther : list) {
				if (historyHourOther != null) {
					int weightlifting = historyHourOther.getWeightlifting();
					int swimTime = historyHourOther.getSwimTime();
					int ride = historyHourOther.getRide();
					
					// Counts and calories are summed over every hour for all three activities, and
					// an hour counts toward *_days when its value is non-zero. Weightlifting of
					// 20, 0 and 15 gives count 35 and days 2.
					weightlifting_count+=weightlifting;
					swimTime_count+=swimTime;
					ride_count+=ride;
					
					weightlifting_calorie += historyHourOther.getWeightliftingBurn();
					swimTime_calorie += historyHourOther.getSwimBurn();
					ride_calorie += historyHourOther.getRideBurn();
					
					if (weightlifting > 0) {
						weightlifting_days++;
					}
					if (swimTime > 0) {
						swimTime_days++;
					}
					if (ride > 0) {
						ride_days++;
					}
				}
			}
		}
		
		setTextValue_other(weightlifting_days,swimTime_days,ride_days,
				weightlifting_count,swimTime_count,ride_count,
				weightlifting_calorie,swimTime_calorie,ride_calorie);
	}

	private void setWeeklyTextValue_other(List<HistoryDayOther> list) {
		// Same sums as the day version, over day entries, so here the *_days counters really count
		// days. Swim times of 30, 0 and 45 over a week give count 75 and 2 days.
		int weightlifting_days = 0,swimTime_days = 0,ride_days =0;
		int weightlifting_count = 0,swimTime_count = 0,ride_count =0;
		int weightlifting_calorie = 0,swimTime_calorie = 0,ride_calorie =0;
		if (list != null) {			
			for (HistoryDayOther historyDayOther : list) {
				if (historyDayOther != null) {
					int weightlifting = historyDayOther.getWeightlifting();
					int swimTime = historyDayOther.getSwimTime();
					int ride = historyDayOther.getRide();
					
					weightlifting_count+=weightlifting;
					swimTime_count+=swimTime;
					ride_count+=ride;
					
					weightlifting_calorie += historyDayOther.getWeightliftingBurn();
					swimTime_calorie += historyDayOther.getSwimBurn();
					ride_calorie += historyDayOther.getRideBurn();
					
					if (weightlifting > 0) {
						weightlifting_days++;
					}
					if (swimTime > 0) {
						swimTime_days++;
					}
					if (ride > 0) {
						ride_days++;
					}
				}
			}
		}
		
		setTextValue_other(weightlifting_days,swimTime_days,ride_days,
				weightlifting_count,swimTime_count,ride_count,
				weightlifting_calorie,swimTime_calorie,ride_calorie);
	}
	
	private void setYearlyTextValue_other(List<HistoryMonthOther> list) {
		// Same sums over the twelve month entries; *_days here counts months with any value.
		int weightlifting_days = 0,swimTime_days = 0,ride_days =0;
		int weightlifting_count = 0,swimTime_count = 0,ride_count =0;
		int weightlifting_calorie = 0,swimTime_calorie = 0,ride_calorie =0;
		if (list != null) {			
			for (HistoryMonthOther historyMonthOther : list) {
				if (historyMonthOther != null) {
					int weightlifting = historyMonthOther.getWeightlifting();
					int swimTime = historyMonthOther.getSwimTime();
					int ride = historyMonthOther.getRide();
					
					weightlifting_count+=weightlifting;
					swimTime_count+=swimTime;
					ride_count+=ride;
					
					weightlifting_calorie += historyMonthOther.getWeightliftingBurn();
					swimTime_calorie += historyMonthOther.getSwimBurn();
					ride_calorie += historyMonthOther.getRideBurn();
					
					if (weightlifting > 0) {
						weightlifting_days++;
					}
					if (swimTime > 0) {
						swimTime_days++;
					}
					if (ride > 0) {
						ride_days++;
					}
				}
			}
		}
		
		setTextValue_other(weightlifting_days,swimTime_days,ride_days,
				weightlifting_count,swimTime_count,ride_count,
				weightlifting_calorie,swimTime_calorie,ride_calorie);
	}
	
	private void showModeRunText(){
		// Run labels; the distance label follows the unit in measure.
		text_label_activity.setVisibility(View.VISIBLE);
		text_label_activity.setText(getString(R.string.Activity));
		text_label_steps.setVisibility(View.VISIBLE);
		text_label_steps.setText(getString(R.string.Steps));
		text_label_km.setVisibility(View.VISIBLE);
		if (measure == 0) {//km
			text_label_km.setText(getString(R.string.Km));
		} else {//mile
			text_label_km.setText(getString(R.string.Mile));
		}
		text_label_kcal.setVisibility(View.VISIBLE);
		text_label_kcal.setText(getString(R.string.Kcal));
	}
	
	private void showModeWeightliftingText(){
		// Matches setTextValue_other: the steps label becomes Times, the distance slot is
		// relabelled Kcal because it gets the calories, and the kcal label is hidden with its
		// value.
		text_label_activity.setVisibility(View.VISIBLE);
		text_label_activity.setText(getString(R.string.Activity));
		text_label_steps.setVisibility(View.VISIBLE);
		text_label_steps.setText(getString(R.string.Times));
		text_label_km.setVisibility(View.VISIBLE);
		text_label_km.setText(getString(R.string.Kcal));		
		text_label_kcal.setVisibility(View.INVISIBLE);
	}
	
	private void showModeSwimText(){
		// Swim labels: the steps slot shows minutes and the distance slot shows calories.
		text_label_activity.setVisibility(View.VISIBLE);
		text_label_activity.setText(getString(R.string.Activity));
		text_label_steps.setVisibility(View.VISIBLE);
		text_label_steps.setText(getString(R.string.Minutes));
		text_label_km.setVisibility(View.VISIBLE);
		text_label_km.setText(getString(R.string.Kcal));		
		text_label_kcal.setVisibility(View.INVISIBLE);
	}
	
	private void showModeRideText(){
		// Ride labels: the steps slot shows the pedal count and the distance slot shows calories.
		text_label_activity.setVisibility(View.VISIBLE);
		text_label_activity.setText(getString(R.string.Activity));
		text_label_steps.setVisibility(View.VISIBLE);
		text_label_steps.setText(getString(R.string.Pedal_Count));
		text_label_km.setVisibility(View.VISIBLE);
		text_label_km.setText(getString(R.string.Kcal));		
		text_label_kcal.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * sync
	 */
	public void receiveSyncDateUpdate() {
		// After a sync it clears the eight run and other caches so new rows are read. It then
		// re-reads the device id, resets every period to today and redraws the checked period.
		historyList_24hour.clear();
		historyList_24hour_other.clear();		
		historyList_7day.clear();
		historyList_7day_other.clear();		
		historyList_30day.clear();
		historyList_30day_other.clear();		
		historyList_12month.clear();
		historyList_12month_other.clear();
		
		// The last synced band may have changed, and every query filters by deviceID.
		initBand();
		
		date_query = CalendarHelper.getToday();
		date_query_week = CalendarHelper.getToday();
		date_query_mouth = CalendarHelper.getToday();
		date_query_year = CalendarHelper.getToday();
		
		if (radio_day.isChecked()) {
			CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.DAY);
			if (typeMode == 11) {
				setDayInformation_run(date_query);
				setDayInformation_sleep(date_query);
			} else {
				setDayInformation_other(date_query);
				setDayInformation_sleep(date_query);
			}
		}else if (radio_week.isChecked()) {
			CalendarHelper.setDateInformation(getActivity(), date_query_week, text_date, CalendarType.DAY);
			if (typeMode == 11) {
				setWeekInformation_run(date_query_week);
				setWeekInformation_sleep(date_query_week);
			} else {
				setWeekInformation_other(date_query_week);
				setWeekInformation_sleep(date_query_week);
			}
			
		}else if (radio_month.isChecked()) {
			CalendarHelper.setDateInformation(getActivity(), date_query_mouth, text_date, CalendarType.MONTH);
			if (typeMode == 11) {
				setMonthInformation_run(date_query_mouth);
				setMonthInformation_sleep(date_query_mouth);
			} else {
				setMonthInformation_other(date_query_mouth);
				setMonthInformation_sleep(date_query_mouth);
			}
		}else if (radio_year.isChecked()) {
			CalendarHelper.setDateInformation(getActivity(), date_query_year, text_date, CalendarType.YEAR);
			if (typeMode == 11) {
				setYearInformation_run(date_query_year);
				setYearInformation_sleep(date_query_year);
			} else {
				setYearInformation_other(date_query_year);
				setYearInformation_sleep(date_query_year);
			}
		}
	}
	
	/**
	 * measure
	 */
	public void receiveMeasureUpdate(){
		// Clears the caches so every figure is recomputed and reformatted with the unit that
		// initMeasure reads next.
		historyList_24hour.clear();
		historyList_24hour_other.clear();		
		historyList_7day.clear();
		historyList_7day_other.clear();		
		historyList_30day.clear();
		historyList_30day_other.clear();		
		historyList_12month.clear();
		historyList_12month_other.clear();
		
		initMeasure();
		
		// Every period goes back to today, so later left and right navigation starts from the
		// period shown.
		date_query = CalendarHelper.getToday();
		date_query_week = CalendarHelper.getToday();
		date_query_mouth = CalendarHelper.getToday();
		date_query_year = CalendarHelper.getToday();
		
		if (radio_day.isChecked()) {
			CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.DAY);
			if (typeMode == 11) {
				setDayInformation_run(date_query);
				setDayInformation_sleep(date_query);
			} else {
				setDayInformation_other(date_query);
				setDayInformation_sleep(date_query);
			}
		}else if (radio_week.isChecked()) {	
			// The non-daily branches pass date_query, which at this point holds today like the
			// period dates just reset.
			CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.DAY);
			if (typeMode == 11) {
				setWeekInformation_run(date_query);
				setWeekInformation_sleep(date_query);
			} else {
				setWeekInformation_other(date_query);
				setWeekInformation_sleep(date_query);
			}		
		}else if (radio_month.isChecked()) {
			CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.MONTH);
			if (typeMode == 11) {
				setMonthInformation_run(date_query);
				setMonthInformation_sleep(date_query);
			} else {
				setMonthInformation_other(date_query);
				setMonthInformation_sleep(date_query);
			}
		}else if (radio_year.isChecked()) {
			CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.YEAR);
			if (typeMode == 11) {
				setYearInformation_run(date_query);
				setYearInformation_sleep(date_query);
			} else {
				setYearInformation_other(date_query);
				setYearInformation_sleep(date_query);
			}
		}
	}
	
	/**
	 * time display
	 */
	public void receiveTimeDisplayUpdate(){
		// Only the daily view has hour labels, so the other periods keep their charts. In the
		// daily view the caches are cleared and the view is redrawn for today.
		timeDisplay = UnitHelper.getTimeDisplay(getActivity());
		
		if (radio_day.isChecked()) {
			historyList_24hour.clear();
			historyList_24hour_other.clear();		
			historyList_7day.clear();
			historyList_7day_other.clear();		
			historyList_30day.clear();
			historyList_30day_other.clear();		
			historyList_12month.clear();
			historyList_12month_other.clear();
			
			date_query = CalendarHelper.getToday();

			CalendarHelper.setDateInformation(getActivity(), date_query, text_date, CalendarType.DAY);
			if (typeMode == 11) {
				setDayInformation_run(date_query);
				setDayInformation_sleep(date_query);
			} else {
				setDayInformation_other(date_query);
				setDayInformation_sleep(date_query);
			}
		}
	}
	
	private void initMeasure() {
		// 0 means kilometres and any other value means miles for the text and labels.
		measure = UnitHelper.getUnit(getActivity());
	}
	
	private void initBand(){
		// With no synced band, queries fall back to device id 1.
		Band band = BindHelper.getLastSyncDevice(getActivity());
		if (band != null) {
			deviceID = band.getDeviceID();
		} else {
			deviceID = 1;
		}	
	}
	
	private void initUI(View view) {
		// Looks up every view the other methods write to and wires the shared click and checked
		// listeners, so it must run before any redraw.
		ChangeFont.applyFont(getActivity(), view.findViewById(R.id.tv_history), "font.otf");

		TextView left = (TextView) view.findViewById(R.id.button_date_left);
		left.setOnClickListener(myOnClickListener);
		TextView right = (TextView) view.findViewById(R.id.button_date_right);
		right.setOnClickListener(myOnClickListener);	
		button_mode = (Button) view.findViewById(R.id.button_mode);
		button_mode.setOnClickListener(myOnClickListener);
		
		text_date = (TextView) view.findViewById(R.id.text_date);
		text_activity = (TextView) view.findViewById(R.id.text_value_activity);
		text_steps = (TextView) view.findViewById(R.id.text_value_steps);
		text_distance = (TextView) view.findViewById(R.id.text_value_km);
		text_burn = (TextView) view.findViewById(R.id.text_value_kcal);
		
		text_label_activity = (TextView) view.findViewById(R.id.text_label_activity);
		text_label_steps = (TextView) view.findViewById(R.id.text_label_steps);
		text_label_km = (TextView) view.findViewById(R.id.text_label_km);
		text_label_kcal = (TextView) view.findViewById(R.id.text_label_kcal);
		
		text_sleep = (TextView) view.findViewById(R.id.text_value_sleep);
		text_deep = (TextView) view.findViewById(R.id.text_value_deep);
		text_light = (TextView) view.findViewById(R.id.text_value_light);
		text_awake = (TextView) view.findViewById(R.id.text_value_awake);
		
		radio_day = (RadioButton) view.findViewById(R.id.radio_daily);	
		radio_day.setOnCheckedChangeListener(myOnCheckChangeListener);
		radio_week = (RadioButton) view.findViewById(R.id.radio_weekly);
		radio_week.setOnCheckedChangeListener(myOnCheckChangeListener);
		radio_month = (RadioButton) view.findViewById(R.id.radio_monthly);
		radio_month.setOnCheckedChangeListener(myOnCheckChangeListener);
		radio_year = (RadioButton) view.findViewById(R.id.radio_yearly);
		radio_year.setOnCheckedChangeListener(myOnCheckChangeListener);
		
		view_graph_step = (RelativeLayout) view.findViewById(R.id.layout_graph_step);
		view_graph_sleep = (RelativeLayout) view.findViewById(R.id.layout_graph_sleep);
		
		lineValue_step = (LineValue) view.findViewById(R.id.linevalue_step);
		lineValue_sleep = (LineValue) view.findViewById(R.id.linevalue_sleep);
		
		image_mode = (ImageView) view.findViewById(R.id.image_mode);
		
		// The logo shares myOnClickListener, which forwards its click to the host activity.
		ImageView logo = (ImageView) view.findViewById(R.id.image_title_logo_history);
		logo.setOnClickListener(myOnClickListener);	
		
	}
	
	
	public void onAttach(Activity activity){
		super.onAttach(activity);
		try {
			// A host that does not implement the interface fails here with a ClassCastException
			// when the fragment is attached, not later when the logo is clicked.
			OnCallback = (OnMeasurChangeListener)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnShareListener");
		}		
	}
}
