/*
 * Final UI-thread step of the alt-text chain, handing the resolved document URI string to the
 * activity's applyFetchedResources.
 */
package com.dranetro.common.activity;

class AltTextDeliver implements Runnable {

    final AltTextPoster poster;

    AltTextDeliver(AltTextPoster poster) {
        super();
        this.poster = poster;
    }

    @Override
    public void run() {
        poster.loader.activity.applyFetchedResources(poster.documentUri);
    }
}
