package com.dranetro.common.ui.activities;

/**
 * Applies the saved-search response on the UI thread.
 */
class DetailApplier implements Runnable {
    final DetailPoster poster;
    DetailApplier(DetailPoster p){
        poster = p;
    }

    @Override
    public void run() {
        // Checked again since the activity may have closed after posting.
        if(poster.callback.activity.rejectAction()){
            return;
        }
        poster.callback.activity.applySearchRequestResults(poster.response);
    }

}
