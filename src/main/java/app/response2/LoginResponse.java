/*
 * Turns the login call's HTTP body into a login result: status, server messages, session id, user
 * type, scan card id, guid, a dump-user flag and sign-in notice text. fromHttpResponse builds a
 * fresh instance, attaches the HttpResponse and parses the trimmed body with org.json.
 * resolveAuthId is a separate call that reads the same body and records which of a fixed list of
 * error phrases it contains. The transient fields registeredUser, loggedOut and the login request
 * are never read from JSON and are set only through their setters.
 */
package app.response2;

import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Login response
 *
 */
public class LoginResponse extends BaseResponse {

    /** Login status */
    @SerializedName("Status")
    private boolean loginStatus;

    /** List of messages returned in Json string. */
    @SerializedName("Messages")
    private ArrayList<String> messages;

    /** Session Id */
    @SerializedName("Sid")
    private String sessionId;

    /**
     * Read from the ScanCardId key by fromHttpResponse; null on a fresh object.
     */
    @SerializedName("ScanCardId")
    private String scanCardId;

    /** User type */
    @SerializedName("UserType")
    private String userType;

    /** Dump user flag */
    @SerializedName("DumpUser")
    private boolean dumpUser;

    /** User's guid */
    @SerializedName("Guid")
    private String guid;

    /** Registered user flag */
    private transient boolean registeredUser;

    /** Logged out */
    private transient boolean loggedOut;

    /** User content */
    private transient String customContent;

    /**
     * The request that led to this login. It is transient, so Gson skips it, and fromHttpResponse
     * does not set it, so it stays null unless setLoginRequest is called.
     */
    private transient VosUserLoginRequest loginRequest;

    /**Authentication id */
    private int authId;

    /** Sign-in Notice text */
    @SerializedName("SignInNoticeText")
    private String signInNoticeText;

    /**
     * Constructor
     */
    public LoginResponse() {
        // sessionId starts as an empty string rather than null. authId starts as -1, which
        // resolveAuthId keeps when none of its phrases match. messages stays null until parsing
        // reaches the message step.
        super();
        this.loginStatus            = false;
        this.messages               = null;
        this.sessionId              = "";
        this.scanCardId             = null;
        this.userType               = null;
        this.dumpUser               = false;
        this.guid                   = null;

        this.registeredUser         = false;
        this.loggedOut              = false;
        this.customContent          = null;
        this.loginRequest           = null;
        this.authId                 = -1;

        this.signInNoticeText         = null;
    }

