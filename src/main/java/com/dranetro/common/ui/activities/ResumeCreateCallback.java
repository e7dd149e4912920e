/*
 * Relays the outcome of the create-resume call to the ResumeActivity it holds. An error goes
 * straight to onCompleted, while a successful ErrorResponse is wrapped in a ResumeListPoster and
 * posted to the activity's handler.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;

/**
 * Receives the create-resume response and forwards it to onCreateResumeResult.
 */
class ResumeCreateCallback implements ResultCallback<ErrorResponse> {

    final ResumeActivity activity;

    ResumeCreateCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String result) {
        // Errors go to onCompleted on the calling thread, with null replaced by an empty message.
        activity.onCompleted(true, true, (result != null ? result : ""));
    }

    @Override
    public void onSuccess(ErrorResponse response) {
        // Success is dropped when there is no handler or the activity state is invalid.
        if (activity.handler != null && !activity.isStateInvalid()) {
            // The poster gets this callback along with the response, so it reaches the activity
            // through the activity field rather than holding its own reference.
            activity.handler.post(new ResumeListPoster(this, response));
        }
    }
}
