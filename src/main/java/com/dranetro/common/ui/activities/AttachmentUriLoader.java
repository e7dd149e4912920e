/*
 * Writes the resume HTML with DocumentUtils.writeResumeHtml under the given file name and mime
 * type. It then posts the resulting Uri through the activity's handler, via AttachmentUriPoster
 * and AttachmentUriDisplayer, to saveResumePreview.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.download.DocumentUtils;

class AttachmentUriLoader implements Runnable {

    final ResumeActivity activity;
    final String fileName;
    final String mimeType;

    AttachmentUriLoader (ResumeActivity activity, String fileName, String mimeType) {
        this.activity = activity;
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    @Override
    public void run() {

        Uri uri = DocumentUtils.writeResumeHtml(activity.getApplicationContext(), fileName, mimeType);

        // The file is written in every case; only delivery of its Uri is skipped when there is no
        // handler or the state is invalid.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new AttachmentUriPoster(this, uri));
        }
    }
}
