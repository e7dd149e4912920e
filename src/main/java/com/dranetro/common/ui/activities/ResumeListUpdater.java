/*
 * Delivers the ErrorResponse to onCreateResumeResult on the UI thread, ending the chain that
 * starts at ResumeCreateCallback.
 */
package com.dranetro.common.ui.activities;

class ResumeListUpdater implements Runnable {

    final ResumeListPoster poster;

    ResumeListUpdater(ResumeListPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onCreateResumeResult(poster.response);
    }
}
