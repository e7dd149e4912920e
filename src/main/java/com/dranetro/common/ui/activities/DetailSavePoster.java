/*
 * Middle hop between DetailSaveCallback and DetailSaveUpdater, moving the DetailRequestData from
 * the handler's dispatch onto the UI thread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.services.core.detail.DetailRequestData;

class DetailSavePoster implements Runnable {

    final DetailSaveCallback callback;
    final DetailRequestData data;

    DetailSavePoster(DetailSaveCallback callback, DetailRequestData data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailSaveUpdater(this));
    }
}
