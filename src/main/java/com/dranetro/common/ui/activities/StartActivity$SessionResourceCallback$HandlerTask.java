/*
 * Handler-side hop for session resource results: it forwards the stored response to the UI thread
 * and leaves the state check to the UiTask.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class StartActivity$SessionResourceCallback$HandlerTask implements Runnable
{
    final StartActivity$SessionResourceCallback this$0;
    final JobSearchResponse response;

    StartActivity$SessionResourceCallback$HandlerTask(StartActivity$SessionResourceCallback callback, JobSearchResponse response)
    {
        this$0 = callback;
        this.response = response;
    }

    @Override
    public void run()
    {
        this$0.activity.runOnUiThread(new StartActivity$SessionResourceCallback$HandlerTask$UiTask(this));
    }
}
