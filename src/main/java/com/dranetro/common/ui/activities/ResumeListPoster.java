/*
 * Middle hop that takes an ErrorResponse from ResumeCreateCallback onto the UI thread by wrapping
 * itself in a ResumeListUpdater.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;

class ResumeListPoster implements Runnable {

    final ResumeCreateCallback callback;
    final ErrorResponse response;

    ResumeListPoster(ResumeCreateCallback callback, ErrorResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeListUpdater(this));
    }
}
