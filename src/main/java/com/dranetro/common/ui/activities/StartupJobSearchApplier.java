/*
 * UI-thread step of the startup job search. It calls applyStartupJobSearchResult with the response
 * unless the state is invalid.
 */
package com.dranetro.common.ui.activities;

class StartupJobSearchApplier implements Runnable {
    final StartupJobSearchPoster poster;
    StartupJobSearchApplier(StartupJobSearchPoster p){
        poster = p;
    }


    @Override
    public void run() {
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applyStartupJobSearchResult(poster.response);
    }


}
