/*
 * Runs on the activity's handler with one feedback response and only forwards it to the UI thread,
 * wrapped in a FeedbackUiRunnable that holds this object.
 */
package com.dranetro.common.activity;

import app.feedback.response.FeedbackResponse;

class FeedbackPostRunnable implements Runnable {

    final FeedbackCallback callback;
    final FeedbackResponse response;

    FeedbackPostRunnable(FeedbackCallback callback, FeedbackResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Safely run on UI thread
        callback.activity.runOnUiThread(new FeedbackUiRunnable(this));
    }
}
