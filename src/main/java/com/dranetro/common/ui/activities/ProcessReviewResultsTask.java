/*
 * Worker-thread step after a file is picked: queries the URI's details through
 * AttachmentProcessor. The details are posted through the activity handler to ReviewResultsPoster,
 * which carries allowEdit on to the scan details dialog.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.attachments.support.DocumentAttachment;
import com.dranetro.common.debug.AppLogger;

// read the details of a selected file
class ProcessReviewResultsTask
		implements Runnable {

	final MessageCenterActivity activity;
	final Uri uri;
	final boolean allowEdit;


	ProcessReviewResultsTask(MessageCenterActivity activity, Uri uri, boolean allowEdit) {
		this.activity = activity;
		this.uri = uri;
		this.allowEdit = allowEdit;
	}


	// get doc details
	@Override
	public void run() {

		AppLogger.getInstance().i(MessageCenterActivity.MCA, "processReviewResults --- uri:" + AttachmentProcessor.UriUtils.describeUri(uri));

		DocumentAttachment details;

		// Without an application context an empty DocumentAttachment is posted instead, so the
		// dialog still opens.
		if (activity.getApplicationContext() != null) {
			details = AttachmentProcessor.AttachmentLoader.queryUriResource(
					activity.getApplicationContext(),
					uri);
		} else {
			details = new DocumentAttachment();
		}

		AppLogger.getInstance().i(MessageCenterActivity.MCA, "processReviewResults - START - details:" + details.toString());

		// pick up on UI thread
		if ((activity.handler != null) && (!activity.isStateInvalid())) {
			activity.handler.post(new ReviewResultsPoster(this, details));
		}
	}
}
