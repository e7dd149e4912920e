/*
 * UI-thread step of the job search chain. It calls applyJobSearchResult with the response if the
 * activity state is still valid.
 */
package com.dranetro.common.ui.activities;

class JobSearchApplier implements Runnable {
    final JobSearchPoster poster;
    JobSearchApplier(JobSearchPoster p){
        poster = p;
    }


    @Override
    public void run() {
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applyJobSearchResult(poster.response);
    }


}
