/*
 * Edits the single stored alarm for profile 1. onCreateView builds the wheel arrays and views,
 * then initAlarm fills the time text, duration text, seven day toggles and on/off switch from
 * DatabaseProvider, or from defaults when nothing is stored. Tapping the time or duration text
 * opens a bottom PopupWindow with wheels, and its commit button writes the choice back into the
 * text. On save, getAlarmAccordingUI parses those texts and toggle states into an Alarm, which is
 * inserted or updated. The displayed texts are the shared state: the pickers and the save path
 * both read them, so every writer must keep the "hh:mm" layout with an optional suffix.
 */
package com.selmemex.nuband.main.settings;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Alarm;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.helper.ChangeFont;
import com.selmemex.nuband.helper.FontHelper;
import com.selmemex.nuband.helper.UnitHelper;
import com.selmemex.nuband.helper.WheelHelper;
import com.selmemex.nuband.main.SettingsFragment;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Stores day and on/off flags inverted: 0 means checked or on, and 1 means unchecked or off.
 */
public class SettingsAlarmFragment extends Fragment {

    /**
     * Set to 1 in onCreateView and used as the key for every query, insert and update, so this
     * screen always edits the same row.
     */
    private int profileID;
    /**
     * Read from UnitHelper.getTimeDisplay; the value 11 selects 24-hour display and parsing, and
     * any other value selects the 12-hour path.
     */
    private int timeDisplay;

    // timepicker
    private ArrayWheelAdapter<String> adapter_hour;
    private ArrayWheelAdapter<String> adapter_minute;
    /**
     * The 12-hour and duration adapters, like the 24-hour ones, are created only when their popup
     * is first built.
     */
    private ArrayWheelAdapter<String> adapter_hour_12;
    private ArrayWheelAdapter<String> adapter_minute_12;
    private ArrayWheelAdapter<String> adapter_am_pm;
    private ArrayWheelAdapter<String> adapter_duration;

    // 动态生成数组
    private String[] array_hour;
    /**
     * Filled once by initArray. Each picker maps a wheel position straight to an index in its
     * array, so the array order is the order shown on the wheel.
     */
    private String[] array_hour_12;
    private String[] array_minute;
    private String[] array_minute_12;
    /**
     * Index 0 is the am string and index 1 is the pm string; showTimePicker_12 relies on this
     * order when it calls setCurrentItem(0) or setCurrentItem(1).
     */
    private String[] array_am_pm;
    /**
     * 61 entries, 0 to 60, each ending with the R.string.mins suffix, which getAlarmAccordingUI
     * strips again before parsing.
     */
    private String[] array_period;

    /**
     * Each popup is built lazily on first show and then reused, so the wheel fields inside it stay
     * null until its picker has been opened once.
     */
    private PopupWindow mPopupWindow_time_24;
    private PopupWindow mPopupWindow_time_12;
    private PopupWindow mPopupWindow_period;

    private Typeface tf;
    private View view_week_button;

    private TextView text_time;
    private TextView text_duration;
    private ToggleButton button_switch;
    private ToggleButton button_mon;
    private ToggleButton button_tue;
    private ToggleButton button_wed;
    private ToggleButton button_thu;
    private ToggleButton button_fri;
    private ToggleButton button_sat;
    private ToggleButton button_sun;

    private WheelView wheel_hour;
    private WheelView wheel_minute;
    private WheelView wheel_hour_12;
    private WheelView wheel_minute_12;
    private WheelView wheel_am_pm;
    private WheelView wheel_period;

