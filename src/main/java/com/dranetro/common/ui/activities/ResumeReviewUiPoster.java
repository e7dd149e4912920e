/*
 * Runs on the UI thread and opens the review dialog for the attachment loaded by the task, passing
 * along the task's showDialog flag unchanged.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.attachments.support.DocumentAttachment;

class ResumeReviewUiPoster implements Runnable {

    final ResumeReviewTask task;
    final DocumentAttachment attachment;

    ResumeReviewUiPoster(ResumeReviewTask task, DocumentAttachment attachment) {
        this.task = task;
        this.attachment = attachment;
    }

    @Override
    public void run() {
        task.activity.showReviewDialog(attachment, task.showDialog);
    }
}
