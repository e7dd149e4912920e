/*
 * Routes the create-template result to the activity: errors go straight to onCompleted, and
 * successes go through the activity's handler and a poster.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;

class ResumeCreateTemplateCallback implements ResultCallback<ErrorResponse> {

    final ResumeActivity activity;

    ResumeCreateTemplateCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // A null message becomes an empty string; this path skips both the handler and the state
        // check.
        String msg = message != null ? message : "";
        activity.onCompleted(true, true, msg);
    }

    @Override
    public void onSuccess(final ErrorResponse response) {
        // With no handler or an invalid activity state, the response is dropped and no result
        // method runs.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new ResumeCreateTemplatePoster(this, response));
        }
    }
}
