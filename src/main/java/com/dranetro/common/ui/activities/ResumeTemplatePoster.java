/*
 * Runs on the handler's thread and forwards the template list to the UI thread through
 * runOnUiThread, which runs immediately when already on it.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.TemplatesResponse;

class ResumeTemplatePoster implements Runnable {

    final ResumeTemplateCallback callback;
    final TemplatesResponse response;

    ResumeTemplatePoster(ResumeTemplateCallback callback, TemplatesResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeTemplateAction(this));
    }
}
