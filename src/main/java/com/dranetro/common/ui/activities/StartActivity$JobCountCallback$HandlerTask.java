/*
 * Handler-side hop for job count results: it holds the callback and response, and forwards them to
 * the UI thread only while the activity state is still valid.
 */
package com.dranetro.common.ui.activities;

import app.search.response.UpdateSearchResponse;

class StartActivity$JobCountCallback$HandlerTask implements Runnable
{
    final StartActivity$JobCountCallback this$0;
    final UpdateSearchResponse response;

    StartActivity$JobCountCallback$HandlerTask(StartActivity$JobCountCallback callback, UpdateSearchResponse updateResponse)
    {
        this$0 = callback;
        this.response = updateResponse;
    }

    @Override
    public void run()
    {
        // State is checked again here because time passes between the post and this run.
        if(this$0.activity.isStateInvalid())
        {
            return;
        } else
        {
            this$0.activity.runOnUiThread(new StartActivity$JobCountCallback$HandlerTask$UiTask(this));
            return;
        }
    }
}