    /**
     * Parses an HTTP response and returns a LoginResponse object
     * @param response
     * @return
     */
    public static LoginResponse fromHttpResponse(final HttpResponse response) {
        // Always returns a non-null object, even for a missing or blank body, so callers check the
        // status and messages rather than null.
        final LoginResponse loginResponse = new LoginResponse();
        loginResponse.setHttpResponse(response);

        // A null response, null data, or data that is only whitespace returns the object with its
        // constructor defaults: status false, messages null, session id empty.
        if (loginResponse.getHttpResponse() == null ||
                loginResponse.getHttpResponse().getResponseData() == null ||
                "".equals(loginResponse.getHttpResponse().getResponseData().trim())) {
            return loginResponse;
        }

        try {
            // The body is trimmed before parsing, matching the blank check above; a parse error
            // jumps to the catch and leaves every default in place.
            final JSONObject jsonObject = new JSONObject(loginResponse.getHttpResponse().getResponseData().trim());

            // Only a real JSON boolean counts. The string "true" or the number 1 fails the
            // instanceof check and gives status false, as does a missing key.
            loginResponse.setStatus(jsonObject.has("Status")
                    && jsonObject.get("Status") != null
                    && jsonObject.get("Status") instanceof Boolean
                    && jsonObject.getBoolean("Status"));

            // Messages takes precedence over Message: when Messages is an array, Message is not
            // used for the list even if it is present.
            if (jsonObject.has("Messages")
                    && jsonObject.get("Messages") != null
                    && jsonObject.get("Messages") instanceof JSONArray) {
                final JSONArray messageArray = jsonObject.getJSONArray("Messages");
                final ArrayList<String> list = new ArrayList<String>();
                if (messageArray.length() > 0) {
                    for (int i = 0; i < messageArray.length(); i++) {
                        // Non-string entries are dropped silently; for example, ["Bad login", 5,
                        // "Try again"] gives a list of two strings.
                        if (messageArray.get(i) != null
                                && messageArray.get(i) instanceof String) {
                            list.add((String) messageArray.get(i));
                        }
                    }
                }
                loginResponse.setMessages(list);
            } else if (jsonObject.has("Message")) {
                // Fallback: a single Message string becomes a one-item list, and a blank message
                // gives an empty list instead.
                final ArrayList<String> list = new ArrayList<String>();
                final String errMsg = HtmlUtil.optString(jsonObject, "Message");
                if (errMsg != null && !"".equals(errMsg.trim())) {
                    list.add(errMsg);
                }
                loginResponse.setMessages(list);
            } else {
                // With neither usable key the list is empty, so once this branch is reached
                // messages is no longer null.
                loginResponse.setMessages(new ArrayList<String>());
            }

            // The remaining fields are copied through the HtmlUtil helpers; a missing key gives
            // whatever those helpers return for it.
            loginResponse.setSid(HtmlUtil.optString(jsonObject, "Sid"));
            loginResponse.setUserType(HtmlUtil.optString(jsonObject, "UserType"));
            loginResponse.setScanCardId(HtmlUtil.optString(jsonObject, "ScanCardId"));
            loginResponse.setGuid(HtmlUtil.optString(jsonObject, "Guid"));
            loginResponse.setDumpUser(HtmlUtil.hasTrueBoolean(jsonObject, "DumpUser"));
            loginResponse.setSignInNoticeText(HtmlUtil.optString(jsonObject, "SignInNoticeText"));
            // Message is also stored in the base message field, so the same text can appear both
            // there and as the only entry of messages.
            loginResponse.setMessage(HtmlUtil.optString(jsonObject, "Message"));
            loginResponse.setAppMaintenance(HtmlUtil.hasTrueBoolean(jsonObject, "AppMaintenance"));

        } catch (Exception e) {
            // Errors are only printed. Fields set before the failure keep their values, and the
            // partly filled object is still returned.
            e.printStackTrace();
        }
        return loginResponse;
    }

    /**
     * Authentication id
     * @return
     */
    public int getAuthId() {
        return this.authId;
    }

    /**
     * Dump user flag
     * @return
     */
    public boolean isDumpUser() {
        return this.dumpUser;
    }

    /**
     * User guid
     * @return
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Scan card id
     * @return
     */
    public String getScanCardId() {
        return this.scanCardId;
    }

    /**
     * Loginrequest object
     * @return
     */
    public VosUserLoginRequest getLoginRequest() {
        return loginRequest;
    }

    /**
     * @return Session Id
     */
    public String getSid() {
        return sessionId;
    }

    /**
     * User type
     * @return
     */
    public String getUserType() {
        return this.userType;
    }

    /**
     * Returns the registered user flag
     * @return
     */
    public boolean isRegisteredUser() {
        return registeredUser;
    }

    /**
     * Resolve authorization id: the index of the first known error phrase found in the response data
     */
    public void resolveAuthId() {
        // Must be called separately after fromHttpResponse. With no body it leaves authId
        // untouched, which is -1 on a fresh object.
        if (getHttpResponse() == null || getHttpResponse().getResponseData() == null || "".equals(getHttpResponse().getResponseData().trim())) {
            return;
        }
        // The position of a phrase in this array becomes the auth id, so reordering or inserting
        // phrases changes the ids that callers see.
        final String preDefined[] = {
                "login not found",
                "password does not match",
                "password expired",
                "your password is not valid",
                "need case participation verification",
                "locked out user"
        };
        final int length = preDefined.length;
        // The body is lower-cased with Locale.US so matching does not depend on the device locale;
        // the phrases are already lower case.
        final String response = getHttpResponse().getResponseData().toLowerCase(Locale.US);

        // The first match in array order wins. A body containing both "password expired" and
        // "login not found" gets 0, and one saying "Password Does Not Match" gets 1.
        for (int i = 0; i < length; i++) {
            if (preDefined[i] != null && !"".equals(preDefined[i].trim()) && response.contains(preDefined[i].trim()) == true) {
                this.authId = i;
                return;
            }
        }
    }

