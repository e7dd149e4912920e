/*
 * Declares a handler that takes a Uri, plus a boolean readiness check that implementations define.
 */
package com.dranetro.common.database;

import android.net.Uri;

public interface UriCallback {
    public void handleUri(Uri uri);
    public boolean isReady();
}
