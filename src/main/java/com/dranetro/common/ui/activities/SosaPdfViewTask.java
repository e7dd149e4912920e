/*
 * Background step of the PDF preview. It reads the session id from the stored user info and asks
 * DocumentPreviewLoader for a preview URI of the document under the given authority. It then posts
 * the URI through PdfUriPostTask to PdfOpenUiTask, where a null URI takes the error branch.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import app.application.api.DocumentPreviewLoader;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;

class SosaPdfViewTask implements Runnable {
    final MobileAppActivity activity;
    final String authority; final String documentId;

    SosaPdfViewTask(MobileAppActivity activityRef, String authorityRef, String docId){
        activity=activityRef; authority=authorityRef; documentId=docId;
    }

    @Override
    public void run(){
        // Only whether the sid is null is logged; its value is replaced by a placeholder.
        String strSid= AppUtils.SessionPrefs.getUserInfo(activity).getSid(); AppLogger.getInstance().debug("MoAppA", "viewSosaAppPdf - strSid:"+(strSid!=null?"<hidden>":"null"));
        DocumentPreviewLoader writer = new DocumentPreviewLoader(activity.getApplicationContext(),authority);
        Uri uri= writer.getPreviewUri(documentId,strSid,false);
        // Only the handler is checked here; the activity state is checked next, in PdfUriPostTask.
        if(activity.handler==null)
            return;
        activity.handler.post(new PdfUriPostTask(SosaPdfViewTask.this,uri));
    }
}
