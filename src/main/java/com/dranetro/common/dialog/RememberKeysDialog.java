/*
 * Asks whether to remember up to three keys passed to the constructor. On acceptance it saves them
 * as session preferences before telling the KeysListener. Both buttons end with the same onConfirm
 * call, so the listener learns only that the dialog was answered, not which way.
 */
package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

public class RememberKeysDialog extends BaseDialog {

	private KeysListener listener;
	/**
	 * Each position maps to its own preference name; entries after the third are ignored.
	 */
	private String[] keys;
	
	public RememberKeysDialog(Context context, KeysListener listener, String... keys) {
		super(context);
		
		this.listener = listener;
		this.keys = keys;
		
		setTitle(AppUtils.getString2(getContext(), StringIds.rememberKeysTitle));
        setMessage(AppUtils.getString2(getContext(), StringIds.rememberKeysMessage));
		
		setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.acceptLabel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// store each provided, non-empty key
						if (RememberKeysDialog.this.keys != null && RememberKeysDialog.this.keys.length > 0) {
							// Each key is saved only if it is present and non-empty. For example,
							// keys ("a", "", " b ") store "a" under rme_key0, skip rme_key1 and
							// store "b" under rme_key_scid; only the third key is trimmed.
							if (RememberKeysDialog.this.keys[0] != null && !"".equals(RememberKeysDialog.this.keys[0])) {
								AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key0", RememberKeysDialog.this.keys[0]);
							}
							
							if (RememberKeysDialog.this.keys.length >= 2 && RememberKeysDialog.this.keys[1] != null && !"".equals(RememberKeysDialog.this.keys[1])) {
								AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key1", RememberKeysDialog.this.keys[1]);
							}
							
							if (RememberKeysDialog.this.keys.length >= 3 && RememberKeysDialog.this.keys[2] != null && !"".equals(RememberKeysDialog.this.keys[2])) {
								AppUtils.SessionPrefs.setStringPref(getContext(), "rme_key_scid", RememberKeysDialog.this.keys[2].trim());
							}
						}
						
						if (RememberKeysDialog.this.listener != null) {
							RememberKeysDialog.this.listener.onConfirm();
						}
					}
		});
		
		setButton(AlertDialog.BUTTON_NEGATIVE,AppUtils.getString2(getContext(), StringIds.cancelLabel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Declining stores nothing but still calls onConfirm before dismissing.
						if (RememberKeysDialog.this.listener != null) {
							RememberKeysDialog.this.listener.onConfirm();
						}
						
						dialog.dismiss();
					}
				});
		
	}
	
	public interface KeysListener {
		
		/**
		 * Override this method to be informed once the user has answered the dialog
		 */
		public void onConfirm();
		
	}
	
}
