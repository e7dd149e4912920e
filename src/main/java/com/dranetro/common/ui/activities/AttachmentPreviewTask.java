/*
 * Worker-thread step of an attachment preview started by MessageCenterActivity.onResult. It saves
 * the attachment through AttachmentFileWriter under the given provider authority. The resulting
 * URI is then posted through the activity handler to AttachmentPreviewPoster, which moves on to
 * AttachmentOpenTask on the UI thread.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import com.dranetro.common.attachments.support.AttachmentFileWriter;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

// write the attachment off the UI thread, then post its uri for display
class AttachmentPreviewTask
		implements Runnable {

	final MessageCenterActivity activity;
	final String authority;
	final FileAttachment attachment;
	final String mimeType;
	final int requestCode;



	AttachmentPreviewTask(
			MessageCenterActivity activity, String authority,
			FileAttachment attachment, String mimeType, int requestCode) {
		this.activity = activity;
		this.authority = authority;
		this.attachment = attachment;
		this.mimeType = mimeType;
		this.requestCode = requestCode;
	}


	@Override
	public void run() {

		// No file is written if the activity is in an invalid state, has no context, or is
		// finishing.
		if ((activity.isStateInvalid()) ||
				(activity.isContextMissing()) ||
				(activity.isFinishing())) {
			return;
		}

		AppLogger.getInstance().i(MessageCenterActivity.MCA, "previewAttachment --- uri: move on and use MessageProviderUtils");
		Uri uri = new AttachmentFileWriter(
				activity.getApplicationContext(),
				authority,
				attachment)
				.saveAttachment();

		// Without a handler the saved file is written but never opened.
		if (activity.handler != null) {
			activity.handler.post(new AttachmentPreviewPoster( this, uri));
		}

		return;
	}
}
