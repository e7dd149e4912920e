/*
 * Moves from the activity handler onto the UI thread, handing the queried file details unchanged
 * to ReviewResultsUiTask.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.attachments.support.DocumentAttachment;

// drop the doc process result on the UI thread
class ReviewResultsPoster
		implements Runnable {

	final ProcessReviewResultsTask task;
	final DocumentAttachment attachment;


	ReviewResultsPoster(ProcessReviewResultsTask task, DocumentAttachment attachment) {
		this.task = task;
		this.attachment = attachment;
	}


	@Override
	public void run() {
		task.activity.runOnUiThread(new ReviewResultsUiTask(this));
	}
}
