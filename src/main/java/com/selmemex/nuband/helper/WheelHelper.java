package com.selmemex.nuband.helper;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class WheelHelper {
	/**
	 * Selects the item equal to value, the first one if it appears more than once. An unmatched
	 * value selects item 0, and any null argument leaves the wheel untouched.
	 */
	public static void setWheelCurrentItem(String value,String[] items,WheelView wheel){
		if(value != null && items != null && wheel != null){
			List<String> list = Arrays.asList(items);
			int index = list.indexOf(value);
			if(index != -1)
				wheel.setCurrentItem(index);
			else
				wheel.setCurrentItem(0);
		}
	}
	
	public static void setWheelCurrentItem(String value,String[] items,com.selmemex.nuband.view.WheelView wheel){
		if(value != null && items != null && wheel != null){
			List<String> list = Arrays.asList(items);
			int index = list.indexOf(value);
			if(index != -1)
				wheel.setSeletion(index);
				else {
					wheel.setSeletion(0);
				}

		}
	}
	
	
	public static void showWheel(View view){
		if(view != null){
			// isShown() is false when any ancestor is hidden, so this can set VISIBLE on a view
			// that is already VISIBLE.
			if(!view.isShown())
				view.setVisibility(View.VISIBLE);
		}
	}
	
	public static void hideWheel(View view){
		if (view != null) {
			// A view inside a hidden parent is not shown, so it is left as it is instead of being
			// set to GONE.
			if (view.isShown()) {
				view.setVisibility(View.GONE);
			}
		}
	}
	
}
