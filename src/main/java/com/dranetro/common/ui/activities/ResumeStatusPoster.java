/*
 * Middle hop that takes an ErrorResponse from ResumeLoadCallback onto the UI thread by wrapping
 * itself in a ResumeStatusUpdater, which runs there.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;

class ResumeStatusPoster implements Runnable {

    final ResumeLoadCallback callback;
    final ErrorResponse response;

    ResumeStatusPoster(ResumeLoadCallback callback, ErrorResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeStatusUpdater(this));
    }
}