    /**
     * Sets the dump user flag
     * @param dumpUser
     */
    public void setDumpUser(boolean dumpUser) {
        this.dumpUser = dumpUser;
    }

    /**
     * Sets the guid
     * @param guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Logged out
     * @param loggedOut
     */
    public void setLoggedOut(boolean loggedOut) {
        this.loggedOut = loggedOut;
    }

    /**
     * Messages returned in Json string.
     * @param messages
     */
    public void setMessages(ArrayList<String> messages) {
        this.messages = messages;
    }

    /**
     * Registered user
     * @param registeredUser
     */
    public void setRegisteredUser(boolean registeredUser) {
        this.registeredUser = registeredUser;
    }

    /**
     * Scan card id
     * @param scanCardId
     */
    public void setScanCardId(String scanCardId) {
        this.scanCardId = scanCardId;
    }

    /**
     * Login request.
     * @param loginRequest
     */
    public void setLoginRequest(VosUserLoginRequest loginRequest) {
        this.loginRequest = loginRequest;
    }

    /**
     * Session Id
     * @param sessionId
     */
    public void setSid(final String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * Sets the sign-in notice text
     * @param signInNoticeText
     */
    public void setSignInNoticeText(String signInNoticeText) {
        this.signInNoticeText = signInNoticeText;
    }

    /**
     * Login status.
     * @param status
     */
    public void setStatus(Boolean status) {
        // The Boolean is unboxed into the primitive field, so a null argument throws
        // NullPointerException; fromHttpResponse passes a primitive result, which is boxed.
        this.loginStatus = status;
    }

    /**
     * Type of user.
     * @param userType
     */
    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * Dumps the base fields, the request and every login field, including the transient ones and
     * authId; the HttpResponse part includes the raw response body.
     */
    @Override
    public String toString() {
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(LoginResponse.class.getName());
        strBuffer.append("[");

        strBuffer.append("baseHttpResponse=");
        strBuffer.append(this.httpResponse);

        strBuffer.append(", geoCoordinates=");
        strBuffer.append(this.userLatLng);

        strBuffer.append(", Message=");
        strBuffer.append(this.message);

        strBuffer.append(", AppMaintenance=");
        strBuffer.append(this.appMaintenance);

        strBuffer.append(", request=");
        strBuffer.append(this.loginRequest);

        strBuffer.append(", status=");
        strBuffer.append(this.loginStatus);

        strBuffer.append(", messages=");
        strBuffer.append(this.messages);

        strBuffer.append(", bRegisteredUser=");
        strBuffer.append(this.registeredUser);

        strBuffer.append(", bLoggedOut=");
        strBuffer.append(this.loggedOut);

        strBuffer.append(", Sid=");
        strBuffer.append(this.sessionId);

        strBuffer.append(", strUserType=");
        strBuffer.append(this.userType);

        strBuffer.append(", strScanCardId=");
        strBuffer.append(this.scanCardId);

        strBuffer.append(", strGuid=");
        strBuffer.append(this.guid);

        strBuffer.append(", strCustomContent=");
        strBuffer.append(this.customContent);

        strBuffer.append(", bDumpUser=");
        strBuffer.append(this.dumpUser);

        strBuffer.append(", authId=");
        strBuffer.append(this.authId);

        strBuffer.append("]");
        return strBuffer.toString();
    }

}
