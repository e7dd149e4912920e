/*
 * Passes the response held by its poster to the activity's onResumeListResult, on whatever thread
 * runs this action.
 */
package com.dranetro.common.ui.activities;

class ResumeListAction implements Runnable {

    final ResumeListResultPoster poster;

    ResumeListAction(ResumeListResultPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onResumeListResult(poster.response);
    }
}
