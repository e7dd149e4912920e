/*
 * A single-button alert dialog that cannot be cancelled, so the user must press its button, which
 * dismisses it and calls the listener.
 */
package com.dranetro.common.widgets.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.BaseDialog;

/**
 * Tells the user the session has expired. The only way out is the button, which dismisses the
 * dialog and hands over to the listener (back to the login).
 */
public class SessionExpiredDialog extends BaseDialog {

	public SessionExpiredDialog(Context context, final Listener listener) {
		super(context);
		// The back key and touches outside do not close the dialog, leaving the button as the only
		// exit.
		setCancelable(false);
		setTitle(AppUtils.getString2(getContext(), StringIds.sessionExpiredTitle));
		setMessage(AppUtils.getString2(getContext(), StringIds.sessionExpiredMessage));
		setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.sessionDialogButton),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// With a null listener the button only closes the dialog.
						if (listener != null) {
							listener.onConfirm();
						}
					}
				});
	}

	public interface Listener {
		void onConfirm();
	}
}
