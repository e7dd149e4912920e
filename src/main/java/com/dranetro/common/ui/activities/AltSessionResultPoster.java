/*
 * Middle hop of the AltSession result chain. The callback posts it to the activity's handler, and
 * it then dispatches AltSessionResultApplier through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class AltSessionResultPoster implements Runnable {
    final AltSessionResultCallback callback;
    final JobSearchResponse response;
    AltSessionResultPoster(AltSessionResultCallback cb, JobSearchResponse r){
        callback = cb;
        response = r;
    }


    @Override
    public void run() {
        callback.activity.runOnUiThread(new AltSessionResultApplier(this));
    }


}
