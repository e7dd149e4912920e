/*
 * On the UI thread, drops the response when isStateInvalid is true and otherwise passes it to
 * parseJobApplicationResponse.
 */
package com.dranetro.common.activity;

class JobApplyUiRunnable implements Runnable {

    final JobApplyPostRunnable post;

    JobApplyUiRunnable(JobApplyPostRunnable post) {
        this.post = post;
    }

    @Override
    public void run() {

        if (post.callback.activity.isStateInvalid()) {
            return;
        }

        post.callback.activity.parseJobApplicationResponse(post.response);
    }
}
