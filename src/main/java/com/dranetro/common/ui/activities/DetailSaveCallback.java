/*
 * Callback for a detail request whose success ends in onReasonsResult, passing through
 * DetailSavePoster and DetailSaveUpdater. Errors go to onCompleted, with null replaced by an empty
 * string.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;

import com.dranetro.common.services.core.detail.DetailRequestData;

class DetailSaveCallback implements ResultCallback<DetailRequestData> {

    final ResumeActivity activity;

    DetailSaveCallback(ResumeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String result) {
        activity.onCompleted(true, true, (result != null ? result : ""));
    }

    @Override
    public void onSuccess(DetailRequestData data) {
        // Data arriving with no handler or an invalid state is dropped silently.
        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new DetailSavePoster(this, data));
        }
    }
}
