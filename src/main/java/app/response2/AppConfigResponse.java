/*
 * Holds the server's app configuration: colors, splash and launch texts, links, a large set of
 * on/off feature switches, and the base message and maintenance flag. An instance is created with
 * defaults by the constructor and then filled in place by the static populateFromResponse. That
 * method first marks the HttpResponse as expired when its data or message carries the expired
 * marker. It then parses the response data as JSON and copies each key into its field through the
 * setters. The same key strings appear in the @SerializedName annotations used by Gson and in the
 * hand-written parsing, so a renamed key must be changed in both places.
 */
package app.response2;

import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Application configuration response
 *
 */
public class AppConfigResponse extends BaseResponse {

    /**
     * Client color 1
     */
    @SerializedName("CLIENTCOLOR1")
    private String clientColor1;

    /**
     * Client color 2
     */
    @SerializedName("CLIENTCOLOR2")
    private String clientColor2;

    /**
     * Custom splash message
     */
    @SerializedName("CUSTOMSPLASHMESSAGE")
    private String customSplashMessage;

    /**
     * Custom splash tile
     */
    @SerializedName("CUSTOMSPLASHTITLE")
    private String customSplashTitle;

    /**
     * Run document management
     */
    @SerializedName("bRunLaunchSearch")
    private boolean launchSearchFlag;

    /**
     * Candidate QR scan
     */
    @SerializedName("EMP_CANDIDATEQRSCAN")
    private boolean candidateQrScan;

    /**
     * Client color 1
     */
    @SerializedName("EMP_CLIENTCOLOR1")
    private String empClientColor1;

    /**
     * Client color 2
     */
    @SerializedName("EMP_CLIENTCOLOR2")
    private String empClientColor2;

    /**
     * Save individual contact info
     */
    @SerializedName("EMP_SAVEINDCONTACTINFO")
    private boolean saveIndContactInfo;

    /**
     * Event calendar
     */
    @SerializedName("EVENTCALENDAR")
    private boolean eventCalendar;

    /**
     * Forgot password
     */
    @SerializedName("FORGOTPASSWORD")
    private boolean forgotPassword;

    /**
     * Job Contacts
     */
    @SerializedName("JOBCONTACTS")
    private boolean jobContacts;

    /**
     * Launch message (English)
     */
    @SerializedName("LAUNCHMESSAGE_E")
    private String launchMessageE;

    /**
     * Launch message (Spanish)
     */
    @SerializedName("LAUNCHMESSAGE_S")
    private String launchMessageS;

    /**
     * One-Stop Name
     */
    @SerializedName("ONESTOPNAME")
    private String serviceCenterName;

    /**
     * O*Net version
     */
    @SerializedName("ONET_VERSION")
    private String onetVersion;

    /**
     * PRIVACYPOLICY
     */
    @SerializedName("PRIVACYPOLICY")
    private String privacyPolicyUrl;

    /**
     * Red banner body
     */
    @SerializedName("REDBANNERBODY")
    private String redBannerBody;

    /**
     * Red banner body (Spanish)
     */
    @SerializedName("REDBANNERBODY_S")
    private String redBannerBodyEs;

    /**
     * Reemployment activities
     */
    @SerializedName("REEMPLOYMENT_ACTIVITIES")
    private boolean reemploymentActivities;

    /**
     * Registration
     */
    @SerializedName("REGISTRATION")
    private boolean registration;

    /**
     * Remember me
     */
    @SerializedName("REMEMBERME")
    private boolean rememberMe;

    /**
     * Run launch search
     */
    @SerializedName("RUNLAUNCHSEARCH")
    private boolean runLaunchSearch;

    /**
     * Show message center
     */
    @SerializedName("SHOWMESSAGECENTER")
    private boolean showMessageCenter;

    /**
     * Show mobile apply
     */
    @SerializedName("SHOWMOBILEAPPLY")
    private boolean showMobileApply;

    /**
     * Show red banner
     */
    @SerializedName("SHOWREDBANNER")
    private boolean showRedBanner;

    /**
     * Show resume
     */
    @SerializedName("SHOWRESUME")
    private boolean showResume;

    /**
     * Show VOSTERMINAL
     */
    @SerializedName("SHOWVOSTERMINAL")
    private boolean showVosTerminal;

    /**
     * Touch id
     */
    @SerializedName("TOUCHID")
    private boolean touchId;

    /**
     * Twitter handle
     */
    @SerializedName("TWITTER")
    private String twitterHandle;

