/*
 * Receives the EmployerInfoResponse for StartActivity. A success passes through EmployerInfoPoster
 * and EmployerInfoApplier before the activity applies it. An error only calls onCompleted.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;

class EmployerInfoCallback implements ResultCallback<EmployerInfoResponse> {
    final StartActivity activity;
    EmployerInfoCallback(StartActivity act){
        activity = act;
    }


    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(EmployerInfoResponse result) {
        // Both a handler and a valid state are needed, or the response is ignored.
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new EmployerInfoPoster(this,result));
        }
    }
}
