/*
 * Shows and edits the user's body profile (gender, height, weight, age), display language and
 * 12/24-hour time setting, storing them in the profile database row with id 1 and in the "NUBAND"
 * shared preferences. onCreateView finds the views, reads the unit system into measure, then fills
 * the time label, the profile fields and the step-distance preview in that order, because each
 * step reads what an earlier one set. The measure value is shared by the loaders, the height text
 * watcher and getProfileAccordingUI, which converts imperial input back to centimetres and
 * kilograms before saving. The host activity must implement OnProfileUpdateListener and is told
 * after language or time-display changes are stored.
 */
package com.selmemex.nuband.main.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.Profile;
import com.selmemex.nuband.database.DatabaseProvider;
import com.selmemex.nuband.global.Global;
import com.selmemex.nuband.helper.CalculateHelper;
import com.selmemex.nuband.helper.FontHelper;
import com.selmemex.nuband.helper.KeyBoardHelper;
import com.selmemex.nuband.helper.KeyboardChangeListener;
import com.selmemex.nuband.helper.UnitHelper;
import com.selmemex.nuband.helper.WheelHelper;
import com.selmemex.nuband.main.SettingsFragment;
import com.selmemex.nuband.view.WheelView;

import java.util.Arrays;
import java.util.Locale;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class SettingsProfileFragment extends Fragment {
    private static final String TAG = "SettingsProfileFragment";

    private KeyboardChangeListener mKeyboardChangeListener;
    private View activityRootView;
    private SharedPreferences.Editor editor;
    private RadioButton radio_man;
    private RadioButton radio_woman;
    private Typeface tf;
    private PopupWindow mPopupWindow_language;
    private PopupWindow mPopupWindow_timeDisplay;
    private ArrayWheelAdapter<String> adapter_language;
    private ArrayWheelAdapter<String> adapter_timeDisplay;
    private String[] array_language;
    private String[] array_timeDisplay;
    private Button button_select_language;
    private TextView text_timeDisplay;
    private WheelView wheel_language;
    private kankan.wheel.widget.WheelView wheel_timeDisplay;
    private EditText edit_height;
    private EditText edit_weight;
    private TextView text_label_height;
    private TextView text_label_weight;
    private TextView text_measure;
    private TextView text_step_distance;
    private EditText edit_age;
    private String language;
    /**
     * Created lazily for "NUBAND"; initMeasure, saveTimeDisplay and saveLanguage each check for
     * null first, so any of them may be the first to run.
     */
    private SharedPreferences mPrefs = null;
    /**
     * Unit system read from KEY_MEASURE: 0 shows centimetres and kilograms, 1 shows feet and
     * pounds; set once in onCreateView and read by every later conversion.
     */
    private int measure = 0;
    /**
     * Uses the same coding as the KEY_TIME_DISPLAY preference: 11 for 24-hour, 12 for 12-hour;
     * initTimeDispaly replaces the initial value.
     */
    private int timeDisplay = 11;

    /**
     * Built on the first showTimeDialog call and reused; the tv_12, tv_24 and tv_cancel click
     * cases dismiss it, so they only work once it exists.
     */
    private AlertDialog selectTimeDialog = null;

    private int screenHeight = 0;
    private int keyHeight = 0;

    private SharedPreferences profileSharedPreferences;
    private OnProfileUpdateListener mCallback;

    /**
     * Callbacks the host activity receives after a language or time-display choice has been
     * written to storage.
     */
    public interface OnProfileUpdateListener {
        void onLanguageUpdate();

        void onTimeDisplayUpdate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The typeface is loaded before initUI because initUI applies it; initUI must run before
        // the rest since they use the views it finds; initMeasure runs before initProfile and
        // initStepDistance because both format by measure.
        View v = inflater.inflate(R.layout.fragment_settings_profile, container, false);
        tf = FontHelper.ChangeFont(getActivity());
        initUI(v);
        measure = initMeasure();
        initTimeDispaly();
        initProfile();
        initStepDistance();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here means a host that does not implement the listener fails at attach time
            // instead of at the first callback.
            mCallback = (OnProfileUpdateListener)  activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnGoalUpdateListener");
        }
    }

    /**
     * Save settings profile to database.
     */
    private boolean actionSaveProfile() {
        // Row id 1 is the single profile row; initProfile reads the same id.
        int id = 1;
        Profile profile = getProfileAccordingUI(measure);
        double height = profile.getHeight();
        double weight = profile.getWeight();
        int age = profile.getAge();
        // The limits compare metric values, because getProfileAccordingUI has already converted
        // imperial input. For example a height of 301 with measure 0 shows the height toast,
        // returns false and stores nothing.
        if (height > 300) {
            Toast.makeText(getActivity(),
                    getString(R.string.please_set_your_height_below_300cm), Toast.LENGTH_SHORT)
                    .show();
        } else if (weight > 500) {
            Toast.makeText(getActivity(),
                    getString(R.string.please_set_your_weight_below_500kg), Toast.LENGTH_SHORT)
                    .show();
        } else if (age > 200) {
            Toast.makeText(getActivity(),
                    getString(R.string.please_set_your_age_below_200), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Inserts when row 1 does not exist yet, otherwise updates it; only this branch
            // returns true, which the save button uses to decide whether to leave the screen.
            Profile mProfile = DatabaseProvider.queryProfile(getActivity(), id);
            if (mProfile == null) {
                DatabaseProvider.insertProfile(getActivity(), profile);
            } else {
                DatabaseProvider.updateProfile(getActivity(), id, profile);
            }
            return true;
        }
        return false;
    }

    private void actionBack() {
        SettingsFragment.actionBack(getActivity(), this);
    }

    /**
     * save time display value to SharePreference
     */
    private void saveTimeDisplay() {
        // The stored value is derived from the label text rather than a field: only an exact match
        // with the 24-hour string gives 11, any other text gives 12.
        if (mPrefs == null) {
            mPrefs = getActivity().getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        String timeDisplay = text_timeDisplay.getText().toString();
        // 11 stands for 24-hour display, 12 for 12-hour display
        if (timeDisplay != null) {
            if (timeDisplay.equals(getString(R.string.hour_display_24))) {
                editor.putInt("KEY_TIME_DISPLAY", 11);
            } else {
                editor.putInt("KEY_TIME_DISPLAY", 12);
            }
        } else {
            editor.putInt("KEY_TIME_DISPLAY", 11);
        }
        // commit writes synchronously, so the value is stored before the callers go on to invoke
        // onTimeDisplayUpdate.
        editor.commit();
    }

    /**
     * make a profile from the UI fields, converting to metric units when
     * measure is 1.
     * 
     * @param measure
     * @return
     */
    private Profile getProfileAccordingUI(int measure) {
        // A field left empty leaves its setter uncalled, and if neither radio button is checked
        // the gender setter is not called either.
        Profile mProfile = new Profile();

        if (radio_man.isChecked()) {
            mProfile.setGender(0);
        } else if (radio_woman.isChecked()) {
            mProfile.setGender(1);
        }
        String height = edit_height.getText().toString();
        // Empty text and a lone "." (which can appear while a decimal is being typed) are skipped
        // so they never reach parseDouble.
        if (height != null && !height.equals("") && !height.equals(".")) {
            double height_cm = 0;
            double feet = Double.parseDouble(height);
            // The parsed value is in feet only when measure is 1; otherwise it is already
            // centimetres and is stored as is.
            if (measure == 1) {
                height_cm = CalculateHelper.feetToCm(feet);
                mProfile.setHeight(height_cm);
            } else {
                mProfile.setHeight(feet);
            }
        }

        String weight = edit_weight.getText().toString();
        double weightKg = 60.0;
        if (weight != null && !weight.equals("") && !weight.equals(".")) {
            double weihtInFact = Double.parseDouble(weight);
            if (measure == 1) {
                weightKg = CalculateHelper.LbsToKg(weihtInFact);
                // A whole-number weight goes through an int cast of its ceiling, which for a whole
                // number is the same value; a fractional weight is stored unchanged, so 72 stays
                // 72 and 72.5 stays 72.5.
                if (weightKg % 1 == 0) {
                    Log.e(TAG, (int) Math.ceil(weightKg) + " SSSS");
                    mProfile.setWeight((int) Math.ceil(weightKg));
                } else {
                    Log.e(TAG, (int) Math.ceil(weightKg) + " HHHHHHH");
                    mProfile.setWeight(weightKg);
                }
            } else {
                if (weihtInFact % 1 == 0) {
                    Log.e(TAG, (int) Math.ceil(weihtInFact) + " XXXXXXXX");
                    mProfile.setWeight((int) Math.ceil(weihtInFact));
                } else {
                    Log.e(TAG, (int) Math.ceil(weihtInFact) + " WWWWWWWW");
                    mProfile.setWeight(weihtInFact);
                }
            }
        }

        String age = edit_age.getText().toString();
        // Age takes no "." check because it is parsed as an integer.
        if (age != null && !age.equals("")) {
            int ageInt = Integer.parseInt(age);
            mProfile.setAge(ageInt);
        }

        // The language stored is the button's displayed text, which is the Select_Language prompt
        // if no language has been chosen yet.
        mProfile.setLanguage(button_select_language.getText().toString());
        mProfile.setName("Nuband");

        return mProfile;
    }

    /**
     * show selecting language picker
     */
    private void showLanguagePicker() {
        // The popup and its wheel are built on the first call and reused afterwards; the popup is
        // focusable and outside-touchable with a background drawable, so a tap outside it closes
        // it.
        if (mPopupWindow_language == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_new_wheel_one,
                    null);
            mPopupWindow_language = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow_language.setTouchable(true);
            mPopupWindow_language.setOutsideTouchable(true);
            mPopupWindow_language.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    (Bitmap) null));
            wheel_language = (WheelView) view.findViewById(R.id.wheel_wheel);
            wheel_language.setItems(Arrays.asList(array_language));
            // The field language follows the wheel as it scrolls, and the commit button reads it.
            wheel_language.setOnWheelViewListener(new WheelView.OnWheelViewListener() {

                @Override
                public void onSelected(int selectedIndex, String item) {
                    language = item;
                }
            });

            Button button = (Button) view.findViewById(R.id.button_one_wheel_commit);
            button.setTypeface(tf);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // If the wheel never reported a selection, the item currently shown on the
                    // wheel is used.
                    if (language == null) {
                        language = wheel_language.getSeletedItem();
                    }
                    button_select_language.setText(language);
                    // 设置使用的语言
                    Resources resources = getResources();
                    Configuration config = resources.getConfiguration();
                    DisplayMetrics dm = resources.getDisplayMetrics();
                    if (language.equals(getString(R.string.English))) {
                        config.locale = Locale.ENGLISH;
                    } else if (language.equals(getString(R.string.French))) {

                    } else if (language.equals(getString(R.string.German))) {

                    } else if (language.equals(getString(R.string.Spain))) {

                    }
                    // updateConfiguration pushes the edited configuration back into these
                    // Resources.
                    resources.updateConfiguration(config, dm);
                    // The language preference and the profile row are written before the host is
                    // notified. The result of actionSaveProfile is not checked, so an out-of-range
                    // field blocks only the profile write, not the preference or the callback.
                    saveLanguage(language);
                    actionSaveProfile();
                    mCallback.onLanguageUpdate();
                    mPopupWindow_language.dismiss();
                }
            });
            // Both branches anchor the popup to the bottom of the activity's layout_main view.
            mPopupWindow_language.showAtLocation(
                    getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow_language.showAtLocation(
                    getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
        }

        // After the popup is shown, the wheel is moved to the entry matching the button text so it
        // opens at the current choice; this local variable hides the field of the same name.
        String language = button_select_language.getText().toString();
        if (language != null) {
            WheelHelper.setWheelCurrentItem(language, array_language, wheel_language);
        }
    }

    /**
     * show selecting time display picker
     */
    private void showTimeDisplayPicker() {
        // Same build-once, reuse-later pattern as the language picker, but with the kankan wheel
        // and an ArrayWheelAdapter over array_timeDisplay.
        if (mPopupWindow_timeDisplay == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_wheel_one, null);
            mPopupWindow_timeDisplay = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow_timeDisplay.setTouchable(true);
            mPopupWindow_timeDisplay.setOutsideTouchable(true);
            mPopupWindow_timeDisplay.setBackgroundDrawable(new BitmapDrawable(getResources(),
                    (Bitmap) null));
            wheel_timeDisplay = (kankan.wheel.widget.WheelView) view
                    .findViewById(R.id.wheel_wheel);
            adapter_timeDisplay = new ArrayWheelAdapter<String>(getActivity(), array_timeDisplay);
            wheel_timeDisplay.setViewAdapter(adapter_timeDisplay);
            Button button = (Button) view.findViewById(R.id.button_one_wheel_commit);
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The label is set before saveTimeDisplay runs because that method derives the
                    // stored value from the label text.
                    String timeDisplay = array_timeDisplay[wheel_timeDisplay.getCurrentItem()];
                    text_timeDisplay.setText(timeDisplay);
                    saveTimeDisplay();
                    mCallback.onTimeDisplayUpdate();
                    mPopupWindow_timeDisplay.dismiss();
                }
            });
            mPopupWindow_timeDisplay.showAtLocation(
                    getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
        } else {
            mPopupWindow_timeDisplay.showAtLocation(
                    getActivity().findViewById(R.id.layout_main), Gravity.BOTTOM, 0, 0);
        }

        String timeDispaly = text_timeDisplay.getText().toString();
        if (timeDispaly != null) {
            WheelHelper.setWheelCurrentItem(timeDispaly, array_timeDisplay, wheel_timeDisplay);
        }
    }

    /**
     * init profile to UI.
     */
    private void initProfile() {
        // The layout's hint strings are parsed as metric numbers (cm and kg) and converted
        // whenever measure is not 0, so the hint matches the unit shown in the label.
        Profile profile = DatabaseProvider.queryProfile(getActivity(), 1);
        if (profile != null) {
            int gender = profile.getGender();
            if (gender == 0) {
                radio_man.setChecked(true);
            } else {
                radio_woman.setChecked(true);
            }
            double height = profile.getHeight();
            double hintHeight = Double.parseDouble(edit_height.getHint().toString());
            // A stored height of 0 means unset: the text is cleared so the hint shows instead.
            if (height != 0) {
                if (measure == 0) {
                    edit_height.setText(Global.df_int_1.format(height));
                    edit_height.setHint(Global.df_int_1.format(hintHeight));
                } else {
                    double feet = CalculateHelper.cmToFeet(height);
                    // replaceAll(",", ".") turns a locale comma decimal into a dot, so the text
                    // parses back with Double.parseDouble in getProfileAccordingUI and the height
                    // watcher.
                    edit_height.setText(Global.df_double_2.format(feet).replaceAll(",", "."));
                    double hintHeightFeet = CalculateHelper.cmToFeet(hintHeight);
                    edit_height.setHint(Global.df_double_2.format(hintHeightFeet)
                            .replaceAll(",", "."));
                }

            } else {
                if (measure == 0) {
                    edit_height.setHint(Global.df_int_1.format(hintHeight));
                } else {
                    double hintHeightFeet = CalculateHelper.cmToFeet(hintHeight);
                    edit_height.setHint(Global.df_double_2.format(hintHeightFeet)
                            .replaceAll(",", "."));
                }
                edit_height.setText("");
            }

            double weight = profile.getWeight();
            double hintWeight = Double.parseDouble(edit_weight.getHint().toString());
            if (weight != 0) {
                if (measure == 0) {
                    // Format choice for metric weight: a whole number of 100 or more uses
                    // df_int_3, a smaller whole number df_int_2, and a fractional value
                    // df_double_1; so 105.0, 72.0 and 72.5 take those three paths.
                    if (weight % 1 == 0) {
                        if (weight >= 100) {
                            edit_weight.setText(Global.df_int_3.format(weight).replaceAll(",", "."));
                        } else {
                            edit_weight.setText(Global.df_int_2.format(weight).replaceAll(",", "."));
                        }

                    } else {
                        edit_weight.setText(Global.df_double_1.format(weight).replaceAll(",", "."));
                    }
                    edit_weight.setHint(Global.df_double_1.format(hintWeight).replaceAll(",", "."));
                } else {
                    // Imperial weight converts the stored kilograms to pounds and chooses formats
                    // the same way, but with two decimals for fractional values; the hint is
                    // converted the same way.
                    double lbs = CalculateHelper.kgToLbs(weight);
                    if (lbs % 1 == 0) {
                        if (lbs >= 100) {
                            edit_weight.setText(Global.df_int_3.format(lbs).replaceAll(",", "."));
                        } else {
                            edit_weight.setText(Global.df_int_2.format(lbs).replaceAll(",", "."));
                        }

                    } else {
                        edit_weight.setText(Global.df_double_2.format(lbs).replaceAll(",", "."));
                    }
                    double hintWeightLbs = CalculateHelper.kgToLbs(hintWeight);
                    if (hintWeightLbs % 1 == 0) {
                        if (hintWeightLbs >= 100) {
                            edit_weight.setHint(Global.df_int_3.format(hintWeightLbs).replaceAll(",", "."));
                        } else {
                            edit_weight.setHint(Global.df_int_2.format(hintWeightLbs).replaceAll(",", "."));
                        }

                    } else {
                        edit_weight.setHint(Global.df_double_2.format(hintWeightLbs)
                                .replaceAll(",", "."));
                    }

                }
            } else {
                if (measure == 0) {
                    edit_weight
                            .setHint(Global.df_double_1.format(hintWeight).replaceAll(",", "."));
                } else {
                    double hintWeightLbs = CalculateHelper.kgToLbs(hintWeight);
                    edit_weight
                            .setHint(Global.df_double_2.format(hintWeightLbs).replaceAll(",", "."));
                }
                edit_weight.setText("");
            }

            int age = profile.getAge();
            // An age of 0 shows the default_age string rather than an empty field.
            if (age != 0) {
                edit_age.setText(String.valueOf(age));
            } else {
                edit_age.setText(getResources().getString(R.string.default_age));
            }
            button_select_language.setText(profile.getLanguage());
        } else {
            // With no stored row, the form opens blank with male selected and the language prompt;
            // the hints keep their layout values.
            radio_man.setChecked(true);
            edit_height.setText("");
            edit_weight.setText("");
            edit_age.setText("");
            button_select_language.setText(getString(R.string.Select_Language));
        }
    }

    /**
     * Reads KEY_MEASURE (default 0) and sets the labels and keyboard types; metric height accepts
     * only integers, while feet and both weight fields accept decimals. The caller stores the
     * return value in the field of the same name.
     */
    private int initMeasure() {
        if (mPrefs == null) {
            mPrefs = getActivity().getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
        }
        int measure = mPrefs.getInt("KEY_MEASURE", 0);
        Log.i(getTag(), "init measure get value:" + measure);
        if (measure == 0) {
            text_label_height.setText(getString(R.string.Height_cm));
            text_label_weight.setText(getString(R.string.Weight_kg));
            edit_height.setInputType(InputType.TYPE_CLASS_NUMBER);
            edit_weight.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else if (measure == 1) {
            text_label_height.setText(getString(R.string.Height_feet));
            text_label_weight.setText(getString(R.string.Weight_pound));
            edit_height.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            edit_weight.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        return measure;
    }

    private void initTimeDispaly() {
        // Any stored value other than 11 is shown as 12-hour.
        timeDisplay = UnitHelper.getTimeDisplay(getActivity());
        if (timeDisplay == 11) {
            text_timeDisplay.setText(getString(R.string.hour_display_24));
        } else {
            text_timeDisplay.setText(getString(R.string.hour_display_12));
        }
    }

    private void initArray() {
        // The entries come from string resources, so the wheel items match the labels that
        // saveTimeDisplay and the language handler compare against; initUI calls this before any
        // picker can open.
        array_language = new String[] {
                getString(R.string.English),
        };

        array_timeDisplay = new String[] {
                getString(R.string.hour_display_24), getString(R.string.hour_display_12),
        };
    }

    private void initStepDistance() {
        // Same calculation as the height watcher, run once after initProfile has filled the field.
        // The imperial path goes feet to centimetres, computes the step distance in centimetres,
        // then converts to inches and rounds; an empty field falls back to a 175.0 cm height.
        String height = edit_height.getText().toString();
        if (height != null && !height.equals("")) {
            if (measure == 0) {
                double heightDouble = Double.parseDouble(height);
                text_step_distance.setText(String.valueOf(CalculateHelper
                        .calculateStepDistance(heightDouble)));
                text_measure.setText(getString(R.string.cm));
            } else {
                double feet = Double.parseDouble(height);
                double cm = CalculateHelper.feetToCm(feet);
                double inch = CalculateHelper.cmToInch(CalculateHelper.calculateStepDistance(cm));
                text_step_distance.setText(String.valueOf(Math.round(inch)));
                text_measure.setText(getString(R.string.inch));
            }
        } else {
            if (measure == 0) {
                text_step_distance.setText(String.valueOf(CalculateHelper
                        .calculateStepDistance(175.0)));
                text_measure.setText(getString(R.string.cm));
            } else {
                double inch = CalculateHelper.cmToInch(CalculateHelper.calculateStepDistance(175.0));
                text_step_distance.setText(String.valueOf(Math.round(inch)));
                text_measure.setText(getString(R.string.inch));
            }
        }
    }

    private void initUI(View v) {

        Button mButton = (Button) v.findViewById(R.id.but_save_profile);
        mButton.setOnClickListener(myOnClickListener);

        // Each time the view is created, CHECK_IF_NAME is written as CHECK_IF_NO into the
        // CHECK_APPOPEN preferences.
        profileSharedPreferences = getActivity().getSharedPreferences(Global.CHECK_APPOPEN,
                Context.MODE_PRIVATE);
        editor = profileSharedPreferences.edit();
        editor.putInt(Global.CHECK_IF_NAME, Global.CHECK_IF_NO);
        editor.commit();
        initArray();
        radio_man = (RadioButton) v.findViewById(R.id.radio_man);
        radio_woman = (RadioButton) v.findViewById(R.id.radio_woman);
        edit_height = (EditText) v.findViewById(R.id.edit_height);
        // The watcher is attached before initProfile fills the height field, so loading the stored
        // height also refreshes the step-distance preview; measure is read on every change.
        edit_height.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                    int arg3) {
                Log.e(TAG, "MMMMMMM");
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                    int arg2, int arg3) {
                Log.e(TAG, "XXXXXX");
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                String height = arg0.toString();
                // Skips empty text and a lone "." as getProfileAccordingUI does, and shows the
                // preview for the 175.0 cm default instead.
                if (height != null && !height.equals("") && !height.equals(".")) {
                    if (measure == 0) {
                        double heightDouble = Double.parseDouble(height);
                        text_step_distance.setText(String.valueOf(CalculateHelper
                                .calculateStepDistance(heightDouble)));
                        text_measure.setText(getString(R.string.cm));
                    } else {
                        double feet = Double.parseDouble(height);
                        double cm = CalculateHelper.feetToCm(feet);
                        double inch = CalculateHelper.cmToInch(CalculateHelper
                                .calculateStepDistance(cm));
                        text_step_distance.setText(String.valueOf(Math.round(inch)));
                        text_measure.setText(getString(R.string.inch));
                    }
                } else {
                    if (measure == 0) {
                        text_step_distance.setText(String.valueOf(CalculateHelper
                                .calculateStepDistance(175.0)));
                        text_measure.setText(getString(R.string.cm));
                    } else {
                        double inch = CalculateHelper.cmToInch(CalculateHelper
                                .calculateStepDistance(175.0));
                        text_step_distance.setText(String.valueOf(Math.round(inch)));
                        text_measure.setText(getString(R.string.inch));
                    }
                }
            }
        });
        activityRootView = v.findViewById(R.id.outlayout);
        edit_weight = (EditText) v.findViewById(R.id.edit_weight);
        edit_age = (EditText) v.findViewById(R.id.edit_age);
        text_label_height = (TextView) v.findViewById(R.id.text_label_height);
        text_label_weight = (TextView) v.findViewById(R.id.text_label_weight);
        ImageView back = (ImageView) v.findViewById(R.id.button_back);
        back.setOnClickListener(myOnClickListener);
        button_select_language = (Button) v.findViewById(R.id.button_select_language);
        button_select_language.setOnClickListener(myOnClickListener);
        View button_select_time_display = v.findViewById(R.id.button_select_time_display);
        button_select_time_display.setOnClickListener(myOnClickListener);
        text_timeDisplay = (TextView) v.findViewById(R.id.text_time_display);
        text_step_distance = (TextView) v.findViewById(R.id.text_step_distance);
        text_measure = (TextView) v.findViewById(R.id.text_measure);
        TextView text_title = (TextView) v.findViewById(R.id.text_title);
        TextView text_label_time_display = (TextView) v.findViewById(R.id.text_label_time_display);
        TextView text_label_age = (TextView) v.findViewById(R.id.text_label_age);
        TextView text_step_pitch = (TextView) v.findViewById(R.id.step_pitch);
        // The custom typeface loaded in onCreateView is applied to the title, the labels, the
        // inputs and the save button.
        text_title.setTypeface(tf);
        mButton.setTypeface(tf);
        button_select_language.setTypeface(tf);
        text_label_time_display.setTypeface(tf);
        text_timeDisplay.setTypeface(tf);
        text_label_height.setTypeface(tf);
        edit_height.setTypeface(tf);
        text_label_weight.setTypeface(tf);
        edit_weight.setTypeface(tf);
        text_label_age.setTypeface(tf);
        edit_age.setTypeface(tf);
        text_step_pitch.setTypeface(tf);
        text_step_distance.setTypeface(tf);
        text_measure.setTypeface(tf);
    }

    private void saveLanguage(String language) {
        if (mPrefs == null) {
            mPrefs = getActivity().getSharedPreferences("NUBAND", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = mPrefs.edit();
        // Stores the language's display name rather than a locale code.
        editor.putString("KEY_SELECT_LANGUAGE", language);
        editor.commit();
    }

    private void showTimeDialog() {
        if (selectTimeDialog == null) {
            selectTimeDialog = new AlertDialog.Builder(getActivity()).create();
        }
        // show() comes before the window edits so that setContentView replaces the dialog's own
        // content with dialog_time; clearing FLAG_ALT_FOCUSABLE_IM lets the window interact with
        // the input method.
        selectTimeDialog.setCanceledOnTouchOutside(true);
        selectTimeDialog.show();
        Window window = selectTimeDialog.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setContentView(R.layout.dialog_time);
        window.setGravity(Gravity.BOTTOM);
        // Listeners are wired again on every show because setContentView inflates a fresh copy of
        // the option views each time.
        initselectType(window);
    }

    public void initselectType(Window window) {

        final TextView tv12 = (TextView) window.findViewById(R.id.tv_12);
        tv12.setOnClickListener(myOnClickListener);

        final TextView tv24 = (TextView) window.findViewById(R.id.tv_24);
        tv24.setOnClickListener(myOnClickListener);
        final TextView tvCancel = (TextView) window.findViewById(R.id.tv_cancel);
        tvCancel.setOnClickListener(myOnClickListener);
    }

    /**
     * One listener serves the fragment's buttons and the time dialog's options, dispatched by view
     * id; it is a field initializer, so it exists before initUI assigns it in onCreateView.
     */
    private View.OnClickListener myOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.but_save_profile: {
                    KeyBoardHelper.hideKeyboard(getActivity());
                    // The keyboard is hidden first; the screen is left and the success toast shown
                    // only when validation passed, otherwise the limit toast from
                    // actionSaveProfile is shown and the form stays open.
                    if (actionSaveProfile()) {
                        actionBack();
                        Toast.makeText(getActivity(),
                                getResources().getString(R.string.save_success), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
                    break;
                case R.id.button_back: {
                    KeyBoardHelper.hideKeyboard(getActivity());
                    actionBack();
                }
                    break;
                case R.id.button_select_language: {
                    KeyBoardHelper.hideKeyboard(getActivity());
                    showLanguagePicker();
                }
                    break;
                case R.id.button_select_time_display: {
                    KeyBoardHelper.hideKeyboard(getActivity());
                    showTimeDialog();
                }
                    break;

                case R.id.tv_12:
                    // The dialog is dismissed and the label set before saveTimeDisplay, which
                    // reads the label; the host is notified last, after the value is committed.
                    selectTimeDialog.dismiss();
                    text_timeDisplay.setText(getString(R.string.hour_display_12));
                    saveTimeDisplay();
                    mCallback.onTimeDisplayUpdate();
                    break;
                case R.id.tv_24:
                    selectTimeDialog.dismiss();
                    text_timeDisplay.setText(getString(R.string.hour_display_24));
                    saveTimeDisplay();
                    mCallback.onTimeDisplayUpdate();
                    break;
                case R.id.tv_cancel:
                    selectTimeDialog.dismiss();
                    break;
            }
        }
    };

}