    /**
     * Contact us
     */
    @SerializedName("UI_CONTACTUS")
    private String contactUs;

    /**
     * vet features
     */
    @SerializedName("VETFEATURES")
    private boolean vetFeatures;

    /**
     * Use scan card
     *
     */
    @SerializedName("VOSSCAN")
    private boolean useScanCard;

    /**
     * Use VOS Survey sites
     *
     */
    @SerializedName("VOSSURVEY")
    private boolean vosSurvey;

    /**
     * Use scan card id
     */
    @SerializedName("SHOWQRCODE")
    private boolean useScanCardId;

    /**
     * SOTA
     */
    @SerializedName("SOTA")
    private boolean sota;

    /**
     * VR
     */
    @SerializedName("VR")
    private boolean vr;


    /**
     * Weekly certification
     *
     */
    @SerializedName("WEEKLYCERT")
    private boolean weeklyCert;

    /**
     * Emp master switch
     */
    @SerializedName("EMP_MASTERSWITCH")
    private boolean empMasterSwitch;

    /**
     * App config request
     */
    private transient RemoteAppConfigRequest appConfigRequest;

    /**
     * Show resume upload
     */
    @SerializedName("SHOWRESUME_UPLOAD")
    private boolean showResumeUpload;

    /**
     * Show message center attachments
     */
    @SerializedName("SHOWMSGCENTER_ATTACHMENTS")
    private boolean showMsgCenterAttachments;

    /**
     * Field intake quick registration
     */
    @SerializedName("FIELD_INTAKE_QUICKREG")
    private boolean fieldIntakeQuickReg;

    /**
     * Individual registration by contact card
     */
    @SerializedName("INDREG_BY_CONTACTCARD")
    private boolean indRegByContactCard;

    /**
     * Constructor
     */
    public AppConfigResponse() {
        // Gives every field a known start value before parsing. Strings start as null and most
        // switches as false, but rememberMe, runLaunchSearch and touchId start as true. These
        // defaults last only until populateFromResponse reaches those keys, because it writes
        // every one of them from the JSON helpers' results. So they describe an object that was
        // never populated, or one whose parse failed before those keys.
        super();
        this.clientColor1           = null;
        this.clientColor2           = null;
        this.customSplashMessage    = null;
        this.customSplashTitle      = null;
        this.launchSearchFlag       = false;
        this.candidateQrScan        = false;
        this.empClientColor1        = null;
        this.empClientColor2        = null;
        this.empMasterSwitch        = false;
        this.saveIndContactInfo     = false;
        this.eventCalendar          = false;
        this.forgotPassword         = false;
        this.jobContacts            = false;
        this.launchMessageE         = null;
        this.launchMessageS         = null;
        this.serviceCenterName      = null;
        this.onetVersion            = null;
        this.privacyPolicyUrl       = null;
        this.redBannerBody          = null;
        this.redBannerBodyEs        = null;
        this.reemploymentActivities = false;
        this.registration           = false;
        this.rememberMe             = true;
        this.runLaunchSearch        = true;
        this.showMessageCenter      = false;
        this.showMobileApply        = false;
        this.showRedBanner          = false;
        this.showResume             = false;
        this.showVosTerminal        = false;
        this.touchId                = true;
        this.twitterHandle          = null;
        this.contactUs              = null;
        this.vetFeatures            = false;
        this.useScanCard            = false;
        this.useScanCardId          = false;
        this.sota                   = false;
        this.vr                     = false;
        this.vosSurvey              = false;
        this.weeklyCert             = false;
        // The request is transient, so Gson neither writes nor reads it. It is never taken from
        // the JSON and is only filled through setAppConfigRequest.
        this.appConfigRequest       = null;
        this.showResumeUpload       = false;
        this.showMsgCenterAttachments = false;
        this.fieldIntakeQuickReg    = false;
        this.indRegByContactCard    = false;
    }


