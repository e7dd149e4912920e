package com.dranetro.common.ui.activities;

import app.search.response.SavedSearchResponse;

/**
 * Relays the saved-search response onto the UI thread.
 */
class DetailPoster implements Runnable {
    final DetailCallback callback;
    final SavedSearchResponse response;
    DetailPoster(DetailCallback cb, SavedSearchResponse r){
        callback = cb;
        response = r;
    }


    @Override
    public void run() {
        callback.activity.runOnUiThread(new DetailApplier(this));
    }


}
