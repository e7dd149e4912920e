/*
 * ResultCallback for session resources: errors go to onCompleted(true, false, ""). Successes
 * travel through the handler and UI thread to applySessionResourceResult, and only when a handler
 * exists and the state is valid.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;
import app.download.ResultCallback;

class StartActivity$SessionResourceCallback implements ResultCallback<JobSearchResponse> {
    final StartActivity activity;

    StartActivity$SessionResourceCallback(StartActivity startActivity)
    {
        activity = startActivity;
    }

    @Override
    public void onError(String errorResult)
    {
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(JobSearchResponse response)
    {
        if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$SessionResourceCallback$HandlerTask(this, response));
        }
    }
}