    /**
     * Sets the received JSON values
     * @param response
     * @param httpResponse
     */
    public static void populateFromResponse(AppConfigResponse response, HttpResponse httpResponse) {
        // With no target object there is nothing to fill, so the method returns quietly without
        // touching the HttpResponse, not even its expired flag.
        if (response == null) {
            return;
        }
        // Without an HTTP response there is no data to parse; the target keeps its constructor
        // defaults or whatever was set on it before the call.
        if (httpResponse == null) {
            return;
        }

        /** Check for expired */
        if (httpResponse.hasAppExpiredMessage()) {
            // The expired check runs before the JSON parse, so the flag on the HttpResponse is set
            // even when the body is not valid JSON and parsing later fails. The flag is only ever
            // raised here, never cleared, so a response already marked expired stays marked.
            httpResponse.setAppExpired(true);
        } else if ((httpResponse.getResponseMessage() != null) && (httpResponse.getResponseMessage().contains("kSmessage\":\"APPLICATION EXPIRED"))) {
            // The same marker text may arrive in the HTTP response message rather than in the
            // body, for example when the data is null but the message holds it. Either source
            // alone is enough to set the flag.
            httpResponse.setAppExpired(true);
        }

        // Everything after the parse sits in one try block, so the first exception skips the
        // remaining setters. Fields already copied keep their new values, and the rest keep what
        // they held before the call.
        try {
            // Parses the raw body with org.json; if the data is not a JSON object, this
            // constructor throws and no field of the response is changed.
            final JSONObject jsonObject = new JSONObject(httpResponse.getResponseData());
            // String values go through HtmlUtil.optString and switches through
            // HtmlUtil.hasTrueBoolean, each keyed by the exact JSON name used in the field's
            // @SerializedName. Every setter is called unconditionally, so whatever a helper
            // returns for a missing key replaces the constructor default.
            response.setClientColor1(HtmlUtil.optString(jsonObject, "CLIENTCOLOR1"));
            response.setClientColor2(HtmlUtil.optString(jsonObject, "CLIENTCOLOR2"));
            response.setCustomSplashMessage(HtmlUtil.optString(jsonObject, "CUSTOMSPLASHMESSAGE"));
            response.setCustomSplashTitle(HtmlUtil.optString(jsonObject, "CUSTOMSPLASHTITLE"));
            // Two different keys feed two different fields: bRunLaunchSearch goes to
            // launchSearchFlag here, while RUNLAUNCHSEARCH goes to runLaunchSearch further down.
            // They are read independently and can hold different values.
            response.setLaunchSearchFlag(HtmlUtil.hasTrueBoolean(jsonObject, "bRunLaunchSearch"));
            response.setCandidateQrScan(HtmlUtil.hasTrueBoolean(jsonObject, "EMP_CANDIDATEQRSCAN"));
            response.setEmpClientColor1(HtmlUtil.optString(jsonObject, "EMP_CLIENTCOLOR1"));
            response.setEmpClientColor2(HtmlUtil.optString(jsonObject, "EMP_CLIENTCOLOR2"));
            response.setEmpMasterSwitch(HtmlUtil.hasTrueBoolean(jsonObject, "EMP_MASTERSWITCH"));
            response.setSaveIndContactInfo(HtmlUtil.hasTrueBoolean(jsonObject, "EMP_SAVEINDCONTACTINFO"));
            response.setEventCalendar(HtmlUtil.hasTrueBoolean(jsonObject, "EVENTCALENDAR"));
            response.setForgotPassword(HtmlUtil.hasTrueBoolean(jsonObject, "FORGOTPASSWORD"));
            response.setJobContacts(HtmlUtil.hasTrueBoolean(jsonObject, "JOBCONTACTS"));
            response.setLaunchMessageE(HtmlUtil.optString(jsonObject, "LAUNCHMESSAGE_E"));
            response.setLaunchMessageS(HtmlUtil.optString(jsonObject, "LAUNCHMESSAGE_S"));
            // The key ONESTOPNAME is stored as serviceCenterName, so searching the code for the
            // field name will not find the server key.
            response.setServiceCenterName(HtmlUtil.optString(jsonObject, "ONESTOPNAME"));
            response.setOnetVersion(HtmlUtil.optString(jsonObject, "ONET_VERSION"));
            response.setPrivacyPolicyUrl(HtmlUtil.optString(jsonObject, "PRIVACYPOLICY"));
            response.setRedBannerBody(HtmlUtil.optString(jsonObject, "REDBANNERBODY"));
            response.setRedBannerBodyEs(HtmlUtil.optString(jsonObject, "REDBANNERBODY_S"));
            response.setReemploymentActivities(HtmlUtil.hasTrueBoolean(jsonObject, "REEMPLOYMENT_ACTIVITIES"));
            response.setRegistration(HtmlUtil.hasTrueBoolean(jsonObject, "REGISTRATION"));
            // rememberMe, and touchId below, default to true in the constructor but are
            // overwritten here with the helper's result. A response without these keys therefore
            // leaves them as the helper decides, not as true.
            response.setRememberMe(HtmlUtil.hasTrueBoolean(jsonObject, "REMEMBERME"));
            response.setRunLaunchSearch(HtmlUtil.hasTrueBoolean(jsonObject, "RUNLAUNCHSEARCH"));
            response.setShowMessageCenter(HtmlUtil.hasTrueBoolean(jsonObject, "SHOWMESSAGECENTER"));
            response.setShowMobileApply(HtmlUtil.hasTrueBoolean(jsonObject, "SHOWMOBILEAPPLY"));
            // SHOWQRCODE sets useScanCardId; VOSSCAN further down sets the separate useScanCard
            // switch, and the two are unrelated in this code.
            response.setUseScanCardId(HtmlUtil.hasTrueBoolean(jsonObject, "SHOWQRCODE"));
            response.setShowRedBanner(HtmlUtil.hasTrueBoolean(jsonObject, "SHOWREDBANNER"));
            response.setShowResume(HtmlUtil.hasTrueBoolean(jsonObject, "SHOWRESUME"));
            response.setShowVosTerminal(HtmlUtil.hasTrueBoolean(jsonObject, "SHOWVOSTERMINAL"));
            response.setTouchId(HtmlUtil.hasTrueBoolean(jsonObject, "TOUCHID"));
            response.setTwitterHandle(HtmlUtil.optString(jsonObject, "TWITTER"));
            response.setContactUs(HtmlUtil.optString(jsonObject, "UI_CONTACTUS"));
            response.setVetFeatures(HtmlUtil.hasTrueBoolean(jsonObject, "VETFEATURES"));
            response.setUseScanCard(HtmlUtil.hasTrueBoolean(jsonObject, "VOSSCAN"));
            response.setVosSurvey(HtmlUtil.hasTrueBoolean(jsonObject, "VOSSURVEY"));
            response.setShowResumeUpload(HtmlUtil.hasTrueBoolean(jsonObject, "SHOWRESUME_UPLOAD"));
            response.setShowMsgCenterAttachments(HtmlUtil.hasTrueBoolean(jsonObject, "SHOWMSGCENTER_ATTACHMENTS"));
            response.setWeeklyCert(HtmlUtil.hasTrueBoolean(jsonObject, "WEEKLYCERT"));

            // VR and SOTA are read like every other switch. The order of these calls does not
            // matter for the result, because each setter writes only its own field.
            response.setVr(HtmlUtil.hasTrueBoolean(jsonObject, "VR"));
            response.setSota(HtmlUtil.hasTrueBoolean(jsonObject, "SOTA"));

            response.setIndRegByContactCard(HtmlUtil.hasTrueBoolean(jsonObject, "INDREG_BY_CONTACTCARD"));
            response.setFieldIntakeQuickReg(HtmlUtil.hasTrueBoolean(jsonObject, "FIELD_INTAKE_QUICKREG"));
            // Message and AppMaintenance belong to BaseResponse, so this parse also fills the
            // shared base fields every response type carries. They are set last, so an exception
            // in any earlier step leaves them unchanged.
            response.setMessage(HtmlUtil.optString(jsonObject, "Message"));
            response.setAppMaintenance(HtmlUtil.hasTrueBoolean(jsonObject, "AppMaintenance"));
        } catch (Exception e) {
            // The error is only printed and the method returns normally; there is no return value
            // or flag telling the caller that parsing stopped partway.
            e.printStackTrace();
        }

    }

