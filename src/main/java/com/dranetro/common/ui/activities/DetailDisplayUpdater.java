/*
 * Delivers the detail data to onApplyCipsDataResult on the UI thread, ending the
 * DetailDisplayCallback chain.
 */
package com.dranetro.common.ui.activities;

class DetailDisplayUpdater implements Runnable {

    final DetailDisplayPoster poster;

    DetailDisplayUpdater(DetailDisplayPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onApplyCipsDataResult(poster.data);
    }
}
