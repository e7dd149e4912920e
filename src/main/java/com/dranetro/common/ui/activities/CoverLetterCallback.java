/*
 * Receives the result of a cover-letter upload. On error it ends the activity's operation at once
 * through onCompleted. On success it posts the response through CoverLetterPostTask and
 * CoverLetterUiTask to handleCoverLetterUploadResult.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CreateLetterResponse;

class CoverLetterCallback implements ResultCallback<CreateLetterResponse> {
    final MobileAppActivity activity;

    CoverLetterCallback(MobileAppActivity activityRef){
        activity=activityRef;
    }

    @Override
    public void onError(String errMsg) {
        AppLogger.getInstance().verbose("MoAppA", "uploadCoverLetter --- RUN");
        // Every error ends with the same onCompleted arguments, whatever errMsg holds.
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(CreateLetterResponse coverLetterResp) {
        // A success is dropped when the activity is invalid or has no handler, so the upload
        // handler is never called.
        if(!activity.isStateInvalid() && activity.handler!=null)
            activity.handler.post(new CoverLetterPostTask(CoverLetterCallback.this,coverLetterResp));
    }
}