    /**
     * Contact us string
     * @return
     */
    public String getContactUs() {
        // Text read from the UI_CONTACTUS key; null on a fresh object.
        return this.contactUs;
    }

    /**
     * Red banner body
     * @return
     */
    public String getRedBannerBody() {
        // Read from REDBANNERBODY. The showRedBanner switch comes from SHOWREDBANNER and is set
        // independently; nothing here ties the body to the switch.
        return this.redBannerBody;
    }

    /**
     * Red banner body (Spanish)
     * @return
     */
    public String getRedBannerBodyEs() {
        // Read from REDBANNERBODY_S and stored apart from the English body, with no fallback from
        // one to the other.
        return this.redBannerBodyEs;
    }

    /**
     * Use scan card id
     * @return
     */
    public boolean isUseScanCardId() {
        // Holds the value parsed from the SHOWQRCODE key.
        return this.useScanCardId;
    }

    /**
     * Use vet features
     * @return
     */
    public boolean isVetFeatures() {
        // Holds the value parsed from the VETFEATURES key; false on a fresh object.
        return this.vetFeatures;
    }

    /**
     * Weekly certification
     * @return
     */
    public boolean isWeeklyCert() {
        // Holds the value parsed from the WEEKLYCERT key; false on a fresh object.
        return this.weeklyCert;
    }

