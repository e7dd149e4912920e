/*
 * Callback for a single-resume request whose success ends in onIndividualResumeResult, via
 * ResumeDocumentPoster and ResumeDocumentUpdater. Errors go to onCompleted, with null replaced by
 * an empty string.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeResponse;

class ResumeDocumentCallback implements ResultCallback<ResumeResponse> {

    final ResumeActivity activity;

    ResumeDocumentCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String result) {
        activity.onCompleted(true, true, (result != null ? result : ""));
    }

    @Override
    public void onSuccess(ResumeResponse response) {
        // A response arriving with no handler or an invalid state is dropped, and no error is
        // reported either.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new ResumeDocumentPoster(this, response));
        }
    }
}
