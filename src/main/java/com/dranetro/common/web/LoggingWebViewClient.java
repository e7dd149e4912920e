/*
 * Logs WebView page and load events under the tag WVCM and keeps debug, verbose and reload-request
 * flags. It extends nothing, so its methods run only when other code calls them directly. Each
 * logging method writes one info line and replaces a null URL with an empty string.
 */
package com.dranetro.common.web;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.dranetro.common.debug.AppLogger;

public class LoggingWebViewClient {
    private boolean verbose;
    private boolean debugMode;
    private boolean reloadRequested;

    /**
     * Constructs a LoggingWebViewClient.
     * 
     * @param debugMode debug mode flag
     * @param verbose verbose flag
     */
    public LoggingWebViewClient(boolean debugMode, boolean verbose) {
        // Both flags are stored as given; debugMode can be changed later through setDebugMode.
        this.debugMode = debugMode;
        this.verbose = verbose;
    }

    /**
     * Reports the flag given to the constructor or last set through setDebugMode.
     */
    public boolean getDebugMode() {
        return debugMode;
    }

    public void onLoadResource(WebView webView, String url) {
        AppLogger.getInstance().info("WVCM", "onLoadResource --- START, url:" + (url == null ? "" : url));
    }

    public void onPageFinished(WebView webview, String url) {
        AppLogger.getInstance().info("WVCM", "onPageFinished --- START, url:" + (url == null ? "" : url));
    }

    public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
        AppLogger.getInstance().info("WVCM", "onPageStarted --- START, url:" + (url == null ? "" : url));
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Logs the SslError's toString, or an empty string when the error is null.
        AppLogger.getInstance().info("WVCM", "onReceivedSslError --- START, error:" + (error != null ? error.toString() : ""));
    }

    public void onScaleChanged(WebView webView, float scaleFactorOld, float scaleFactorNew) {

        // No separator follows the labels, so scales 1.0 and 1.5 log as "old scale1.0, new
        // scale1.5".
        AppLogger.getInstance().info("WVCM", "onScaleChanged --- START,"
                + " old scale" + scaleFactorOld
                + ", new scale" + scaleFactorNew);
    }

    public void onLoadStart() {
        AppLogger.getInstance().info("WVCM", "onLoadStart --- START");
    }

    public void onLoadingChanged(boolean restricted) {
        AppLogger.getInstance().info("WVCM", "onLoadingChanged --- START, restricted:" + restricted);
    }

    public void onFormResubmission() {
        AppLogger.getInstance().info("WVCM", "onFormResubmission --- START");
    }

    public void onRenderProcessGone() {
        AppLogger.getInstance().info("WVCM", "onRenderProcessGone --- START");
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        throw null;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    /**
     * Marks the next load as a reload the user asked for.
     */
    public void setReloadRequested(boolean reloadRequested) {
        this.reloadRequested = reloadRequested;
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        AppLogger.getInstance().info("WVCM", "shouldOverrideUrlLoading --- START, url:" + (url == null ? "" : url));
        // Returns false for every URL after logging it, leaving the load decision to whoever calls
        // this.
        return false;
    }

    public void setVerbose(boolean verbose) {
        throw null;
    }

}