    /**
     * Candidate qr scan
     * @param flag
     */
    public void setCandidateQrScan(boolean flag) {
        this.candidateQrScan = flag;
    }

    /**
     * Contact us string
     * @param contactUs
     */
    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }

    /**
     * Custom splash message
     * @param customSplashMessage
     */
    public void setCustomSplashMessage(String customSplashMessage) {
        this.customSplashMessage = customSplashMessage;
    }

    /**
     * Custom splash title
     * @param customSplashTitle
     */
    public void setCustomSplashTitle(String customSplashTitle) {
        this.customSplashTitle = customSplashTitle;
    }

    /**
     * Document management
     * @param launchSearchFlag
     */
    public void setLaunchSearchFlag(boolean launchSearchFlag) {
        // Stores the value read from the bRunLaunchSearch key; toString prints it under the label
        // bDocumentManagement.
        this.launchSearchFlag = launchSearchFlag;
    }

    /**
     * Save ind contact info
     * @param saveIndContactInfo
     */
    public void setSaveIndContactInfo(boolean saveIndContactInfo) {
        this.saveIndContactInfo = saveIndContactInfo;
    }

    /**
     * Event calendar
     * @param eventCalendar
     */
    public void setEventCalendar(boolean eventCalendar) {
        this.eventCalendar = eventCalendar;
    }

    /**
     * Field intake quick reg
     * @param fieldIntakeQuickReg
     */
    public void setFieldIntakeQuickReg(boolean fieldIntakeQuickReg) {
        this.fieldIntakeQuickReg = fieldIntakeQuickReg;
    }

    /**
     * Forgot password
     * @param forgotPassword
     */
    public void setForgotPassword(boolean forgotPassword) {
        this.forgotPassword = forgotPassword;
    }

    /**
     * Job contacts
     * @param jobContacts
     */
    public void setJobContacts(boolean jobContacts) {
        this.jobContacts = jobContacts;
    }

    /**
     * Set Emp Master Switch
     * @param empMasterSwitch
     */
    public void setEmpMasterSwitch(boolean empMasterSwitch) {
        this.empMasterSwitch = empMasterSwitch;
    }

    /**
     * O*Net version
     * @param onetVersion
     */
    public void setOnetVersion(String onetVersion) {
        this.onetVersion = onetVersion;
    }

    /**
     * Privacy policy URL
     * @param privacyPolicyUrl
     */
    public void setPrivacyPolicyUrl(String privacyPolicyUrl) {
        this.privacyPolicyUrl = privacyPolicyUrl;
    }

    /**
     * Red banner body
     * @param redBannerBody
     */
    public void setRedBannerBody(String redBannerBody) {
        this.redBannerBody = redBannerBody;
    }

    /**
     * Red banner body (Spanish)
     * @param redBannerBodyEs
     */
    public void setRedBannerBodyEs(String redBannerBodyEs) {
        this.redBannerBodyEs = redBannerBodyEs;
    }

    /**
     * Reemployment activities
     * @param reemploymentActivities
     */
    public void setReemploymentActivities(boolean reemploymentActivities) {
        this.reemploymentActivities = reemploymentActivities;
    }

    /**
     * Registration by contactcards
     * @param indRegByContactCard
     */
    public void setIndRegByContactCard(boolean indRegByContactCard) {
        this.indRegByContactCard = indRegByContactCard;
    }

    /**
     * Registration
     * @param registration
     */
    public void setRegistration(boolean registration) {
        this.registration = registration;
    }

    /**
     * Rememberme
     * @param rememberMe
     */
    public void setRememberMe(boolean rememberMe) {
        // Overwrites the constructor's default of true; populateFromResponse calls this with the
        // parsed REMEMBERME value.
        this.rememberMe = rememberMe;
    }

    /**
     * Run launch search
     * @param runLaunchSearch
     */
    public void setRunLaunchSearch(boolean runLaunchSearch) {
        this.runLaunchSearch = runLaunchSearch;
    }

    /**
     * Sets the original request that produced this response.
     * @param appConfigRequest
     */
    public void setAppConfigRequest(RemoteAppConfigRequest appConfigRequest) {
        // This is the only way the request reaches the object; it is transient, so Gson skips it,
        // and toString prints it under the label request.
        this.appConfigRequest = appConfigRequest;
    }


    /**
     * Service center name
     * @param serviceCenterName
     */
    public void setServiceCenterName(String serviceCenterName) {
        this.serviceCenterName = serviceCenterName;
    }

    /**
     * Show message center
     * @param showMessageCenter
     */
    public void setShowMessageCenter(boolean showMessageCenter) {
        this.showMessageCenter = showMessageCenter;
    }

    /**
     * Show mobile apply
     * @param showMobileApply
     */
    public void setShowMobileApply(boolean showMobileApply) {
        this.showMobileApply = showMobileApply;
    }

    /**
     * Show msg center attachments
     * @param showMsgCenterAttachments
     */
    public void setShowMsgCenterAttachments(boolean showMsgCenterAttachments) {
        this.showMsgCenterAttachments = showMsgCenterAttachments;
    }

    /**
     * Show red banner
     * @param showRedBanner
     */
    public void setShowRedBanner(boolean showRedBanner) {
        this.showRedBanner = showRedBanner;
    }

    /**
     * Show resume
     * @param showResume
     */
    public void setShowResume(boolean showResume) {
        this.showResume = showResume;
    }

    /**
     * Show resume upload
     * @param showResumeUpload
     */
    public void setShowResumeUpload(boolean showResumeUpload) {
        this.showResumeUpload = showResumeUpload;
    }

    /**
     * Show VOS survey
     * @param vosSurvey
     */
    public void setVosSurvey(boolean vosSurvey) {
        this.vosSurvey = vosSurvey;
    }

    /**
     * Show VOS terminal
     * @param showVosTerminal
     */
    public void setShowVosTerminal(boolean showVosTerminal) {
        this.showVosTerminal = showVosTerminal;
    }

    /**
     * Sota
     * @param sota
     */
    public void setSota(boolean sota) {
        this.sota = sota;
    }

    /**
     * Launch message (eng)
     * @param launchMessageE
     */
    public void setLaunchMessageE(String launchMessageE) {
        this.launchMessageE = launchMessageE;
    }

    /**
     * Launch message (spa)
     * @param launchMessageS
     */
    public void setLaunchMessageS(String launchMessageS) {
        this.launchMessageS = launchMessageS;
    }

    /**
     * Touch id
     * @param touchId
     */
    public void setTouchId(boolean touchId) {
        this.touchId = touchId;
    }

    /**
     * Twitter
     * @param twitterHandle
     */
    public void setTwitterHandle(String twitterHandle) {
        this.twitterHandle = twitterHandle;
    }

    /**
     * Client color 1
     * @param clientColor1
     */
    public void setClientColor1(String clientColor1) {
        this.clientColor1 = clientColor1;
    }

    /**
     * Client color 2
     * @param clientColor2
     */
    public void setClientColor2(String clientColor2) {
        this.clientColor2 = clientColor2;
    }

    /**
     * Client color 1
     * @param empClientColor1
     */
    public void setEmpClientColor1(String empClientColor1) {
        this.empClientColor1 = empClientColor1;
    }

    /**
     * Client color 2
     * @param empClientColor2
     */
    public void setEmpClientColor2(String empClientColor2) {
        this.empClientColor2 = empClientColor2;
    }

    /**
     * Use scan card
     * @param useScanCard
     */
    public void setUseScanCard(boolean useScanCard) {
        this.useScanCard = useScanCard;
    }

    /**
     * Use scan card id
     * @param useScanCardId
     */
    public void setUseScanCardId(boolean useScanCardId) {
        this.useScanCardId = useScanCardId;
    }

    /**
     * Use VR
     * @param vr
     */
    public void setVr(boolean vr) {
        this.vr = vr;
    }

    /**
     * Use vet features
     * @param vetFeatures
     */
    public void setVetFeatures(boolean vetFeatures) {
        this.vetFeatures = vetFeatures;
    }

    /**
     * Weekly certification
     * @param weeklyCert
     */
    public void setWeeklyCert(boolean weeklyCert) {
        this.weeklyCert = weeklyCert;
    }

    /**
     * Client color 1
     * @return
     */
    public String getClientColor1() {
        return this.clientColor1;
    }

    /**
     * Client color 2
     * @return
     */
    public String getClientColor2() {
        return this.clientColor2;
    }

    /**
     * Custom splash message
     * @return
     */
    public String getCustomSplashMessage() {
        return this.customSplashMessage;
    }

    /**
     * Custom splash tile
     * @return
     */
    public String getCustomSplashTitle() {
        return this.customSplashTitle;
    }

    /**
     * Field intake quick reg
     * @return
     */
    public boolean isFieldIntakeQuickReg() {
        return this.fieldIntakeQuickReg;
    }

    /**
     * Forgot password
     * @return
     */
    public boolean isForgotPassword() {
        return this.forgotPassword;
    }

    /**
     * Job contacts
     * @return
     */
    public boolean isJobContacts() {
        return this.jobContacts;
    }

    /**
     * O*Net version
     * @return
     */
    public String getOnetVersion() {
        return this.onetVersion;
    }

    /**
     * Privacy policy url
     * @return
     */
    public String getPrivacyPolicyUrl() {
        return this.privacyPolicyUrl;
    }

    /**
     * Reemployment activities
     * @return
     */
    public boolean isReemploymentActivities() {
        return this.reemploymentActivities;
    }

    /**
     * Ind reg by contact card
     * @return
     */
    public boolean isIndRegByContactCard() {
        return this.indRegByContactCard;
    }

    /**
     * Registration
     * @return
     */
    public boolean isRegistration() {
        return this.registration;
    }

    /**
     * Rememberme
     * @return
     */
    public boolean isRememberMe() {
        // True on a fresh object; afterwards it is the parsed REMEMBERME value.
        return this.rememberMe;
    }

    /**
     * Show message center
     * @return
     */
    public boolean isShowMessageCenter() {
        return this.showMessageCenter;
    }

    /**
     * Show mobile apply
     * @return
     */
    public boolean isShowMobileApply() {
        return this.showMobileApply;
    }

    /**
     * Show msg center attachments
     * @return
     */
    public boolean isShowMsgCenterAttachments() {
        return this.showMsgCenterAttachments;
    }

    /**
     * Show red banner
     * @return
     */
    public boolean isShowRedBanner() {
        return this.showRedBanner;
    }

    /**
     * Show resume
     * @return
     */
    public boolean isShowResume() {
        return this.showResume;
    }

    /**
     * Show resume upload
     * @return
     */
    public boolean isShowResumeUpload() {
        return this.showResumeUpload;
    }

    /**
     * Touch id
     * @return
     */
    public boolean isTouchId() {
        // True on a fresh object; afterwards it is the parsed TOUCHID value.
        return this.touchId;
    }

    /**
     * Service center name
     * @return
     */
    public String getServiceCenterName() {
        return this.serviceCenterName;
    }

    /**
     * Launch message (English)
     * @return
     */
    public String getLaunchMessageE() {
        // Read from LAUNCHMESSAGE_E; the Spanish text is kept in its own field, and neither falls
        // back to the other.
        return this.launchMessageE;
    }

    /**
     * Launch message (Spanish)
     * @return
     */
    public String getLaunchMessageS() {
        return this.launchMessageS;
    }

    /**
     * Twitter
     * @return
     */
    public String getTwitterHandle() {
        return this.twitterHandle;
    }

    /**
     * Builds a one-line dump for logs: the class name, the base fields, the request and then every
     * config field. Labels such as uiColor1, strCustomMessage and bDocumentManagement differ from
     * both the JSON keys and the field names, so log searches need these labels.
     */
    @Override
    public String toString() {
        StringBuilder strBuffer = new StringBuilder();
        // Uses the class literal rather than getClass, so a subclass would still print this
        // class's name.
        strBuffer.append(AppConfigResponse.class.getName());
        strBuffer.append("[");

        strBuffer.append("baseHttpResponse=");
        // The base fields are protected and read directly here. HttpResponse's own toString
        // includes its full response data, so this dump repeats the whole JSON body.
        strBuffer.append(this.httpResponse);

        strBuffer.append(", AppMaintenance=");
        strBuffer.append(this.appMaintenance);

        strBuffer.append(", Message=");
        strBuffer.append(this.message);

        strBuffer.append(", GeoCoordinates=");
        // populateFromResponse never sets userLatLng; it holds whatever a caller set through
        // setUserLatLng, or null.
        strBuffer.append(this.userLatLng);

        strBuffer.append(", request=");
        strBuffer.append(this.appConfigRequest);

        strBuffer.append(", uiColor1=");
        strBuffer.append(this.clientColor1);

        strBuffer.append(", uiColor2=");
        strBuffer.append(this.clientColor2);

        strBuffer.append(", strCustomMessage=");
        strBuffer.append(this.customSplashMessage);

        strBuffer.append(", strCustomTitle=");
        strBuffer.append(this.customSplashTitle);

        strBuffer.append(", bDocumentManagement=");
        // Prints launchSearchFlag, which was filled from the bRunLaunchSearch key.
        strBuffer.append(this.launchSearchFlag);

        strBuffer.append(", bCandidateQrScan=");
        strBuffer.append(this.candidateQrScan);

        strBuffer.append(", uiEmpColor1=");
        strBuffer.append(this.empClientColor1);

        strBuffer.append(", uiEmpColor2=");
        strBuffer.append(this.empClientColor2);

        strBuffer.append(", bSaveIndContactInfo=");
        strBuffer.append(this.saveIndContactInfo);

        strBuffer.append(", bEventCalendar=");
        strBuffer.append(this.eventCalendar);

        strBuffer.append(", bForgotPassword=");
        strBuffer.append(this.forgotPassword);

        strBuffer.append(", bJobContacts=");
        strBuffer.append(this.jobContacts);

        strBuffer.append(", strServiceCenterName=");
        strBuffer.append(this.serviceCenterName);

        strBuffer.append(", strOnetVersion=");
        strBuffer.append(this.onetVersion);

        strBuffer.append(", strPrivacyPolicyURL=");
        strBuffer.append(this.privacyPolicyUrl);

        strBuffer.append(", strRedBannerBody=");
        strBuffer.append(this.redBannerBody);

        strBuffer.append(", strRedBannerBodyES=");
        strBuffer.append(this.redBannerBodyEs);

        strBuffer.append(", bReemploymentActivities=");
        strBuffer.append(this.reemploymentActivities);

        strBuffer.append(", bRegistration=");
        strBuffer.append(this.registration);

        strBuffer.append(", bRememberMe=");
        strBuffer.append(this.rememberMe);

        strBuffer.append(", bRunLaunchSearch");
        strBuffer.append(this.runLaunchSearch);

        strBuffer.append(", bShowMessageCenter=");
        strBuffer.append(this.showMessageCenter);

        strBuffer.append(", bShowMobileApply=");
        strBuffer.append(this.showMobileApply);

        strBuffer.append(", bUseScanCardId=");
        // Prints useScanCardId, which was filled from the SHOWQRCODE key.
        strBuffer.append(this.useScanCardId);

        strBuffer.append(", bShowRedBanner=");
        strBuffer.append(this.showRedBanner);

        strBuffer.append(", bShowResume=");
        strBuffer.append(this.showResume);

        strBuffer.append(", bShowVosTerminal=");
        strBuffer.append(this.showVosTerminal);

        strBuffer.append(", bTouchID=");
        strBuffer.append(this.touchId);

        strBuffer.append(", strTwitterHandle=");
        strBuffer.append(this.twitterHandle);

        strBuffer.append(", strContactUs=");
        strBuffer.append(this.contactUs);

        strBuffer.append(", bVetFeatures=");
        strBuffer.append(this.vetFeatures);

        strBuffer.append(", bUseScanCard=");
        strBuffer.append(this.useScanCard);

        strBuffer.append(", bVosSurvey=");
        strBuffer.append(this.vosSurvey);

        strBuffer.append(", bSota="); 
        strBuffer.append(this.sota);

        strBuffer.append(", bVR=");
        strBuffer.append(this.vr);

        strBuffer.append(", bEmpMasterSwitch=");
        // empMasterSwitch comes from the EMP_MASTERSWITCH key and is printed near the end, apart
        // from the other EMP_ values.
        strBuffer.append(this.empMasterSwitch);

        strBuffer.append(", bWeeklyCert=");
        strBuffer.append(this.weeklyCert);
        
        strBuffer.append(", bShowResumeUpload=");
        strBuffer.append(this.showResumeUpload);

        strBuffer.append(", bShowMsgCenterAttachments=");
        strBuffer.append(this.showMsgCenterAttachments);

        strBuffer.append(", bFieldIntakQuickReg=");
        strBuffer.append(this.fieldIntakeQuickReg);

        strBuffer.append(", bRegByContactCard=");
        strBuffer.append(this.indRegByContactCard);

        strBuffer.append("]");
        return strBuffer.toString();
    }

}
