/*
 * Draws a three-row picker. The selected string is drawn in black in the middle row, and the
 * strings before and after it are drawn in grey above and below. Each row is a third of the view's
 * height. A vertical drag moves the selection by whole rows through setSeletion. Lifting the
 * finger reports the index and string to the listener, so code that sets the selection directly is
 * never reported to it.
 */
package com.selmemex.nuband.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selmemex.nuband.helper.FontHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own wheel: the selected item with its neighbours; a vertical drag moves the
 * selection, and the listener hears of it when the drag ends.
 */
public class WheelView extends View {

	public interface OnWheelViewListener {
		void onSelected(int selectedIndex, String item);
	}

	private List<String> items = new ArrayList<String>();
	private int selectedIndex;
	private float lastY;
	private OnWheelViewListener onWheelViewListener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setItems(List<String> items) {
		this.items = items;
		setSeletion(0);
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	/**
	 * Selects at once; an index outside the items is kept within them.
	 */
	public void setSeletion(int index) {
		// Clamps the index so it never leaves the list. With 5 items, 7 becomes 4 and -2 becomes
		// 0. With no items, min gives -1 and max lifts it to 0, which is why getSeletedItem checks
		// isEmpty before reading.
		selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
		invalidate();
	}

	/**
	 * The selected item, the first one before any choice; "" without items.
	 */
	public String getSeletedItem() {
		return items.isEmpty() ? "" : items.get(selectedIndex);
	}

	private float getItemHeight() {
		// Before layout, getHeight is 0, so rows fall back to 40 px and the drag maths still has a
		// non-zero row height to divide by.
		return getHeight() > 0 ? getHeight() / 3f : 40;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float itemHeight = getItemHeight();
		paint.setTypeface(FontHelper.ChangeFont(getContext()));
		paint.setTextSize(itemHeight / 2);
		for (int i = -1; i <= 1; i++) {
			int index = selectedIndex + i;
			if (index >= 0 && index < items.size()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				// The baseline sits two thirds of the way down each row. For a 120 px view the
				// rows are 40 px high, so the middle text's baseline is at 40 + 26.7 = 66.7.
				canvas.drawText(items.get(index), getWidth() / 2f, (i + 1) * itemHeight
						+ itemHeight * 2 / 3, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// An upward drag makes the difference positive and moves to later items, and the cast
			// truncates toward zero. With 40 px rows, a 90 px upward drag gives 2 steps, and lastY
			// jumps to the current point, so the leftover 10 px is dropped. Drags under one row
			// build up until they reach one.
			int steps = (int) ((lastY - event.getY()) / getItemHeight());
			if (steps != 0) {
				setSeletion(selectedIndex + steps);
				lastY = event.getY();
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP && onWheelViewListener != null
				&& !items.isEmpty()) {
			onWheelViewListener.onSelected(selectedIndex, getSeletedItem());
		}
		// Consumes every event, including ACTION_DOWN, so the view goes on receiving the move and
		// up events of the same gesture.
		return true;
	}
}
