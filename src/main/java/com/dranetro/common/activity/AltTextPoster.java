/*
 * Middle hop of the alt-text chain: it runs from the activity's handler and moves the URI onto the
 * UI thread as an AltTextDeliver.
 */
package com.dranetro.common.activity;

class AltTextPoster implements Runnable {

    final AltTextLoader loader;

    final String documentUri;

    AltTextPoster(AltTextLoader loader, String documentUri) {
        super();
        this.loader = loader;
        this.documentUri = documentUri;
    }

    @Override
    public void run() {
        loader.activity.runOnUiThread(new AltTextDeliver(this));
    }
}
