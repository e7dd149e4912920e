/*
 * On the UI thread, applies the configuration through applyRemoteConfigurationResponse with no
 * state check of its own, then writes a log line to standard output.
 */
package com.dranetro.common.activity;

class RemoteConfigUiRunnable implements Runnable {

    final RemoteConfigPostRunnable post;

    RemoteConfigUiRunnable(RemoteConfigPostRunnable post) {
        this.post = post;
    }

    @Override
    public void run() {

        post.callback.activity.applyRemoteConfigurationResponse(post.response);

        System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01N");
    }
}
