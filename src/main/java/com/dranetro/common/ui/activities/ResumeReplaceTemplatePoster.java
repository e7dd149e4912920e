/*
 * Executed by the activity's handler, it wraps itself in an action and passes it to runOnUiThread,
 * so onResumeReplaceTemplateResult always runs on the UI thread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;

class ResumeReplaceTemplatePoster implements Runnable {

    final ResumeReplaceTemplateCallback callback;
    final ErrorResponse response;

    ResumeReplaceTemplatePoster(ResumeReplaceTemplateCallback callback, ErrorResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ResumeReplaceTemplateAction(this));
    }
}
