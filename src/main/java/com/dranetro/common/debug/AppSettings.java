/*
 * Lazily created singleton of plain fields that several screens write and many read; it loads
 * nothing itself. Setters for launcher switches and configured values return this so they can be
 * chained, while the session setters return void. Many getters are aliases over the same field, so
 * changing one field moves every alias with it. The derived getters (theme colour, title,
 * configuration state, sizes) combine fields at call time and cache nothing.
 */
package com.dranetro.common.debug;

import android.content.res.Resources;

/**
 * The app-wide settings: the feature switches the launcher (MainActivity) turns on, the values
 * DebugHelper.applyJobDetails copies from the remote configuration, the display density the base
 * activity measures, and the session flags the start screens keep. Settings that no configuration
 * supplies keep their defaults.
 */
public class AppSettings {

    /**
     * Created on first getInstance under the class lock; getSettings and getDisplayInfo return the
     * same object.
     */
    private static AppSettings instance;

    // Feature switches set by the launcher
    private boolean jobSearchEnabled = true;
    /**
     * Job search, messaging and the resume builder start on; every other launcher switch starts
     * off until it is set.
     */
    private boolean messagingEnabled = true;
    private boolean captchaEnabled;
    private boolean resumeBuilderEnabled = true;
    private boolean socialLoginEnabled;
    private boolean chatEnabled;
    private boolean secureStorageEnabled;
    private boolean pushNotificationsEnabled;

    // Values from the remote configuration
    private boolean showMessageCenter;
    /**
     * Starts as "" and its setter maps null to "", so getOnetVersion never returns null.
     */
    private String onetVersion = "";
    private String redBannerBody;
    private String redBannerBodyEs;
    private boolean showRedBanner;
    private boolean rememberMe;
    private boolean touchId;
    private boolean vetFeatures;
    private boolean showMobileApply;
    private boolean showResume;
    private String contactUs;
    private String customSplashMessage;
    private String customSplashTitle;
    private boolean forgotPassword;
    private boolean jobContacts;
    private String privacyPolicyUrl;
    private boolean reemploymentActivities;
    private boolean registration;
    private String serviceCenterName;
    private boolean useScanCardId;
    private boolean showResumeUpload;
    private boolean showMsgCenterAttachments;
    private boolean indRegByContactCard;
    private boolean fieldIntakeQuickReg;
    private boolean weeklyCert;
    private String launchMessageE;
    private String launchMessageS;
    private String twitterHandle;
    private String clientColor1;
    /**
     * A value of 0 means unset here: getThemeColor then falls back to defaultColor.
     */
    private int clientColor1Value;
    private int clientColor2Value;

    // Start-up and session state
    private boolean configured;
    private boolean defaultFlag;
    private boolean loggedIn;
    private boolean registered;
    private String accountToken;
    private String defaultTitle;
    private int defaultColor;
    private int viewHeight;
    /**
     * Read from the system display metrics when the singleton is first built; setDensity can
     * replace it later, and every dp size below uses the value current at call time.
     */
    private float density = Resources.getSystem().getDisplayMetrics().density;

    // Values no configuration supplies
    private String savedEmail;
    private String userName;
    private String userEmail;
    private String scanCardNumber;
    private String emailData;
    private String serverName;
    private boolean localQuickRegData;
    private boolean offlineMode;
    private boolean dataReviewMode;
    private boolean staging;
    private boolean lockEnabled;
    private boolean sessionTimeoutEnabled;
    private boolean accessEnabled;
    private boolean hideNavButtons;
    /**
     * Starts on, unlike the other flags in this group.
     */
    private boolean allowStateSearches = true;

    private AppSettings() {
    }

