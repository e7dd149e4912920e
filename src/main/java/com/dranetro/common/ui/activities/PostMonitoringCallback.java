/*
 * Handles the PostsResponse request for StartActivity. A success is posted as PostMonitoringPoster
 * when a handler exists and the state is valid. An error only calls onCompleted.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.response.PostsResponse;

class PostMonitoringCallback implements ResultCallback<PostsResponse> {
    final StartActivity activity;
    PostMonitoringCallback(StartActivity act){
        activity = act;
    }

    @Override
    public void onError(String errorMessage) {
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(PostsResponse result) {
        // A response that arrives after the state became invalid is dropped.
        if(activity.handler != null && !activity.isStateInvalid()){
            activity.handler.post(new PostMonitoringPoster(this,result));
        }
    }
}
