/*
 * UI-thread end of the session resource chain: it passes the stored JobSearchResponse to
 * applySessionResourceResult unless the activity state has become invalid.
 */
package com.dranetro.common.ui.activities;

class StartActivity$SessionResourceCallback$HandlerTask$UiTask implements Runnable
{
    final StartActivity$SessionResourceCallback$HandlerTask this$1;

    StartActivity$SessionResourceCallback$HandlerTask$UiTask(StartActivity$SessionResourceCallback$HandlerTask task)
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
            this$1.this$0.activity.applySessionResourceResult(this$1.response);
            return;
        }
    }
}
