/*
 * Handles the job search made at startup. A success goes through StartupJobSearchPoster. An error
 * sets the same task state flag as JobSearchCallback and reports completion with both flags true.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.search.response.JobSearchResponse;

class StartupJobSearchCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;
    StartupJobSearchCallback(StartActivity act){
        activity = act;
    }

    @Override
    public void onError(String errorMessage) {
        // The length check keeps index 2 in range. A null or short array skips the flag but still
        // reports completion.
        if(activity.taskStates != null && activity.taskStates.length >= 6) {
            activity.taskStates[2] = true;
        }
        activity.onCompleted(true,true,"");
    }

    @Override
    public void onSuccess(JobSearchResponse apiResponse) {
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new StartupJobSearchPoster(this,apiResponse));
        }
    }

}
