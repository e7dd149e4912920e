/*
 * UI-thread step of the job search update chain. It passes the response to applyJobSearchResult,
 * the same method JobSearchApplier calls.
 */
package com.dranetro.common.ui.activities;

class JobSearchUpdateApplier implements Runnable {
    final JobSearchUpdatePoster poster;
    JobSearchUpdateApplier(JobSearchUpdatePoster p){
        poster = p;
    }

    @Override
    public void run() {
        poster.callback.activity.applyJobSearchResult(poster.response);
    }
}
