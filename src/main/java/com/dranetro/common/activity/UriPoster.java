/*
 * Handler-side hop of the URI chain, moving the downloaded Uri onto the UI thread as a
 * UriStringDeliver.
 */
package com.dranetro.common.activity;

import android.net.Uri;

class UriPoster implements Runnable {

    final UriLoader loader;

    final Uri uri;

    UriPoster(UriLoader loader, Uri uri) {
        super();
        this.loader = loader;
        this.uri = uri;
    }

    @Override
    public void run() {
        loader.activity.runOnUiThread(new UriStringDeliver(this));
    }
}
