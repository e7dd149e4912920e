/*
 * Delivers the resume details to onResumePartsResult on the UI thread, ending the
 * ResumeLogCallback chain.
 */
package com.dranetro.common.ui.activities;

class ResumeLogUpdater implements Runnable {

    final ResumeLogPoster poster;

    ResumeLogUpdater(ResumeLogPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onResumePartsResult(poster.details);
    }
}
