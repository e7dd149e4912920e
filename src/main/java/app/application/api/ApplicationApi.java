/*
 * Sends user connection requests to the remote service and turns each JSON reply into one of three
 * response types: a status detail, a list of application summaries, or a full application form.
 * Each public fetch method builds its response object, attaches the request, stores the raw HTTP
 * reply, then hands it to a private parser that reads the body and fills in fields. Failures are
 * caught inside the fetch methods, so callers always get a non-null response. On failure, an
 * HttpResponse is created if none was stored, and the exception is recorded on it.
 */
package app.application.api;

import app.html.HtmlUtil;
import app.application.form.ApplicationForm;
import app.application.form.ApplicationItem;
import app.application.form.Certificate2;
import app.application.form.EducationRecord;
import app.application.form.EmploymentRecord;
import app.application.form.JobOrder;
import app.download.RequestSender;
import com.dranetro.common.debug.AppLogger;
import app.response2.HttpResponse;
import c.a.a.httpresponse.ConnectionDetail;
import c.a.a.httpresponse.ConnectionListResponse;
import c.a.a.httpresponse.UserConnectionResponse;

import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * API object for submitting VOS user connection requests.
 */
public class ApplicationApi {

    /**
     * Reads the stored reply body as a JSON object and copies its fields onto the detail. All
     * parse errors are caught and printed here, so a malformed body leaves the detail holding only
     * its raw HttpResponse, and fetchStatus never records such an error.
     */
    private void parseResponse(ConnectionDetail detail){
        // A null detail, a missing reply, or a body that is empty or whitespace-only returns at
        // once, leaving every parsed field at its previous value.
        if (detail == null || detail.getHttpResponse() == null || detail.getHttpResponse().getResponseData() == null
                || "".equals(detail.getHttpResponse().getResponseData().trim()))
            return;
        try {
            final JSONObject rootObj = new JSONObject(detail.getHttpResponse().getResponseData());
            // "Result" is read only when it is a JSON array. An empty array still sets an empty
            // list, while an absent or non-array key leaves otherItems unchanged.
            if (rootObj.has("Result") && rootObj.get("Result") != null
                && rootObj.get("Result") instanceof JSONArray){
                JSONArray arr = (JSONArray)rootObj.get("Result");
                ArrayList<String> list = new ArrayList<>();
                if (arr.length() > 0){
                    for (int i = 0; i < arr.length(); i++){
                        // Only string entries are kept, so ["a", 3, null, "b"] becomes ["a", "b"].
                        if (arr.get(i) != null && arr.get(i) instanceof String)
                            list.add((String)arr.get(i));
                    }
                }
                detail.setOtherItems(list);
            }
            // "Errors" follows the same rules as "Result" but fills items instead of otherItems.
            if (rootObj.has("Errors") && rootObj.get("Errors") != null
                && rootObj.get("Errors") instanceof JSONArray){
                JSONArray arr = (JSONArray)rootObj.get("Errors");
                ArrayList<String> list = new ArrayList<>();
                if (arr.length() > 0){
                    for (int i = 0; i < arr.length(); i++){
                        if (arr.get(i) != null && arr.get(i) instanceof String)
                            list.add((String)arr.get(i));
                    }
                }
                detail.setItems(list);
            }
            // The scalar fields are read even when neither array was present. ApplicationId is
            // stored as the name and PreviewUrl as the code.
            detail.setAppMaintenance(HtmlUtil.hasTrueBoolean(rootObj, "AppMaintenance"));
            detail.setMessage(HtmlUtil.optString(rootObj, "Message"));
            detail.setName(HtmlUtil.optString(rootObj, "ApplicationId"));
            detail.setCode(HtmlUtil.optString(rootObj, "PreviewUrl"));
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Builds a complete ApplicationForm from one JSON object and attaches it to the response.
     * Unlike the other parsers, it lets JSONException escape, so fetchApplication's catch records
     * it.
     */
    private void parseApplicationDetail(UserConnectionResponse resp) throws JSONException {
        if (resp == null || resp.getHttpResponse() == null || resp.getHttpResponse().getResponseData() == null ||
            "".equals(resp.getHttpResponse().getResponseData().trim()))
            return;

        // A body that is not a JSON object throws here, before any form field or response flag is
        // set.
        final JSONObject rootObj = new JSONObject(resp.getHttpResponse().getResponseData());
        final ApplicationForm form = new ApplicationForm();
        // Numeric fields fall back to 0 when the type check fails, so getInt is reached only after
        // the check passes.
        form.setId(HtmlUtil.hasValueOfType(rootObj, "Id", Integer.class) ? rootObj.getInt("Id") : 0);
        form.setApplicationId(HtmlUtil.hasValueOfType(rootObj, "StateApplicationId", Integer.class) ? rootObj.getInt("StateApplicationId") : 0);
        form.setApplicationTitle(HtmlUtil.optString(rootObj, "ApplicationTitle"));
        form.setFirstName(HtmlUtil.optString(rootObj, "FirstName"));
        form.setMiddleName(HtmlUtil.optString(rootObj, "Middle"));
        form.setLastName(HtmlUtil.optString(rootObj, "LastName"));
        form.setAddress1(HtmlUtil.optString(rootObj, "Address1"));
        form.setAddress2(HtmlUtil.optString(rootObj, "Address2"));
        form.setCity(HtmlUtil.optString(rootObj, "City"));
        form.setState(HtmlUtil.optString(rootObj, "State"));
        form.setZipCode(HtmlUtil.optString(rootObj, "Zip"));
        form.setCountry(HtmlUtil.optString(rootObj, "Country"));

        form.setPhone(HtmlUtil.optString(rootObj, "PrimePhone"));
        form.setPhoneExt(HtmlUtil.optString(rootObj, "PrimePhoneExt"));
        form.setWorkPhone(HtmlUtil.optString(rootObj, "WorkPhone"));
        form.setWorkPhoneExt(HtmlUtil.optString(rootObj, "WorkPhoneExt"));
        form.setEmail(HtmlUtil.optString(rootObj, "Email"));

        form.setOtherContact(HtmlUtil.optString(rootObj, "OtherNames"));
        // Multiple-choice answers are parsed into option lists by SurveyOption, one call per JSON
        // key.
        form.setJobTypeList(SurveyOption.listFromJson(rootObj, "JobTypeList"));
        form.setJobTimeList(SurveyOption.listFromJson(rootObj, "JobTimeList"));
        form.setDateAvailableForWork(SurveyOption.listFromJson(rootObj, "DateAvailableForWorkList"));
        form.setGeo(HtmlUtil.optString(rootObj, "GeographicPreference"));
        form.setYearSelections(SurveyOption.listFromJson(rootObj, "SeventeenYearsOrOlder"));
        form.setWillingToWorkHours(SurveyOption.listFromJson(rootObj, "WillingToWorkOtherHrs"));
        form.setDaysUnableToWork(HtmlUtil.optString(rootObj, "DaysUnableToWork"));
        form.setWillTravelSelection(SurveyOption.listFromJson(rootObj, "WillTravel"));
        form.setTravelPercent(HtmlUtil.hasValueOfType(rootObj, "TravelPercent", Integer.class) ? rootObj.getInt("TravelPercent") : 0);
        form.setDrvLicIssueState(HtmlUtil.optString(rootObj, "DrvLicIssueState"));
        form.setDrvLicenseNumber(HtmlUtil.optString(rootObj, "DrvLicenseNumber"));
        form.setCommercialLicense(SurveyOption.listFromJson(rootObj, "CommercialDrvLic"));
        form.setFelonies(SurveyOption.listFromJson(rootObj, "Felony"));
        form.setFelonyCustomText(HtmlUtil.optString(rootObj, "FelonyCustomText"));
        form.setFelonyDescription(HtmlUtil.optString(rootObj, "FelonyDesc"));
        form.setHsGraduate(SurveyOption.listFromJson(rootObj, "HSGraduate"));
        form.setHighSchoolNameLoc(HtmlUtil.optString(rootObj, "HSNameLocation"));
        // Education, certificate and employment entries are nested arrays, each parsed by its own
        // record type from the named key.
        form.setEducationEntries(EducationRecord.fromJsonArray(rootObj, "EducationTrainingList"));
        form.setCertLicenses(Certificate2.parseList(rootObj, "OccLicensesCertsList"));
        form.setSpecialSkills(HtmlUtil.optString(rootObj, "SpecialSkills"));
        form.setTypingSpeedList(SurveyOption.listFromJson(rootObj, "TypingSpeedList"));
        form.setSignLanguage(SurveyOption.listFromJson(rootObj, "SignLang"));
        form.setInterpreterOptions(SurveyOption.listFromJson(rootObj, "Interpreter"));

        form.setSpokenSecondLanguages(SurveyOption.listFromJson(rootObj, "SpeakSecondLang"));
        // Spoken and written languages each have two keys: an option list and a separate list of
        // proficiency entries.
        form.setSpokenLanguageList(LanguageProficiency.listFromJson(rootObj, "SpeakSecondLangList"));
        form.setWrittenSecondLanguages(SurveyOption.listFromJson(rootObj, "WriteSecondLang"));
        form.setWrittenSecondLangList(LanguageProficiency.listFromJson(rootObj, "WriteSecondLangList"));
        form.setLanguageList(SurveyOption.listFromJson(rootObj, "LanguageList"));
        form.setFluencyList(SurveyOption.listFromJson(rootObj, "FluencyList"));
        form.setEverBeenEmployedByList(SurveyOption.listFromJson(rootObj, "EverBeenEmployedByState"));
        form.setEmployedStateAgency(HtmlUtil.optString(rootObj, "EmployedStateAgency"));
        form.setCurrentEmpByState(SurveyOption.listFromJson(rootObj, "CurrentEmployedByState"));
        form.setFosterYouthAgeOptions(SurveyOption.listFromJson(rootObj, "FosterYouthBefore18"));
        form.setCurrentUnderAgeOptions(SurveyOption.listFromJson(rootObj, "CurrentUnder25"));
        form.setVeteranOptions(SurveyOption.listFromJson(rootObj, "Veteran"));
        form.setVetDischargeTypeList(SurveyOption.listFromJson(rootObj, "VetDischargeTypeList"));
        form.setVetSrvStartDate(HtmlUtil.optString(rootObj, "VetSrvStartDate"));
        form.setVetSrvDischargeDate(HtmlUtil.optString(rootObj, "VetSrvDischargeDate"));
        form.setVetSpouseRemarriedOptions(SurveyOption.listFromJson(rootObj, "VetSpouseNoRemarried"));
        form.setVetSurvivedOrphanOptions(SurveyOption.listFromJson(rootObj, "VetSurvivingOrphan"));
        form.setVetSpouseOrphanStartDate(HtmlUtil.optString(rootObj, "VetSpouseOrphanSrvStartDate"));
        form.setVetSpouseOrphanDate(HtmlUtil.optString(rootObj, "VetSpouseOrphanSrvDischargeDate"));
        form.setEmpHistoryCustomText(HtmlUtil.optString(rootObj, "EmploymentHistoryCustomText"));
        form.setEmpHistory(EmploymentRecord.parseList(rootObj, "IndEmploymentHistoryList"));

        // The job order being applied for is parsed from the nested "JobData" value.
        form.setJobData(JobOrder.parse(rootObj, "JobData"));
        form.setFoundThisJobList(SurveyOption.listFromJson(rootObj, "HowFirstFindThisJobList"));
        form.setCertCustomText(HtmlUtil.optString(rootObj, "CertificationCustomText"));
        form.setAcknowledgeCert(HtmlUtil.hasTrueBoolean(rootObj, "AcknowledgeCertification"));
        form.setAcknowledgeContactInfo(HtmlUtil.hasTrueBoolean(rootObj, "AcknowProvideContactInfo"));

        form.setAltContact(HtmlUtil.optString(rootObj, "IndEEODoB"));
        form.setWorkCity(HtmlUtil.optString(rootObj, "IndEEOGender"));
        form.setWorkState(HtmlUtil.optString(rootObj, "IndEEOEthnicOrigin"));
        form.setSubmitEeoList(SurveyOption.listFromJson(rootObj, "AgreeToSubmitEEODataList"));

        // Response flags and the form are set only after every field has parsed. An exception
        // anywhere above leaves the response without a detail.
        resp.setAppMaintenance(HtmlUtil.hasTrueBoolean(rootObj, "AppMaintenance"));
        resp.setMessage(HtmlUtil.optString(rootObj, "Message"));
        resp.setDetail(form);
    }

    /**
     * Fills the summary list from a JSON array body. Any non-null response ends with a non-null
     * list, empty when the body is missing, empty, not an array, or has no usable items.
     */
    private void parseSummaryList(ConnectionListResponse resp){
        if (resp == null)
            return;
        // A missing or blank body yields an empty list rather than null.
        if (resp.getHttpResponse() == null || resp.getHttpResponse().getResponseData() == null ||
            "".equals(resp.getHttpResponse().getResponseData().trim())){
            resp.setSummaries(new ArrayList<ApplicationItem>());
            return;
        }
        try {
            // The body must be a top-level array; a JSON object here throws and falls into the
            // catch below.
            final JSONArray itemArray = new JSONArray(resp.getHttpResponse().getResponseData());
            if (itemArray.length() > 0){
                final ArrayList<ApplicationItem> summaryList = new ArrayList<>();
                for (int i = 0; i < itemArray.length(); i++) {
                    // Non-object entries, such as strings or nested arrays, are skipped.
                    if (itemArray.get(i) != null && itemArray.get(i) instanceof JSONObject) {
                        final JSONObject item = (JSONObject) itemArray.get(i);
                        // An object is skipped only when it lacks both keys. For
                        // [{"StateApplicationId":5,"ApplicationTitle":"Clerk"},{"Foo":1}], one
                        // summary with id 5 results.
                        if (!item.has("StateApplicationId") && !item.has("ApplicationTitle"))
                            continue;
                        final ApplicationItem summary = new ApplicationItem();
                        // An item with a title but no integer id gets applicationId 0.
                        summary.setApplicationId(HtmlUtil.hasValueOfType(item, "StateApplicationId", Integer.class) ? item.getInt("StateApplicationId") : 0);
                        summary.setTitle(HtmlUtil.optString(item, "ApplicationTitle"));
                        summary.setPreviewUrl(HtmlUtil.optString(item, "PreviewUrl"));
                        summaryList.add(summary);
                    }
                }
                resp.setSummaries(summaryList);
                return;
            }
            // Reached only for an empty array.
            resp.setSummaries(new ArrayList<ApplicationItem>());
        }
        catch (Exception e){
            e.printStackTrace();
            // A parse failure replaces any partial result with an empty list, since summaryList is
            // set only on success.
            resp.setSummaries(new ArrayList<ApplicationItem>());
        }
    }

    /**
     * Build the API request and submit it.
     *
     * @param request A VosUserConnectionRequest object.
     * @return A ConnectionDetail object .
     */
    public ConnectionDetail fetchStatus(final VosUserConnectionRequest request) {
        // Unlike the other fetch methods, this one sends through postData and parses with
        // parseResponse, which swallows its own errors.
        final ConnectionDetail resp = new ConnectionDetail();
        resp.setRequest(request);

        try {
            // The request's tag must be a String. Any other tag type throws ClassCastException
            // before a reply is stored, and the catch records that exception.
            resp.setHttpResponse(RequestSender.postData(request, (String)request.getTag()));
            parseResponse(resp);
        } catch (Exception e) {
            e.printStackTrace();
            // When the send itself throws, no HttpResponse was stored, so an empty one is created
            // to carry the recorded exception.
            if (resp.getHttpResponse() == null)
                resp.setHttpResponse(new HttpResponse());
            ServiceErrorHandler.recordException(resp.getHttpResponse(), e);
        }
        return resp;
    }

    /**
     * Fetch the application summary list for a user.
     *
     * @param request A VosUserConnectionRequest.
     * @return A formatted ConnectionListResponse object.
     */
    public ConnectionListResponse fetchSummaryList(final VosUserConnectionRequest request) {
        // Returns the request's summaries. A failure still yields a response with the request and
        // an HttpResponse, plus whatever maintenance flags the error handler applies.
        final ConnectionListResponse resp = new ConnectionListResponse();
        resp.setRequest(request);
        try {
            HttpResponse httpResp = RequestSender.postRequest(request, true);
            resp.setHttpResponse(httpResp);
            // A 503 whose message contains "service unavailable" in any letter case, such as
            // "Service Unavailable", sets the maintenance flag. The body is still parsed
            // afterwards.
            if (resp.getHttpResponse() != null && resp.getHttpResponse().getResponseCode() == 503
                && resp.getHttpResponse().getResponseMessage() != null
                && resp.getHttpResponse().getResponseMessage().toLowerCase().contains("service unavailable"))
                resp.setAppMaintenance(true);
            // The log line is written even when the reply is null, with an empty data string.
            AppLogger.getInstance().log("SosaData", "sendHttpsRequest --- data:" + (httpResp != null ? httpResp.toString() : ""));
            // parseSummaryList catches its own errors, so the catch below sees only failures from
            // sending, the 503 check, or logging.
            parseSummaryList(resp);
        } catch (Exception e) {
            e.printStackTrace();
            if (resp.getHttpResponse() == null)
                resp.setHttpResponse(new HttpResponse());
            ServiceErrorHandler.recordException(resp.getHttpResponse(), e);
            // Maintenance flags are applied from the error handler only on the exception path. The
            // non-exception path relies on the 503 check above.
            ServiceErrorHandler.applyMaintenanceFlags(resp);
        }
        return resp;
    }
    /**
     * Fetch a user's application details.
     *
     * @param request A VosUserConnectionRequest.
     * @return A formatted UserConnectionResponse object.
     */
    public UserConnectionResponse fetchApplication(final VosUserConnectionRequest request) {
        // Returns the full application form as the response detail. The detail is left unset when
        // the body is blank or fails to parse.
        final UserConnectionResponse resp = new UserConnectionResponse();
        resp.setRequest(request);
        try {
            HttpResponse httpResp = RequestSender.postRequest(request, true);
            resp.setHttpResponse(httpResp);
            AppLogger.getInstance().log("SosaData", "sendHttpsRequest --- data:" + (httpResp != null ? httpResp.toString() : ""));
            // A JSONException from the parser lands in the catch below and is recorded alongside
            // send failures.
            parseApplicationDetail(resp);
        } catch (Exception e) {
            e.printStackTrace();
            // Creates an empty HttpResponse only when none was stored, so a parse failure is
            // recorded on the real reply that was already attached.
            if (resp.getHttpResponse() == null)
                resp.setHttpResponse(new HttpResponse());
            ServiceErrorHandler.recordException(resp.getHttpResponse(), e);
        }
        return resp;
    }

}
