/*
 * Handler-side hop for unread count results: it forwards the stored response to the UI thread
 * unchanged and leaves the state check to the UiTask.
 */
package com.dranetro.common.ui.activities;

import app.response.UnreadCountResponse;

class StartActivity$MessagesCallback$HandlerTask implements Runnable
{
    final StartActivity$MessagesCallback this$0;
    final UnreadCountResponse response;

    StartActivity$MessagesCallback$HandlerTask(StartActivity$MessagesCallback callback, UnreadCountResponse response)
    {
        this$0 = callback;
        this.response = response;
    }

    @Override
    public void run()
    {
        this$0.activity.runOnUiThread(new StartActivity$MessagesCallback$HandlerTask$UiTask(this));
    }
}
