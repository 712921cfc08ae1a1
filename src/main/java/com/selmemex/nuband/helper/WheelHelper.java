package com.selmemex.nuband.helper;

import android.view.View;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class WheelHelper {
	/**
	 * Selects the item equal to paramStr, the first one if it appears more than once. An unmatched
	 * value selects item 0, and any null argument leaves the wheel untouched.
	 */
	public static void setWheelCurrentItem(String paramStr,String[] paramArr,WheelView paramWheelView){
		if(paramStr != null && paramArr != null && paramWheelView != null){
			List<String> list = Arrays.asList(paramArr);
			int param_index = list.indexOf(paramStr);
			if(param_index != -1)
				paramWheelView.setCurrentItem(param_index);
			else
				paramWheelView.setCurrentItem(0);
		}
	}
	
	public static void setWheelCurrentItem(String paramStr,String[] paramArr,com.selmemex.nuband.view.WheelView paramWheelView){
		if(paramStr != null && paramArr != null && paramWheelView != null){
			List<String> list = Arrays.asList(paramArr);
			int param_index = list.indexOf(paramStr);
			if(param_index != -1)
				paramWheelView.setSeletion(param_index);
				else {
					paramWheelView.setSeletion(0);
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
