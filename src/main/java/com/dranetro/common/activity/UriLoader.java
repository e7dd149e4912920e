/*
 * Downloads a URI authorized with the stored account token off the UI thread, then posts it in a
 * UriPoster to the activity's handler.
 */
package com.dranetro.common.activity;

import android.net.Uri;

import app.download.DocumentDownloader;

import com.dranetro.common.debug.AppSettings;

class UriLoader implements Runnable {

    final WebActivity activity;

    final String url;

    final String name;

    UriLoader(WebActivity activity, String url, String name) {
        this.activity = activity;
        this.url = url;
        this.name = name;
    }

    @Override
    public void run() {
        Uri uri = DocumentDownloader.downloadAuthorizedUri(activity.getApplicationContext(), AppSettings.getInstance().getAccountToken(), url, name);
        // The post is skipped when the handler is null or the activity reports canFinishSafely, so
        // the downloaded URI is dropped.
        if (activity.handler!=null && !activity.canFinishSafely()) {
            activity.handler.post(new UriPoster(this, uri));
        }
    }

}
