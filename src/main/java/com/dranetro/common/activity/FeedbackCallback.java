/*
 * Receives the outcome of a feedback request for StartActivity2: an error is dropped without
 * notice, and a success goes to the activity's handler as a FeedbackPostRunnable, which later
 * moves to the UI thread.
 */
package com.dranetro.common.activity;

import app.feedback.response.FeedbackResponse;
import app.download.ResultCallback;

class FeedbackCallback implements ResultCallback<FeedbackResponse> {

    final StartActivity2 activity;

    FeedbackCallback(StartActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorMessage) {
        // No action needed
    }

    @Override
    public void onSuccess(FeedbackResponse response) {

        if (activity.handler != null && !activity.isStateInvalid()) {
            // Post to the activity's handler
            activity.handler.post(new FeedbackPostRunnable(this, response));
        }
    }
}
