/*
 * Handles the second hop of the resume-list result. Running on the activity's handler, it wraps
 * itself in a ResumeListAction and gives that to runOnUiThread, so the action reaches both the
 * response and the callback's activity through this poster's fields.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;

/**
 * Runs on the activity handler, then passes the response on to the UI thread.
 */
class ResumeListResultPoster implements Runnable {

    final ResumeListResultCallback callback;
    final ApplyAccessResponse response;

    ResumeListResultPoster(ResumeListResultCallback callback, ApplyAccessResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // The result is re-posted so it reaches the activity on the UI thread.
        callback.activity.runOnUiThread(new ResumeListAction(this));
    }
}
