/*
 * UI-thread end of the unread count chain: it passes the stored response to applyMessagesResult
 * with false as the second argument, unless the activity state has become invalid.
 */
package com.dranetro.common.ui.activities;

class StartActivity$MessagesCallback$HandlerTask$UiTask implements Runnable
{
    final StartActivity$MessagesCallback$HandlerTask this$1;

    StartActivity$MessagesCallback$HandlerTask$UiTask(StartActivity$MessagesCallback$HandlerTask task)
    {
        this$1 = task;
    }

    @Override
    public void run()
    {
        if(this$1.this$0.activity.isStateInvalid())
        {
            return;
        } else
        {
            this$1.this$0.activity.applyMessagesResult(this$1.response, false);
            return;
        }
    }
}
