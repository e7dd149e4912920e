/*
 * Downloads text through DocumentDownloader.processUrlRequest off the UI thread, then posts the
 * content, wrapped in a TextPoster, to the activity's handler.
 */
package com.dranetro.common.activity;

import android.os.Handler;

import app.download.DocumentDownloader;

class TextLoader implements Runnable {

    final WebActivity activity;

    final String url;

    final String name;

    TextLoader(WebActivity activity, String url, String name) {
        this.activity = activity;
        this.url = url;
        this.name = name;
    }

    @Override
    public void run() {
        String content = DocumentDownloader.processUrlRequest(activity.getApplicationContext(), url, name);
        Handler handler = activity.handler;
        // Without a handler, the downloaded content is discarded.
        if (handler!=null) {
            handler.post(new TextPoster(this, content));
        }
    }

}
