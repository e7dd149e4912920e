/*
 * Posted on the activity's handler by JobSearchCallback. It re-dispatches JobSearchApplier to the
 * UI thread.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class JobSearchPoster implements Runnable {
    final JobSearchCallback callback;
    final JobSearchResponse response;
    JobSearchPoster(JobSearchCallback cb, JobSearchResponse apiResponse){
        callback = cb;
        response = apiResponse;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new JobSearchApplier(this));
    }
}
