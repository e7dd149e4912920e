/*
 * Delivers the detail data to onReasonsResult on the UI thread, ending the DetailSaveCallback
 * chain.
 */
package com.dranetro.common.ui.activities;

class DetailSaveUpdater implements Runnable {

    final DetailSavePoster poster;

    DetailSaveUpdater(DetailSavePoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onReasonsResult(poster.data);
    }
}
