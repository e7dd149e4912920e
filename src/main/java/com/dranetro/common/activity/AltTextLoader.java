/*
 * Runs off the UI thread. It resolves a document URI through DocumentDownloader.getDocumentUri,
 * then posts an AltTextPoster carrying that URI to the activity's handler.
 */
package com.dranetro.common.activity;

import android.os.Handler;

import app.download.DocumentDownloader;

class AltTextLoader implements Runnable {

    final WebActivity activity;

    final String url;

    final String name;

    AltTextLoader(WebActivity activity, String url, String name) {
        this.activity = activity;
        this.url = url;
        this.name = name;
    }

    @Override
    public void run() {
        String documentUri = DocumentDownloader.getDocumentUri(activity.getApplicationContext(), url, name);
        Handler handler = activity.handler;
        // Without a handler, the URI is dropped and the activity never receives it.
        if (handler!=null) {
            handler.post(new AltTextPoster(this, documentUri));
        }
    }

}
