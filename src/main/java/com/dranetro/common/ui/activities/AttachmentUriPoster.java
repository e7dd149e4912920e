/*
 * Middle hop of the resume-preview chain: it moves from the handler's dispatch onto the UI thread
 * by wrapping itself in an AttachmentUriDisplayer.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

class AttachmentUriPoster implements Runnable {

    final AttachmentUriLoader loader;
    final Uri uri;

    AttachmentUriPoster(AttachmentUriLoader loader, Uri uri) {
        this.loader = loader;
        this.uri = uri;
    }

    @Override
    public void run() {
        loader.activity.runOnUiThread(new AttachmentUriDisplayer(this));
    }
}
