/*
 * Holds the display state of one page as a mutable bean: its URL, fallback URL and key, title,
 * custom CSS and a set of flags, read and written through plain accessors. Setters store values as
 * given, including null, with no checks and no effect on other fields, and toString prints every
 * field for logging.
 */
package com.dranetro.common.web2;

public class PageState {
    /**
     * All string fields start null, so their getters return null until the matching setter runs.
     */
    private String strCss = null;
    private String strPageTitle = null;
    private String strUrl = null;
    private String strDefaultUrl = null;
    private String strDefaultKey = null;
    private boolean bAddWebControls = false;
    /**
     * Nothing here resets bCssInjected when setUrl or setCustomCss changes the page or CSS; only
     * setCssInjected changes it.
     */
    private boolean bCssInjected = false;
    private boolean bHideView = false;
    /**
     * bIsWithinDomain, bMakeResponsive and bZoom start true; the other flags start false.
     */
    private boolean bIsWithinDomain = true;
    private boolean bMakeResponsive = true;
    /**
     * bUseDefault only records the choice; this class does not switch getUrl to strDefaultUrl when
     * it is set.
     */
    private boolean bUseDefault = false;
    private boolean bZoom = true;

    public String getCustomCss() {
        return strCss;
    }

    public String getDefaultKey() {
        return strDefaultKey;
    }

    public String getDefaultUrl() {
        return strDefaultUrl;
    }

    public String getPageTitle() {
        return strPageTitle;
    }

    public String getUrl() {
        return strUrl;
    }

    public boolean isAddWebControls() {
        return bAddWebControls;
    }

    public boolean isCssInjected() {
        return bCssInjected;
    }

    public boolean isHideView() {
        return bHideView;
    }

    public boolean isMakeResponsive() {
        return bMakeResponsive;
    }

    public boolean isUseDefault() {
        return bUseDefault;
    }

    public boolean isWithinDomain() {
        return bIsWithinDomain;
    }

    public boolean isZoom() {
        return bZoom;
    }

    public void setAddWebControls(boolean bAddWebControls1) {
        bAddWebControls = bAddWebControls1;
    }

    public void setCustomCss(String strCss1) {
        strCss = strCss1;
    }

    public void setCssInjected(boolean bCssInjected1) {
        bCssInjected = bCssInjected1;
    }

    public void setDefaultKey(String strDefaultKey1) {
        strDefaultKey = strDefaultKey1;
    }

    public void setDefaultUrl(String strDefaultUrl1) {
        strDefaultUrl = strDefaultUrl1;
    }

    public void setHideView(boolean bHideView1) {
        bHideView = bHideView1;
    }

    public void setPageTitle(String strPageTitle1) {
        strPageTitle = strPageTitle1;
    }

    public void setMakeResponsive(boolean bMakeResponsive1) {
        bMakeResponsive = bMakeResponsive1;
    }

    @Override
    public String toString() {
        // Null fields print as the text null through string concatenation, so a fresh instance
        // shows strPageTitle=null and bZoom=true.
        return PageState.class.getName() + "[strPageTitle=" + strPageTitle + ",strUrl="
                + strUrl + ",strDefaultUrl=" + strDefaultUrl
                + ",strDefaultKey=" + strDefaultKey
                + ",bAddWebControls=" + bAddWebControls
                + ",bCssInjected=" + bCssInjected
                + ",bHideView=" + bHideView
                + ",bIsWithinDomain=" + bIsWithinDomain
                + ",bMakeResponsive=" + bMakeResponsive
                + ",bUseDefault=" + bUseDefault
                + ",bZoom=" + bZoom
                + ",strCss=" + strCss
                + "]";
    }

    public void setUrl(String strUrl1) {
        strUrl = strUrl1;
    }

    public void setUseDefault(boolean bUseDefault1) {
        bUseDefault = bUseDefault1;
    }

    /**
     * setWithinDomain is the only way to clear the true default of bIsWithinDomain.
     */
    public void setWithinDomain(boolean bIsWithinDomain1) {
        bIsWithinDomain = bIsWithinDomain1;
    }

    public void setZoom(boolean bZoom1) {
        bZoom = bZoom1;
    }
}
