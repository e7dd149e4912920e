/*
 * Builds every request object the app sends to its job-service backend, from job searches, job
 * details and applications to resumes, messages, login, feedback and configuration. Most builders
 * join ServiceMode.getServiceUrl (keyed by getSiteCode) with a path, wrap the URL in a
 * BaseHttpRequest with connect and read timeouts, and stamp app name, session id, site code and
 * user coordinates through populateCommonFields. Search builders go through populateSearchDefaults
 * instead, and login and feedback also get device fields. No state lives in the class: every call
 * reads session preferences, the SearchState singleton, DatabaseFacade history and
 * AttachmentManager at that moment. Payloads or hand-built JSON bodies travel in each request's
 * tag.
 */
package com.dranetro.common.api;

import android.content.Context;
import android.os.Build;

import app.education.history.Resume;
import app.education.history.ResumeTemplate;
import app.util.dates.DateUtils;
import app.download.ServiceMode;
import app.html.DigitUtils;
import app.html.StringEscaper;

import com.dranetro.common.StringIds;
import com.dranetro.common.attachment.AttachmentManager;
import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.debug.ActivityNavigator;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceInfo;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.api.debug.LocationProvider;
import com.dranetro.common.debug.MemoryInfo;
import com.dranetro.common.debug.SearchState;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.login.SessionInfo;
import com.dranetro.common.services.geography.model.PostalAddress;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;
import com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest;
import com.dranetro.gsimobilewslib.geo.model.GeoCoordinates;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationDetailRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationMarkedRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserApplicationSourceRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserCoverLetterRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserCreateLetterRequest;
import com.dranetro.gsimobilewslib.mobile_apply.requests.VosUserResumeRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;
import com.dranetro.gsimobilewslib.search.headers.VosJobDetailHeader;
import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;
import com.dranetro.gsimobilewslib.search.requests.VosJobDetailRequest;
import com.dranetro.gsimobilewslib.search.requests.VosJobSearchRequest;
import com.dranetro.gsimobilewslib.search.requests.VosUpdateSearchRequest;
import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.RemoteAppConfigRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserLoginRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserServiceRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Has no fields and only static methods, so each result depends on the Context argument and on the
 * shared preference and singleton state read during the call.
 */
public class VosRequestFactory {

  /**
   * The template id goes into the resId query parameter and is also stored as debug text and as
   * the tag; for id 42 the URL ends in /individual/resume-template?resId=42 and the tag is the
   * Integer 42.
   */
  public static VosUserConnectionRequest getResumeTemplateRequest(Context context, int resumeTemplateId) {
    VosUserConnectionRequest uncr = createConnectionRequest(context,  ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/individual/resume-template?resId=" + resumeTemplateId);
    uncr.setDebugData(String.valueOf(resumeTemplateId));
    uncr.setTag(resumeTemplateId);
    return uncr;
  }

  /**
   * Turns one saved search into a since-last-search request; the caller passes in the site code
   * and user coordinates so they are read once for a whole batch.
   */
  private static VosUpdateSearchRequest createUpdateSearchRequest(Context context, VosJobSearchRequest request, String siteCode, GeoCoordinates geo) {
    VosUpdateSearchRequest srequest = new VosUpdateSearchRequest();
    // Search area starts at 1 and is then re-evaluated by checkSearchArea, which runs only after
    // city, state and zip are filled so it sees their final values.
    srequest.setSearchArea(1);
    srequest.setIsStartup(true);
    srequest.setDebugData("LaunchUpdateSearch");
    srequest.generateSearchKey(true);

    // Null location parts become empty strings, so the update request never carries null for city,
    // state or zip.
    srequest.setCity((request.getCity() != null) ? request.getCity() : "");
    srequest.setState((request.getState() != null) ? request.getState() : "");
    srequest.setZip((request.getZip() != null) ? request.getZip() : "");
    srequest.checkSearchArea();

    srequest.setRadius(request.getRadius());
    srequest.setKeywords(request.getKeywords());
    srequest.setAndOrExact("O");
    srequest.setSearchFields(request.getSearchFields());
    // The SOC group and ONET lists get the same null-to-empty rule, while radius, keywords and
    // search fields are copied unchanged.
    srequest.setSocGroupList((request.getSocGroupList() != null) ? request.getSocGroupList() : "");
    srequest.setOnetCodeList((request.getOnetCodeList() != null) ? request.getOnetCodeList() : "");
    srequest.setSearchPeriod("DAY");

    // A since date that is null, empty or only whitespace is replaced by yesterday; any other
    // value is kept exactly as saved, untrimmed.
    if (request.getSinceDate() != null && !"".equals(request.getSinceDate().trim())) {
      srequest.setSinceDate(request.getSinceDate());
    } else {
      // Calendar.add rolls across month and year boundaries, so on the first of January the since
      // date becomes the thirty-first of December of the previous year before formatting with
      // pattern 0.
      Calendar c = DateUtils.currentCalendar();
      c.add(Calendar.DAY_OF_YEAR, -1);
      srequest.setSinceDate(new DateUtils().formatDate(0, c.getTime()));
    }

    srequest.setUserLatLng(geo);

    // The session info is read from preferences on each call; limited is true only when the stored
    // user type equals 2, and a null sid is sent as an empty string.
    SessionInfo info = AppUtils.SessionPrefs.getUserInfo(context);
    srequest.setSid((info.getSid() != null) ? info.getSid() : "");
    srequest.setLimited((info.getUserType() == 2));
    srequest.setSiteCode(siteCode);
    String url = ServiceMode.getServiceUrl(context, VosRequestFactory.getSiteCode(context)) + "//jobs/since-last-search";
    // These requests use a 10000 connect and 5000 read timeout, shorter than the 30000 and 25000
    // used by most other builders here.
    srequest.setBaseHttpRequest(new BaseHttpRequest(url, 10000, 5000));
    return srequest;
  }

  /**
   * The resume id is used twice, as the last path segment and as the request id, so both must
   * describe the same resume.
   */
  public static VosResumeDocumentRequest getResumeDocumentRequest(Context context, int resumeId) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/individual/resumes/" + resumeId;
    VosResumeDocumentRequest rdr = new VosResumeDocumentRequest();
    populateCommonFields(context, rdr);
    rdr.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    rdr.setId(resumeId);
    return rdr;
  }

  /**
   * Returns a request with only the common fields set and no BaseHttpRequest; every caller
   * attaches its own URL and timeouts afterwards.
   */
  private static VosUserConnectionRequest newConnectionRequest(Context context) {
    VosUserConnectionRequest uncr = new VosUserConnectionRequest();
    populateCommonFields(context, uncr);
    return uncr;
  }

