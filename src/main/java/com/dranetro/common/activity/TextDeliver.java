/*
 * Runs on the UI thread and gives the downloaded text content to the activity's
 * applyFetchedResources.
 */
package com.dranetro.common.activity;

class TextDeliver implements Runnable {

    final TextPoster poster;

    TextDeliver(TextPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.loader.activity.applyFetchedResources(poster.content);
    }
}
