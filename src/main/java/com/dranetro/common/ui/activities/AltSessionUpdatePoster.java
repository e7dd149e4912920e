/*
 * Holds the callback and its response. When the handler runs it, it dispatches
 * AltSessionUpdateApplier to the UI thread so the activity can apply the response there.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobSearchResponse;

class AltSessionUpdatePoster implements Runnable {
    final AltSessionUpdateCallback callback;
    final JobSearchResponse response;
    AltSessionUpdatePoster(AltSessionUpdateCallback cb, JobSearchResponse apiResponse){
        callback = cb;
        response = apiResponse;
    }


    @Override
    public void run() {
        callback.activity.runOnUiThread(new AltSessionUpdateApplier(this));
    }


}
