/*
 * Receives the result of an application update. On error it ends the activity's operation at once
 * through onCompleted. On success it posts the response through UpdatePostTask and UpdateUiTask to
 * handleSubmittedResumeResult.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationErrorResponse;

class UpdateCallback implements ResultCallback<ApplicationErrorResponse> {
    final MobileAppActivity activity;

    UpdateCallback(MobileAppActivity activityRef){
        activity=activityRef;
    }

    @Override
    public void onError(String errMsg) {
        // Every error ends with the same onCompleted arguments, whatever errMsg holds.
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(ApplicationErrorResponse mobileResp) {
        if(!activity.isStateInvalid() && activity.handler!=null)
            activity.handler.post(new UpdatePostTask(UpdateCallback.this,mobileResp));
    }
}
