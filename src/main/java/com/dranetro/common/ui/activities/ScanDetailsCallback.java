/*
 * Receives the description entered in the scan details dialog and turns the file details into a
 * FileAttachment carrying it. The attachment is added to the shared AttachmentManager list, and
 * the activity is asked to refresh any open composer.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.attachment.AttachmentManager;
import com.dranetro.common.attachments.support.DocumentAttachment;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.dialog.TextInputDialog;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

// add the described scan to the attachments and refresh the composer
class ScanDetailsCallback
		implements TextInputDialog.InputListener {

	final ReviewResultsUiTask uiTask;

	ScanDetailsCallback(ReviewResultsUiTask uiTask) {
		this.uiTask = uiTask;
	}


	@Override
	public void onInput(
			DocumentAttachment details,
			String description) {

		AppLogger.getInstance().i(MessageCenterActivity.MCA, "setScanDetails - START - details:" + details.toString());

		FileAttachment fileAttachment = details.toFileAttachment(
				description);

		AppLogger.getInstance().i(MessageCenterActivity.MCA, "setScanDetails - fileAttachment:" + fileAttachment.toString());

		// Added before refreshMessageComposer so the composer refresh runs after the list changes;
		// MessageRequestTask empties this list after each request is sent.
		AttachmentManager.getInstance().addAttachment(fileAttachment);
		uiTask.poster.task.activity.refreshMessageComposer();
	}
}
