/*
 * UI-thread half of the attachment preview: it logs the saved Uri, then asks
 * IntentLauncher.openDocument to open it with the preparer's mimeType and requestCode.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.IntentLauncher;

class AttachmentPreviewer implements Runnable {

    final AttachmentPreparer preparer;
    final Uri uri;

    AttachmentPreviewer(AttachmentPreparer preparer, Uri uri) {
        this.preparer = preparer;
        this.uri = uri;
    }

    @Override
    public void run() {
        AppLogger.getInstance().i("ALEX", "previewAttachment --- VIEW DOCUMENT, uri:" + (uri != null ? uri.toString() : ""));
        // A null uri is passed on as an empty string, here and in the log line above, rather than
        // as null.
        IntentLauncher.openDocument(preparer.activity, uri != null ? uri.toString() : "", preparer.mimeType, preparer.requestCode);
    }
}
