/*
 * Receives a SavedSearchResponse for StartActivity. A success is posted as PreviousSearchesPoster,
 * which DetailApplier later reads to call applySearchRequestResults. An error only calls
 * onCompleted.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.search.response.SavedSearchResponse;

class StartActivity$PreviousSearchesCallback implements ResultCallback<SavedSearchResponse> {
    final StartActivity activity;
    StartActivity$PreviousSearchesCallback(StartActivity act){
        activity = act;
    }

    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(SavedSearchResponse apiResponse) {
        // The post needs both a handler and a valid state; otherwise the response is discarded.
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new PreviousSearchesPoster(this,apiResponse));
        }
    }
}
