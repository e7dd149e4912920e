/*
 * Last step of the replace-template success path: passes the poster's response to the activity's
 * onResumeReplaceTemplateResult on the running thread.
 */
package com.dranetro.common.ui.activities;

class ResumeReplaceTemplateAction implements Runnable {

    final ResumeReplaceTemplatePoster poster;

    ResumeReplaceTemplateAction(ResumeReplaceTemplatePoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onResumeReplaceTemplateResult(poster.response);
    }
}
