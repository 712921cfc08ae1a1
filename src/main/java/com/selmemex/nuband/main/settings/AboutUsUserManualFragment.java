/*
 * Shows a bundled PDF manual inside a settings screen with a title and a back button, and also
 * holds a list form of the same manual. onCreateView loads the title typeface and hands the
 * inflated view to initUI, which wires the back button, loads the row typeface and calls display
 * to feed the asset to the PDFView. The list form works in two steps: addUserManualItems appends
 * UserManual rows to userManuals in reading order, and DrawerLayoutAdapter binds each row. When
 * binding, the adapter shows only the heading, body text or image whose resource id is non-zero.
 * The face typeface loaded in initUI is shared by the adapter's text views.
 */
package com.selmemex.nuband.main.settings;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.selmemex.karrimor_sportspal.R;
import com.selmemex.nuband.been.UserManual;
import com.selmemex.nuband.helper.ChangeFont;
import com.selmemex.nuband.helper.FontHelper;
import com.selmemex.nuband.main.SettingsFragment;

import java.util.List;

/**
 * Shows the PDF asset named by MANUAL_FILE in a PDFView. Implementing OnPageChangeListener keeps
 * pageNumber at the page last shown, so a later display(name, false) reopens at that page instead
 * of the first.
 */
public class AboutUsUserManualFragment extends Fragment implements
		OnPageChangeListener {

	/**
	 * Only the back button has an action; a click from any other view id does nothing, so a new
	 * clickable view needs its own branch here.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.button_back) {
				actionBack();
			}
		}
	};
	/**
	 * Title typeface from FontHelper. It is assigned in onCreateView before initUI runs, because
	 * initUI applies it to the title.
	 */
	private Typeface tf;
	private Context context;
	/**
	 * Backing list for DrawerLayoutAdapter. List positions are row positions, so the append order
	 * in addUserManualItems is the on-screen order.
	 */
	private List<UserManual> userManuals;
	private DrawerLayoutAdapter adapter;
	private PDFView pdfView;
	private Integer pageNumber = 0;
	/**
	 * Resolved by PDFView.fromAsset against the app's assets, so the PDF must ship there under
	 * exactly this name.
	 */
	public static final String MANUAL_FILE = "KR-EN.pdf";
	private Uri uri;
	/**
	 * Loaded from the font1.otf asset in initUI and applied by the adapter to every visible
	 * heading and body text view.
	 */
	private Typeface face;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		View view = inflater.inflate(R.layout.fragment_settings_user_num,
				container, false);
		tf = FontHelper.ChangeFont(getActivity());

		initUI(view);
		return view;
	}

	private void actionBack() {
		// Navigation is handed to SettingsFragment.actionBack with the host activity and this
		// fragment. It is reached only from the click listener, while the view is attached.
		SettingsFragment.actionBack(getActivity(), this);
	}

	private void initUI(View rootView) {
		TextView textTitle = (TextView) rootView.findViewById(R.id.text_title);
		textTitle.setTypeface(tf);
		// Applies the font.otf asset to the tv_manual view, separately from the title typeface
		// above.
		ChangeFont.applyFont(getActivity(), rootView.findViewById(R.id.tv_manual),
				"font.otf");
		ImageView buttonBack = (ImageView) rootView
				.findViewById(R.id.button_back);
		buttonBack.setOnClickListener(myOnClickListener);
		// Typeface.createFromAsset throws a RuntimeException if font1.otf is absent from assets,
		// which would abort view creation.
		face = Typeface.createFromAsset(getActivity().getAssets(), "font1.otf");
		pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
		// Passing true resets pageNumber to 0, so every newly created view opens the manual at its
		// start, even if this fragment instance kept a later page.
		display(MANUAL_FILE, true);
	}

	private void display(String name, boolean jumpToFirstPage) {
		// With false, whatever onPageChanged stored last is kept.
		if (jumpToFirstPage)
			pageNumber = 0;
		// The asset is opened, the start page is set and this fragment is registered as page
		// listener before load() starts rendering. defaultPage unboxes pageNumber, which is only
		// ever assigned 0 or an int page, so it is never null.
		pdfView.fromAsset(name).defaultPage(pageNumber).onPageChange(this)
				.load();
	}

	/**
	 * Nothing clears the list first, so calling this twice would append every row twice.
	 */
	private void intiListView() {
		addUserManualItems();
	}

	/**
	 * Each UserManual sets any mix of three resource ids: big text as a section heading, small
	 * text as body, and an image. The adapter hides whichever part reads 0. Blocks are appended in
	 * the order they should be read.
	 */
	private void addUserManualItems() {
		UserManual um_1 = new UserManual();

		um_1.setImgView(R.drawable.instursiong_head);
		userManuals.add(um_1);

		UserManual um_2 = new UserManual();
		um_2.setBigText(R.string.fcc_statement);
		um_2.setSmallText(R.string.this_equipment);
		userManuals.add(um_2);

		UserManual um_3 = new UserManual();
		um_3.setSmallText(R.string.fcc_statement_a_);
		userManuals.add(um_3);

		UserManual um_4 = new UserManual();
		um_4.setBigText(R.string.getting_to_knoew);
		um_4.setSmallText(R.string.nuband_evolve_activity_a);
		userManuals.add(um_4);

		UserManual um_5 = new UserManual();
		um_5.setBigText(R.string.in_this_pack);
		userManuals.add(um_5);

		UserManual um_6 = new UserManual();
		um_6.setSmallText(R.string.in_this_pack_a);
		userManuals.add(um_6);

		UserManual um_7 = new UserManual();
		um_7.setImgView(R.drawable.in_this_pack);
		userManuals.add(um_7);

		UserManual um_8 = new UserManual();
		um_8.setBigText(R.string.getting_started);
		um_8.setSmallText(R.string.when_openning_a);
		userManuals.add(um_8);

		UserManual um_9 = new UserManual();
		um_9.setImgView(R.drawable.settings);
		userManuals.add(um_9);

		UserManual um_10 = new UserManual();
		um_10.setImgView(R.drawable.my_profile);
		userManuals.add(um_10);

		UserManual um_13 = new UserManual();
		um_13.setBigText(R.string.setting_your_workout);
		userManuals.add(um_13);

		UserManual um_13_1 = new UserManual();
		um_13_1.setSmallText(R.string.noew_go_1);
		userManuals.add(um_13_1);

		UserManual um_14 = new UserManual();
		um_14.setImgView(R.drawable.daily_goals);
		userManuals.add(um_14);

		UserManual um_21 = new UserManual();
		um_21.setBigText(R.string.pairing_your);
		userManuals.add(um_21);

		UserManual um_22 = new UserManual();
		um_22.setSmallText(R.string.go_to_1);
		um_22.setImgView(R.drawable.image_goto);
		userManuals.add(um_22);

		UserManual um_23 = new UserManual();
		um_23.setSmallText(R.string.go_to_2);
		um_23.setImgView(R.drawable.image_activity);
		userManuals.add(um_23);

		UserManual um_24 = new UserManual();
		um_24.setSmallText(R.string.reminder_settings);
		userManuals.add(um_24);

		UserManual um_25 = new UserManual();
		um_25.setSmallText(R.string.reminder_settings_1);
		userManuals.add(um_25);

		// Shows the same drawable as the earlier settings row a second time at this point in the
		// manual.
		UserManual um_26 = new UserManual();
		um_26.setImgView(R.drawable.settings);
		userManuals.add(um_26);

		UserManual um_27 = new UserManual();
		um_27.setImgView(R.drawable.reminder_setting);
		userManuals.add(um_27);

		UserManual um_28 = new UserManual();
		um_28.setBigText(R.string.changing_mode);
		userManuals.add(um_28);

		UserManual um_29 = new UserManual();
		um_29.setSmallText(R.string.changing_mode_1);
		userManuals.add(um_29);

		UserManual um_30 = new UserManual();
		um_30.setImgView(R.drawable.image_mode);
		userManuals.add(um_30);

		UserManual um_31 = new UserManual();
		um_31.setBigText(R.string.smart_alarm_1);
		userManuals.add(um_31);

		UserManual um_32 = new UserManual();
		um_32.setSmallText(R.string.smart_alarm_2);
		userManuals.add(um_32);

		UserManual um_33 = new UserManual();
		um_33.setImgView(R.drawable.smart_alarm);
		userManuals.add(um_33);

		UserManual um_34 = new UserManual();
		um_34.setBigText(R.string.recording_your_data);
		userManuals.add(um_34);

		UserManual um_35 = new UserManual();
		um_35.setSmallText(R.string.recording_your_data_1);
		userManuals.add(um_35);

		UserManual um_36 = new UserManual();
		um_36.setImgView(R.drawable.history);
		userManuals.add(um_36);

		UserManual um_37 = new UserManual();
		um_37.setImgView(R.drawable.history_mode);
		userManuals.add(um_37);

		UserManual um_38_1 = new UserManual();
		um_38_1.setBigText(R.string.track_your_activity_1);
		userManuals.add(um_38_1);

		UserManual um_38_2 = new UserManual();
		um_38_2.setBigText(R.string.track_your_activity_2);
		userManuals.add(um_38_2);

		UserManual um_38_3 = new UserManual();
		um_38_3.setSmallText(R.string.track_your_activity_3);
		userManuals.add(um_38_3);

		UserManual um_38_4 = new UserManual();
		um_38_4.setImgView(R.drawable.mode_time);
		um_38_4.setSmallText(R.string.track_your_activity_4);
		userManuals.add(um_38_4);

		UserManual um_39_1 = new UserManual();
		um_39_1.setSmallText(R.string.ride_mode_1);
		userManuals.add(um_39_1);

		UserManual um_39_2 = new UserManual();
		um_39_2.setImgView(R.drawable.mode_ride);
		userManuals.add(um_39_2);

		UserManual um_39_3 = new UserManual();
		um_39_3.setImgView(R.drawable.image_ride);
		um_39_3.setSmallText(R.string.ride_mode_2);
		userManuals.add(um_39_3);

		UserManual um_39_4 = new UserManual();
		um_39_4.setImgView(R.drawable.image_ride_2);
		um_39_4.setSmallText(R.string.ride_mode_3);
		userManuals.add(um_39_4);

		UserManual um_39_5 = new UserManual();
		um_39_5.setImgView(R.drawable.image_ride_3);
		um_39_5.setSmallText(R.string.ride_mode_4);
		userManuals.add(um_39_5);

		UserManual um_39_6 = new UserManual();
		um_39_6.setBigText(R.string.weight_lifiting_1);
		userManuals.add(um_39_6);

		UserManual um_40_1 = new UserManual();
		um_40_1.setImgView(R.drawable.image_weight_1);
		um_40_1.setSmallText(R.string.ride_mode_4);
		userManuals.add(um_40_1);

		UserManual um_40_2 = new UserManual();
		um_40_2.setImgView(R.drawable.image_weight_2);
		um_40_2.setSmallText(R.string.weight_lifiting_3);
		userManuals.add(um_40_2);

		UserManual um_40_3 = new UserManual();
		um_40_3.setImgView(R.drawable.image_weight_3);
		um_40_3.setSmallText(R.string.weight_lifiting_4);
		userManuals.add(um_40_3);

		UserManual um_40_4 = new UserManual();
		um_40_4.setImgView(R.drawable.image_weight_4);
		um_40_4.setSmallText(R.string.weight_lifiting_5);
		userManuals.add(um_40_4);

		UserManual um_40_5 = new UserManual();
		um_40_5.setImgView(R.drawable.image_weight_5);
		um_40_5.setSmallText(R.string.weight_lifiting_6);
		userManuals.add(um_40_5);

		UserManual um_41_1 = new UserManual();
		um_41_1.setSmallText(R.string.running_walking_1);
		userManuals.add(um_41_1);

		UserManual um_41_2 = new UserManual();
		um_41_2.setImgView(R.drawable.image_run_1);
		userManuals.add(um_41_2);

		UserManual um_41_3 = new UserManual();
		um_41_3.setImgView(R.drawable.image_run_2);
		um_41_3.setSmallText(R.string.running_walking_2);
		userManuals.add(um_41_3);

		UserManual um_41_4 = new UserManual();
		um_41_4.setImgView(R.drawable.image_run_3);
		um_41_4.setSmallText(R.string.running_walking_3);
		userManuals.add(um_41_4);

		UserManual um_41_5 = new UserManual();
		um_41_5.setImgView(R.drawable.image_run_4);
		um_41_5.setSmallText(R.string.running_walking_4);
		userManuals.add(um_41_5);

		UserManual um_41_6 = new UserManual();
		um_41_6.setImgView(R.drawable.image_run_5);
		um_41_6.setSmallText(R.string.running_walking_5);
		userManuals.add(um_41_6);

		UserManual um_42_1 = new UserManual();
		um_42_1.setSmallText(R.string.swimming_mode_1);
		userManuals.add(um_42_1);

		UserManual um_42_2 = new UserManual();
		um_42_2.setImgView(R.drawable.image_swimg_1);
		um_42_2.setSmallText(R.string.swimming_mode_2);
		userManuals.add(um_42_2);

		UserManual um_42_3 = new UserManual();
		um_42_3.setImgView(R.drawable.image_swimg_2);
		um_42_3.setSmallText(R.string.swimming_mode_3);
		userManuals.add(um_42_3);

		UserManual um_42_4 = new UserManual();
		um_42_4.setImgView(R.drawable.image_swimg_3);
		um_42_4.setSmallText(R.string.swimming_mode_4);
		userManuals.add(um_42_4);

		UserManual um_42_5 = new UserManual();
		um_42_5.setImgView(R.drawable.image_swimg_4);
		um_42_5.setSmallText(R.string.swimming_mode_5);
		userManuals.add(um_42_5);

		UserManual um_42_6 = new UserManual();
		um_42_6.setImgView(R.drawable.image_swimg_5);
		um_42_6.setSmallText(R.string.swimming_mode_6);
		userManuals.add(um_42_6);

		UserManual um_43_1 = new UserManual();
		um_43_1.setSmallText(R.string.sleep_1);
		userManuals.add(um_43_1);

		UserManual um_43_2 = new UserManual();
		um_43_2.setSmallText(R.string.sleep_2);
		um_43_2.setImgView(R.drawable.image_sleep_mode_1);
		userManuals.add(um_43_2);

		// Rows that set both small text and an image show both in one list item, with the heading
		// hidden.
		UserManual um_43_3 = new UserManual();
		um_43_3.setSmallText(R.string.bluetooth_connectiong_1);
		um_43_3.setImgView(R.drawable.image_sync);
		userManuals.add(um_43_3);

		UserManual um_43_4 = new UserManual();
		um_43_4.setSmallText(R.string.sync_1);
		userManuals.add(um_43_4);

		UserManual um_43_5 = new UserManual();
		um_43_5.setBigText(R.string.sleep_3);
		userManuals.add(um_43_5);

		UserManual um_43_6 = new UserManual();
		um_43_6.setSmallText(R.string.sleep_4);
		userManuals.add(um_43_6);

		UserManual um_44_1 = new UserManual();
		um_44_1.setBigText(R.string.technical_1);
		userManuals.add(um_44_1);

		UserManual um_44_2 = new UserManual();
		um_44_2.setBigText(R.string.technical_2);
		userManuals.add(um_44_2);

		UserManual um_44_3 = new UserManual();
		um_44_3.setSmallText(R.string.features_3);
		userManuals.add(um_44_3);

		UserManual um_44_4 = new UserManual();
		um_44_4.setBigText(R.string.features_11);
		userManuals.add(um_44_4);

		UserManual um_44_5 = new UserManual();
		um_44_5.setSmallText(R.string.features_12);
		userManuals.add(um_44_5);

		UserManual um_44_6 = new UserManual();
		um_44_6.setBigText(R.string.power_and_battery_1);
		userManuals.add(um_44_6);

		UserManual um_45_1 = new UserManual();
		um_45_1.setSmallText(R.string.power_and_battery_2);
		userManuals.add(um_45_1);

		UserManual um_45_2 = new UserManual();
		um_45_2.setBigText(R.string.nuband_and_battery_1);
		userManuals.add(um_45_2);

		UserManual um_45_3 = new UserManual();
		um_45_3.setSmallText(R.string.nuband_and_battery_2);
		userManuals.add(um_45_3);

	}

	/**
	 * getItemId returns the position, so an item's id changes if rows are inserted or removed
	 * before it.
	 */
	private class DrawerLayoutAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return userManuals.size();
		}

		@Override
		public Object getItem(int position) {
			return userManuals.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView and keeps a ViewHolder in its tag, so findViewById runs only when a
		 * row is first inflated. A recycled view still carries the previous row's text, image and
		 * visibility, so each of the three views is set to VISIBLE or GONE on every bind.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;

			if (convertView == null) {
				// Inflated with a null parent, so the row root's layout params are not resolved
				// against the ListView by the inflater.
				convertView = View.inflate(getActivity(),
						R.layout.fragment_settings_user_num_list, null);
				holder = new ViewHolder();

				holder.bigText = (TextView) convertView
						.findViewById(R.id.text_size_list_big);
				holder.smallText = (TextView) convertView
						.findViewById(R.id.text_size_list_sma);
				holder.imgView = (ImageView) convertView
						.findViewById(R.id.list_ImageView);

				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			UserManual um = userManuals.get(position);
			int textBig = um.getBigText();
			int textSma = um.getSmallText();
			int imgResource = um.getImgView();

			// A zero id means the row has no heading. GONE is used rather than INVISIBLE so the
			// empty view takes no space. For example, um_5 sets only big text, so its small text
			// and image are both GONE.
			if (textBig != 0) {
				holder.bigText.setVisibility(View.VISIBLE);
				holder.bigText.setText(textBig);
				holder.bigText.setTypeface(face);
			} else {
				holder.bigText.setVisibility(View.GONE);
			}

			if (textSma != 0) {
				holder.smallText.setVisibility(View.VISIBLE);
				holder.smallText.setText(textSma);
				holder.smallText.setTypeface(face);
			} else {
				holder.smallText.setVisibility(View.GONE);
			}

			// For example, um_22 has a small text and an image: it shows both, while its bigText
			// id reads 0 and that view is hidden.
			if (imgResource != 0) {
				holder.imgView.setVisibility(View.VISIBLE);
				holder.imgView.setImageResource(imgResource);
			} else {
				holder.imgView.setVisibility(View.GONE);
			}
			return convertView;
		}

	}

	/**
	 * Static, so it holds no reference to the fragment; it caches the three child views of one
	 * inflated row.
	 */
	static class ViewHolder {
		TextView bigText;
		TextView smallText;
		ImageView imgView;
	}

	@Override
	public void onPageChanged(int page, int pageCount) {

		// Called by PDFView through the onPageChange registration in display. pageCount is not
		// kept.
		pageNumber = page;
	}

}
