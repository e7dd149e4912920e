/*
 * UI-thread end of the PDF chain. It logs the start and hands the preview URI, as a string, to
 * IntentLauncher.viewPdf with the activity.
 */
package com.dranetro.common.activity;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.IntentLauncher;

class PdfOpener implements Runnable {

    final PdfOpenPoster poster;

    PdfOpener(PdfOpenPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        AppLogger.getInstance().info("WbImAty", "viewSosaAppPdf - viewDocument ---- START");
        IntentLauncher.viewPdf(poster.loader.activity, poster.uri.toString());
    }
}
