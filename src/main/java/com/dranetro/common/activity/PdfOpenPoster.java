/*
 * Handler-side hop of the PDF chain. It moves the launch onto the UI thread as a PdfOpener, unless
 * the activity reports canFinishSafely.
 */
package com.dranetro.common.activity;

import android.net.Uri;

class PdfOpenPoster implements Runnable {

    final PdfDocumentLoader loader;

    final Uri uri;

    PdfOpenPoster(PdfDocumentLoader loader, Uri uri) {
        super();
        this.loader = loader;
        this.uri = uri;
    }

    @Override
    public void run() {
        if (loader.activity.canFinishSafely())
            return;

        loader.activity.runOnUiThread(new PdfOpener(this));
    }
}
