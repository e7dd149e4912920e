/*
 * Receives a JobDetailResponse for StartActivity. A success travels through ProcessedHeaderPoster
 * to ProcessedHeaderApplier. An error only reports completion, with the flags true and false.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.search.response.JobDetailResponse;

class ProcessedHeaderCallback implements ResultCallback<JobDetailResponse> {
    final StartActivity activity;
    ProcessedHeaderCallback(StartActivity act){
        activity = act;
    }

    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(JobDetailResponse apiResponse) {
        // The response is ignored when the handler is null or the state is invalid.
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new ProcessedHeaderPoster(this,apiResponse));
        }
    }
}
