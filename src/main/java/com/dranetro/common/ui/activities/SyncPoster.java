/*
 * Carries the sync callback and its UnreadCountResponse. When the handler runs it, it dispatches
 * SyncApplier on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.response.UnreadCountResponse;

class SyncPoster implements Runnable {
    final SyncCallback callback;
    final UnreadCountResponse response;
    SyncPoster(SyncCallback cb, UnreadCountResponse r){
        callback = cb;
        response = r;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new SyncApplier(this));
    }

}
