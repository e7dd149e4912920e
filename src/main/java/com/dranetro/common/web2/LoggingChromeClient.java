/*
 * Wraps Android's WebChromeClient so that each callback it overrides first writes a trace line and
 * then hands the same arguments to the superclass. The trace line is tagged "WWCC" and holds the
 * callback name followed by " --- START". Return values come straight from the superclass, so a
 * WebView given this client behaves as it would with the stock client, while the log shows which
 * browser events fired and in what order. Arguments such as console text, URLs or progress values
 * are not written to the log.
 */
package com.dranetro.common.web2;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dranetro.common.debug.AppLogger;

/**
 * To change how one event is handled, edit its override after the log call; keeping the log line
 * first means the trace still records the event even if the new handling throws.
 */
public class LoggingChromeClient extends WebChromeClient {

    @Override
    public Bitmap getDefaultVideoPoster() {

        AppLogger.getInstance().logMessage("WWCC", "getDefaultVideoPoster --- START");

        // The log entry marks the start of the call, not its outcome; the returned bitmap is not
        // inspected.
        return super.getDefaultVideoPoster();

    }

    @Override
    public View getVideoLoadingProgressView() {

        AppLogger.getInstance().logMessage("WWCC", "getVideoLoadingProgressView --- START");

        return super.getVideoLoadingProgressView();

    }

    @Override
    public void getVisitedHistory(ValueCallback<String[]> callback) {

        AppLogger.getInstance().logMessage("WWCC", "getVisitedHistory --- START");

        // The callback is passed through untouched; this override neither fills nor invokes it.
        super.getVisitedHistory(callback);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {

        AppLogger.getInstance().logMessage("WWCC", "onConsoleMessage --- START");

        // Only the event is logged, not the console text or level; the superclass's boolean
        // decides whether the message counts as handled.
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

        AppLogger.getInstance().logMessage("WWCC", "onCreateWindow --- START");

        // resultMsg is not touched here, so whether a new window is created rests entirely on the
        // superclass's answer.
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onCloseWindow(WebView window) {

        AppLogger.getInstance().logMessage("WWCC", "onCloseWindow --- START");

        super.onCloseWindow(window);

    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {

        AppLogger.getInstance().logMessage("WWCC", "onGeolocationPermissionsHidePrompt --- START");

        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

        AppLogger.getInstance().logMessage("WWCC", "onGeolocationPermissionsShowPrompt --- START");

        // The origin and callback go straight to the superclass; no permission decision is made in
        // this class.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public void onHideCustomView() {

        AppLogger.getInstance().logMessage("WWCC", "onHideCustomView --- START");

        super.onHideCustomView();
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

        AppLogger.getInstance().logMessage("WWCC", "onJsAlert --- START");

        // All four JavaScript dialog callbacks follow this pattern: the JsResult is neither
        // confirmed nor cancelled here, and returning the superclass value leaves dialog handling
        // to the platform.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {

        AppLogger.getInstance().logMessage("WWCC", "onJsBeforeUnload --- START");

        return super.onJsBeforeUnload(view, url, message, result);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

        AppLogger.getInstance().logMessage("WWCC", "onJsConfirm --- START");

        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {

        AppLogger.getInstance().logMessage("WWCC", "onJsPrompt --- START");

        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {

        AppLogger.getInstance().logMessage("WWCC", "onPermissionRequest --- START");

        // The request is neither granted nor denied in this override.
        super.onPermissionRequest(request);
    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest request) {

        AppLogger.getInstance().logMessage("WWCC", "onPermissionRequestCanceled --- START");

        super.onPermissionRequestCanceled(request);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        AppLogger.getInstance().logMessage("WWCC", "onProgressChanged --- START");

        // newProgress is not logged, so one page load writes one identical line per progress
        // update.
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {

        AppLogger.getInstance().logMessage("WWCC", "onReceivedIcon --- START");

        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

        AppLogger.getInstance().logMessage("WWCC", "onReceivedTitle --- START");

        super.onReceivedTitle(view, title);
    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url, boolean precomposed) {

        AppLogger.getInstance().logMessage("WWCC", "onReceivedTouchIconUrl --- START");

        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {

        AppLogger.getInstance().logMessage("WWCC", "onRequestFocus --- START");

        super.onRequestFocus(view);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {

        AppLogger.getInstance().logMessage("WWCC", "onShowCustomView --- START");

        super.onShowCustomView(view, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

        AppLogger.getInstance().logMessage("WWCC", "onShowFileChooser --- START");

        // filePathCallback is not called here; the superclass result decides whether a chooser
        // counts as shown.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
