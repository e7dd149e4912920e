/*
 * Runs on the UI thread and passes the UrlResponse held by its poster to the activity's applyJs.
 */
package com.dranetro.common.activity;

class DocumentDeliver implements Runnable {

    final DocumentCallbackPoster poster;

    DocumentDeliver(DocumentCallbackPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.callback.activity.applyJs(poster.response);
    }
}
