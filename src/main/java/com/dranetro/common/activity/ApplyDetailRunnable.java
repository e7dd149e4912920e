/*
 * UI-thread end of the job detail chain: unless the activity state is invalid, it hands the
 * response held by DetailResultRunnable to applyDetailResults.
 */
package com.dranetro.common.activity;

class ApplyDetailRunnable
    implements
    Runnable

{
    ApplyDetailRunnable(DetailResultRunnable d)
    {
        result = d;
    }

    final DetailResultRunnable result;


    @Override
    public void run()
    {
        if (result.callback.activity.isStateInvalid())
        { return; }

        result.callback.activity.applyDetailResults(result.response);
    }
}
