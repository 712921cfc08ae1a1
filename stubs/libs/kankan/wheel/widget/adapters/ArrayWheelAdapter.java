/*
 * Stand-in for the kankan Android wheel widget, which no registry serves: only the members the
 * app calls, written from its callers. A small picker: the current item with its neighbours, a
 * vertical drag moves the current item.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of a wheel.
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// An index outside the items throws here, while the library returns null.
		return String.valueOf(items[index]);
	}
}
