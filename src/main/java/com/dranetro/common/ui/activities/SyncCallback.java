/*
 * Receives an UnreadCountResponse for StartActivity. A success first calls onCancelled, then posts
 * SyncPoster. An error only reports completion.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.response.UnreadCountResponse;

class SyncCallback implements ResultCallback<UnreadCountResponse> {
    final StartActivity activity;
    SyncCallback(StartActivity act){
        activity = act;
    }

    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(UnreadCountResponse result) {
        // onCancelled runs on every success, even when the handler or state check below drops the
        // response.
        activity.onCancelled();
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new SyncPoster(this,result));
        }
    }


}
