/*
 * Queued by StartupJobSearchCallback on the handler. It then dispatches StartupJobSearchApplier to
 * the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class StartupJobSearchPoster implements Runnable {
    final StartupJobSearchCallback callback;
    final JobSearchResponse response;
    StartupJobSearchPoster(StartupJobSearchCallback cb, JobSearchResponse apiResponse){
        callback = cb;
        response = apiResponse;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new StartupJobSearchApplier(this));
    }

}
