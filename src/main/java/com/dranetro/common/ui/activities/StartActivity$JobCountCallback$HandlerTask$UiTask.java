/*
 * Final UI-thread step for job count results: it hands the response held by its HandlerTask to
 * applyJobCountResult, unless the activity's state has become invalid since the post.
 */
package com.dranetro.common.ui.activities;

class StartActivity$JobCountCallback$HandlerTask$UiTask implements Runnable
{
    final StartActivity$JobCountCallback$HandlerTask this$1;

    StartActivity$JobCountCallback$HandlerTask$UiTask(StartActivity$JobCountCallback$HandlerTask task)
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
            this$1.this$0.activity.applyJobCountResult(this$1.response);
            return;
        }
    }
}
