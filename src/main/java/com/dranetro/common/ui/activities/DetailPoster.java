/*
 * Middle hop between DetailCallback and DetailUpdater that moves the DetailRequestData onto the UI
 * thread through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailRequestData;

class DetailPoster implements Runnable {

    final DetailCallback callback;
    final DetailRequestData data;

    DetailPoster(DetailCallback callback, DetailRequestData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailUpdater(this));
    }
}
