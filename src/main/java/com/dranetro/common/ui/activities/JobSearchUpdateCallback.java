/*
 * Receives updated job search results. A success goes through JobSearchUpdatePoster. An error
 * reports completion with both flags true, and no task state flag is touched.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.search.response.JobSearchResponse;

class JobSearchUpdateCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;
    JobSearchUpdateCallback(StartActivity act){
        activity = act;
    }


    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,true,"");
    }

    @Override
    public void onSuccess(JobSearchResponse apiResponse) {
        // The response is posted only if a handler exists and the state is valid.
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new JobSearchUpdatePoster(this,apiResponse));
        }
    }
}