    public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }

    public static AppSettings getSettings() {
        return getInstance();
    }

    public static AppSettings getDisplayInfo() {
        return getInstance();
    }

    // Launcher switches (fluent)

    public AppSettings setJobSearchEnabled(boolean value) { jobSearchEnabled = value; return this; }

    /**
     * Each fluent setter stores the value and returns this, so the launcher can chain calls such
     * as setMessagingEnabled(false).setChatEnabled(true).
     */
    public AppSettings setMessagingEnabled(boolean value) { messagingEnabled = value; return this; }

    public AppSettings setCaptchaEnabled(boolean value) { captchaEnabled = value; return this; }

    public AppSettings setResumeBuilderEnabled(boolean value) { resumeBuilderEnabled = value; return this; }

    public AppSettings setSocialLoginEnabled(boolean value) { socialLoginEnabled = value; return this; }

    public AppSettings setChatEnabled(boolean value) { chatEnabled = value; return this; }

    public AppSettings setSecureStorageEnabled(boolean value) { secureStorageEnabled = value; return this; }

    public AppSettings setPushNotificationsEnabled(boolean value) { pushNotificationsEnabled = value; return this; }

    // Remote configuration (fluent)

    public AppSettings setShowMessageCenter(boolean value) { showMessageCenter = value; return this; }

    /**
     * Null becomes "" here, unlike the other string setters, which store null as given.
     */
    public AppSettings setOnetVersion(String value) { onetVersion = value != null ? value : ""; return this; }

    public AppSettings setRedBannerBody(String value) { redBannerBody = value; return this; }

    public AppSettings setRedBannerBodyEs(String value) { redBannerBodyEs = value; return this; }

    public AppSettings setShowRedBanner(boolean value) { showRedBanner = value; return this; }

    public AppSettings setRememberMe(boolean value) { rememberMe = value; return this; }

    public AppSettings setTouchId(boolean value) { touchId = value; return this; }

    public AppSettings setVetFeatures(boolean value) { vetFeatures = value; return this; }

    public AppSettings setShowMobileApply(boolean value) { showMobileApply = value; return this; }

    public AppSettings setShowResume(boolean value) { showResume = value; return this; }

    public AppSettings setContactUs(String value) { contactUs = value; return this; }

    public AppSettings setCustomSplashMessage(String value) { customSplashMessage = value; return this; }

    public AppSettings setCustomSplashTitle(String value) { customSplashTitle = value; return this; }

    public AppSettings setForgotPassword(boolean value) { forgotPassword = value; return this; }

    public AppSettings setJobContacts(boolean value) { jobContacts = value; return this; }

    public AppSettings setPrivacyPolicyUrl(String value) { privacyPolicyUrl = value; return this; }

    public AppSettings setReemploymentActivities(boolean value) { reemploymentActivities = value; return this; }

    public AppSettings setRegistration(boolean value) { registration = value; return this; }

    public AppSettings setServiceCenterName(String value) { serviceCenterName = value; return this; }

    public AppSettings setUseScanCardId(boolean value) { useScanCardId = value; return this; }

    public AppSettings setShowResumeUpload(boolean value) { showResumeUpload = value; return this; }

    public AppSettings setShowMsgCenterAttachments(boolean value) { showMsgCenterAttachments = value; return this; }

    public AppSettings setIndRegByContactCard(boolean value) { indRegByContactCard = value; return this; }

    public AppSettings setFieldIntakeQuickReg(boolean value) { fieldIntakeQuickReg = value; return this; }

    public AppSettings setWeeklyCert(boolean value) { weeklyCert = value; return this; }

    /**
     * The launch messages are read back through getPrimaryKeys and getSecondaryKeys.
     */
    public AppSettings setLaunchMessageE(String value) { launchMessageE = value; return this; }

    public AppSettings setLaunchMessageS(String value) { launchMessageS = value; return this; }

    public AppSettings setTwitterHandle(String value) { twitterHandle = value; return this; }

    public AppSettings setClientColor1(String value) { clientColor1 = value; return this; }

    /**
     * Colour ints are stored as given; 0 leaves getThemeColor on defaultColor.
     */
    public AppSettings setClientColor1Value(int value) { clientColor1Value = value; return this; }

    public AppSettings setClientColor2Value(int value) { clientColor2Value = value; return this; }

    // Start-up and session state

    public void setConfigured(boolean value) { configured = value; }

    /**
     * Tells only whether setConfigured(true) was called and ignores defaultFlag, unlike
     * getConfigurationState.
     */
    public boolean isConfigured() { return configured; }

    /** Non-zero once a configuration (remote or the bundled default) has been applied. */
    public int getConfigurationState() { return configured ? (defaultFlag ? 1 : 2) : 0; }

    /**
     * defaultFlag splits the configured state. getConfigurationState gives 0 before configuration,
     * then 1 with the flag and 2 without it. getThemeType gives 1 only when configured without it,
     * and useLocalAssets is true with it or before configuration.
     */
    public void setDefaultFlag(boolean value) { defaultFlag = value; }

    public void setDefaultTitle(String value) { defaultTitle = value; }

    /**
     * The fallback getThemeColor returns while clientColor1Value is 0, for example before any
     * configured colour arrives.
     */
    public void setDefaultColor(int value) { defaultColor = value; }

    public void setLoggedIn(boolean value) { loggedIn = value; }

    public void setRegistered(boolean value) { registered = value; }

    /**
     * Kept only in this in-memory field; nothing here persists it, so it lasts only as long as the
     * process keeps the singleton.
     */
    public void setAccountToken(String value) { accountToken = value; }

    public String getAccountToken() { return accountToken; }

    /**
     * Holds whatever height the caller records; this class never computes it.
     */
    public void setViewHeight(int value) { viewHeight = value; }

    public int getViewHeight() { return viewHeight; }

    public void setDensity(float value) { density = value; }

    // Display density and the sizes scaled by it

    public float getDensity() { return density; }

    /**
     * Every density getter returns the same field, including getDensityIndependentValue and the
     * scale-named ones.
     */
    public float getScreenDensity() { return density; }

    public float getDisplayDensity() { return density; }

    public float getDensityIndependentValue() { return density; }

    public float getScale() { return density; }

    public float getDisplayScale() { return density; }

    public float getScaleFactor() { return density; }

    /**
     * Scales density-independent pixels to pixels and rounds half up by adding 0.5 before the int
     * cast. At density 2.75, dp(50) is 137.5 + 0.5 = 138, and dp(5) is 13.75 + 0.5 = 14.25, cut to
     * 14.
     */
    private int dp(int value) { return (int) (value * density + 0.5f); }

    /**
     * getHeaderStyle also returns a pixel size, not a style id, so callers get the same number as
     * here; each getter holds its own literal, so changing one leaves the others as they are.
     */
    public int getHeaderHeight() { return dp(50); }

    public int getHeaderStyle() { return dp(50); }

    public int getBarHeight() { return dp(50); }

    /**
     * At density 3.0 this is 720 px: dp(240) = 720 + 0.5, cut to 720.
     */
    public int getPreviewHeight() { return dp(240); }

    public int getLayoutSize() { return dp(60); }

    public int getHeaderPadding() { return dp(10); }

    public int getSpacing() { return dp(50); }

    /** Height of a picker's header bar (its Back row): the app's header bar height, as LayoutUtils' 56 dp. */
    public int getRowPadding() { return dp(56); }

    /** Height of a picker's header row (its Back row): the app's header bar height, as LayoutUtils' 56 dp. */
    public int getInsets() { return dp(56); }

    public int getDefaultPadding() { return dp(5); }

    /**
     * Computed as a whole pixel count and widened to float, so no fraction survives: at density
     * 1.5, dp(2) is 3.5, cut to 3 and returned as 3.0.
     */
    public float getRadius() { return dp(2); }

    /**
     * Rounds the density itself rather than a scaled size: 1.5 gives 2, 2.625 gives 3 and 0.75
     * gives 1.
     */
    public int getFontSize() { return Math.round(density); }

    /** 0 lets the progress dialog wrap its content. */
    public int getDialogHeight() { return 0; }

    /**
     * Uses the system resources' smallest width in dp, which does not change when the device
     * rotates. From 600 dp up the device counts as a tablet, so isFitXyScale, isIconFitEnabled and
     * isOverviewEnabled all switch together.
     */
    public boolean isTablet() { return Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600; }

    /**
     * Both icon switches are simply the inverse of isTablet, so on a 600 dp device they are false.
     */
    public boolean isFitXyScale() { return !isTablet(); }

    public boolean isIconFitEnabled() { return !isTablet(); }

    // Colours and titles

    public int getThemeColor() { return clientColor1Value != 0 ? clientColor1Value : defaultColor; }

    /**
     * 1 only for a configuration applied without defaultFlag; before configuration, or with the
     * flag set, it is 0.
     */
    public int getThemeType() { return configured && !defaultFlag ? 1 : 0; }

    /**
     * Header and link colours are the raw clientColor1 text, while getButtonColor and
     * getAccentColor give the clientColor2Value int; the first colour's int form feeds only
     * getThemeColor.
     */
    public String getHeaderColor() { return clientColor1; }

    public String getLinkColor() { return clientColor1; }

    public int getButtonColor() { return clientColor2Value; }

    public int getAccentColor() { return clientColor2Value; }

    /**
     * A null or blank custom splash title falls back to defaultTitle; a non-blank one is returned
     * untrimmed, so " Jobs " keeps its spaces.
     */
    public String getAppTitle() { return customSplashTitle != null && !"".equals(customSplashTitle.trim()) ? customSplashTitle : defaultTitle; }

    public String getTitle() { return getAppTitle(); }

    public String getCustomMenuLabel() { return serviceCenterName; }

    // Feature switches read across the app

    public boolean areFiltersEnabled() { return jobSearchEnabled; }

    /**
     * These job search features, along with areFiltersEnabled and isLocationPromptEnabled, all
     * follow the launcher's jobSearchEnabled, so turning it off makes every one of them report
     * false.
     */
    public boolean isPreviousSearchEnabled() { return jobSearchEnabled; }

    public boolean isPostMonitoringEnabled() { return jobSearchEnabled; }

    public boolean isShowAllSearches() { return jobSearchEnabled; }

    public boolean isSwipeEnabled() { return jobSearchEnabled; }

    /**
     * Reads the same showRedBanner field as isRedBannerShown and isRedBannerEsuiShown, so one flag
     * governs the banner in both languages.
     */
    public boolean isBannerEnabled() { return showRedBanner; }

    public boolean isMessagingEnabled() { return messagingEnabled; }

    public boolean isMessageCenterEnabled() { return showMessageCenter; }

    public boolean isMessageAttachmentsEnabled() { return showMsgCenterAttachments; }

    public boolean isAttachmentsEnabled() { return showMsgCenterAttachments; }

    /**
     * Resume display, builder and upload come from three separate fields: display and upload from
     * configuration, the builder from the launcher.
     */
    public boolean isResumeEnabled() { return showResume; }

    public boolean isResumeBuilderEnabled() { return resumeBuilderEnabled; }

    public boolean isResumeUploadEnabled() { return showResumeUpload; }

    /**
     * showMobileApply drives extra instructions, the in-app viewer and mark complete together.
     */
    public boolean isExtraInstructionsEnabled() { return showMobileApply; }

    public boolean isOptionalInstructionsEnabled() { return vetFeatures; }

    public boolean useInAppViewer() { return showMobileApply; }

    public boolean isMarkCompleteEnabled() { return showMobileApply; }

    public boolean isEmployerResearchEnabled() { return jobContacts; }

    public boolean isJobContactsEnabled() { return jobContacts; }

    public boolean getTextSize() { return jobContacts; }

    public boolean getListSettings() { return jobContacts; }

    public boolean isReemploymentEnabled() { return reemploymentActivities; }

    public boolean isWeeklyCertEnabled() { return weeklyCert; }

    public boolean isRegistrationEnabled() { return registration; }

    public boolean isRememberMeEnabled() { return rememberMe; }

    public boolean isTouchIdEnabled() { return touchId; }

    /**
     * Biometric and secure login both follow the launcher's secureStorageEnabled, not the
     * configured touchId read by isTouchIdEnabled.
     */
    public boolean isBiometricEnabled() { return secureStorageEnabled; }

    public boolean isSecureLoginEnabled() { return secureStorageEnabled; }

    public boolean isLoginServiceEnabled() { return socialLoginEnabled; }

    /**
     * True when either social login or forgot password is on; the guest variant below looks at
     * forgot password only.
     */
    public boolean isFeatureEnabledForUser() { return socialLoginEnabled || forgotPassword; }

    public boolean isFeatureEnabledForGuest() { return forgotPassword; }

    public boolean isAlertNotificationEnabled() { return pushNotificationsEnabled; }

    public boolean isLocationPromptEnabled() { return jobSearchEnabled; }

    public boolean isVosSupportEnabled() { return chatEnabled; }

    public boolean isDeviceSupportEnabled() { return useScanCardId; }

    /**
     * Whitespace-only names count as absent; the same rule gives isContactExtraEnabled for
     * contactUs.
     */
    public boolean isServiceMenuEnabled() { return serviceCenterName != null && !"".equals(serviceCenterName.trim()); }

    public boolean isContactExtraEnabled() { return contactUs != null && !"".equals(contactUs.trim()); }

    public String getHelpLink() { return contactUs; }

    /**
     * useScanCardId feeds scan card, scanner, device support and getLegendItems alike.
     */
    public boolean isScanCardEnabled() { return useScanCardId; }

    public boolean isScannerEnabled() { return useScanCardId; }

    public boolean getLegendItems() { return useScanCardId; }

    public boolean isFieldIntakeActive() { return fieldIntakeQuickReg; }

    public boolean isUseQuickRegOnLaunch() { return indRegByContactCard; }

    public boolean hasLocalQuickRegData() { return localQuickRegData; }

    public boolean isOfflineModeOn() { return offlineMode; }

    public boolean isDataReviewMode() { return dataReviewMode; }

    public boolean isStaging() { return staging; }

    public boolean isLockEnabled() { return lockEnabled; }

    public boolean isSessionTimeoutEnabled() { return sessionTimeoutEnabled; }

    public boolean isAccessEnabled() { return accessEnabled; }

    public boolean shouldHideNavButtons() { return hideNavButtons; }

    public boolean isAllowStateSearches() { return allowStateSearches; }

    public boolean isOverviewEnabled() { return isTablet(); }

    /**
     * True before any configuration and after one applied with defaultFlag; false only for a
     * configured state without it.
     */
    public boolean useLocalAssets() { return !configured || defaultFlag; }

    /**
     * Asks the logger on every call, so it reflects setEnabled at once and keeps no copy here.
     */
    public boolean isDebugEnabled() { return AppLogger.getInstance().isEnabled(); }

    // Texts and links

    public String getOnetVersion() { return onetVersion; }

    public String getPrivacyPolicyUrl() { return privacyPolicyUrl; }

    public String getRedBannerText() { return redBannerBody; }

    public String getRedBannerEsuiText() { return redBannerBodyEs; }

    public boolean isRedBannerShown() { return showRedBanner; }

    public boolean isRedBannerEsuiShown() { return showRedBanner; }

    /**
     * Picks the Spanish banner body when UserSession.isSpanish() is true; either body may be null
     * if it was never set.
     */
    public String getBannerMessage() { return UserSession.isSpanish() ? redBannerBodyEs : redBannerBody; }

    public String getLoggedInBannerMessage() { return getBannerMessage(); }

    public String getAlertTitle() { return customSplashTitle; }

    public String getAlertMessage() { return customSplashMessage; }

    /** The English launch message: "|"-separated dialog arguments. */
    public String getPrimaryKeys() { return launchMessageE; }

    /** The Spanish launch message. */
    public String getSecondaryKeys() { return launchMessageS; }

    public String getTwitterHandle() { return twitterHandle; }

    public String getTwitterAccount() { return twitterHandle; }

    /** The feed address; the dialog appends the handle. */
    public String getTwitterFeedUrl() { return "https://twitter.com/"; }

    /**
     * Returns serviceCenterName, the value getCustomMenuLabel also returns.
     */
    public String getServerName() { return serviceCenterName; }


    /**
     * Each of these returns its field as stored, null until something assigns it.
     */
    public String getSavedEmail() { return savedEmail; }

    public String getUserName() { return userName; }

    public String getUserEmail() { return userEmail; }

    public String getScanCardNumber() { return scanCardNumber; }


    public String getEmailData() { return emailData; }

}
