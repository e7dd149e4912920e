package com.dranetro.common.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewDatabase;

import com.dranetro.common.debug.AppLogger;

import java.util.HashMap;

/**
 * This class contains utility methods related
 * to WebView configurations and functionalities.
 *
 */
public class WebViewUtils {

    /**
     * Disables the over-scroll effect of a WebView.
     *
     * @param wv WebView to configure
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void disableOverScroll(WebView wv){
        AppLogger.getInstance().info("WebViewUiActivity","addScrollMode - START");
        // Throws if wv is null, because there is no null check here.
        wv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Clears history and cache for a WebView.
     *
     * @param webView WebView instance to clear
     */
    public static void clearHistoryAndCache(WebView webView) {
        if (webView == null) {
            return;
        }

        try {
            webView.clearHistory();
            // Passing true also deletes the disk cache, not just the in-memory cache.
            webView.clearCache(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears cookies - all cookies or session cookies and expired cookies.
     *
     * @param clearAllCookies true to clear all cookies, false to clear only session and expired cookies
     */
    public static void clearCookies(boolean clearAllCookies) {

        try {
            CookieManager cManager = CookieManager.getInstance();
            if (cManager != null) {
                if (clearAllCookies) {
                    // Null callbacks mean the removal runs without anything waiting for it, so
                    // cookies may still be present right after this returns.
                    cManager.removeAllCookies(null);
                }
                else {
                    cManager.removeSessionCookies(null);
                    cManager.removeExpiredCookie();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the stored WebView form data.
     *
     * @param servletContext context used to get the WebView database
     */
    public static void clearFormData2(Context servletContext) {
        try {

            WebViewDatabase.getInstance(servletContext).clearFormData();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //sets the cookie manager to accept cookies unless a fresh instance already accepts them
    private static void ensureCookiesAccepted() {

        CookieManager cm = CookieManager.getInstance();
        try {

            // Only when both the first read and a fresh instance report that cookies are accepted
            // is the setter skipped. In every other case setAcceptCookie(true) is called.
            if (cm.acceptCookie()) {
                //check again with a fresh instance
                CookieManager cmRetry = CookieManager.getInstance();
                if (cmRetry == null || cmRetry.acceptCookie()) {
                    return;
                }
            }
            //explicitly set accept cookie to true
            cm.setAcceptCookie(true);
        } catch (Exception entex) {
            entex.printStackTrace();
        }
    }

    /**
     * Enables JavaScript for a WebView.
     *
     * @param webView WebView instance to configure
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void enableJavaScript(WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
    }

    /**
     * Builds Referer header map.
     *
     * @param tokenLoc value of the Referer header
     * @return HashMap containing Referer header
     */
    public static HashMap<String, String> buildRefererHeader(String tokenLoc) {

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Referer", tokenLoc);
        return headers;
    }

    /**
     * Refreshes a WebView by clearing cookies, history, cache and form data.
     *
     * @param servletContext activity context
     * @param webView WebView to refresh
     * @param more optional parameters: [0] loadBlankUrl (boolean), [1] clearAllCookies (boolean)
     */
    public static void refreshWebView(Context servletContext, WebView webView, boolean... more) {
        AppLogger.getInstance().trace("WUA", "refreshWebView --- START");

        boolean clearAllCookies = false;
        boolean loadBlankUrl = false;

        // Both flags default to false when they are not given, and the position of each argument
        // matters: [0] is loadBlankUrl and [1] is clearAllCookies.
        if (more != null && more.length > 0 && more[0] == true) {
            loadBlankUrl = true;
        }

        if (more != null && more.length > 1 && more[1] == true) {
            clearAllCookies = true;
        }

        try {

            // Cookies, history, cache and form data are cleared first, and only then is the blank
            // page loaded.
            WebViewUtils.clearCookies(clearAllCookies);
            WebViewUtils.clearHistoryAndCache(webView); //clear cache and history
            WebViewUtils.clearFormData2(servletContext);

            if (loadBlankUrl) {
                // A null webView is not guarded here, so this throws, but the catch below handles
                // it.
                webView.loadUrl("about:blank");
            }

        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Makes sure cookies are accepted, then removes all of them. Below API 21 the
     * CookieSyncManager must exist before the CookieManager is used.
     */
    public static void clearAllWebData(Context servletContext) {
        try {

            //the CookieSyncManager is only created below API 21
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(servletContext);
            }

            ensureCookiesAccepted();
            WebViewUtils.clearCookies(true);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
