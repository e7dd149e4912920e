/*
 * Callback for a templates request whose success ends in onResumeTemplateRequestResult, via
 * ResumeDataPoster and ResumeDataUpdater. Errors go to onCompleted, with null replaced by an empty
 * string.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.TemplatesResponse;

class ResumeDataCallback implements ResultCallback<TemplatesResponse> {

    final ResumeActivity activity;

    ResumeDataCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String result) {
        activity.onCompleted(true, true, (result != null ? result : ""));
    }

    @Override
    public void onSuccess(TemplatesResponse response) {
        // Without a handler, or with an invalid state, the response is dropped and onCompleted is
        // not called.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new ResumeDataPoster(this, response));
        }
    }
}
