/*
 * Handler-side step of the remote configuration chain: keeps the callback and AppConfigResponse
 * and re-posts them to the UI thread wrapped in a RemoteConfigUiRunnable.
 */
package com.dranetro.common.activity;

import app.response2.AppConfigResponse;

class RemoteConfigPostRunnable implements Runnable {

    final RemoteConfigCallback callback;
    final AppConfigResponse response;

    RemoteConfigPostRunnable(RemoteConfigCallback callback, AppConfigResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Ensure update happens on Main thread
        callback.activity.runOnUiThread(new RemoteConfigUiRunnable(this));
    }
}
