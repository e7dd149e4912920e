/*
 * Last step of the create-template success path: passes the response held by its poster to the
 * activity's onCreateTemplateResult.
 */
package com.dranetro.common.ui.activities;

class ResumeCreateTemplateAction implements Runnable {

    final ResumeCreateTemplatePoster poster;

    ResumeCreateTemplateAction(ResumeCreateTemplatePoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.onCreateTemplateResult(poster.response);
    }
}