  /**
   * Builds the search run at app launch: defaults come first with startup set to true, then
   * location, history-based occupation filters and a fixed radius and period are applied on top.
   */
  public static VosJobSearchRequest startupSearchRequest(Context context) {
    VosJobSearchRequest request = new VosJobSearchRequest();
    populateSearchDefaults(context, request, true);
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/jobs";
    request.setAllowStateSearches(AppSettings.getSettings().isAllowStateSearches());
    request.setAndOrExact("O");
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 15000));
    request.setDebugData("LaunchSearch");
    request.setKeywords("");
    // The postal address and search coordinates come from the SearchState singleton, so they
    // reflect whatever location the user last searched, not the device.
    PostalAddress postalAddress = SearchState.getInstance().getSearchLocationDetails();

    // use city-state unless the search coordinates are the same as the device coordinates
    GeoCoordinates deviceCoord = LocationProvider.getCoordinates(context);
    GeoCoordinates searchCoord = SearchState.getInstance().getSearchCoordinates();
    // Coordinates are compared with exact double equality; a null search coordinate makes
    // sameCoord false. If search and device both sit at the same lat and lng, the lat-lng branch
    // is taken even when the address is locatable.
    boolean sameCoord = (searchCoord != null && searchCoord.getLat() == deviceCoord.getLat() && searchCoord.getLng() == deviceCoord.getLng());
    // City, county, state and zip are used only when an address exists, reports itself locatable
    // and the search point differs from the device point; checkSearchArea then runs after all of
    // them are set.
    if (postalAddress != null && postalAddress.isLocatable() && !sameCoord) {
      request.setCity((postalAddress.getCity() != null) ? postalAddress.getCity() : "");
      request.setCounty((postalAddress.getCounty() != null) ? postalAddress.getCounty() : "");
      request.setLatLng(SearchState.getInstance().getSearchCoordinates());
      request.setState(postalAddress.getState());
      request.setZip((postalAddress.getZip() != null) ? postalAddress.getZip() : "");
      request.checkSearchArea();
    } else {                // use lat-lng as the center of the search area
      // In this branch every text location field is set to an empty string rather than left null,
      // and the search area is forced to 3 with the coordinates as the center.
      request.setCity("");
      request.setCounty("");
      request.setLatLng(SearchState.getInstance().getSearchCoordinates());
      request.setSearchArea(3);
      request.setState("");
      request.setZip("");

      request.setTag("ignore_validation");
    }
    // The last viewed key from the database drives the occupation filter; when it is present the
    // SOC list is cleared, and when it is null or blank the last search key is used instead, so at
    // most one filter comes from history.
    String onetCode = DatabaseFacade.getLastViewedKey(context);
    request.setOnetCodeList((onetCode != null) ? onetCode.trim() : "");
    request.setRadius(5);
    request.setSearchPeriod("WEEK");
    request.generateSinceDate(7);

    if (onetCode == null || "".equals(onetCode.trim())) {
      request.setSocGroupList(DatabaseFacade.getLastSearchKey(context));
    } else {
      request.setSocGroupList("");
    }
    return request;
  }

  private static VosUserConnectionRequest createConnectionRequestForUrl(Context context, String url) {
    VosUserConnectionRequest request = new VosUserConnectionRequest();
    populateCommonFields(context, request);
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    return request;
  }

  /**
   * Update chooses the resume-update path and insert the resume-insert path, and debug data is 10
   * or 11 to match. For resume 7 and update false the URL is the service URL, a slash, then
   * /individual/resume-insert/7/certificate.
   */
  public static VosUserConnectionRequest getCertificateRequest(Context context, int resumeId, boolean update, int source, String tag) {
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context))).append("/");
    if (update) {
      sb.append("/individual/resume-update/");
    } else {
      sb.append("/individual/resume-insert/");
    }
    sb.append(resumeId).append("/certificate");
    VosUserConnectionRequest uncr = createConnectionRequest(context, sb.toString());
    uncr.setDebugData(String.valueOf(update ? 10 : 11));
    uncr.setRequestSource(source);
    uncr.setTag(tag);
    return uncr;
  }

  /**
   * The cip code is appended to the query string as given, without trimming.
   */
  public static VosUserConnectionRequest getCipCodeListRequest(Context context, String cipCode) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/data/cipcode-list?CipCode=" + cipCode;
    return createConnectionRequest(context, url);
  }

  public static VosUserConnectionRequest getCipCodeRequest(Context context, String cipCode) {
    // The code is ignored when it is null, blank or the text 0, and the unfiltered list is
    // requested; e.g. " 12 " passes the check but is appended with its spaces.
    boolean useCode = (cipCode != null && !"".equals(cipCode.trim()) && !"0".equals(cipCode.trim()));
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/" + ((useCode) ? "/data/cipcode-list?CipCode=" + cipCode : "/data/cipcode-list");
    return createConnectionRequest(context, url);
  }

  /**
   * Request source 7 selects recent-jobs; any other value, including 0, selects favorites.
   */
  public static VosJobSearchRequest userJobsRequest(Context context, int requestSource) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/jobs/" + ((requestSource == 7) ? "recent-jobs" : "favorites");
    VosJobSearchRequest request = new VosJobSearchRequest();
    populateSearchDefaults(context, request, false);
    // Must stay after populateSearchDefaults, which sets system resource only for user type 2;
    // this line forces it to true for every user.
    request.setAsSystemResource(true);
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    request.setRequestSource(requestSource);
    // The last viewed key is trimmed before use, and a null key becomes an empty ONET list.
    String onetCode = DatabaseFacade.getLastViewedKey(context);
    request.setOnetCodeList((onetCode != null) ? onetCode.trim() : "");
    AppLogger.getLogger().info("SAct", "GCDR --- VosJobSearchRequest request:" + request);
    return request;
  }

  /**
   * Every URL and site code field in this class goes through here, so toggling the Ucon preference
   * switches all service URLs at once; a base code of ABC becomes ABC_UCON when enabled.
   */
  public static String getSiteCode(Context context) {
    if (AppUtils.SessionPrefs.isUconEnabled(context)) {
      return AppUtils.getString2(context, StringIds.siteCodeRes) + "_UCON";
    } else {
      return AppUtils.getString2(context, StringIds.siteCodeRes);
    }
  }

  public static VosUserConnectionRequest deleteResumeRequest(Context context, int resumeId) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/individual/resume-delete/" + resumeId;
    return createConnectionRequest(context, url);
  }

  /**
   * Same update-or-insert path rule as the certificate builder, with debug data 9 for update and 2
   * for insert.
   */
  public static VosUserConnectionRequest getEducationRequest(Context context, int resumeId, boolean update, int source, String tag) {
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context))).append("/");
    if (update) {
      sb.append("/individual/resume-update/");
    } else {
      sb.append("/individual/resume-insert/");
    }
    sb.append(resumeId).append("/education");
    VosUserConnectionRequest uncr = createConnectionRequest(context, sb.toString());
    uncr.setDebugData(String.valueOf(update ? 9 : 2));
    uncr.setRequestSource(source);
    uncr.setTag(tag);
    return uncr;
  }

  /**
   * Same update-or-insert path rule, with debug data 7 for update and 3 for insert.
   */
  public static VosUserConnectionRequest getEmployerHistoryRequest(Context context, int resumeId, boolean update, int source, String tag) {
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context))).append("/");
    if (update) {
      sb.append("/individual/resume-update/");
    } else {
      sb.append("/individual/resume-insert/");
    }
    sb.append(resumeId).append("/employer-history");
    VosUserConnectionRequest uncr = createConnectionRequest(context, sb.toString());
    uncr.setDebugData(String.valueOf(update ? 7 : 3));
    uncr.setRequestSource(source);
    uncr.setTag(tag);
    return uncr;
  }

  /**
   * A null job id leaves an empty path segment, so the URL ends in /jobs/vos//employer.
   */
  public static VosUserConnectionRequest employerInfoRequest(Context context, String jobId) {
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context)));
    sb.append("/jobs/vos/");
    sb.append((jobId == null) ? "" : jobId);
    sb.append("/employer");
    VosUserConnectionRequest uncr = createConnectionRequest(context, sb.toString());
    return uncr;
  }

  /**
   * The URL reads source and id back from the detail request after createJobDetailRequest, so the
   * id is whatever populate copied from the header; this builder does not call setId itself.
   */
  public static VosJobDetailRequest systemHeaderRequest(Context context, VosJobSearchHeader jobHeader) {
    VosJobDetailRequest request = createJobDetailRequest(context, jobHeader);
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/jobs/favorites/" + request.getSource() + "/" + request.getId();
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    AppLogger.getLogger().info("SAC", "GFR --- req:" + request);
    return request;
  }

  public static VosUserConnectionRequest getIndResumeRequest(Context context, int resumeId) {
    VosUserConnectionRequest uncr = createConnectionRequest(context,  ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/individual/indresume/" + resumeId);
    return uncr;
  }

  /**
   * Fills the search-specific common fields; registered-user and system-resource flags are true
   * only for a non-null session with user type 2, and a missing session yields an empty sid.
   */
  private static void populateSearchDefaults(Context context, VosJobSearchRequest request, boolean startup) {
    SessionInfo sessionInfo = AppUtils.SessionPrefs.getUserInfo(context);
    request.setAppName(AppUtils.getString2(context, StringIds.appNameRes));
    // Callers that need different flag values must set them after this method, because it
    // overwrites registered, system resource, limited, startup and the other flags set here.
    request.setAsRegisteredUser((sessionInfo != null && sessionInfo.getUserType() == 2));
    request.setAsSystemResource((sessionInfo != null && sessionInfo.getUserType() == 2));
    request.setIsAdvancedSearch(false);
    request.setIsMocSearch(false);
    request.setIsStartup(startup);
    request.setLimited(true);
    request.setRadiusSearch(false);
    request.setSid((sessionInfo != null && sessionInfo.getSid() != null) ? sessionInfo.getSid() : "");
    request.setSiteCode(getSiteCode(context));
    request.setVeteranJobsOnly(false);
    // User coordinates, not search coordinates, are sent here, so the server gets the device
    // position even when the search centers elsewhere.
    request.setUserLatLng(SearchState.getInstance().getUserCoordinates());
  }

  /**
   * The varargs are read by position: 0 is the user name, 1 the credential, 2 the criteria and 3
   * the sid; shorter or null arrays leave the matching fields empty or unset.
   */
  public static VosUserLoginRequest credentialLoginRequest(Context context, String... data) {
    VosUserLoginRequest request = createAuthenticationRequest(context);

    // Failures while reading the quick-registration date or memory are caught and printed, so the
    // login request is still returned without those extras.
    try {
      String quickRegDt = AppUtils.SessionPrefs.getQuickRegDate(context);
      // A stored quick-registration date prefixes the date stamp and clears the quick-registration
      // flag, so that prefix is sent only on the first login after registering.
      if (quickRegDt != null && !"".equals(quickRegDt.trim())) {
        request.setDateStamp("MobileRegistration " + quickRegDt);
        AppUtils.SessionPrefs.setQuickRegistration(context, false);
      }

      AppLogger.getLogger().info("SAC", "GLR --- Build:"  +  Build.VERSION.SDK_INT);
      double ramAvailable = MemoryInfo.getTotalMemory(context);
      // Locale.US keeps a dot as the decimal separator; 3.456 becomes "3.46", and zero or a
      // negative reading is sent as "Not available".
      request.setRAM((ramAvailable > 0) ? String.format(Locale.US, "%1$.2f", ramAvailable) : "Not available");
    } catch (Exception ex) {
      ex.printStackTrace();
    }

    // True only when both the name and the credential are non-null and non-empty; that value is
    // what goes to setRegistered.
    boolean useAnonymous = (data != null && data.length >= 2 && data[0] != null && data[1] != null && !"".equals(data[0]) && !"".equals(data[1]));
    // Markers are appended in a fixed order after any existing stamp; with a quick-registration
    // date D, accessibility on and a phone, the stamp reads "MobileRegistration D ACC Splash
    // screen".
    request.setDateStamp(((request.getDateStamp() != null) ?  request.getDateStamp() : "")
        + (DeviceUtils.isAccessibilityEnabled(context) ? " ACC" : "")
        + (ActivityNavigator.isTablet(context) ? " TID" : "")
        + " Splash screen");
    request.setCredential((data != null && data.length >= 2 && data[1] != null) ? data[1] : "");
    request.setUserName((data != null && data.length >= 2 && data[0] != null) ? data[0] : "");
    request.setRegistered(useAnonymous);
    // The tag is taken from the login body only after user name, credential and the registered
    // flag are set, so the body reflects them; sid and criteria set below come later.
    request.setTag(request.getLoginBody());
    request.setTag(request.getLoginBody());
    // Both the sid and the criteria are applied only when at least four values are given and both
    // are non-null, and this sid replaces the one populateCommonFields took from the session.
    if (data != null && data.length >= 4 && data[3] != null && data[2] != null) {
      request.setSid(data[3]);
      request.setCriteria(data[2]);
    }
    return request;
  }

  public static VosUserConnectionRequest getMessagesRequest(Context context, int requestSource, int messageId) {
    StringBuilder url = new StringBuilder().append(ServiceMode.getServiceUrl(context, getSiteCode(context)) +  "/");
    // Sources 0 to 4 pick a folder, 5 picks one message by id, and any other value maps to the new
    // path.
    switch (requestSource) {
      case 0:
        url.append("communications/messages/inbox");
        break;
      case 1:
        url.append("communications/messages/deleted");
        break;
      case 2:
        url.append("communications/messages/draft");
        break;
      case 3:
        url.append("communications/messages/sent");
        break;
      case 4:
        url.append("communications/messages/junk");
        break;
      case 5:
        // With a message id of 0 or less the path ends in communications/messages/ with no id.
        url.append("communications/messages/").append((messageId > 0) ? String.valueOf(messageId) : "");
        break;
      default:
        url.append("communications/messages/new");
        break;
    }
    VosUserConnectionRequest request = newConnectionRequest(context);
    // Marked as a registered-user call, and the tag carries a fixed JSON body placeholder.
    request.setAsRegisteredUser(true);
    request.setBaseHttpRequest(new BaseHttpRequest(url.toString(), 30000, 25000));
    request.setDebugData(String.valueOf(requestSource));
    request.setRequestSource(requestSource);
    request.setTag("{\"Body\":\"Body of message\"}");
    return request;
  }

  public static VosUserConnectionRequest previousSearchesRequest(Context context, int requestSource) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/jobs/previous-searches";
    VosUserConnectionRequest uncr = createConnectionRequest(context, url);
    uncr.setAsSystemResource(true);
    uncr.setRequestSource(requestSource);
    return uncr;
  }

  public static VosUserConnectionRequest getLeaveReasonsRequest(Context context) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/data/leavereasons";
    return createConnectionRequest(context, url);
  }

  /**
   * A null parameter is sent as an empty body; passing null for useFastTimeout gives the 60000
   * connect and 30000 read timeouts.
   */
  public static VosUserConnectionRequest createQuickRegistrationRequest(Context context, String param) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/Registration/Quick";
    return createPostRequest(context, url, (param == null) ? "" : param, "SUBMIT QUICK REGISTRATION", null);
  }

  public static VosUserConnectionRequest getContactUpdateRequest(Context context, int source, String tag) {
    // Debug data 6 identifies the contact update; source and tag are passed straight through.
    VosUserConnectionRequest uncr = createConnectionRequest(context, ServiceMode.getServiceUrl(context, getSiteCode(context)) + "//individual/resume-update/contact");
    uncr.setDebugData(String.valueOf(6));
    uncr.setRequestSource(source);
    uncr.setTag(tag);
    return uncr;
  }

  public static VosUserConnectionRequest getResumeDetailsRequest(Context context, int resumeId) {
    VosUserConnectionRequest uncr = createConnectionRequest(context,  ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/individual/resume-details/" + resumeId);
    return uncr;
  }

  /**
   * Same update-or-insert rule with debug data 8 or 4; unlike the certificate, education and
   * employer-history builders, no extra slash is appended before the path.
   */
  public static VosUserConnectionRequest getReferenceRequest(Context context, int resumeId, boolean update, int source, String tag) {
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context)));
    if (update) {
      sb.append("/individual/resume-update/");
    } else {
      sb.append("/individual/resume-insert/");
    }
    sb.append(resumeId).append("/reference");
    VosUserConnectionRequest uncr = createConnectionRequest(context, sb.toString());
    uncr.setDebugData(String.valueOf(update ? 8 : 4));
    uncr.setRequestSource(source);
    uncr.setTag(tag);
    return uncr;
  }

  /**
   * Returns an empty array for a null or empty list but null when every entry was null, so callers
   * must handle both results.
   */
  public static VosUpdateSearchRequest[] updateSearchRequests(Context context, List<VosJobSearchRequest> requests) {
    if (requests == null || requests.size() == 0) {
      return new VosUpdateSearchRequest[0];
    }

    ArrayList<VosUpdateSearchRequest> reqs = new ArrayList<>();
    // Site code and user coordinates are read once and shared by every request in the batch; e.g.
    // a list of a, null and b yields two requests.
    String siteCode = getSiteCode(context);
    GeoCoordinates geo = SearchState.getInstance().getUserCoordinates();
    VosUpdateSearchRequest usr;

    for (VosJobSearchRequest request: requests) {
      if (request == null) {
        continue;
      }

      usr = createUpdateSearchRequest(context, request, siteCode, geo);
      reqs.add(usr);
    }

    if (reqs.size() > 0) {
      VosUpdateSearchRequest[] sreqs = new VosUpdateSearchRequest[reqs.size()];
      reqs.toArray(sreqs);
      return sreqs;
    } else {
      return null;
    }
  }

  /**
   * A resume id above zero selects resume-update; zero or a negative id selects resume-insert. The
   * whole resume is sent as JSON in the tag with request source 12.
   */
  public static VosUserConnectionRequest getResumeSaveRequest(Context context, Resume resume) {
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context))).append("/");
    if (resume.getResumeId() > 0) {
      sb.append("/individual/resume-update");
    } else {
      sb.append("/individual/resume-insert");
    }
    VosUserConnectionRequest uncr = createConnectionRequest(context, sb.toString());
    uncr.setRequestSource(12);
    uncr.setTag(Resume.toJson(resume));
    return uncr;
  }

  /**
   * Prepares a saved search for reuse: recomputes the search area, fills a missing since date and
   * match mode, then applies the search defaults last so they override the flags.
   */
  public static void prepareSearchRequest(Context context, VosJobSearchRequest request) {
    if (request == null) {
      return;
    } else {
      // address search criteria
      int area = -1;
      // The checks run in order zip, city, county, each requiring a non-blank state; zip 12345
      // with city and state set gives 3, and a blank state leaves the area at -1.
      if (request.getZip() != null && !"".equals(request.getZip().trim()) && request.getState() != null && !"".equals(request.getState().trim())) {
        area = 3;
      } else if (request.getCity() != null && !"".equals(request.getCity().trim()) && request.getState() != null && !"".equals(request.getState().trim())) {
        area = 2;
      } else if (request.getCounty() != null && !"".equals(request.getCounty().trim()) && request.getState() != null && !"".equals(request.getState().trim())) {
        area = 4;
      }
      request.setSearchArea(area);
    }

    request.setDebugData("Saved Search");

    // Only a missing or blank since date is replaced, with period "7" and a since date from
    // generateSinceDate(-7); an existing date is kept as saved.
    if (request.getSinceDate() == null || "".equals(request.getSinceDate().trim())) {
      request.setSearchPeriod(String.valueOf(7));
      request.generateSinceDate(-7);
    }

    if (request.getAndOrExact() == null || "".equals(request.getAndOrExact().trim())) {
      request.setAndOrExact("O");
    }
    populateSearchDefaults(context, request, false);
  }

  /**
   * Builds a filtered search from the current SearchState data; useLatLng decides whether the
   * search coordinates are attached at all.
   */
  public static VosJobSearchRequest defaultSearchRequest(Context context, boolean useLatLng) {
    VosJobSearchRequest request = new VosJobSearchRequest();
    request.setCity((SearchState.getInstance().getSearchData().getCity() != null) ? SearchState.getInstance().getSearchData().getCity() : "");
    // A blank saved state falls back to the default state string resource, and a saved state is
    // trimmed before use.
    request.setState((
        SearchState.getInstance().getSearchData().getState() != null &&
        !"".equals(SearchState.getInstance().getSearchData().getState().trim())) ? SearchState.getInstance().getSearchData().getState().trim() :
        AppUtils.getString2(context, StringIds.defaultStateRes));
    request.setZip((SearchState.getInstance().getSearchData().getZip() != null) ? SearchState.getInstance().getSearchData().getZip() : "");
    request.setCounty((SearchState.getInstance().getSearchData().getCounty() != null) ? SearchState.getInstance().getSearchData().getCounty() : "");

    if (useLatLng) {
      request.setLatLng(SearchState.getInstance().getSearchCoordinates());
    }
    request.setSearchArea(SearchState.getInstance().getSearchData().getPrecision());
    // The radius never drops below 5: a saved radius of 3 becomes 5, while 25 stays 25.
    request.setRadius(SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getRadius() >= 5 ? SearchState.getInstance().getSearchData().getRadius() : 5);
    request.setAndOrExact((SearchState.getInstance().getSearchData().getAndOrExact() != null) ?  SearchState.getInstance().getSearchData().getAndOrExact() : "O");
    // Clears both occupation lists and then fills at most one of them from the saved selections.
    applyOnetSocFilters(request);

    if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getKeywords() != null) {
      // The sentinel keywords no_keyword and no_keywords are matched case-insensitively after
      // trimming, so "No_Keywords " yields an empty keyword string; a null keyword leaves keywords
      // unset.
      if (!"no_keyword".equals(SearchState.getInstance().getSearchData().getKeywords().toLowerCase(Locale.US).trim()) && !"no_keywords".equals(SearchState.getInstance().getSearchData().getKeywords().toLowerCase(Locale.US).trim())) {
        request.setKeywords(SearchState.getInstance().getSearchData().getKeywords().trim());
      } else {
        request.setKeywords("");
      }
    }

    // Search fields are copied only when non-blank, otherwise left at the request's default.
    if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getSearchFields() != null && !"".equals(SearchState.getInstance().getSearchData().getSearchFields().trim())) {
      request.setSearchFields(SearchState.getInstance().getSearchData().getSearchFields());
    }

    // The earlier copy already turns a null match mode into "O"; this check also catches an empty
    // or whitespace-only saved value.
    if (request.getAndOrExact() == null || "".equals(request.getAndOrExact().trim())) {
      request.setAndOrExact("O");
    }

    // The period is applied before the defaults, which do not touch period or since date.
    applySearchPeriod(request);
    populateSearchDefaults(context, request, false);
    request.setDebugData("Filtered Search");
    return request;
  }

  /**
   * Maps the saved period to a period label and a since date offset: DAY is -1, MONTH -30, YEAR
   * -365, and a numeric string n gives -n days.
   */
  private static void applySearchPeriod(VosJobSearchRequest request) {
    if (request == null) {
      return;
    }

    if (SearchState.getInstance().getSearchData() != null && SearchState.getInstance().getSearchData().getSearchPeriod() != null && !"".equals(SearchState.getInstance().getSearchData().getSearchPeriod().trim())) {
      // The switch compares the untrimmed value case-sensitively, so " DAY" skips the DAY case
      // and, being non-numeric after trimming, falls to the seven-day default.
      switch (SearchState.getInstance().getSearchData().getSearchPeriod()) {
        case "DAY":
          request.setSearchPeriod("DAY");
          request.generateSinceDate(-1);
          return;
        case "MONTH":
          request.setSearchPeriod("MONTH");
          request.generateSinceDate(-30);
          return;
        case "YEAR":
          request.setSearchPeriod("YEAR");
          request.generateSinceDate(-365);
          return;
        default:
          String sp = SearchState.getInstance().getSearchData().getSearchPeriod();
          // For "14" the period becomes "14" and generateSinceDate receives -14.
          if (sp != null && DigitUtils.isNumeric(sp.trim())) {
            request.setSearchPeriod(sp.trim());
            request.generateSinceDate(-Integer.parseInt(sp.trim()));
            return;
          }
          break;
      }
    }
    // default to the last seven days
    request.setSearchPeriod(String.valueOf(7));
    request.generateSinceDate(-7);
  }

  /**
   * The tag can be any object and is passed through unchanged for the caller to read back from the
   * request.
   */
  public static VosUserConnectionRequest getOfficesRequest(Context context, Object tag) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/offices";
    VosUserConnectionRequest uncr = newConnectionRequest(context);
    uncr.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    uncr.setTag(tag);
    return uncr;
  }

  public static VosUserApplicationDetailRequest createApplicationDetailRequest(Context context, VosJobDetailHeader jobHeader) {
    VosUserApplicationDetailRequest request = new VosUserApplicationDetailRequest();
    populateCommonFields(context, request);
    StringBuffer sb = new StringBuffer();
    // A null job id leaves the path segment empty, giving /jobs/vos//application.
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context))).append("/jobs/vos/").append((jobHeader.getId() != null) ? jobHeader.getId() : "");
    sb.append("/application");
    String url = sb.toString();
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    // The numeric id is set only when the trimmed job id passes DigitUtils.isNumeric; otherwise
    // the request id keeps its default.
    if (jobHeader.getId() != null && DigitUtils.isNumeric(jobHeader.getId().trim())) {
      request.setId(Integer.parseInt(jobHeader.getId().trim()));
    }
    return request;
  }

  public static VosUserConnectionRequest quickRegRequest(Context context, int requestSource) {
    StringBuilder sb = new StringBuilder();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context)));
    // Source 1 targets quick registration, 2 the employer post list, and any other value leaves
    // the bare service URL; no body and the default post timeouts are used.
    switch (requestSource) {
      case 1:
        sb.append("/Registration/Quick");
        break;
      case 2:
        sb.append("/employer/post-list");
        break;
      default:
        sb.append("");
        break;
    }
    return createPostRequest(context, sb.toString(), null, "", null);
  }

  /**
   * The usual path for simple builders: common fields plus the 30000 connect and 25000 read
   * timeouts.
   */
  private static VosUserConnectionRequest createConnectionRequest(Context context, String url) {
    VosUserConnectionRequest uncr = newConnectionRequest(context);
    uncr.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    return uncr;
  }

  public static VosUserConnectionRequest getJobSearchTypeRequest(Context context, int jobSearchType) {
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context)) +  "/");
    // Type 1 is match-search, 2 crowd-search, 3 ladder-search, and every other value verify-ind.
    switch (jobSearchType) {
      case 2:
        sb.append("jobs/crowd-search");
        break;
      case 3:
        sb.append("jobs/ladder-search");
        break;
      case 1:
        sb.append("jobs/match-search");
        break;
      default:
        sb.append("jobs/verify-ind");
        break;
    }
    VosUserConnectionRequest uncr = createConnectionRequest(context, sb.toString());
    return uncr;
  }

  public static VosUserConnectionRequest createPostRequest(Context context, String url, Object data, String debugData, Boolean useFastTimeout) {
    VosUserConnectionRequest request = new VosUserConnectionRequest();
    populateCommonFields(context, request);
    request.setDebugData((debugData == null) ? "" : debugData);
    // Null selects the longest timeouts, 60000 connect and 30000 read; true gives 20000 and 10000,
    // false 40000 and 20000. The null check comes first so the Boolean is unboxed only when
    // non-null.
    int connectTimeout = (useFastTimeout == null) ? 60000 : ((useFastTimeout) ? 20000 : 40000);
    int readTimeout = (useFastTimeout == null) ? 30000 : ((useFastTimeout) ? 10000 : 20000);
    request.setBaseHttpRequest(new BaseHttpRequest(url, connectTimeout, readTimeout));
    // The post body travels as the tag, so whatever sends the request reads its payload from
    // there.
    request.setTag(data);
    return request;
  }

  public static VosUserConnectionRequest getSosaDetailsRequest(Context context, String id) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/application/SOSA-Details";
    // Built with createConnectionRequestForUrl, which sets the same common fields and timeouts as
    // createConnectionRequest.
    VosUserConnectionRequest uncr = createConnectionRequestForUrl(context, url);
    uncr.setTag(id);
    return uncr;
  }

  public static VosUserCoverLetterRequest getCoverLettersRequest(Context context) {
    VosUserCoverLetterRequest cclr = new VosUserCoverLetterRequest();
    populateCommonFields(context, cclr);
    // Enabled-only filtering is requested twice, in the query string and through setEnabled.
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/communications/cover-letters?enabledOnly=true";
    cclr.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    cclr.setEnabled(true);
    return cclr;
  }

  /**
   * Requisition and resume ids are both embedded in the path, requisition first.
   */
  public static VosUserConnectionRequest getSosaApplicationRequest(Context context, int requisitionId, int resumeId) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/job/" + requisitionId + "/application/SOSA-Details/" + resumeId;
    return createConnectionRequestForUrl(context, url);
  }

  public static VosUserCreateLetterRequest createCoverLetterRequest(Context context, String title, String body, int letterId) {
    VosUserCreateLetterRequest request = new VosUserCreateLetterRequest();
    populateCommonFields(context, request);
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/communications/cover-letters";
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    request.setBody(body);
    request.setName(title);
    request.setId(letterId);
    return request;
  }

  public static VosUserConnectionRequest getSosaHeaderRequest(Context context) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/application/SOSA-Header/";
    VosUserConnectionRequest uncr = createConnectionRequestForUrl(context, url);
    return uncr;
  }

  /**
   * Source 41 selects the favorites path and any other value recent-jobs; header source ABC and id
   * 123 with source 41 give the service URL, a slash, then /jobs/favorites/ABC/123.
   */
  public static VosJobDetailRequest getJobDetailRequest(Context context, int source, VosJobSearchHeader jobHeader) {
    VosJobDetailRequest request = createJobDetailRequest(context, jobHeader);
    request.setId(jobHeader.getId());
    request.setTag(jobHeader.getTag());
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/");
    sb.append((source == 41) ? "/jobs/favorites/" : "/jobs/recent-jobs/");
    sb.append((jobHeader.getSource() != null) ? jobHeader.getSource() : "").append("/");
    sb.append((jobHeader.getId() != null) ? jobHeader.getId() : "");

    String url = sb.toString();
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    AppLogger.getLogger().info("SACT", "CSJH --- connectionRequest" + request);
    return request;
  }

  /**
   * Debug text depends on whether the template already has an id above zero; the template JSON
   * goes in the tag with request source 11.
   */
  public static VosUserConnectionRequest getResumeTemplateSaveRequest(Context context, ResumeTemplate template, int resumeId) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/individual/resume-update/" + resumeId + "/restemplate";
    VosUserConnectionRequest uncr = createConnectionRequest(context, url);
    uncr.setDebugData((template.getTemplateId() > 0) ?  "Update Resume Template" : "Create Resume Template");
    uncr.setRequestSource(11);
    uncr.setTag(ResumeTemplate.toJson(template));
    return uncr;
  }

  public static VosUserConnectionRequest getMessageRequest(Context context,  int messageId, String action) {
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context)) + "//communications/messages/");
    sb.append(messageId).append("/");
    // Locale.US makes lowercasing independent of the device language, so "DELETE" always becomes
    // "delete"; a null action leaves the URL ending with the message id and a slash.
    sb.append((action != null) ? action.toLowerCase(Locale.US) : "");
    String url = sb.toString();

    VosUserConnectionRequest request = newConnectionRequest(context);
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    return request;
  }

  public static VosUserConnectionRequest buildUserConnectionRequest(Context context) {
    VosUserConnectionRequest uncr = createConnectionRequest(context,  ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/individual/weekly-cert");
    return uncr;
  }

  /**
   * Shared start for job detail requests: common fields first, then debug data, source and the
   * header's own data through populate.
   */
  private static VosJobDetailRequest createJobDetailRequest(Context context, VosJobSearchHeader jobHeader) {
    VosJobDetailRequest request = new VosJobDetailRequest();
    populateCommonFields(context, request);
    // The trimmed job id doubles as debug data, and a null id or source becomes an empty string.
    request.setDebugData((jobHeader.getId() != null) ? jobHeader.getId().trim() : "");
    request.setSource((jobHeader.getSource() != null) ? jobHeader.getSource() : "");
    request.populate(jobHeader);
    return request;
  }

  /**
   * Called by almost every builder here; it sets app name, sid, site code and user coordinates,
   * and a missing session yields an empty sid.
   */
  public static void populateCommonFields(Context context, VosUserConnectionRequest request) {
    SessionInfo session = AppUtils.SessionPrefs.getUserInfo(context);
    request.setAppName(AppUtils.getString2(context, StringIds.appNameRes));
    request.setSid((session != null) ? session.getSid() : "");
    request.setSiteCode(getSiteCode(context));
    request.setUserLatLng(SearchState.getInstance().getUserCoordinates());
  }

  public static VosUserFeedbackRequest createFeedbackRequest(Context context, String userEmail, String category, String body, boolean emailFeedback) {
    VosUserFeedbackRequest request = new VosUserFeedbackRequest();
    request.setFeedbackCategory(category);
    request.setComment(body);
    request.setReplyRequest(emailFeedback);
    request.setUserEmail(userEmail);
    populateCommonFields(context, request);
    populateDeviceFields(context, request);
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/feedback";
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    return request;
  }

  /**
   * Language is "es" when the user session reports Spanish and "en" otherwise; the device type is
   * trimmed before it is sent.
   */
  private static void populateDeviceFields(Context context, VosUserServiceRequest request) {
    request.setClientVersion(DeviceInfo.getAppVersion(context));
    request.setDeviceType(DeviceInfo.getDeviceType().trim());
    request.setLanguage((UserSession.isSpanish()) ? "es": "en");
    request.setDeviceId(DeviceInfo.getDeviceId(context));
  }

  /**
   * The URL is built from the id already on the request after createJobDetailRequest, and setId
   * with the header id runs only afterwards; the post status is passed as the highlight value.
   */
  public static VosJobDetailRequest employerJobDetailRequest(Context context, VosJobSearchHeader header) {
    VosJobDetailRequest request = createJobDetailRequest(context,  header);
    request.setAsSystemResource(header.isSystemResource());
    StringBuffer url = new StringBuffer();
    url.append(ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/jobs/").append((request.getSource() != null) ? request.getSource() : "");
    url.append("/").append((request.getId() != null) ? request.getId() : "");
    request.setBaseHttpRequest(new BaseHttpRequest(url.toString(), 30000, 25000));
    request.setHighlight(header.getPostStatus());
    request.setId(header.getId());
    request.setIsFavorite(header.isFavorite());
    return request;
  }

  /**
   * Picks one occupation filter by priority: a valid numeric MOC selection first, then selected
   * ONET codes, then valid SOC groups, with both lists cleared beforehand.
   */
  private static void applyOnetSocFilters(VosJobSearchRequest request) {
    if (request == null || SearchState.getInstance().getSearchData() == null) {
      return;
    }

    request.setSocGroupList("");
    request.setOnetCodeList("");

    // numeric field
    if (SearchState.getInstance().getSearchData().getMocSelection() != null && SearchState.getInstance().getSearchData().getMocSelection().isValid() && DigitUtils.isNumeric(SearchState.getInstance().getSearchData().getMocSelection().getData().trim())) {
      request.setOnetCodeList(SearchState.getInstance().getSearchData().getMocSelection().getData().trim());
      return;
    }

    if (SearchState.getInstance().getSearchData().getOccSelection() != null && SearchState.getInstance().getSearchData().getOccSelection().hasSelectedOnets()) {
      request.setOnetCodeList(SearchState.getInstance().getSearchData().getOccSelection().getSelectedDataString());
      // An occupation selection that yields an empty string does not stop the search; control
      // falls through to the SOC check.
      if (request.getOnetCodeList() != null && !"".equals(request.getOnetCodeList().trim())) {
        return;
      }
    }

    // Using SOC groups also clears the ONET list, so the request never carries both.
    if (SearchState.getInstance().getSearchData().getSocSelection() != null && SearchState.getInstance().getSearchData().getSocSelection().hasSelectedSocs() && SearchState.getInstance().getSearchData().getSocSelection().countValidSocs() > 0) {
      request.setSocGroupList(SearchState.getInstance().getSearchData().getSocSelection().getSocDataString());
      request.setOnetCodeList("");
    }
    AppLogger.getLogger().info("SA", "setOnetSocs --- final request:" + request);
  }

  /**
   * Unlike employerJobDetailRequest, the header id is set before the URL is built, so the path
   * uses the header id directly.
   */
  public static VosJobDetailRequest jobDetailRequest(Context context, VosJobSearchHeader jobHeader) {
    VosJobDetailRequest request = createJobDetailRequest(context,  jobHeader);
    request.setAsSystemResource(jobHeader.isSystemResource());
    request.setId(jobHeader.getId());
    request.setIsFavorite(jobHeader.isFavorite());
    StringBuffer url = new StringBuffer();
    url.append(ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/jobs/").append((request.getSource() != null) ? request.getSource() : "");
    url.append("/").append((request.getId() != null) ? request.getId() : "");
    request.setBaseHttpRequest(new BaseHttpRequest(url.toString(), 30000, 25000));
    return request;
  }

  /**
   * Login requests get both common and device fields, so client version, device type, language and
   * device id go with every authentication.
   */
  private static VosUserLoginRequest createAuthenticationRequest(Context context) {
    VosUserLoginRequest vulr = new VosUserLoginRequest();
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) +  "/authentication";
    populateCommonFields(context, vulr);
    populateDeviceFields(context, vulr);
    vulr.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    return vulr;
  }

  /**
   * Same path layout as job details with /application appended; the id is set as an integer only
   * when numeric, and a null source becomes empty text.
   */
  public static VosUserApplicationMarkedRequest markedRequest(Context context, VosJobDetailHeader jobHeader) {
    VosUserApplicationMarkedRequest request = new VosUserApplicationMarkedRequest();
    populateCommonFields(context, request);
    StringBuffer sb = new StringBuffer();
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context))).append("/jobs/");
    sb.append((jobHeader.getSource() != null) ? jobHeader.getSource() : "").append("/");
    sb.append((jobHeader.getId() != null) ? jobHeader.getId() : "");
    sb.append("/application");
    String url = sb.toString();
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    if (jobHeader.getId() != null && DigitUtils.isNumeric(jobHeader.getId().trim())) {
      request.setId(Integer.parseInt(jobHeader.getId().trim()));
    }
    request.setSource((jobHeader.getSource() != null) ? jobHeader.getSource() : "");
    return request;
  }

  /**
   * Marked as a registered-user call and uses a 15000 read timeout instead of the usual 25000.
   */
  public static VosUserConnectionRequest monitorPostsRequest(Context context) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/jobs/post-monitoring";
    VosUserConnectionRequest uncr = newConnectionRequest(context);
    uncr.setAsRegisteredUser(true);
    uncr.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 15000));
    return uncr;
  }

  public static VosUserConnectionRequest getGeoOrSalaryInputRequest(Context context, String tag, int source) {
    // Source 1 selects geo-input; any other value selects salary-input.
    String service = (source == 1) ? "/jobs/geo-input" : "/jobs/salary-input";
    StringBuilder url = new StringBuilder().append(ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/" + service);
    VosUserConnectionRequest uncr = createConnectionRequest(context, url.toString());
    uncr.setTag(tag);
    return uncr;
  }

  public static RemoteAppConfigRequest createRemoteConfigRequest(Context context, String source) {
    RemoteAppConfigRequest request = new RemoteAppConfigRequest();
    populateCommonFields(context, request);
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/configuration";
    // The single-argument BaseHttpRequest constructor is used, so timeouts are that class's
    // defaults rather than values chosen here.
    request.setBaseHttpRequest(new BaseHttpRequest(url));
    request.setDebugData((source == null) ? "" : source);
    // Device type and id are set directly, without the client version and language that
    // populateDeviceFields adds elsewhere.
    request.setDeviceType(DeviceInfo.getDeviceType().trim());
    request.setDeviceId(DeviceInfo.getDeviceId(context));
    AppLogger.getLogger().info("SACT", "GRACR --- request:" + request);
    return request;
  }

  public static VosUserConnectionRequest getReplyMessageRequest(Context context, int messageId, String body, boolean emailReceipt, boolean draft) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "//communications/messages/" + messageId + "/reply";
    VosUserConnectionRequest request = newConnectionRequest(context);
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    // Attachments come from the AttachmentManager singleton at build time, so they must be staged
    // before this call.
    ArrayList<FileAttachment> attached = AttachmentManager.getInstance().getAttachments();
    // The JSON body is assembled by hand: only the message text goes through escapeQuotes,
    // booleans are written as JSON literals and HasAttachment is true only for a non-empty list.
    request.setTag("{\"MessageBody\":\"" + StringEscaper.escapeQuotes(body, true) + "\"" +
        ",\"IsDraft\":" + draft +
        ",\"ReadReceiptRequested\":" + emailReceipt +
        ",\"HasAttachment\":" +  (attached != null && attached.size() > 0) +
        ",\"Attachment\":" + FileAttachment.toJsonArray(attached) +
    "}");
    // Request source 2 marks a draft and 0 a sent reply, the same values getNewMessageRequest
    // uses.
    request.setRequestSource((draft) ? 2 : 0);
    return request;
  }

  public static VosUserConnectionRequest getUploadResumeRequest(Context context, FileAttachment attachment) {
    VosUserConnectionRequest uncr = new VosUserConnectionRequest();
    populateCommonFields(context, uncr);
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) +  "/individual/resume-insert-uploaded";
    uncr.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    // The title comes from the attachment's source key, escaped for JavaScript with null turned
    // into empty text; Access is 1 when accessible and 0 otherwise, and the file itself comes from
    // attachment.toJson.
    uncr.setTag("{\"ResumeTitle\":\"" + StringEscaper.escapeJavascript((attachment.getSourceKey() != null) ? attachment.getSourceKey() : "") +  "\",\"Access\":" + ((attachment.isAccessible()) ? "1" : "0") +
        ",\"UploadedResumeFile\":" + attachment.toJson() +
        "}");
    return uncr;
  }

  public static VosUserConnectionRequest scanCardRequest(Context context) {
    VosUserConnectionRequest uncr = createConnectionRequest(context,  ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/scancard/add");
    return uncr;
  }

  /**
   * The varargs are read by position: 0 recipient id, 1 recipient name, 2 subject, 3 body and 4
   * sender email; any missing or null entry becomes an empty string.
   */
  public static VosUserConnectionRequest getNewMessageRequest(Context context, boolean emailReceipt, boolean draft, String... data) {
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/communications/messages";
    VosUserConnectionRequest request = newConnectionRequest(context);
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    String id = (data != null && data.length > 0 && data[0] != null) ? data[0] : "";
    String recipient = (data != null && data.length > 1 && data[1] != null) ? data[1] : "";     // recipient name
    String subject = (data != null && data.length > 2 && data[2] != null) ? data[2] : "";
    String body = (data != null && data.length > 3 && data[3] != null) ? data[3] : "";
    String email = (data != null && data.length > 4 && data[4] != null) ? data[4] : "";

    ArrayList<FileAttachment> attached = AttachmentManager.getInstance().getAttachments();
    // Recipient name, subject and body go through escapeQuotes; attachments are read from the
    // shared AttachmentManager when the body is built.
    request.setTag("{\"RecipientID\":\"" + id + "\"" +
        ",\"RecipientName\":\"" + StringEscaper.escapeQuotes(recipient, true) + "\"" +
        ",\"Subject\":\"" + StringEscaper.escapeQuotes(subject, true) + "\"" +              // in message subject
        ",\"FromEmailAddress\":\"" + email + "\"" +
        ",\"MessageBody\":\"" + StringEscaper.escapeQuotes(body, true) + "\"" +  // message body
        ",\"IsDraft\":" + draft +    // draft?
        ",\"ReadReceiptRequested\":" + emailReceipt +
        ",\"HasAttachment\":" +  (attached != null && attached.size() > 0) +
        ",\"Attachment\":" + FileAttachment.toJsonArray(attached) +
       "}");
    request.setRequestSource((draft) ? 2 : 0);
    return request;
  }

  public static VosUserConnectionRequest getNearestOfficeRequest(Context context, String locator) {
    VosUserConnectionRequest request = newConnectionRequest(context);
    // A null or blank locator is sent as -1; any other value is appended untrimmed.
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) + "/offices/nearest/" + ((locator == null || "".equals(locator.trim())) ? "-1" : locator);
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    return request;
  }

  public static VosUserApplicationSourceRequest getApplicationSourceRequest(Context context, VosJobApplicationDetailResponse detailResponse, int resumeId) {
    VosUserApplicationSourceRequest request = new VosUserApplicationSourceRequest();
    populateCommonFields(context, request);
    StringBuffer sb = new StringBuffer();
    // A null detail response gives -1 for both the path segment and the request id, so the two
    // always match.
    sb.append(ServiceMode.getServiceUrl(context, getSiteCode(context))).append("/jobs/vos/").append((detailResponse != null) ? detailResponse.getId() : -1).append("/application");
    String url = sb.toString();
    request.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    request.setId((detailResponse != null) ? detailResponse.getId() : -1);
    request.setResumeId(resumeId);
    return request;
  }

  public static VosUserResumeRequest getResumesRequest(Context context, int jobOrderId) {
    // The job order id appears both as the jobOrderID query parameter and in the request field.
    String url = ServiceMode.getServiceUrl(context, getSiteCode(context)) +  "/individual/resumes?jobOrderID=" + jobOrderId;
    VosUserResumeRequest uncr = new VosUserResumeRequest();
    populateCommonFields(context, uncr);
    uncr.setBaseHttpRequest(new BaseHttpRequest(url, 30000, 25000));
    uncr.setJobOrderId(jobOrderId);
    return uncr;
  }
}
