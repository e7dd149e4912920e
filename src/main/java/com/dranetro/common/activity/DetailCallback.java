/*
 * Receives the outcome of the job detail task for one activity and routes a success towards the UI
 * thread.
 */
package com.dranetro.common.activity;

import app.download.ResultCallback;
import app.search.response.JobDetailResponse;

class DetailCallback
    implements
    ResultCallback<JobDetailResponse>

{
    DetailCallback(ServiceCenterActivity sca)
    {
        activity = sca;
    }

    final ServiceCenterActivity activity;


    @Override
    public void onError(String msg)
    {
        activity.onCompleted(true, false, "");
    }


    @Override
    public void onSuccess(JobDetailResponse result)
    {
        // Without a handler, or with an invalid state, a successful result is silently dropped.
        if (activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new DetailResultRunnable(this, result));
        }
    }
}
