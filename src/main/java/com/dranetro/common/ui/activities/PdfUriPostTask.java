/*
 * Handler step of the PDF preview: it drops the URI if the activity state is invalid, otherwise it
 * hands the URI to the UI thread as a PdfOpenUiTask.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

class PdfUriPostTask implements Runnable {
    final SosaPdfViewTask viewTask;
    final Uri uri;

    PdfUriPostTask(SosaPdfViewTask viewTaskRef,
                          Uri pdfUri){
        viewTask=viewTaskRef; uri=pdfUri;
    }

    @Override
    public void run(){
        if(viewTask.activity.isStateInvalid())
            return;
        viewTask.activity.runOnUiThread(new PdfOpenUiTask(this));
    }
}
