/*
 * Handles the JobSearchResponse outcome of the AltSession update request. Success is forwarded
 * through AltSessionUpdatePoster. An error only reports completion, with the flags true and false
 * and an empty message.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.search.response.JobSearchResponse;

class AltSessionUpdateCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;

    AltSessionUpdateCallback(StartActivity act){
        activity = act;
    }


    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(JobSearchResponse apiResponse) {
        // With no handler, or with an invalid state, the response is discarded.
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new AltSessionUpdatePoster(this,apiResponse));
        }
    }
}
