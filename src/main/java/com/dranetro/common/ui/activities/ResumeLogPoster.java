/*
 * Middle hop between ResumeLogCallback and ResumeLogUpdater: it moves the ResumeDetailsResponse
 * from the handler's dispatch onto the UI thread through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeDetailsResponse;

class ResumeLogPoster implements Runnable {

    final ResumeLogCallback callback;
    final ResumeDetailsResponse details;

    ResumeLogPoster(ResumeLogCallback callback, ResumeDetailsResponse details) {
        this.callback = callback;
        this.details = details;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeLogUpdater(this));
    }
}
