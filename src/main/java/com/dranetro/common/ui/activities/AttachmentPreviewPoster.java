package com.dranetro.common.ui.activities;

import android.net.Uri;

// pick up the result of a file attachment preview
class AttachmentPreviewPoster
		implements Runnable {

	final AttachmentPreviewTask task;
	final Uri uri;

	AttachmentPreviewPoster(AttachmentPreviewTask task, Uri uri) {
		this.task = task;
		this.uri = uri;
	}

	@Override
	public void run() {

		// Does nothing when the activity is gone before the file is shown.
		if (task.activity.isStateInvalid()) {
			return;
		}

		task.activity.runOnUiThread(new AttachmentOpenTask(this));
	}
}
