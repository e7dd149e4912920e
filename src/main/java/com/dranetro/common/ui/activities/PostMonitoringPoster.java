/*
 * Posted by PostMonitoringCallback. It moves the response to the UI thread by running
 * PostMonitoringApplier through runOnUiThread.
 */
package com.dranetro.common.ui.activities;

import app.response.PostsResponse;

class PostMonitoringPoster implements Runnable {
    final PostMonitoringCallback callback;
    final PostsResponse response;
    PostMonitoringPoster(PostMonitoringCallback cb, PostsResponse r){
        callback = cb;
        response = r;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new PostMonitoringApplier(this));
    }
}
