/*
 * Handler-side hop for a DocumentCallback success. It re-dispatches the UrlResponse onto the
 * activity's UI thread, where DocumentDeliver applies it.
 */
package com.dranetro.common.activity;

import app.response2.UrlResponse;

class DocumentCallbackPoster implements Runnable {

    final DocumentCallback callback;

    final UrlResponse response;

    DocumentCallbackPoster(DocumentCallback callback, UrlResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DocumentDeliver(this));
    }
}
