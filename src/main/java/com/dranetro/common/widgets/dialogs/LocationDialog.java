/*
 * A two-button alert dialog: OK dismisses it and then calls Listener.onConfirm, Cancel only
 * dismisses it; the listener is the single hook the caller supplies.
 */
package com.dranetro.common.widgets.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.BaseDialog;

/**
 * Asks the user for a search location. Confirming hands over to the listener, which opens the
 * location selection; cancelling only closes the dialog.
 */
public class LocationDialog extends BaseDialog {

	public LocationDialog(Context context, final Listener listener) {
		super(context);
		setTitle(AppUtils.getString2(getContext(), StringIds.LOCATION_TITLE));
		setMessage(AppUtils.getString2(getContext(), StringIds.locationHeading));
		setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.okLabel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Dismissed before the callback, so the dialog is already closing when the
						// listener opens the selection.
						dialog.dismiss();
						// A null listener makes OK behave like Cancel.
						if (listener != null) {
							listener.onConfirm();
						}
					}
				});
		setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.cancelLabel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Implemented by the caller to react to OK; the callback gets no arguments.
	 */
	public interface Listener {
		void onConfirm();
	}
}
