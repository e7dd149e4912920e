/*
 * Receives the result of a resume list request. On error it ends the activity's operation at once
 * through onCompleted. On success it posts the response through ResumeListPostTask and
 * ResumeListUiTask to handleResumeListResponse.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;

class ResumeListCallback implements ResultCallback<ApplyAccessResponse> {
    final MobileAppActivity activity;

    ResumeListCallback(MobileAppActivity activityRef){
        activity=activityRef;
    }

    @Override
    public void onError(String errMsg) {
        AppLogger.getInstance().verbose("MoAppA", "requestResumeList --- RUN");
        // Every error ends with the same onCompleted arguments, whatever errMsg holds.
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(ApplyAccessResponse resumeListResp) {
        // A success is dropped when the activity is invalid or has no handler, so the response
        // handler is never called.
        if(!activity.isStateInvalid() && activity.handler!=null)
            activity.handler.post(new ResumeListPostTask(ResumeListCallback.this,resumeListResp));
    }
}
