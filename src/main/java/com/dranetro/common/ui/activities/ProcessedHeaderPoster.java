/*
 * Holds the ProcessedHeaderCallback and its JobDetailResponse. When the handler runs it, it hands
 * ProcessedHeaderApplier to runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobDetailResponse;

class ProcessedHeaderPoster implements Runnable {
    final ProcessedHeaderCallback callback;
    final JobDetailResponse response;
    ProcessedHeaderPoster(ProcessedHeaderCallback cb, JobDetailResponse apiResponse){
        callback = cb;
        response = apiResponse;
    }


    @Override
    public void run() {
        callback.activity.runOnUiThread(new ProcessedHeaderApplier(this));
    }


}
