/*
 * Delivers the detail data to onApplyCipFormDataResult on the UI thread, ending the DetailCallback
 * chain.
 */
package com.dranetro.common.ui.activities;

class DetailUpdater implements Runnable {

    final DetailPoster poster;

    DetailUpdater(DetailPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onApplyCipFormDataResult(poster.data);
    }
}
