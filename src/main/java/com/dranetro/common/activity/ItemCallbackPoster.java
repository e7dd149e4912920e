/*
 * Handler-side hop for an ItemCallback success. It re-dispatches the CertStatusResponse to the UI
 * thread, where ItemDeliver hands it to the activity.
 */
package com.dranetro.common.activity;

import app.response2.CertStatusResponse;

class ItemCallbackPoster implements Runnable {

    final ItemCallback callback;

    final CertStatusResponse report;

    ItemCallbackPoster(ItemCallback callback, CertStatusResponse report) {
        this.callback = callback;
        this.report = report;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ItemDeliver(this));
    }
}
