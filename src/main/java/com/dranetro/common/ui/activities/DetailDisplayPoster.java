/*
 * Middle hop between DetailDisplayCallback and DetailDisplayUpdater: it moves the
 * DetailRequestData from the handler's dispatch onto the UI thread through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailRequestData;

class DetailDisplayPoster implements Runnable {

    final DetailDisplayCallback callback;
    final DetailRequestData data;

    DetailDisplayPoster(DetailDisplayCallback callback, DetailRequestData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailDisplayUpdater(this));
    }
}
