/*
 * Builds an alert dialog for one job header, taking title and message from the given ids or, when
 * they are 0, from defaults and the header itself, with a remove button only when there is a
 * header and a close button always.
 */
package com.dranetro.common.widgets.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.dialog.BaseDialog;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

/**
 * Shown for a job whose details could not be loaded. It names the job and offers to remove it
 * from the list it came from (the remove button goes to the listener) or to close. A title or
 * message id of 0 uses the job detail title and the job's own title.
 */
public class JobHeaderDialog extends BaseDialog {

	private final VosJobSearchHeader header;

	public JobHeaderDialog(Context context, VosJobSearchHeader header, int titleId, int messageId,
			DialogInterface.OnClickListener listener) {
		super(context);
		this.header = header;
		setTitle(AppUtils.getString2(getContext(), titleId != 0 ? titleId : StringIds.jobDetailTitle));
		// With messageId 0 and either no header or a header without a title, no message is set and
		// the dialog shows only its title.
		if (messageId != 0) {
			setMessage(AppUtils.getString2(getContext(), messageId));
		} else if (header != null && header.getJobTitle() != null) {
			setMessage(header.getJobTitle());
		}
		if (header != null) {
			// Without a header there is nothing to remove, so only the close button appears.
			setButton(AlertDialog.BUTTON_POSITIVE, AppUtils.getString2(getContext(), StringIds.removeLabel), listener);
		}
		setButton(AlertDialog.BUTTON_NEGATIVE, AppUtils.getString2(getContext(), StringIds.closeLabel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	/**
	 * Returns the header passed to the constructor, which may be null.
	 */
	public VosJobSearchHeader getHeader() {
		return header;
	}
}
