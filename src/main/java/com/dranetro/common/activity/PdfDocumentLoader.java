/*
 * Builds a preview URI for a document on a background thread, using the session sid and the given
 * authority. When a URI comes back, it posts a PdfOpenPoster to open it. When none comes back, it
 * clears the handler's queue and asks the activity for its retry dialog.
 */
package com.dranetro.common.activity;

import android.net.Uri;
import android.os.Handler;

import app.application.api.DocumentPreviewLoader;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;

class PdfDocumentLoader implements Runnable{

    final WebActivity activity;

    final String authority;

    final String documentId;

    PdfDocumentLoader(WebActivity activity, String authority, String documentId) {
        this.activity = activity;
        this.authority = authority;
        this.documentId = documentId;
    }

    @Override
    public void run() {
        String strSid = AppUtils.SessionPrefs.getUserInfo(activity).getSid();
        // Logs only whether the sid is present, never its value.
        AppLogger.getInstance().debug("WbImAty", "viewSosaAppPdf - strSid:" + (strSid != null && !strSid.isEmpty() ? "<set>" : "<empty>"));
        DocumentPreviewLoader qrCodeProvider =
                new DocumentPreviewLoader(activity.getApplicationContext(), authority);
        Uri fileUri = qrCodeProvider.getPreviewUri(documentId, strSid,true);
        AppLogger.getInstance().debug("WbImAty", "viewSosaAppPdf - fileUri:" + (fileUri != null ? fileUri : "").toString());

        if (fileUri != null) {
            Handler handler = activity.handler;
            // With no handler, the run ends quietly and the preview is not opened.
            if (handler == null) {
                return;
            }
            handler.post(new PdfOpenPoster(this, fileUri));
        }
        else {
            AppLogger.getInstance().info("WbImAty", "viewSosaAppPdf - viewDocument ---- fileUri is null");
            // Drop pending callbacks and report the failure
            Handler handler = activity.handler;
            if (handler!=null) {
                // Passing null removes every pending callback and message on this handler, not
                // just those this loader posted.
                handler.removeCallbacksAndMessages(null);
            }
            activity.postRetryDialog();
        }
    }
}
