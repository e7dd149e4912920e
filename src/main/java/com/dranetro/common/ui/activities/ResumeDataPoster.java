/*
 * Middle hop between ResumeDataCallback and ResumeDataUpdater: it moves the TemplatesResponse from
 * the handler's dispatch onto the UI thread through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.TemplatesResponse;

class ResumeDataPoster implements Runnable {

    final ResumeDataCallback callback;
    final TemplatesResponse response;

    ResumeDataPoster(ResumeDataCallback callback, TemplatesResponse result) {
        this.callback = callback;
        this.response = result;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeDataUpdater(this));
    }
}
