/*
 * UI-thread end of the job header detail chain: it logs and then passes the stored
 * JobDetailResponse to applyJobDetailTaskResult. It shares its response type with the job detail
 * chain but ends in a different activity method.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.debug.AppLogger;

class StartActivity$JobHeaderDetailCallback$HandlerTask$UiTask implements Runnable
{
    final StartActivity$JobHeaderDetailCallback$HandlerTask this$1;

    StartActivity$JobHeaderDetailCallback$HandlerTask$UiTask(StartActivity$JobHeaderDetailCallback$HandlerTask task)
    {
        this$1 = task;
    }

    @Override
    public void run()
    {
        if(this$1.listener.activity.isStateInvalid()) {
            return;
        }
        
        AppLogger.getInstance().i("SA", "02-13-2020-T-11:00am - getJobHeaderDetail --- run --- applyJobDetailTaskResult");
        this$1.listener.activity.applyJobDetailTaskResult(this$1.response);
    }
}
