/*
 * Provides no-op callbacks that each log a fixed label followed by --- START at debug level under
 * tag WCL. getStyle and getScript return empty strings, and subclasses can reuse logCall.
 */
package com.dranetro.common.web;

import com.dranetro.common.debug.AppLogger;

public class WebBridge {
    public WebBridge() {}
    public String getStyle() {
        logCall("getStyle");
        return "";
    }
    public String getScript() {
        logCall("getScript");
        return "";
    }
    public void onScriptLoaded() {
        logCall("scriptLoaded");
    }
    public void onStyleLoaded() {
        logCall("styleLoaded");
    }
    public void onAdded() {
        logCall("isAdded");
    }
    /**
     * Logs receiveMessage only; the channel and message are not read.
     */
    public void onReceiveMessage(int channel, String message) {
        logCall("receiveMessage");
    }
    public void setTitle(String title) {
        logCall("setTitle");
    }
    protected void logCall(String comment) {
        AppLogger.getInstance().debug("WCL", ((comment != null) ? comment : "") + " --- START");
    }
}
