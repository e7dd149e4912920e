/*
 * Final step of the posts chain. On the UI thread it hands the PostsResponse to
 * applyPostMonitoringResult unless the state is invalid.
 */
package com.dranetro.common.ui.activities;

class PostMonitoringApplier implements Runnable {
    final PostMonitoringPoster poster;
    PostMonitoringApplier(PostMonitoringPoster p){
        poster = p;
    }

    @Override
    public void run() {
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applyPostMonitoringResult(poster.response);
    }
}
