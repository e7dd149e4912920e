/*
 * Lazily created singleton that forwards every log call to Log.println and answers the callers'
 * debug questions from one shared flag. The many method names map onto five priorities: verbose
 * and trace go to VERBOSE, the debug, log and detail variants to DEBUG, the info-style and record
 * calls to INFO, notice and report to WARN, and error to ERROR. None of the write methods checks
 * the flag, so lines are written whatever its value.
 */
package com.dranetro.common.debug;

import android.util.Log;

/**
 * The app's one logger. Every line goes to android.util.Log under the caller's tag; the debug
 * switch (off by default, set by DebugHelper.applyStrictModePolicies) turns on the debug-only
 * features the callers ask about (details, diagnostics, web debugging, dumps).
 */
public class AppLogger {

    /**
     * Created on first getInstance; the method is synchronized, so two threads cannot each create
     * a logger.
     */
    private static AppLogger instance;

    /**
     * The one value behind every is-method below; it does not gate writing.
     */
    private boolean enabled = false;

    private AppLogger() {
    }

    public static synchronized AppLogger getInstance() {
        if (instance == null) {
            instance = new AppLogger();
        }
        return instance;
    }

    /**
     * Alias of getInstance; both return the same object.
     */
    public static AppLogger getLogger() {
        return getInstance();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    // Logging

    private void write(int priority, String tag, String message) {
        // A null tag falls back to "AppLogger" and a null message to the text "null", because
        // Log.println rejects a null message.
        Log.println(priority, tag == null ? "AppLogger" : tag, message == null ? "null" : message);
    }

    public void verbose(String tag, String message) {
        write(Log.VERBOSE, tag, message);
    }

    public void trace(String tag, String message) {
        write(Log.VERBOSE, tag, message);
    }

    public void debug(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public void log(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public void logDetail(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public void logDefault(String tag, String message) {
        write(Log.DEBUG, tag, message);
    }

    public void info(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public void i(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public void ti(String tag, String message) {
        // Prefixes the calling thread's name; for example, the message "loaded" on the UI thread
        // becomes "[main] loaded".
        write(Log.INFO, tag, "[" + Thread.currentThread().getName() + "] " + message);
    }

    public void logInfo(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public void logMessage(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public void logEvent(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public void record(String tag, String message) {
        write(Log.INFO, tag, message);
    }

    public void notice(String tag, String message) {
        write(Log.WARN, tag, message);
    }

    public void report(String tag, String message) {
        write(Log.WARN, tag, message);
    }

    public void error(String tag, String message) {
        write(Log.ERROR, tag, message);
    }

    // Debug switches: all follow the one debug switch

    public boolean isLoggingEnabled() {
        return enabled;
    }

    public boolean isDebugEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return enabled;
    }

    public boolean isDebugMode() {
        return enabled;
    }

    public boolean isDebuggable() {
        return enabled;
    }

    public boolean isGeneralDebug() {
        return enabled;
    }

    public boolean isVerbose() {
        // Needs both the switch and the system log level for the fixed tag "AppLogger". That level
        // defaults to INFO, so with the switch on this stays false until the tag is lowered to
        // VERBOSE through a system property.
        return enabled && Log.isLoggable("AppLogger", Log.VERBOSE);
    }

    public boolean isVerboseEnabled() {
        return isVerbose();
    }

    public boolean isDiagnosticsEnabled() {
        return enabled;
    }

    public boolean isAnalyticsEnabled() {
        return enabled;
    }

    public boolean isWebDebuggingAvailable() {
        return enabled;
    }

    public boolean isShowDetails() {
        return enabled;
    }

    public boolean getShowDetails() {
        return isShowDetails();
    }

    public boolean isJobDetailsDebug() {
        return enabled;
    }

    public boolean isResumeBuilderDebug() {
        return enabled;
    }

    public boolean isWebServicesDebug() {
        return enabled;
    }

    public boolean isWebViewDebug() {
        return enabled;
    }

    public boolean isMobileApplyDebug() {
        return enabled;
    }

    public boolean isWebModulesDebug() {
        return enabled;
    }

    /** Rendered resume pages resolve their relative links against the bundled assets. */
    public boolean useAssetBaseUrl() {
        return true;
    }
}
