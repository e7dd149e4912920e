/*
 * Exposes a set of methods to page JavaScript and forwards most of them to the WebBridge passed to
 * the constructor. Every forward checks the bridge for null first, so with no bridge the string
 * getters return an empty string and the void calls do nothing. postMessage and postSystemMessage
 * return an empty string without using the bridge.
 */
package com.dranetro.common.web2;

import com.dranetro.common.web.WebBridge;

public class JsInterface {
    private WebBridge pageHost;

    public JsInterface(WebBridge pageHost1) {
        pageHost = pageHost1;
    }

    @android.webkit.JavascriptInterface
    public String postMessage(int what) {
        return "";
    }

    @android.webkit.JavascriptInterface
    public String postSystemMessage(int what, String args) {
        return "";
    }

    @android.webkit.JavascriptInterface
    public String getScript() {
        return (pageHost != null) ? pageHost.getScript() : "";
    }

    @android.webkit.JavascriptInterface
    public void receiveMessage(int what, String args) {
        if (pageHost != null)
            pageHost.onReceiveMessage(what, args);
    }

    @android.webkit.JavascriptInterface
    public void scriptLoaded() {
        if (pageHost != null)
            pageHost.onScriptLoaded();
    }

    @android.webkit.JavascriptInterface
    public void setTitle(String title) {
        if (pageHost != null)
            pageHost.setTitle(title);
    }

    @android.webkit.JavascriptInterface
    public void isAdded() {
        if (pageHost != null)
            pageHost.onAdded();
    }

    @android.webkit.JavascriptInterface
    public String getStyle() {
        return (pageHost != null) ? pageHost.getStyle() : "";
    }

    @android.webkit.JavascriptInterface
    public void styleLoaded() {
        if (pageHost != null)
            pageHost.onStyleLoaded();
    }
}
