/*
 * Carries the update callback and its response. When the handler runs it, it sends
 * JobSearchUpdateApplier to the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class JobSearchUpdatePoster implements Runnable {
    final JobSearchUpdateCallback callback;
    final JobSearchResponse response;
    JobSearchUpdatePoster(JobSearchUpdateCallback cb, JobSearchResponse apiResponse){
        callback = cb;
        response = apiResponse;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new JobSearchUpdateApplier(this));
    }

}
