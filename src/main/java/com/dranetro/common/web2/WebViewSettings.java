/*
 * Collects WebView configuration choices in a mutable bean: feature flags, zoom and font values,
 * cache and layout modes, user agent, and the home, base and redirect URLs. Callers fill it
 * through setters and read it back through getters; nothing here touches a WebView or WebSettings.
 * No setter validates or links fields, so each value is stored exactly as passed. Fields that have
 * a getter but no setter, such as bDatabase and bAuto, keep their declared values.
 */
package com.dranetro.common.web2;

public class WebViewSettings {
    private boolean bGeolocationEnabled = false;
    private boolean bDownloadEnabled = false;
    private boolean bJavascriptEnabled = false;
    private boolean bDomStorageEnabled = false;
    /**
     * Among the flags, bCacheEnabled, bSupportMultipleWindows, bBuiltInZoom, bAuto and
     * bWideViewPort start true; every other flag starts false.
     */
    private boolean bCacheEnabled = true;
    private boolean bLoadImages = false;
    private boolean bZoomControls = false;
    private boolean bSupportMultipleWindows = true;
    private boolean bShowProgress = false;
    private boolean bBuiltInZoom = true;
    private boolean bOverviewMode = false;
    /**
     * strUserAgent and strPageTitle start as empty strings, so their getters return "" rather than
     * null before being set, while getBaseUrl, getHomeUrl and getRedirectUrl return null.
     */
    private String strUserAgent = "";
    private String strBaseUrl = null;
    private String strPageTitle = "";
    private String strHomeUrl = null;
    private String strRedirectUrl = null;
    /**
     * Every int setting starts at 0, and its setter stores any int unchecked; for example,
     * setTextZoom(150) makes getTextZoom return 150.
     */
    private int nTextZoom = 0;
    private int nMinFontSize = 0;
    private int nCacheMode = 0;
    private int nFontSize = 0;
    private int nLayoutAlgorithm = 0;
    private String strCookiePolicy = null;
    private String strStoragePath = null;
    private String strExtraHeaders = null;
    private String strReferer = null;
    /**
     * bAuto has no setter here, so it stays true.
     */
    private boolean bAuto = true;
    private boolean bWideViewPort = true;
    /**
     * No method here assigns bDatabase, so isDatabaseEnabled returns false.
     */
    private boolean bDatabase = false;
    private boolean bSafeBrowsing = false;
    private boolean bFileChooser = false;
    private boolean bPageLoading = false;

    public void setDownloadEnabled(boolean b) {
        bDownloadEnabled = b;
    }

    public void setBaseUrl(String strBaseUrl1) {
        strBaseUrl = strBaseUrl1;
    }

    public void setMinFontSize(int nSize) {
        nMinFontSize = nSize;
    }

    public void setDomStorageEnabled(boolean b) {
        bDomStorageEnabled = b;
    }

    public void setFontSize(int size) {
        nFontSize = size;
    }

    public void setHomeUrl(String strUrl) {
        strHomeUrl = strUrl;
    }

    public void setCacheEnabled(boolean b) {
        bCacheEnabled = b;
    }

    public void setLayoutAlgorithm(int algorithm) {
        nLayoutAlgorithm = algorithm;
    }

    public void setCacheMode(int mode) {
        nCacheMode = mode;
    }

    public void setRedirectUrl(String strUrl) {
        strRedirectUrl = strUrl;
    }

    public void setGeolocationEnabled(boolean b) {
        bGeolocationEnabled = b;
    }

    public void setUserAgent(String strAgent) {
        strUserAgent = strAgent;
    }

    public void setCookiePolicy(String mode) {
        strCookiePolicy = mode;
    }

    public void setStoragePath(String strPath) {
        strStoragePath = strPath;
    }

    public void setPageTitle(String strTitle) {
        strPageTitle = strTitle;
    }

    /**
     * Each setter writes only its own field; setJavascriptEnabled(true) leaves bDomStorageEnabled
     * false until setDomStorageEnabled(true) is also called.
     */
    public void setJavascriptEnabled(boolean b) {
        bJavascriptEnabled = b;
    }

    public void setShowProgress(boolean b) {
        bShowProgress = b;
    }

    public boolean isShowProgress() {
        return bShowProgress;
    }

    public void setLoadImages(boolean b) {
        bLoadImages = b;
    }

    public void setSafeBrowsing(boolean b) {
        bSafeBrowsing = b;
    }

    public void setOverviewMode(boolean b) {
        bOverviewMode = b;
    }

    public void setWideViewPort(boolean b) {
        bWideViewPort = b;
    }

    /**
     * nTextZoom is separate from nFontSize and nMinFontSize, and changing one leaves the other two
     * as they were.
     */
    public void setTextZoom(int zoomNum) {
        nTextZoom = zoomNum;
    }

    public void setFileChooserEnabled(boolean b) {
        bFileChooser = b;
    }

    public String getBaseUrl() {
        return strBaseUrl;
    }

    public int getFontSize() {
        return nFontSize;
    }

    public String getHomeUrl() {
        return strHomeUrl;
    }

    public int getLayoutAlgorithm() {
        return nLayoutAlgorithm;
    }

    public int getCacheMode() {
        return nCacheMode;
    }

    public String getRedirectUrl() {
        return strRedirectUrl;
    }

    public String getUserAgent() {
        return strUserAgent;
    }

    public String getPageTitle() {
        return strPageTitle;
    }

    public boolean isLoadImages() {
        return bLoadImages;
    }

    public boolean isOverviewMode() {
        return bOverviewMode;
    }

    public int getTextZoom() {
        return nTextZoom;
    }

    public boolean isBuiltInZoom() {
        return bBuiltInZoom;
    }

    public boolean isZoomControls() {
        return bZoomControls;
    }

    public boolean isDownloadEnabled() {
        return bDownloadEnabled;
    }

    public boolean isDomStorageEnabled() {
        return bDomStorageEnabled;
    }

    public boolean isDatabaseEnabled() {
        return bDatabase;
    }

    public boolean isCacheEnabled() {
        return bCacheEnabled;
    }

    public boolean isGeolocationEnabled() {
        return bGeolocationEnabled;
    }

    public boolean isJavascriptEnabled() {
        return bJavascriptEnabled;
    }

    public boolean isSafeBrowsing() {
        return bSafeBrowsing;
    }

    public boolean isFileChooserEnabled() {
        return bFileChooser;
    }

    /**
     * Multiple-window support defaults to true, unlike most flags here.
     */
    public boolean isSupportMultipleWindows() {
        return bSupportMultipleWindows;
    }

    public boolean isWideViewPort() {
        return bWideViewPort;
    }

    public void setSupportMultipleWindows(boolean supportMultipleWindows) {
        bSupportMultipleWindows = supportMultipleWindows;
    }

    /**
     * Passing false turns off a zoom flag that starts true.
     */
    public void setBuiltInZoom(boolean builtInZoom) {
        bBuiltInZoom = builtInZoom;
    }

    /**
     * The loading veil over the web view; bAuto has no setter, so the veil is always built.
     */
    public boolean isVeilEnabled() {
        return bAuto;
    }

    public void setPageLoading(boolean b) {
        this.bPageLoading = b;
    }

    /**
     * bBuiltInZoom and bZoomControls are independent: a fresh instance reports built-in zoom on
     * and zoom controls off, and neither setter changes the other.
     */
    public void setZoomControls(boolean zoomControls) {
        bZoomControls = zoomControls;
    }
}
