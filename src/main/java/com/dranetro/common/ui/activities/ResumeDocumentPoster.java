/*
 * Middle hop between ResumeDocumentCallback and ResumeDocumentUpdater: it moves the ResumeResponse
 * from the handler's dispatch onto the UI thread through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

class ResumeDocumentPoster implements Runnable {

    final ResumeDocumentCallback callback;
    final ResumeResponse response;

    ResumeDocumentPoster(ResumeDocumentCallback callback, ResumeResponse result) {
        this.callback = callback;
        this.response = result;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeDocumentUpdater(this));
    }
}
