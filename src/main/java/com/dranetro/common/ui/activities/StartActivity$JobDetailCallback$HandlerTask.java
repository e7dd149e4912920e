/*
 * Handler-side hop for job detail results: it forwards the stored response to the UI thread
 * without a state check of its own, leaving that check to the UiTask it creates.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobDetailResponse;

class StartActivity$JobDetailCallback$HandlerTask implements Runnable
{
    final StartActivity$JobDetailCallback this$0;
    final JobDetailResponse response;

    StartActivity$JobDetailCallback$HandlerTask(StartActivity$JobDetailCallback callback, JobDetailResponse response)
    {
        this$0 = callback;
        this.response = response;
    }

    @Override
    public void run()
    {
        this$0.activity.runOnUiThread(new StartActivity$JobDetailCallback$HandlerTask$UiTask(this));
    }
}
