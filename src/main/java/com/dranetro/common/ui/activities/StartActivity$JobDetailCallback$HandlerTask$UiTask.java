/*
 * UI-thread end of the job detail chain: it passes the stored JobDetailResponse to
 * applyEmployerJobDetailResult, returning early when the activity state is invalid.
 */
package com.dranetro.common.ui.activities;

class StartActivity$JobDetailCallback$HandlerTask$UiTask implements Runnable
{
    final StartActivity$JobDetailCallback$HandlerTask this$1;

    StartActivity$JobDetailCallback$HandlerTask$UiTask(StartActivity$JobDetailCallback$HandlerTask task)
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
            this$1.this$0.activity.applyEmployerJobDetailResult(this$1.response);
            return;
        }
    }
}
