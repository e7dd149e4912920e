/*
 * Receives the JobSearchResponse outcome for StartActivity. On success the response goes to
 * AltSessionResultPoster. On error the activity is only told that the request completed.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.search.response.JobSearchResponse;

class AltSessionResultCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;
    AltSessionResultCallback(StartActivity act){
        activity = act;
    }

    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(JobSearchResponse result) {
        // The result is dropped with no further call when the handler is null or the state is
        // invalid.
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new AltSessionResultPoster(this,result));
        }
    }
}
