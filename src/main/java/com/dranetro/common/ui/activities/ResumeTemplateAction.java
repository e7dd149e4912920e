/*
 * Final step for the template list: calls the activity's onResumeTemplateResult with the
 * TemplatesResponse its poster carries.
 */
package com.dranetro.common.ui.activities;

class ResumeTemplateAction implements Runnable {

    final ResumeTemplatePoster poster;

    ResumeTemplateAction(ResumeTemplatePoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onResumeTemplateResult(poster.response);
    }
}
