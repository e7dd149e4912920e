/*
 * Reads the job-application detail JSON from the mobile-apply service into one object describing
 * whether and how a user can apply: contact channels, addresses, allowed apply options, screening
 * questions and hiring requirements. The static getVosJobApplicationResponse parses the body with
 * org.json and fills each field through its setter. Callers then read the getters, may attach the
 * search and application requests and a hasApplied flag, and ask hasOptions about the options.
 * toJson and toJsonObject write the state back out as JSON text under their own key names, and
 * toString gives a debug dump.
 */
package com.dranetro.gsimobilewslib.mobile_apply.responses;

import com.dranetro.common.debug.AppLogger;
import app.html.HtmlUtil;
import app.response2.BaseResponse;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.mobile_apply.model.AllowedApplyOptions;
import com.dranetro.gsimobilewslib.mobile_apply.model.MarkToApplyRequirements;
import com.dranetro.gsimobilewslib.mobile_apply.model.PoiAddress;
import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationMarkedRequest;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VosJobApplicationDetailResponse extends BaseResponse implements Serializable {
    public static final String APP_EXTRA = "VOS_APP_RESPONSE_OBJ";
    /**
     * Fixed so that serialized instances stay readable as long as this value is kept when the
     * class changes.
     */
    private static final long serialVersionUID = 2722402246119111766L;

    /**
     * Set by callers, never from the JSON; toJson, toJsonObject and toString write searchRequest
     * under the request key, while applicationRequest appears in none of them.
     */
    private VosUserApplicationDetailRequest searchRequest;
    private VosUserApplicationMarkedRequest applicationRequest;

    /**
     * 0 is both the default and the value parse uses when ID is missing or not an Integer.
     */
    @SerializedName("ID")                   private int jobId = 0;
    /**
     * The parser never sets source, so after parsing it stays empty.
     */
    @SerializedName("Source")               private String source = "";
    @SerializedName("Suppressed")           private boolean suppressed = false;
    @SerializedName("CanApply")             private boolean canApply = false;
    @SerializedName("CantApplyReason")      private String cantApplyReason = "";
    @SerializedName("JobTitle")             private String jobTitle = "";
    @SerializedName("ApplyUrl")             private String applyUrl = "";
    @SerializedName("ApplyPhoneNumber")     private String applyPhoneNumber = "";
    @SerializedName("ApplyFaxNumber")       private String applyFaxNumber = "";
    @SerializedName("ApplyEmailAddress")    private String applyEmailAddress = "";
    /**
     * The three addresses stay null unless PoiAddress.getPoiAddress finds a value for their key.
     */
    @SerializedName("ApplyInPersonAddress") private PoiAddress applyInPersonAddress = null;
    @SerializedName("EmployerAddress")      private PoiAddress employerAddress = null;
    @SerializedName("OneStopAddress")       private PoiAddress oneStopAddress = null;
    /**
     * Replaced with whatever AllowedApplyOptions.getOptions returns; toJsonList and hasOptions
     * accept a null list and skip null entries.
     */
    @SerializedName("AllowedApplyOptions")  private List<AllowedApplyOptions> applyOptions = null;
    /**
     * questionIntro and the text fields below it start null rather than empty, unlike those above;
     * parsing overwrites them with whatever HtmlUtil.optString returns.
     */
    @SerializedName("QuestionIntro")        private String questionIntro = null;
    @SerializedName("QuestionSet")          private List<QuestionSet> questionSet = null;
    @SerializedName("Requirements")         private MarkToApplyRequirements requirements = null;
    @SerializedName("AdditionalInformation")private String additionalInformation = null;
    @SerializedName("UserEmail")            private String userEmail = null;
    /**
     * Parsed from MustBeUSCitizenMessage but left out of toJson, toJsonObject and toString.
     */
    @SerializedName("MustBeUSCitizenMessage")private String usCitizenMessage = null;

    // Not read from the service response
    private boolean hasApplied = false;

    /**
     * Turns applyOptions (options true) or questionSet (options false) into a list of each
     * element's toJson text, skipping null elements; a null or empty source gives an empty list,
     * never null. toJson appends this list directly, so ArrayList's toString wraps the texts as
     * [a, b]; two options become [{...}, {...}].
     */
    private ArrayList<String> toJsonList(boolean options){
        ArrayList<String> jsonList = new ArrayList<String>();

        if (options){
            if (applyOptions!=null && applyOptions.size()>0){
                for (AllowedApplyOptions opt : applyOptions){
                    if (opt!=null){
                        jsonList.add(opt.toJson());
                    }
                }
            }

        }else {
            if (questionSet!=null && questionSet.size()>0){
                for (QuestionSet q : questionSet){
                    if (q!=null){
                        jsonList.add(q.toJson());
                    }
                }
            }
        }
        return jsonList;
    }

    /**
     * A null or blank body yields a default instance with no attached HttpResponse. Otherwise the
     * response is attached first, then the fields are filled in the order below. Any exception is
     * logged and swallowed, so a failure part-way, for instance inside QuestionSet.getQuestions,
     * returns an object with the earlier fields set and the later ones at their defaults.
     */
    public static VosJobApplicationDetailResponse getVosJobApplicationResponse(final HttpResponse response){
        AppLogger.getInstance().log("VJADR", "getVosJobApplicationResponse --- START");
        if (response==null || response.getResponseData()==null || "".equals(response.getResponseData().trim())){
            return new VosJobApplicationDetailResponse();
        }
        VosJobApplicationDetailResponse vosJobAppRsp = new VosJobApplicationDetailResponse();
        vosJobAppRsp.setHttpResponse(response);
        try {
            // The body is trimmed before parsing; a body that is not a JSON object throws into the
            // catch below.
            JSONObject json = new JSONObject(response.getResponseData().trim());
            // names() is null for an object with no keys, so {} leaves every field at its default
            // apart from the HttpResponse.
            if (json.names()!=null){
                vosJobAppRsp.setId(HtmlUtil.hasValueOfType(json, "ID", Integer.class) ? json.getInt("ID") : 0);
                vosJobAppRsp.setSuppressed(HtmlUtil.hasTrueBoolean(json, "Suppressed"));
                vosJobAppRsp.setCanApply(HtmlUtil.hasTrueBoolean(json, "CanApply"));
                vosJobAppRsp.setCantApplyReason(HtmlUtil.optString(json, "CantApplyReason"));
                vosJobAppRsp.setJobTitle(HtmlUtil.optString(json, "JobTitle"));
                vosJobAppRsp.setApplyUrl(HtmlUtil.optString(json, "ApplyUrl"));
                vosJobAppRsp.setApplyPhoneNumber(HtmlUtil.optString(json, "ApplyPhoneNumber"));
                vosJobAppRsp.setApplyFaxNumber(HtmlUtil.optString(json, "ApplyFaxNumber"));
                vosJobAppRsp.setApplyEmailAddress(HtmlUtil.optString(json, "ApplyEmailAddress"));
                // One local is reused for all three address keys; a null result leaves the
                // matching field untouched rather than clearing it.
                PoiAddress address = PoiAddress.getPoiAddress(json, "ApplyInPersonAddress");
                if (address!=null){
                    vosJobAppRsp.setApplyInPersonAddress(address);
                }
                address = PoiAddress.getPoiAddress(json, "EmployerAddress");
                if (address!=null){
                    vosJobAppRsp.setEmployerAddress(address);
                }

                address = PoiAddress.getPoiAddress(json, "OneStopAddress");
                if (address!=null){
                    vosJobAppRsp.setOneStopAddress(address);
                }

                // Unlike the addresses, options and questions are assigned even when the helper
                // returns null.
                vosJobAppRsp.setApplyOptions(AllowedApplyOptions.getOptions(json, "AllowedApplyOptions"));
                vosJobAppRsp.setQuestionIntro(HtmlUtil.optString(json, "QuestionIntro"));
                vosJobAppRsp.setQuestionSet(QuestionSet.getQuestions(json, "QuestionSet"));

                // has() is checked before get() because org.json's get throws for a missing key; a
                // Requirements value that is not a JSON object, such as JSON null or a string,
                // leaves requirements null.
                if (json.has("Requirements") && json.get("Requirements")!=null && json.get("Requirements") instanceof JSONObject){
                    JSONObject jRequirements = (JSONObject)json.get("Requirements");
                    // Each requirement field is read as text through HtmlUtil.optString from the
                    // nested object.
                    MarkToApplyRequirements mtaReqs = new MarkToApplyRequirements();
                    mtaReqs.setMinAge(HtmlUtil.optString(jRequirements, "MinimumAge"));
                    mtaReqs.setAgeReason(HtmlUtil.optString(jRequirements, "TestRequired"));
                    mtaReqs.setTestRequired(HtmlUtil.optString(jRequirements, ""));
                    mtaReqs.setTestDescription(HtmlUtil.optString(jRequirements, "TestDescription"));
                    mtaReqs.setHiringRequirements(HtmlUtil.optString(jRequirements, "HiringRequirements"));
                    mtaReqs.setMinEducation(HtmlUtil.optString(jRequirements, "MinimumEducation"));
                    mtaReqs.setMinExperience(HtmlUtil.optString(jRequirements, "MinimumExperience"));
                    mtaReqs.setDriversLicense(HtmlUtil.optString(jRequirements, "DriversLicense"));
                    mtaReqs.setSkills(HtmlUtil.optString(jRequirements, "Skills"));
                    vosJobAppRsp.setRequirements(mtaReqs);
                }

                vosJobAppRsp.setAdditionalInformation(HtmlUtil.optString(json, "AdditionalInformation"));
                vosJobAppRsp.setUserEmail(HtmlUtil.optString(json, "UserEmail"));
                vosJobAppRsp.setUSCitizenMessage(HtmlUtil.optString(json, "MustBeUSCitizenMessage"));
                // Message and AppMaintenance go to the inherited BaseResponse fields, which
                // toString and toJson also print.
                vosJobAppRsp.setMessage(HtmlUtil.optString(json, "Message"));
                vosJobAppRsp.setAppMaintenance(HtmlUtil.hasTrueBoolean(json, "AppMaintenance"));
            }
        }catch(Exception e){
            // The failure is logged under the same VJADR tag as the start entry, and the partly
            // filled object is still returned.
            AppLogger.getInstance().log("VJADR", "getVosJobApplicationResponse --- exception");
            e.printStackTrace();
        }

        return vosJobAppRsp;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public VosUserApplicationMarkedRequest getApplicationRequest() {
        return applicationRequest;
    }

    public String getApplyEmailAddress() {
        return applyEmailAddress;
    }

    public String getApplyFaxNumber() {
        return applyFaxNumber;
    }

    public PoiAddress getApplyInPersonAddress() {
        return applyInPersonAddress;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in hasOptions
     * and toJson.
     */
    public List<AllowedApplyOptions> getApplyOptions() {
        return applyOptions;
    }

    public String getApplyPhoneNumber() {
        return applyPhoneNumber;
    }

    public String getApplyUrl() {
        return applyUrl;
    }

    /**
     * True when HtmlUtil.hasTrueBoolean reported CanApply during parsing, unless a caller has set
     * it since.
     */
    public boolean getCanApply() {
        return canApply;
    }

    public String getCantApplyReason() {
        return cantApplyReason;
    }

    public PoiAddress getEmployerAddress() {
        return employerAddress;
    }

    /**
     * False until a caller uses setHasApplied; parsing never touches it and no output method
     * writes it.
     */
    public boolean getHasApplied() {
        return hasApplied;
    }

    /**
     * Returns the job ID read from the ID key, or 0 if there was none.
     */
    public int getId() {
        return jobId;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public PoiAddress getOneStopAddress() {
        return oneStopAddress;
    }

    /**
     * Like getApplyOptions, returns the stored list itself; it may be null after parsing if
     * QuestionSet.getQuestions gave null.
     */
    public List<QuestionSet> getQuestionSet() {
        return questionSet;
    }

    /**
     * Null unless the body had a Requirements object or a caller set one.
     */
    public MarkToApplyRequirements getRequirements() {
        return requirements;
    }

    public VosUserApplicationDetailRequest getSearchRequest() {
        return searchRequest;
    }

    public String getSource() {
        return source;
    }

    public boolean getSuppressed() {
        return suppressed;
    }

    public String getUSCitizenMessage() {
        return usCitizenMessage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String gettQuestionIntro() {
        return questionIntro;
    }

    // type 0: any option already applied; type 1: any option still available to apply with
    public boolean hasOptions(int type) {
        // Any type other than 0 or 1 falls through the switch and returns false, as does a null or
        // empty option list.
        boolean hasOptions = false;
        switch(type){

            // Type 0 stops at the first non-null option whose getAlreadyApplied is true.
            case 0:
                if (applyOptions!=null && applyOptions.size()>0){
                    for (AllowedApplyOptions o: applyOptions){
                        if (o!=null && o.getAlreadyApplied()){
                            hasOptions = true;
                            break;
                        }
                    }
                }
                break;

            // Type 1 needs an option not yet applied, with an id of 0 or above and a non-blank
            // method description; for example id 0, description "Email", not applied counts, while
            // id -1 or a description of only spaces does not.
            case 1:
                if (applyOptions!=null && applyOptions.size()>0){
                    for (AllowedApplyOptions o: applyOptions){
                        if (o!=null && !o.getAlreadyApplied() && o.getId()>=0 && o.getMethodDescription()!=null && !"".equals(o.getMethodDescription().trim())){
                            hasOptions = true;
                            break;
                        }
                    }
                }
                break;
        }

        return hasOptions;
    }

    public void setAdditionalInformation(String additionalInformation) {
        this.additionalInformation = additionalInformation;
    }

    public void setApplicationRequest(VosUserApplicationMarkedRequest applicationRequest) {
        this.applicationRequest = applicationRequest;
    }

    public void setApplyEmailAddress(String applyEmailAddress) {
        this.applyEmailAddress = applyEmailAddress;
    }

    public void setApplyFaxNumber(String applyFaxNumber) {
        this.applyFaxNumber = applyFaxNumber;
    }

    public void setApplyInPersonAddress(PoiAddress applyInPersonAddress) {
        this.applyInPersonAddress = applyInPersonAddress;
    }

    public void setApplyOptions(List<AllowedApplyOptions> applyOptions) {
        this.applyOptions = applyOptions;
    }

    public void setApplyPhoneNumber(String applyPhoneNumber) {
        this.applyPhoneNumber = applyPhoneNumber;
    }

    public void setApplyUrl(String applyUrl) {
        this.applyUrl = applyUrl;
    }

    public void setCanApply(boolean canApply) {
        this.canApply = canApply;
    }

    public void setCantApplyReason(String cantApplyReason) {
        this.cantApplyReason = cantApplyReason;
    }

    public void setEmployerAddress(PoiAddress employerAddress) {
        this.employerAddress = employerAddress;
    }

    /**
     * The only way hasApplied changes; it has no effect on hasOptions, which reads the options'
     * own flags.
     */
    public void setHasApplied(boolean hasApplied) {
        this.hasApplied = hasApplied;
    }

    /**
     * Stores into jobId, the field behind getId and the ID key.
     */
    public void setId(int id) {
        this.jobId = id;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setOneStopAddress(PoiAddress oneStopAddress) {
        this.oneStopAddress = oneStopAddress;
    }

    public void setQuestionIntro(String questionIntro) {
        this.questionIntro = questionIntro;
    }

    public void setQuestionSet(List<QuestionSet> questionSet) {
        this.questionSet = questionSet;
    }

    public void setRequirements(MarkToApplyRequirements requirements) {
        this.requirements = requirements;
    }

    public void setSearchRequest(VosUserApplicationDetailRequest searchRequest) {
        this.searchRequest = searchRequest;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public void setUSCitizenMessage(String usCitizenMessage) {
        this.usCitizenMessage = usCitizenMessage;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    /**
     * Builds the JSON text by hand: values are appended as they are, string fields are wrapped in
     * quotes, and nested objects come from their own toJson. The keys differ from the service's,
     * e.g. bSuppressed and moaRequirements, and jobId, source, usCitizenMessage, hasApplied and
     * applicationRequest are not written.
     */
    @Override
    public String toJson(){
        // The options and set entries come from toJsonList, so their text is ArrayList's toString
        // of the element JSON strings.
        return new StringBuilder()
                .append("{")
                .append("\"BaseHttpResponse\":").append(httpResponse!=null ? httpResponse.toJson() : "")
                .append(",")
                .append("\"geoCoordinates\":").append(userLatLng!=null ? userLatLng.toJson() : "")
                .append(",")
                .append("\"ksMessage\":\"").append(message!=null ? message : "").append("\"")
                .append(",")
                .append("\"AppMaintenance\":").append(appMaintenance)
                .append(",")
                .append("\"bSuppressed\":").append(suppressed)
                .append(",")
                .append("\"bCanApply\":").append(canApply)
                .append(",")
                .append("\"cantApplyReason\":\"").append(cantApplyReason!=null ? cantApplyReason : "").append("\"")
                .append(",")
                .append("\"jobTitle\":\"").append(jobTitle!=null ? jobTitle : "").append("\"")
                .append(",")
                .append("\"applyUrl\":\"").append(applyUrl!=null ? applyUrl : "").append("\"")
                .append(",")
                .append("\"applyPhoneNumber\":\"").append(applyPhoneNumber!=null ? applyPhoneNumber : "").append("\"")
                .append(",")
                .append("\"applyFaxNumber\":\"").append(applyFaxNumber!=null ? applyFaxNumber : "").append("\"")
                .append(",")
                .append("\"applyEmailAddress\":\"").append(applyEmailAddress!=null ? applyEmailAddress : "").append("\"")
                .append(",")
                .append("\"applyInPersonAddress\":").append(applyInPersonAddress!=null ? applyInPersonAddress.toJson() : "")
                .append(",")
                .append("\"employerAddress\":").append(employerAddress!=null ? employerAddress.toJson() : "")
                .append(",")
                .append("\"oneStopAddress\":").append(oneStopAddress!=null ? oneStopAddress.toJson() : "")
                .append(",")
                .append("\"options\":").append(toJsonList(true))
                .append(",")
                .append("\"questionIntro\":\"").append(questionIntro!=null ? questionIntro : "").append("\"")
                .append(",")
                .append("\"set\":").append(toJsonList(false))
                .append(",")
                .append("\"moaRequirements\":").append(requirements!=null ? requirements.toJson() : "")
                .append(",")
                .append("\"additionalInformation\":\"").append(additionalInformation!=null ? additionalInformation : "").append("\"")
                .append(",")
                .append("\"userEmail\":\"").append(userEmail!=null ? userEmail : "").append("\"")
                .append(",")
                .append("\"request\":").append(searchRequest!=null ? searchRequest.toJson() : "")
                .append("}")
                .toString();
    }
    /**
     * Builds the same content with org.json, under Message instead of ksMessage; nested objects go
     * in as their toJson strings, so they appear as quoted string values rather than nested JSON.
     */
    public String toJsonObject(){
        try {
            JSONObject json = new JSONObject();
            json.put("BaseHttpResponse", (httpResponse!=null ? httpResponse.toJson() : ""));
            json.put("geoCoordinates", (userLatLng!=null ? userLatLng.toJson() : ""));
            json.put("Message", (message!=null ? message : ""));
            json.put("AppMaintenance", (appMaintenance));
            json.put("bSuppressed", (suppressed));
            json.put("bCanApply", (canApply));
            json.put("cantApplyReason", (cantApplyReason!=null ? cantApplyReason : ""));
            json.put("jobTitle", (jobTitle!=null ? jobTitle : ""));
            json.put("applyUrl", (applyUrl!=null ? applyUrl : ""));
            json.put("applyPhoneNumber", (applyPhoneNumber!=null ? applyPhoneNumber : ""));
            json.put("applyFaxNumber", (applyFaxNumber!=null ? applyFaxNumber : ""));
            json.put("applyEmailAddress", (applyEmailAddress!=null ? applyEmailAddress : ""));
            json.put("applyInPersonAddress", (applyInPersonAddress!=null ? applyInPersonAddress.toJson() : ""));
            json.put("employerAddress", (employerAddress!=null ? employerAddress.toJson() : ""));
            json.put("oneStopAddress", (oneStopAddress!=null ? oneStopAddress.toJson() : ""));
            json.put("options", (toJsonList(true)));
            json.put("questionIntro", (questionIntro!=null ? questionIntro : ""));
            json.put("set", toJsonList(false));
            json.put("moaRequirements", requirements!=null ? requirements.toJson() : "");
            json.put("additionalInformation", (additionalInformation!=null ? additionalInformation : ""));
            json.put("userEmail", (userEmail!=null ? userEmail : ""));
            json.put("request", (searchRequest!=null ? searchRequest.toJson() : ""));
            return json.toString();
        }catch(Exception e){
            // Any exception from put is printed and an empty string is returned instead of partial
            // JSON.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Uses getClass().getName(), so a subclass prints its own name; the lists print through their
     * own toString rather than toJsonList.
     */
    @Override
    public String toString(){
        return new StringBuilder()
                .append(getClass().getName())
                .append("[baseHttpResponse=").append(httpResponse)
                .append(", geoCoordinates=").append(userLatLng)
                .append(", Message=").append(message)
                .append(", bAppMaintenance=").append(appMaintenance)
                .append(", id=").append(jobId)
                .append(", bSuppressed=").append(suppressed)
                .append(", bCanApply=").append(canApply)
                .append(", cantApplyReason=").append(cantApplyReason)
                .append(", jobTitle=").append(jobTitle)
                .append(", applyUrl=").append(applyUrl)
                .append(", applyPhoneNumber=").append(applyPhoneNumber)
                .append(", applyFaxNumber=").append(applyFaxNumber)
                .append(", applyEmailAddress=").append(applyEmailAddress)
                .append(", applyInPersonAddress=").append(applyInPersonAddress)
                .append(", employerAddress=").append(employerAddress)
                .append(", oneStopAddress=").append(oneStopAddress)
                .append(", options=").append(applyOptions)
                .append(", questionIntro=").append(questionIntro)
                .append(", set=").append(questionSet)
                .append(", moaRequirements=").append(requirements)
                .append(", additionalInformation=").append(additionalInformation)
                .append(", userEmail=").append(userEmail)
                .append(", request=").append(searchRequest)
                .append("]")
                .toString();
    }
}
