/*
 * Delivers the ErrorResponse to onResumeUpdateResult on the UI thread, ending the chain that
 * starts at ResumeLoadCallback.
 */
package com.dranetro.common.ui.activities;

class ResumeStatusUpdater implements Runnable {

    final ResumeStatusPoster poster;

    ResumeStatusUpdater(ResumeStatusPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onResumeUpdateResult(poster.response);
    }
}
