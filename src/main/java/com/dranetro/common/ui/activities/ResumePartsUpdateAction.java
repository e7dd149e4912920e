/*
 * Final step for a parts update: hands the poster's response to the activity's
 * onProcessedPartsUpdateResult.
 */
package com.dranetro.common.ui.activities;

class ResumePartsUpdateAction implements Runnable {

    final ResumePartsUpdatePoster poster;

    ResumePartsUpdateAction(ResumePartsUpdatePoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onProcessedPartsUpdateResult(poster.response);
    }
}
