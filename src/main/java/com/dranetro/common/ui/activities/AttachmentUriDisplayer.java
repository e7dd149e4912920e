/*
 * Last step of the resume-preview chain, passing the Uri that AttachmentUriLoader wrote to
 * saveResumePreview on the UI thread.
 */
package com.dranetro.common.ui.activities;

class AttachmentUriDisplayer implements Runnable {

    final AttachmentUriPoster poster;

    AttachmentUriDisplayer(AttachmentUriPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.loader.activity.saveResumePreview(poster.uri);
    }
}
