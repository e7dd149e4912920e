package com.dranetro.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.BaseDialog;

/**
 * Offers to sign in with the remembered credentials through the fingerprint. Accepting hands over
 * to the listener, which starts the biometric prompt; the dialog stays open until the prompt
 * reports back. Cancelling closes it and leaves the password sign-in.
 */
public class BiometricPromptDialog extends BaseDialog {

	public BiometricPromptDialog(Context context, final Listener listener) {
		super(context);
		setMessage(AppUtils.getString2(getContext(), StringIds.loginOptionsBiometrics));
		setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.okLabel),
				(DialogInterface.OnClickListener) null);
		setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.cancelLabel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				// Replaces the default click, which would close the dialog before the prompt ends.
				getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(android.view.View view) {
						if (listener != null) {
							listener.onUseBiometric();
						}
					}
				});
			}
		});
	}

	public interface Listener {
		void onUseBiometric();
	}
}
