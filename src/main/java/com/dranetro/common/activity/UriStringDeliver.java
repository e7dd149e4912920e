/*
 * Runs on the UI thread and hands the URI, as a string, to applyFetchedResources; a null Uri is
 * passed as an empty string.
 */
package com.dranetro.common.activity;

class UriStringDeliver implements Runnable {

    final UriPoster poster;

    UriStringDeliver(UriPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.loader.activity.applyFetchedResources(poster.uri!=null ? poster.uri.toString() : "");
    }
}
