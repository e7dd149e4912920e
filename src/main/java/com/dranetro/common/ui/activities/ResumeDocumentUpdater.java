/*
 * Delivers the resume response to onIndividualResumeResult on the UI thread, ending the
 * ResumeDocumentCallback chain.
 */
package com.dranetro.common.ui.activities;

class ResumeDocumentUpdater implements Runnable {

    final ResumeDocumentPoster poster;

    ResumeDocumentUpdater(ResumeDocumentPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onIndividualResumeResult(poster.response);
    }
}
