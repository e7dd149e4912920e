/*
 * Receives the result of a cover-letter list request. On error it ends the activity's operation at
 * once through onCompleted. On success it posts the list through CoverLettersPostTask and
 * CoverLettersUiTask to handleCoverLetterListResult.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;

class CoverLettersCallback implements ResultCallback<CoverLetterListResponse> {
    final MobileAppActivity activity;

    CoverLettersCallback(MobileAppActivity activityRef){
        activity=activityRef;
    }

    @Override
    public void onError(String errMsg) {
        AppLogger.getInstance().verbose("MoAppA", "fetchCoverLetters --- RUN");
        // Every error ends with the same onCompleted arguments, whatever errMsg holds.
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(CoverLetterListResponse coverLettersResp) {
        // A success is dropped when the activity is invalid or has no handler, so the list handler
        // is never called.
        if(!activity.isStateInvalid() && activity.handler!=null)
            activity.handler.post(new CoverLettersPostTask(CoverLettersCallback.this,coverLettersResp));
    }
}
