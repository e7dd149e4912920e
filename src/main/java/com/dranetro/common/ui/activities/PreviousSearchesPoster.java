/*
 * Holds a callback and a saved-search response. When run, it posts a DetailApplier, built from
 * this holder, to the callback activity's UI thread, so that the applier reads both fields on that
 * thread.
 */
package com.dranetro.common.ui.activities;

import app.search.response.SavedSearchResponse;

/**
 * Relays the saved-search response onto the UI thread.
 */
class PreviousSearchesPoster implements Runnable {
    final StartActivity$PreviousSearchesCallback callback;
    final SavedSearchResponse response;
    PreviousSearchesPoster(StartActivity$PreviousSearchesCallback cb, SavedSearchResponse r){
        callback = cb;
        response = r;
    }


    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailApplier(this));
    }


}
