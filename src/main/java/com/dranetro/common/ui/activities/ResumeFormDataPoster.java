/*
 * Runs on the handler's thread and forwards the form data to the UI thread through runOnUiThread,
 * which runs the action immediately when already on it.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailRequestData;

class ResumeFormDataPoster implements Runnable {

    final ResumeFormDataCallback callback;
    final DetailRequestData data;

    ResumeFormDataPoster(ResumeFormDataCallback callback, DetailRequestData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeFormDataAction(this));
    }
}
