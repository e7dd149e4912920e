/*
 * Receives the result of an apply-access request. An error goes straight to onCompleted, with a
 * null message sent as an empty string. A success is posted through the activity's handler as an
 * ApplyResponsePoster and ends in onResumeHeadersResult on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;

class ApplyResponseCallback implements ResultCallback<ApplyAccessResponse> {

    final ResumeActivity activity;

    ApplyResponseCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String result) {
        activity.onCompleted(true, true, (result != null ? result : ""));
    }

    @Override
    public void onSuccess(ApplyAccessResponse response) {
        // When there is no handler, or isStateInvalid reports true, the success is dropped without
        // calling onCompleted, so nothing else runs.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new ApplyResponsePoster(this, response));
        }
    }
}
