/*
 * Handler-side hop for quick registration data: it re-checks the activity state and, if the state
 * is still valid, hands the HTTP response to a UiTask on the UI thread.
 */
package com.dranetro.common.ui.activities;

class StartActivity$QuickRegDataTask$HandlerTask
    implements Runnable
{

    final StartActivity$QuickRegDataTask listener;
    final app.response2.HttpResponse response;

    StartActivity$QuickRegDataTask$HandlerTask(StartActivity$QuickRegDataTask task, app.response2.HttpResponse httpResponse)
    {
        listener = task;
        response = httpResponse;
    }

    @Override
    public void run()
    {
        if(listener.activity.isStateInvalid())
        {
            return;
        } else
        {
        	listener.activity.runOnUiThread(new StartActivity$QuickRegDataTask$HandlerTask$UiTask(this));
            return;
        }
    }
}
