/*
 * Receives job count results as a ResultCallback and posts each successful response to the
 * activity's handler when a handler exists and the state is valid. From there the response reaches
 * applyJobCountResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.search.response.UpdateSearchResponse;
import app.download.ResultCallback;

class StartActivity$JobCountCallback implements ResultCallback<UpdateSearchResponse>
{
    final StartActivity activity;

    StartActivity$JobCountCallback(StartActivity startActivity)
    {
    	activity = startActivity;
    }

    @Override
    public void onError(String errorResult)
    {

    }

    @Override
    public void onSuccess(UpdateSearchResponse response)
    {
        if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$JobCountCallback$HandlerTask(this, response));
        }
    }
}
