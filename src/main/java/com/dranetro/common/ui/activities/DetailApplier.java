/*
 * UI-thread step for saved-search results. It reads the activity and response through
 * PreviousSearchesPoster and calls applySearchRequestResults, unless the state is invalid.
 */
package com.dranetro.common.ui.activities;

class DetailApplier implements Runnable {
    final PreviousSearchesPoster poster;
    DetailApplier(PreviousSearchesPoster p){
        poster = p;
    }

    @Override
    public void run() {
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applySearchRequestResults(poster.response);
    }

}
