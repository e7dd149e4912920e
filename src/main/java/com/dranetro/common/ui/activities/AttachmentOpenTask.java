/*
 * Last step of an attachment preview, run on the UI thread: asks IntentLauncher to open the URI
 * saved by AttachmentPreviewTask, using that task's activity, MIME type and request code.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.IntentLauncher;

// open a saved attachment for display on the UI thread
class AttachmentOpenTask
		implements Runnable {

	final AttachmentPreviewPoster poster;

	AttachmentOpenTask(AttachmentPreviewPoster poster) {
		this.poster = poster;
	}


	@Override
	public void run() {

		// A null URI is passed on as an empty string, both here and to the launcher.
		AppLogger.getInstance().i(MessageCenterActivity.MCA, "previewAttachment --- has uri:" + ((poster.uri != null) ? poster.uri.toString() : ""));

		// try to view
		IntentLauncher.openDocument(
				poster.task.activity,
				(poster.uri != null) ? poster.uri.toString() : "",
				poster.task.mimeType,
				poster.task.requestCode);
	}
}
