/*
 * Job detail ResultCallback: on error it calls onCompleted(true, false, ""). On success it posts
 * the response through the handler, then the UI thread, to applyEmployerJobDetailResult, and skips
 * the post when there is no handler or the state is invalid.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobDetailResponse;
import app.download.ResultCallback;

class StartActivity$JobDetailCallback 
	implements ResultCallback<JobDetailResponse> {
    final StartActivity activity;

    StartActivity$JobDetailCallback(StartActivity startActivity)
    {
        activity = startActivity;
    }

    @Override
    public void onError(String errorResult)
    {
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(JobDetailResponse response)
    {
        if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$JobDetailCallback$HandlerTask(this, response));
        }
    }
}
