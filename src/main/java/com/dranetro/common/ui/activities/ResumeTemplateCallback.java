/*
 * Delivers the template-list request outcome: error messages go directly to onCompleted, while a
 * successful TemplatesResponse is posted to the activity's handler inside a poster.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.resumes.responses.TemplatesResponse;

class ResumeTemplateCallback implements ResultCallback<TemplatesResponse> {

    final ResumeActivity activity;

    ResumeTemplateCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // Null becomes empty text; no thread hop or state check happens on this path.
        String msg = message != null ? message : "";
        activity.onCompleted(true, true, msg);
    }

    @Override
    public void onSuccess(final TemplatesResponse response) {
        // Without a handler or with an invalid activity state, the response is dropped.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new ResumeTemplatePoster(this, response));
        }
    }
}
