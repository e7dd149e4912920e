/*
 * Delivers the form-data request outcome: error messages go directly to onCompleted, while
 * successful data is posted to the activity's handler inside a poster.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.common.services.core.detail.DetailRequestData;

class ResumeFormDataCallback implements ResultCallback<DetailRequestData> {

    final ResumeActivity activity;

    ResumeFormDataCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String message) {
        // Null becomes empty text; no thread hop or state check happens here.
        String msg = message != null ? message : "";
        activity.onCompleted(true, true, msg);
    }

    @Override
    public void onSuccess(final DetailRequestData data) {
        // Without a handler or with an invalid activity state, the data is dropped.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new ResumeFormDataPoster(this, data));
        }
    }
}