    /**
     * One shared listener for the back button, the save button and both tappable texts, dispatched
     * by view id.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.button_back:
                    actionBack();
                    break;
                case R.id.but_save_alarm:
                    // Saves before leaving, so the row is written while getActivity() is still
                    // available for the database calls.
                    actionSaveAlarm();
                    actionBack();
                    Toast.makeText(getActivity(),getResources().getString(R.string.save_success), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.text_time:
                    // Picks the picker that matches the format the time text is currently written
                    // in.
                    if (timeDisplay == 11) {
                        showTimePicker_24();
                    } else {
                        showTimePicker_12();
                    }
                    break;
                case R.id.text_duration:
                    showPeriodPicker();
                    break;
                default:
                    break;
            }
        }
    };

    // 闹钟开关监听
    private CompoundButton.OnCheckedChangeListener myOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Log.i("isChecked", isChecked + "--");
            // Toggling the switch enables or disables editing of time, duration and days, but it
            // does not save anything.
            if (isChecked) {
                alarmSwitchOnState();
            } else {
                alarmSwitchOffState();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_alarm,
                container, false);

        // tf must be loaded before initUI, because initUI applies it to every label and button.
        tf = FontHelper.ChangeFont(getActivity());
        initUI(view);

        profileID = 1;
        // timeDisplay has to be known before initAlarm, because it decides whether the time text
        // is written in 24-hour or 12-hour form.
        timeDisplay=UnitHelper.getTimeDisplay(getActivity());
        initAlarm();

        return view;
    }

    private void actionBack() {
        SettingsFragment.actionBack(getActivity(), this);
    }

    private void actionSaveAlarm() {
        Alarm alarm = getAlarmAccordingUI();
        // There is one alarm row per profile, so an existing row is updated instead of a second
        // one being inserted.
        if (DatabaseProvider.queryAlarm(getActivity(), profileID) == null) {
            // 插入数据
            DatabaseProvider.insertAlarm(getActivity(), profileID, alarm);
        } else {
            // 更新数据
            DatabaseProvider.updateAlarm(getActivity(), profileID, alarm);
        }
    }

    /**
     * Builds the Alarm from the displayed texts and toggle states, not from the wheels, because
     * the texts hold the value last confirmed in a popup or loaded by initAlarm.
     */
    private Alarm getAlarmAccordingUI() {
        Alarm alarm = new Alarm();

        // 闹钟开关 (0 = 开, 1 = 关)
        if (button_switch.isChecked()) {
            // The checked switch maps to 0, following the inverted encoding that initAlarm also
            // reads.
            alarm.setState(0);
        } else {
            alarm.setState(1);
        }

        String s_time = text_time.getText().toString();
        // Relies on the text having been written by this class in the form "hh:mm", optionally
        // followed by an am/pm suffix.
        int index = s_time.indexOf(":");

        String s_hour = s_time.substring(0, index);
        // Takes exactly the two characters after the colon, so a trailing suffix is dropped. For
        // example, "07:30" followed by a pm suffix gives the minute "30".
        String s_minute = s_time.substring(index + 1, index + 3);

        int hour = Integer.parseInt(s_hour);
        if (timeDisplay == 11) {
            alarm.setHour(hour);
        } else {
            // Converts the 12-hour text to a 0–23 hour. For pm, 12 stays 12 and any other hour
            // adds 12, so 07 becomes 19. For am, 12 becomes 0 and any other hour stays the same.
            if (s_time.contains(getString(R.string.pm))) {
                // 下午
                if (hour == 12) {
                    alarm.setHour(12);
                } else {
                    alarm.setHour(hour + 12);
                }
            } else {
                // 上午
                if (hour == 12) {
                    alarm.setHour(0);
                } else {
                    alarm.setHour(hour);
                }
            }
        }

        alarm.setMinute(Integer.parseInt(s_minute));
        // Removes the minutes suffix and parses the rest, so "15" plus the mins string gives a
        // duration of 15.
        alarm.setDuration(Integer.parseInt(text_duration.getText().toString()
                .replaceAll(getString(R.string.mins), "")));

        // 闹钟响应按钮
        if (button_mon.isChecked()) {
            // A checked day is stored as 0 and an unchecked day as 1; the same rule applies to all
            // seven days.
            alarm.setMonday(0);
        } else {
            alarm.setMonday(1);
        }

        if (button_tue.isChecked()) {
            alarm.setTuesday(0);
        } else {
            alarm.setTuesday(1);
        }

        if (button_wed.isChecked()) {
            alarm.setWednesday(0);
        } else {
            alarm.setWednesday(1);
        }

        if (button_thu.isChecked()) {
            alarm.setThursday(0);
        } else {
            alarm.setThursday(1);
        }

        if (button_fri.isChecked()) {
            alarm.setFriday(0);
        } else {
            alarm.setFriday(1);
        }

        if (button_sat.isChecked()) {
            alarm.setSaturday(0);
        } else {
            alarm.setSaturday(1);
        }

        if (button_sun.isChecked()) {
            alarm.setSunday(0);
        } else {
            alarm.setSunday(1);
        }

        return alarm;
    }

