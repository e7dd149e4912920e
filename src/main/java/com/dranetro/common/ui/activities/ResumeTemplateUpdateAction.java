/*
 * Last step of the template-update success path: passes the poster's response to the activity's
 * onTemplateUpdateResult on the running thread.
 */
package com.dranetro.common.ui.activities;

class ResumeTemplateUpdateAction implements Runnable {

    final ResumeTemplateUpdatePoster poster;

    ResumeTemplateUpdateAction(ResumeTemplateUpdatePoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onTemplateUpdateResult(poster.response);
    }
}
