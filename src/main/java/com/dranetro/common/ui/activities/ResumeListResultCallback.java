/*
 * Relays the result of a resume-list request to a ResumeActivity. An error message goes straight
 * to onCompleted on the calling thread, while an ApplyAccessResponse is posted to the activity's
 * handler inside a ResumeListResultPoster, which then moves it to the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;

class ResumeListResultCallback implements ResultCallback<ApplyAccessResponse> {

    /**
     * ResumeListResultPoster reads the activity through this field.
     */
    final ResumeActivity activity;

    ResumeListResultCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // A null message becomes an empty string, so onCompleted never receives null.
        String msg = message != null ? message : "";
        activity.onCompleted(true, true, msg);
    }

    @Override
    public void onSuccess(final ApplyAccessResponse response) {
        // Success is dropped when there is no handler or the activity state is invalid.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new ResumeListResultPoster(this, response));
        }
    }
}
