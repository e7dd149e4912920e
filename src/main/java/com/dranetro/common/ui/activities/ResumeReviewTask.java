/*
 * Looks up the attachment behind a URI on whatever thread runs this task, then shows the review
 * dialog on the UI thread, carrying the showDialog flag through the poster.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.attachments.support.DocumentAttachment;
import com.dranetro.common.debug.AppLogger;

class ResumeReviewTask implements Runnable {

    final ResumeActivity activity;
    final Uri uri;
    final boolean showDialog;

    ResumeReviewTask(ResumeActivity activity, Uri uri, boolean showDialog) {
        this.activity = activity;
        this.uri = uri;
        this.showDialog = showDialog;
    }

    @Override
    public void run() {
        AppLogger.getInstance().i("SAM", "processReviewResults --- uri:" + AttachmentProcessor.UriUtils.describeUri(uri));
        // The lookup uses the application context and runs before the state check, so it happens
        // even when its result is later thrown away.
        DocumentAttachment attachment = AttachmentProcessor.AttachmentLoader.queryUriResource(activity.getApplicationContext(), uri);
        // If the activity became invalid during the lookup, no dialog is posted.
        if (!activity.isStateInvalid()) {
            activity.runOnUiThread(new ResumeReviewUiPoster(this, attachment));
        }
    }
}
