package com.dranetro.common.ui.activities;

import lib.api.client.service.callback.ResultCallback;
import app.search.response.SavedSearchResponse;

/**
 * Receives the saved-search response; success goes through the handler, failure ends the pending
 * work.
 */
class DetailCallback implements ResultCallback<SavedSearchResponse> {
    final StartActivity activity;
    DetailCallback(StartActivity act){
        activity = act;
    }

    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(SavedSearchResponse apiResponse) {
        // Results are dropped when no handler exists or the activity refuses actions.
        if(activity.handler != null && !activity.rejectAction()){
            activity.handler.post(new DetailPoster(this,apiResponse));
        }
    }
}
