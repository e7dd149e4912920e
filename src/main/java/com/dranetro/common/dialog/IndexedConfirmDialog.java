/*
 * Asks the user to confirm an action bound to one index and reports that index to an IndexListener
 * on confirmation. The confirm action sits on the negative button and the cancel action on the
 * neutral one. The constructor fixes the index, so one dialog always reports the same value.
 */
package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Provides a dialog for confirming a choice at a given index
 *
 */
public class IndexedConfirmDialog extends BaseDialog {

	private IndexListener listener;
	private final int index;
	
	public IndexedConfirmDialog(Context context, IndexListener listener, int index) {
		super(context);
		
		this.index = index;
		this.listener = listener;
		
		setTitle(AppUtils.getString2(getContext(), StringIds.confirmTitle));
		setMessage(AppUtils.getString2(getContext(), StringIds.confirmMessage));

		setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.confirmLabel),
			new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	            	if (IndexedConfirmDialog.this.listener != null) {
	            		// Passes the index captured at construction; nothing is reported when the
	            		// listener is null.
	            		IndexedConfirmDialog.this.listener.onSelect(IndexedConfirmDialog.this.index);
					}
	            }
	        });
		
		 // provide a neutral button that only dismisses the dialog
        setButton(AlertDialog.BUTTON_NEUTRAL, AppUtils.getString2(getContext(), StringIds.cancelLabel),
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
	}
	
	/**
	 * Implemented by callers that need the confirmed index; onSelect is called once for each
	 * confirm tap.
	 */
	public interface IndexListener {
		public void onSelect(int index);
	}
	
}
