/*
 * Handles the main job search response for StartActivity. A success is forwarded through
 * JobSearchPoster. An error marks a task state flag and reports completion with its second flag
 * set to true.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.search.response.JobSearchResponse;

class JobSearchCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;

    JobSearchCallback(StartActivity act){
        activity = act;
    }


    @Override
    public void onError(String errorMessage) {
        // The length check keeps index 2 in range. With a null array, or one shorter than 6
        // entries, no flag is set, but completion is still reported.
        if(activity.taskStates != null && activity.taskStates.length >= 6) {
            activity.taskStates[2] = true;
        }
        activity.onCompleted(true,true,"");
    }

    @Override
    public void onSuccess(JobSearchResponse apiResponse) {
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new JobSearchPoster(this,apiResponse));
        }
    }
}
