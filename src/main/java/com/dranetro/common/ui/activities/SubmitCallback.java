package com.dranetro.common.ui.activities;

import client.ws.core.tasks.apply.ProcessCallback;

import com.dranetro.gsimobilewslib.mobile_apply.responses.MobileApplyResponse;

/**
 * Receives the application submit result; errors end the wait, success goes through the handler.
 */
class SubmitCallback implements ProcessCallback<MobileApplyResponse> {
    final MobileAppActivity activity;

    SubmitCallback(MobileAppActivity activityRef){
        activity=activityRef;
    }

    @Override
    public void onError(String errMsg) {
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(MobileApplyResponse mobileResp) {
        // Nothing happens on success if the activity is invalid or has no handler.
        if(!activity.isStateInvalid() && activity.handler!=null)
            activity.handler.post(new SubmitPostTask(SubmitCallback.this,mobileResp));
    }
}
