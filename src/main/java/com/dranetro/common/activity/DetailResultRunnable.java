/*
 * Handler step of the job detail chain: moves the held response onto the UI thread as an
 * ApplyDetailRunnable, which then checks the activity state itself.
 */
package com.dranetro.common.activity;

import app.search.response.JobDetailResponse;

class DetailResultRunnable
    implements
    Runnable
{
    DetailResultRunnable(DetailCallback c, JobDetailResponse r)
    {
        callback = c;
        response = r;
    }


    final DetailCallback callback;
    final JobDetailResponse response;


    @Override
    public void run()
    {
        callback.activity.runOnUiThread(new ApplyDetailRunnable(this));
    }
}
