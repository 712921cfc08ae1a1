/*
 * Creates progress dialogs and hides or closes them, skipping null so callers need not check for
 * it.
 */
package com.selmemex.nuband.helper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

public class DialogHelper {
	/**
	 * A progress dialog with this message, not yet shown.
	 */
	public static ProgressDialog showProgressDialog(Context context, String message) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(message);
		// Indeterminate shows a spinner with no progress number.
		dialog.setIndeterminate(true);
		return dialog;
	}

	/**
	 * Hides the dialog, to be shown again later. Null is ignored.
	 */
	public static void hideDialog(Dialog dialog) {
		if (dialog != null && dialog.isShowing()) {
			// hide keeps the dialog and its window, so cancelDialog is still needed to release it.
			dialog.hide();
		}
	}

	/**
	 * Closes the dialog for good. Null is ignored.
	 */
	public static void cancelDialog(Dialog dialog) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
