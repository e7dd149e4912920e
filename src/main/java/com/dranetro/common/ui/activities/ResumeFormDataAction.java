/*
 * Final step for form data: calls the activity's onFormDataResult with the DetailRequestData its
 * poster carries.
 */
package com.dranetro.common.ui.activities;

class ResumeFormDataAction implements Runnable {

    final ResumeFormDataPoster poster;

    ResumeFormDataAction(ResumeFormDataPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onFormDataResult(poster.data);
    }
}
