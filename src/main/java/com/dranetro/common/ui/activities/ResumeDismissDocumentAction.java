/*
 * Last step of the dismiss-document success path: passes the poster's response to the activity's
 * onDismissDocumentResult on the running thread.
 */
package com.dranetro.common.ui.activities;

class ResumeDismissDocumentAction implements Runnable {

    final ResumeDismissDocumentPoster poster;

    ResumeDismissDocumentAction(ResumeDismissDocumentPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onDismissDocumentResult(poster.response);
    }
}
