/*
 * Delivers the templates response to onResumeTemplateRequestResult on the UI thread, ending the
 * ResumeDataCallback chain.
 */
package com.dranetro.common.ui.activities;

class ResumeDataUpdater implements Runnable {

    final ResumeDataPoster poster;

    ResumeDataUpdater(ResumeDataPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onResumeTemplateRequestResult(poster.response);
    }
}
