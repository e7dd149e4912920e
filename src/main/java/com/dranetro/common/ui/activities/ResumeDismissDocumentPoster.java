/*
 * Executed by the activity's handler, it wraps itself in an action and hands it to runOnUiThread,
 * so the result method always runs on the UI thread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;

class ResumeDismissDocumentPoster implements Runnable {

    final ResumeDismissDocumentCallback callback;
    final ErrorResponse response;

    ResumeDismissDocumentPoster(ResumeDismissDocumentCallback callback, ErrorResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeDismissDocumentAction(this));
    }
}
