/*
 * Final UI-thread step of the feedback chain: checks isStateInvalid again, because time passes
 * between posting and running, then calls handleFeedbackResponse.
 */
package com.dranetro.common.activity;

class FeedbackUiRunnable implements Runnable {

    final FeedbackPostRunnable post;

    FeedbackUiRunnable(FeedbackPostRunnable post) {
        this.post = post;
    }

    @Override
    public void run() {

        if (post.callback.activity.isStateInvalid()) {
            return;
        }

        // Deliver the response to the activity
        post.callback.activity.handleFeedbackResponse(post.response);
    }
}
