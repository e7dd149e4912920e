/*
 * Background step that reads file information for a path and MIME type. It then passes that
 * information through PostModelTask, UiThreadRelayTask and ModelHandlerTask to the activity's
 * showResumeResult.
 */
package com.dranetro.common.ui.activities;

import app.download.DocumentUtils;

import com.dranetro.gsimobilewslib.services.model.FileAttachment;

class LoadModelTask implements Runnable {
    final MobileAppActivity activity;
    final String path;
    final String mimeType;

    LoadModelTask(MobileAppActivity activityRef, String filePath, String contentType) {
        activity=activityRef; path=filePath; mimeType=contentType;
    }

    @Override
    public void run(){
        // The read uses the application context, not the activity. The state check comes after the
        // read, so an activity that becomes invalid meanwhile discards the result.
        FileAttachment fileAttachment= DocumentUtils.getFileInfo(activity.getApplicationContext(),path, mimeType);
        if(activity.isStateInvalid() || activity.handler==null)
            return;
        activity.handler.post(new PostModelTask(LoadModelTask.this,fileAttachment));
    }
}
