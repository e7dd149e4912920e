/*
 * Receives the result of an application submit. On error it ends the activity's operation at once
 * through onCompleted. On success it posts the response through SubmitPostTask and SubmitUiTask.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationErrorResponse;

class SubmitCallback implements ResultCallback<ApplicationErrorResponse> {
    final MobileAppActivity activity;

    SubmitCallback(MobileAppActivity activityRef){
        activity=activityRef;
    }

    @Override
    public void onError(String errMsg) {
        // Every error ends with the same onCompleted arguments, whatever errMsg holds.
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(ApplicationErrorResponse mobileResp) {
        // A success is dropped when the activity is invalid or has no handler.
        if(!activity.isStateInvalid() && activity.handler!=null)
            activity.handler.post(new SubmitPostTask(SubmitCallback.this,mobileResp));
    }
}