    /**
     * 闹钟开机后界面状态
     */
    private void alarmSwitchOnState() {
        // 时间
        text_time.setOnClickListener(myOnClickListener);

        // 持续
        text_duration.setOnClickListener(myOnClickListener);

        // Makes the day toggles clickable again and gives them the selector colour list, so that
        // checked and unchecked days look different while the alarm is on.
        button_mon.setClickable(true);
        button_mon.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));

        button_tue.setClickable(true);
        button_tue.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));

        button_wed.setClickable(true);
        button_wed.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));

        button_thu.setClickable(true);
        button_thu.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));

        button_fri.setClickable(true);
        button_fri.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));

        button_sat.setClickable(true);
        button_sat.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));

        button_sun.setClickable(true);
        button_sun.setTextColor(getResources().getColorStateList(R.color.alarm_color_selector));
    }

    /**
     * 闹钟关机后界面状态
     */
    private void alarmSwitchOffState() {
        // 时间
        text_time.setOnClickListener(null);

        // 持续
        text_duration.setOnClickListener(null);

        // While the alarm is off, the toggles cannot be clicked and all show plain white. Their
        // checked states stay as they were and are still saved.
        button_mon.setClickable(false);
        button_mon.setTextColor(this.getResources().getColor(R.color.color_white));

        button_tue.setClickable(false);
        button_tue.setTextColor(this.getResources().getColor(R.color.color_white));

        button_wed.setClickable(false);
        button_wed.setTextColor(this.getResources().getColor(R.color.color_white));

        button_thu.setClickable(false);
        button_thu.setTextColor(this.getResources().getColor(R.color.color_white));

        button_fri.setClickable(false);
        button_fri.setTextColor(this.getResources().getColor(R.color.color_white));

        button_sat.setClickable(false);
        button_sat.setTextColor(this.getResources().getColor(R.color.color_white));

        button_sun.setClickable(false);
        button_sun.setTextColor(this.getResources().getColor(R.color.color_white));
    }

    /**
     * 24小时时间选择
     */
    private void showTimePicker_24() {
        // The first call inflates the two-wheel layout and wires the commit button; later calls
        // only show the existing popup again.
        if (mPopupWindow_time_24 == null) {
            View popupView = getActivity().getLayoutInflater().inflate(
                    R.layout.dialog_wheel_two, null);
            mPopupWindow_time_24 = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow_time_24.setTouchable(true);
            // Outside touches, together with a background drawable (here built from a null
            // bitmap), let a tap outside the popup dismiss it.
            mPopupWindow_time_24.setOutsideTouchable(true);
            mPopupWindow_time_24.setBackgroundDrawable(new BitmapDrawable(
                    getResources(), (Bitmap) null));

            // 小时
            wheel_hour = (WheelView) popupView.findViewById(R.id.wheel_hour);
            adapter_hour = new ArrayWheelAdapter<String>(getActivity(),
                    array_hour);
            wheel_hour.setViewAdapter(adapter_hour);

            // 分钟
            wheel_minute = (WheelView) popupView.findViewById(R.id.wheel_minute);
            adapter_minute = new ArrayWheelAdapter<String>(getActivity(),
                    array_minute);
            wheel_minute.setViewAdapter(adapter_minute);

            Button button = (Button) popupView
                    .findViewById(R.id.button_two_wheel_commit);
            ChangeFont.applyFont(getActivity(), button, "font.otf");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Wheel positions index directly into array_hour and array_minute, so the
                    // texts written match the entries built in initArray.
                    String s_hour = array_hour[wheel_hour.getCurrentItem()];
                    String s_minute = array_minute[wheel_minute
                            .getCurrentItem()];

                    // Writes the time without a suffix, which is the 24-hour form that
                    // getAlarmAccordingUI parses when timeDisplay is 11.
                    text_time.setText(s_hour + ":" + s_minute);
                    mPopupWindow_time_24.dismiss();
                }
            });

            mPopupWindow_time_24.showAtLocation(getActivity().findViewById(
                    R.id.layout_main), Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow_time_24.showAtLocation(getActivity().findViewById(
                    R.id.layout_main), Gravity.BOTTOM, 0, 0);
        }

        // After showing the popup, positions the wheels from the current time text so they open on
        // the value already displayed.
        String s_time = text_time.getText().toString();
        if (s_time != null) {
            int index = s_time.indexOf(":");
            String s_hour = s_time.substring(0, index);
            // Here the minute is everything after the colon. A 24-hour text such as "07:30"
            // therefore gives "30".
            String s_minute = s_time.substring(index + 1, s_time.length());

            WheelHelper.setWheelCurrentItem(s_hour, array_hour, wheel_hour);
            WheelHelper.setWheelCurrentItem(s_minute, array_minute,
                    wheel_minute);
        }
    }

    /**
     * 12小时时间选择
     */
    private void showTimePicker_12() {
        // Same lazy build as the 24-hour picker, but with a three-wheel layout that adds an am/pm
        // wheel.
        if (mPopupWindow_time_12 == null) {
            View popupView = getActivity().getLayoutInflater().inflate(
                    R.layout.dialog_wheel_three, null);
            mPopupWindow_time_12 = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow_time_12.setTouchable(true);
            mPopupWindow_time_12.setOutsideTouchable(true);
            mPopupWindow_time_12.setBackgroundDrawable(new BitmapDrawable(
                    getResources(), (Bitmap) null));

            // 小时
            wheel_hour_12 = (WheelView) popupView.findViewById(R.id.wheel_3_hour);
            adapter_hour_12 = new ArrayWheelAdapter<String>(getActivity(),
                    array_hour_12);
            wheel_hour_12.setViewAdapter(adapter_hour_12);

            // 分钟
            wheel_minute_12 = (WheelView) popupView.findViewById(R.id.wheel_3_minute);
            adapter_minute_12 = new ArrayWheelAdapter<String>(getActivity(),
                    array_minute_12);
            wheel_minute_12.setViewAdapter(adapter_minute_12);

            // am、pm
            wheel_am_pm = (WheelView) popupView.findViewById(R.id.wheel_am_pm);
            adapter_am_pm = new ArrayWheelAdapter<String>(getActivity(),
                    array_am_pm);
            wheel_am_pm.setViewAdapter(adapter_am_pm);

            Button button = (Button) popupView
                    .findViewById(R.id.button_three_wheel_commit);
            ChangeFont.applyFont(getActivity(), button, "font.otf");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s_hour = array_hour_12[wheel_hour_12.getCurrentItem()];
                    String s_minute = array_minute_12[wheel_minute_12
                            .getCurrentItem()];
                    // The am/pm wheel shows the R.string.am and R.string.pm strings, but the
                    // suffix written into the text is R.string.am2 or R.string.pm2.
                    String s_am_pm = array_am_pm[wheel_am_pm.getCurrentItem()]
                            .equals(getString(R.string.am)) ? getString(R.string.am2)
                            : getString(R.string.pm2);

                    // Writes, for example, "07:30" followed by the pm2 string, which is the layout
                    // that initAlarm also produces for 12-hour display.
                    text_time.setText(s_hour + ":" + s_minute + s_am_pm);
                    mPopupWindow_time_12.dismiss();
                }
            });

            mPopupWindow_time_12.showAtLocation(getActivity().findViewById(
                    R.id.layout_main), Gravity.BOTTOM, 0, 0);

        } else {
            mPopupWindow_time_12.showAtLocation(getActivity().findViewById(
                    R.id.layout_main), Gravity.BOTTOM, 0, 0);
        }

        String s_time = text_time.getText().toString();
        if (s_time != null) {
            int index = s_time.indexOf(":");
            String s_hour = s_time.substring(0, index);
            // Takes the two characters after the colon so that the am/pm suffix is not included in
            // the minute value.
            String s_minute = s_time.substring(index + 1, index + 3);

            WheelHelper.setWheelCurrentItem(s_hour, array_hour_12, wheel_hour_12);
            WheelHelper.setWheelCurrentItem(s_minute, array_minute_12,
                    wheel_minute_12);

            // Chooses wheel position 0 (am) when the text contains the R.string.am string, and
            // position 1 (pm) otherwise.
            if (s_time.contains(getString(R.string.am))) {
                wheel_am_pm.setCurrentItem(0);
            } else {
                wheel_am_pm.setCurrentItem(1);
            }
        }
    }

    /**
     * 时间持续选择
     */
    private void showPeriodPicker() {
        // Lazily builds the single-wheel duration popup, in the same way as the time pickers.
        if (mPopupWindow_period == null) {
            View popupView = getActivity().getLayoutInflater().inflate(
                    R.layout.dialog_wheel_one, null);
            mPopupWindow_period = new PopupWindow(popupView,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow_period.setTouchable(true);
            mPopupWindow_period.setOutsideTouchable(true);
            mPopupWindow_period.setBackgroundDrawable(new BitmapDrawable(
                    getResources(), (Bitmap) null));

            // 持续时间
            wheel_period = (WheelView) popupView.findViewById(R.id.wheel_wheel);
            adapter_duration = new ArrayWheelAdapter<String>(getActivity(),
                    array_period);
            wheel_period.setViewAdapter(adapter_duration);

            Button button = (Button) popupView
                    .findViewById(R.id.button_one_wheel_commit);
            ChangeFont.applyFont(getActivity(), button, "font.otf");
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s_period = array_period[wheel_period.getCurrentItem()];

                    // The text gets the full array entry, including the mins suffix, which
                    // getAlarmAccordingUI removes again before parsing.
                    text_duration.setText(s_period);
                    mPopupWindow_period.dismiss();
                }
            });

            mPopupWindow_period.showAtLocation(getActivity().findViewById(
                    R.id.layout_main), Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow_period.showAtLocation(getActivity().findViewById(
                    R.id.layout_main), Gravity.BOTTOM, 0, 0);
        }

        // Passes the full duration text, suffix included, so it can be matched against the
        // array_period entries, which carry the same suffix.
        String s_duration = text_duration.getText().toString();
        if (s_duration != null) {
            WheelHelper.setWheelCurrentItem(s_duration, array_period,
                    wheel_period);
        }
    }

    /**
     * 初始化数组
     */
    private void initArray() {
        // 小时
        array_hour = new String[24];
        // Hours 0 to 23 are formatted with Global.df_int_2, the same formatter initAlarm uses for
        // the time text, so the text parts and the wheel entries are built the same way.
        for (int i = 0; i < 24; i++) {
            array_hour[i] = Global.df_int_2.format(i);
        }

        // 分钟
        array_minute = new String[60];
        for (int i = 0; i < 60; i++) {
            array_minute[i] = Global.df_int_2.format(i);
        }

        //时间间隙;

        array_period = new String[61];
        // i runs from 0 to 60, giving 61 durations; initAlarm uses entry 0 as the default for a
        // new alarm.
        for (int i = 0; i < 61; i++) {
            array_period[i] = String.valueOf(i) + getString(R.string.mins);
        }


        // 小时12
        array_hour_12 = new String[12];
        // Stores hours 1 to 12 at indexes 0 to 11, so index 0 holds 1 and index 11 holds 12.
        for (int i = 1; i < 13; i++) {
            array_hour_12[i - 1] = Global.df_int_2.format(i);
        }

        // 分钟12
        array_minute_12 = new String[60];
        for (int i = 0; i < 60; i++) {
            array_minute_12[i] = Global.df_int_2.format(i);
        }

        // am、pm
        array_am_pm = new String[]{getString(R.string.am), getString(R.string.pm)};
    }

    /**
     * 初始化闹钟
     */
    private void initAlarm() {
        // A null result means no row exists yet for this profile, and the else branch then fills
        // in defaults.
        Alarm alarm = DatabaseProvider.queryAlarm(getActivity(), profileID);
        if (alarm != null) {
            // 数据库里有数据
            int state = alarm.getState();
            int hour = alarm.getHour();
            int minute = alarm.getMinute();
            int duration = alarm.getDuration();
            int monday = alarm.getMonday();
            int tuesday = alarm.getTuesday();
            int wednesday = alarm.getWednesday();
            int thursday = alarm.getThursday();
            int friday = alarm.getFriday();
            int saturday = alarm.getSaturday();
            int sunday = alarm.getSunday();

            // 初始化组件
            if (timeDisplay == 11) {
                text_time.setText(Global.df_int_2.format(hour) + ":"
                        + Global.df_int_2.format(minute));
            } else {
                if (hour > 12) {
                    text_time.setText(Global.df_int_2.format(hour - 12) + ":"
                            + Global.df_int_2.format(minute)
                            + getString(R.string.pm2));
                } else if (hour == 12) {
                    text_time.setText(Global.df_int_2.format(12) + ":"
                            + Global.df_int_2.format(minute)
                            + getString(R.string.pm2));
                } else if (hour == 0) {
                    text_time.setText(Global.df_int_2.format(12) + ":"
                            + Global.df_int_2.format(minute)
                            + getString(R.string.am2));
                } else if (hour > 0 && hour < 12) {
                    text_time.setText(Global.df_int_2.format(hour) + ":"
                            + Global.df_int_2.format(minute)
                            + getString(R.string.am2));
                }
            }

            // Rebuilds the duration text in the same form as the array_period entries, for example
            // 15 followed by the mins string.
            text_duration.setText(duration + getString(R.string.mins));

            // A stored 0 means the day is selected; any other value leaves the toggle unchecked.
            if (monday == 0) {
                button_mon.setChecked(true);
                button_mon.setTextColor(getResources().getColor(R.color.color_orgin_new));
            } else {
                button_mon.setChecked(false);
                button_mon.setTextColor(getResources().getColor(R.color.color_white));
            }

            if (tuesday == 0) {
                button_tue.setChecked(true);
                button_tue.setTextColor(getResources().getColor(R.color.color_orgin_new));
            } else {
                button_tue.setChecked(false);
                button_tue.setTextColor(getResources().getColor(R.color.color_white));
            }

            if (wednesday == 0) {
                button_wed.setChecked(true);
            } else {
                button_wed.setChecked(false);
            }

            if (thursday == 0) {
                button_thu.setChecked(true);
            } else {
                button_thu.setChecked(false);
            }

            if (friday == 0) {
                button_fri.setChecked(true);
            } else {
                button_fri.setChecked(false);
            }

            if (saturday == 0) {
                button_sat.setChecked(true);
            } else {
                button_sat.setChecked(false);
            }

            if (sunday == 0) {
                button_sun.setChecked(true);
            } else {
                button_sun.setChecked(false);
            }

            // setChecked triggers myOnCheckedChangeListener only when the checked state actually
            // changes, so this line alone may not refresh the enabled state.
            if (state == 0) {
                button_switch.setChecked(true);
            } else {
                button_switch.setChecked(false);
            }

        } else {
            // 数据库里没有数据
            button_switch.setChecked(false);
            button_mon.setChecked(false);
            button_mon.setTextColor(getResources().getColor(R.color.color_white));
            button_tue.setChecked(false);
            button_tue.setTextColor(getResources().getColor(R.color.color_white));
            button_wed.setChecked(false);
            button_thu.setChecked(false);
            button_fri.setChecked(false);
            button_sat.setChecked(false);
            button_sun.setChecked(false);

            // With no saved alarm, the time text defaults to the current clock time in the chosen
            // format, and the duration defaults to the first period entry.
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            if (timeDisplay == 11) {
                text_time.setText(Global.df_int_2.format(hour) + ":"
                        + Global.df_int_2.format(minute));
            } else {
                if (hour > 12) {
                    text_time.setText(Global.df_int_2.format(hour - 12) + ":"
                            + Global.df_int_2.format(minute)
                            + getString(R.string.pm2));
                } else if (hour == 12) {
                    text_time.setText(Global.df_int_2.format(12) + ":"
                            + Global.df_int_2.format(minute)
                            + getString(R.string.pm2));
                } else if (hour == 0) {
                    text_time.setText(Global.df_int_2.format(12) + ":"
                            + Global.df_int_2.format(minute)
                            + getString(R.string.am2));
                } else if (hour > 0 && hour < 12) {
                    text_time.setText(Global.df_int_2.format(hour) + ":"
                            + Global.df_int_2.format(minute)
                            + getString(R.string.am2));
                }

            }

            text_duration.setText(array_period[0]);
        }

        // 刷新开关状态
        if (button_switch.isChecked()) {
            alarmSwitchOnState();
        } else {
            alarmSwitchOffState();
        }

    }

    /**
     * 组件初始化
     */
    private void initUI(View view) {
        // Must run first, because initAlarm and all three pickers index into these arrays.
        initArray();

        Button but_save_alarm = (Button) view.findViewById(R.id.but_save_alarm);
        but_save_alarm.setOnClickListener(myOnClickListener);

        ImageView button_back = (ImageView) view.findViewById(R.id.button_back);
        button_back.setOnClickListener(myOnClickListener);

        view_week_button = view.findViewById(R.id.layout_week_button);

        text_time = (TextView) view.findViewById(R.id.text_time);
        // The text listeners attached here are cleared by alarmSwitchOffState and restored by
        // alarmSwitchOnState, depending on the switch.
        text_time.setOnClickListener(myOnClickListener);

        text_duration = (TextView) view.findViewById(R.id.text_duration);
        text_duration.setOnClickListener(myOnClickListener);

        button_mon = (ToggleButton) view.findViewById(R.id.button_mon);
        button_tue = (ToggleButton) view.findViewById(R.id.button_tue);
        button_wed = (ToggleButton) view.findViewById(R.id.button_wed);
        button_thu = (ToggleButton) view.findViewById(R.id.button_thu);
        button_fri = (ToggleButton) view.findViewById(R.id.button_fri);
        button_sat = (ToggleButton) view.findViewById(R.id.button_sat);
        button_sun = (ToggleButton) view.findViewById(R.id.button_sun);
        button_switch = (ToggleButton) view.findViewById(R.id.button_alarm_switch);
        // The listener is attached before initAlarm calls setChecked, so a stored "on" state
        // immediately switches the UI to its on state.
        button_switch.setOnCheckedChangeListener(myOnCheckedChangeListener);

        TextView text_title = (TextView) view.findViewById(R.id.text_title);
        TextView text_label_alarm = (TextView) view.findViewById(R.id.text_label_alarm);
        TextView text_label_time = (TextView) view.findViewById(R.id.text_label_time);
        TextView text_label_duration = (TextView) view.findViewById(R.id.text_label_duration);
        // Applies the same typeface, loaded before initUI, to every label, text and toggle on the
        // screen.
        text_title.setTypeface(tf);
        but_save_alarm.setTypeface(tf);
        text_label_alarm.setTypeface(tf);
        button_switch.setTypeface(tf);
        text_label_time.setTypeface(tf);
        text_time.setTypeface(tf);
        text_label_duration.setTypeface(tf);
        text_duration.setTypeface(tf);
        button_mon.setTypeface(tf);
        button_tue.setTypeface(tf);
        button_wed.setTypeface(tf);
        button_thu.setTypeface(tf);
        button_fri.setTypeface(tf);
        button_sat.setTypeface(tf);
        button_sun.setTypeface(tf);
    }

}
