/*
 * Runs on the UI thread and passes the CertStatusResponse report to the activity's
 * applyInstructionsResult.
 */
package com.dranetro.common.activity;

class ItemDeliver implements Runnable {

    final ItemCallbackPoster poster;

    ItemDeliver(ItemCallbackPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.applyInstructionsResult(poster.report);
    }
}
