/*
 * Adds, shows, hides and removes fragments through a FragmentManager, each change in its own
 * committed transaction. showFragment hides every other fragment the manager holds within the same
 * transaction, so one page is visible once it runs.
 */
package com.selmemex.nuband.helper;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.selmemex.karrimor_sportspal.R;

/**
 * The pages of MainActivity, each a fragment in layout_content under its tag.
 */
public class FragmentHelper {

	public static void addFragment(FragmentManager fragmentManager, Fragment fragment, String tag) {
		// commit schedules the transaction instead of running it at once, so the fragment is not
		// yet in the manager when this returns.
		fragmentManager.beginTransaction().add(R.id.layout_content, fragment, tag).commit();
	}

	/**
	 * Shows this fragment and hides the others.
	 */
	public static void showFragment(FragmentManager fragmentManager, Fragment fragment) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment other : fragmentManager.getFragments()) {
			// Compared by identity, so only this exact instance is left shown.
			if (other != fragment) {
				transaction.hide(other);
			}
		}
		transaction.show(fragment).commit();
	}

	public static void hideAllFragment(FragmentManager fragmentManager) {
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		for (Fragment fragment : fragmentManager.getFragments()) {
			transaction.hide(fragment);
		}
		transaction.commit();
	}

	/**
	 * Null is ignored.
	 */
	public static void removeFragment(FragmentManager fragmentManager, Fragment fragment) {
		if (fragment != null) {
			fragmentManager.beginTransaction().remove(fragment).commit();
		}
	}
}
