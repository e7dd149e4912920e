/*
 * Last step of the apply-access chain, handing the poster's response to onResumeHeadersResult on
 * the UI thread.
 */
package com.dranetro.common.ui.activities;

class ApplyResponseUpdater implements Runnable {

    final ApplyResponsePoster poster;

    ApplyResponseUpdater(ApplyResponsePoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onResumeHeadersResult(poster.response);
    }
}
