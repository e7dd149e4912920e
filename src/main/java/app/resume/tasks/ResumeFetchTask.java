/*
 * Posts a connection request on a background thread and turns the JSON reply into an
 * ApplicantProfile. The profile holds contact info plus lists of employment, reference,
 * certificate and education records, and is attached to a ResumeDetailsResponse. The callback is
 * called twice: first in onPreExecute, where onError gets the loading message before any work
 * starts, and then in onPostExecute on the UI thread, where onSuccess gets the result. That result
 * is null when no request is given or anything throws. It has no details when the body is blank or
 * holds none of the five section keys, and carries parsed details otherwise.
 */
package app.resume.tasks;

import android.os.AsyncTask;

import app.response2.HttpResponse;
import app.download.RequestSender;
import app.download.ResultCallback;
import app.html.HtmlUtil;
import app.education.history.ApplicantProfile;
import app.education.history.CertificateRecord;
import app.education.history.ContactRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.Reference;

import com.dranetro.gsimobilewslib.resumes.responses.ResumeDetailsResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This is a background task that calls the REST Services to get the applicant's resume details
 */
public class ResumeFetchTask extends AsyncTask<VosUserConnectionRequest,Void, ResumeDetailsResponse> {

    /**
     * Notified both before the work starts and after it ends; when it is null, both hooks do
     * nothing.
     */
    private final ResultCallback<ResumeDetailsResponse> callback;
    /**
     * Handed to the callback's onError in onPreExecute; when it is null, "" is passed instead.
     */
    protected String loadingMessage;

    /**
     * Only stores its arguments. Nothing is sent until the task is executed with a request.
     */
    public ResumeFetchTask(String loadingMessage, ResultCallback<ResumeDetailsResponse> callback){
        this.loadingMessage = loadingMessage;
        this.callback = callback;
    }

    /**
     * RUNS IN THE BACKGROUND THREAD
     */
    @Override
    protected ResumeDetailsResponse doInBackground(VosUserConnectionRequest... params) {

        // Created before the try so that the catch block can still reach its HttpResponse when
        // recording a failure.
        ResumeDetailsResponse t_response = new ResumeDetailsResponse();

        // Only the first request is used; any further params are ignored. A missing request
        // returns null without calling the network, which is the same result a failure gives.
        if(params == null || params.length <= 0 || params[0] == null)
            return null;

        try{
            // Runs synchronously on the worker thread. The response and request are attached
            // before parsing, so callers can inspect the raw reply even when no details are parsed
            // from it.
            HttpResponse t_httpResponse = RequestSender.postRequest(params[0],true);
            t_response.setHttpResponse(t_httpResponse);
            t_response.setRequest(params[0]);

            // A missing response, or a body that is empty or whitespace only, yields a response
            // with the HTTP data attached but no details. It does not yield null.
            if(t_httpResponse == null || t_httpResponse.getResponseData() == null || "".equals(t_httpResponse.getResponseData().trim())){
                return t_response;
            }
            //unescape the paragraph tags before parsing the JSON
            String t_strResponse = t_httpResponse.getResponseData();
            // Only escaped paragraph tags are unescaped before parsing, and this happens before
            // JSON parsing so the rebuilt tags end up inside string values. For example,
            // "&lt;p&gt;Led team&lt;/p&gt;" becomes "<p>Led team</p>". Other entities such as
            // &amp; stay escaped.
            t_strResponse = t_strResponse.replace("&lt;p&gt;","<p>");
            t_strResponse = t_strResponse.replace("&lt;/p&gt;","</p>");
            // Trimming after the replacements removes surrounding whitespace that the JSON
            // constructor would otherwise have to skip.
            t_strResponse = t_strResponse.trim();

            // Invalid JSON throws here, so the catch block records the error and the caller
            // receives null.
            JSONObject utility_objects = new JSONObject(t_strResponse);

            //only parse when at least one of the resume sections is present
            String[] e_objects = new String[]{"FullContactInfo", "FullEmpHistory", "FullReferences", "FullCertificates", "FullEducation"};
            // The loop stops at the first section key present. The value's type is not checked
            // here, so a key holding a non-array still counts as present.
            boolean e_objects_found = false;
            for(String e_checkVal : e_objects){
                if(e_checkVal != null && !"".equals(e_checkVal.trim()) && utility_objects.has(e_checkVal)){
                    e_objects_found = true;
                    break;
                }
            }

            // A valid JSON body that lacks all five sections still returns a non-null response,
            // with setDetails never called.
            if(!e_objects_found)
                return t_response;

            // Each section below fills its part only when present with the expected JSON type.
            // Absent or mistyped sections leave that part of the profile unset, rather than empty.
            ApplicantProfile t_resumeData = new ApplicantProfile();

            // The section must be a JSON object and not an array. For example, "FullContactInfo":
            // [] is skipped, and no ContactRecord is set.
            if(utility_objects.has("FullContactInfo") && utility_objects.get("FullContactInfo") != null && utility_objects.get("FullContactInfo") instanceof JSONObject){
                JSONObject t_infoObj = (JSONObject)utility_objects.get("FullContactInfo");
                ContactRecord t_contact = new ContactRecord();

                // Every field follows the same pattern: it is read only when
                // HtmlUtil.hasValueOfType accepts the key for that type, and otherwise it gets
                // false, 0 or "". Note the key spellings used here, such as "Middle", "Primephone"
                // and "Cellphone".
                t_contact.setDisplay(HtmlUtil.hasValueOfType(t_infoObj, "Display", Boolean.class) ? t_infoObj.getBoolean("Display") : false);
                t_contact.setFirstName(HtmlUtil.hasValueOfType(t_infoObj, "FirstName", String.class) ? t_infoObj.getString("FirstName") : "");
                t_contact.setMiddleName(HtmlUtil.hasValueOfType(t_infoObj, "Middle", String.class) ? t_infoObj.getString("Middle") : "");
                t_contact.setLastName(HtmlUtil.hasValueOfType(t_infoObj, "LastName", String.class) ? t_infoObj.getString("LastName") : "");

                t_contact.setAddress1(HtmlUtil.hasValueOfType(t_infoObj, "Address1", String.class) ? t_infoObj.getString("Address1") : "");
                t_contact.setAddress2(HtmlUtil.hasValueOfType(t_infoObj, "Address2", String.class) ? t_infoObj.getString("Address2") : "");
                t_contact.setCity(HtmlUtil.hasValueOfType(t_infoObj, "City", String.class) ? t_infoObj.getString("City") : "");

                t_contact.setState(HtmlUtil.hasValueOfType(t_infoObj, "State", String.class) ? t_infoObj.getString("State") : "");
                t_contact.setZip(HtmlUtil.hasValueOfType(t_infoObj, "Zip", String.class) ? t_infoObj.getString("Zip") : "");
                t_contact.setCountryCode(HtmlUtil.hasValueOfType(t_infoObj, "Country", String.class) ? t_infoObj.getString("Country") : "");

                t_contact.setPrimePhone(HtmlUtil.hasValueOfType(t_infoObj, "Primephone", String.class) ? t_infoObj.getString("Primephone") : "");
                t_contact.setAltPhone(HtmlUtil.hasValueOfType(t_infoObj, "Altphone", String.class) ? t_infoObj.getString("Altphone") : "");
                t_contact.setFax(HtmlUtil.hasValueOfType(t_infoObj, "Fax", String.class) ? t_infoObj.getString("Fax") : "");

                t_contact.setEmail(HtmlUtil.hasValueOfType(t_infoObj, "Email", String.class) ? t_infoObj.getString("Email") : "");

                t_contact.setCellPhone(HtmlUtil.hasValueOfType(t_infoObj, "Cellphone", String.class) ? t_infoObj.getString("Cellphone") : "");

                t_resumeData.setContactInfo(t_contact);
            }
            // List sections must be JSON arrays. An empty array fails the length check below, so
            // the history list stays unset instead of becoming an empty list.
            if(utility_objects.has("FullEmpHistory") && utility_objects.get("FullEmpHistory") != null && utility_objects.get("FullEmpHistory") instanceof JSONArray){
                JSONArray t_infoArray = (JSONArray)utility_objects.get("FullEmpHistory");

                if(t_infoArray != null && t_infoArray.length() > 0){
                    ArrayList<EmploymentHistory> t_empList = new ArrayList<EmploymentHistory>();
                    for(int i = 0; i < t_infoArray.length(); i++){
                        // Entries that are not JSON objects, such as a number or a nested array,
                        // are skipped without an error.
                        if(t_infoArray.get(i) == null || !(t_infoArray.get(i) instanceof JSONObject))
                            continue;

                        JSONObject t_infoObj = (JSONObject)t_infoArray.get(i);

                        // An entry with no keys is skipped. For example, the array [{},
                        // {"JobTitle":"Clerk"}] yields one record, with JobTitle "Clerk", Display
                        // false, EmpHistId 0 and "" for every other text field.
                        if(t_infoObj.names() == null){
                            continue;
                        }

                        EmploymentHistory t_empRec = new EmploymentHistory();

                        t_empRec.setDisplay(HtmlUtil.hasValueOfType(t_infoObj, "Display", Boolean.class) ? t_infoObj.getBoolean("Display") : false);

                        // The id falls back to 0 when the type check fails, so 0 cannot be told
                        // apart from a missing id.
                        t_empRec.setEmpHistoryId(HtmlUtil.hasValueOfType(t_infoObj, "EmpHistId", Integer.class) ? t_infoObj.getInt("EmpHistId") : 0);

                        t_empRec.setEmployerName(HtmlUtil.hasValueOfType(t_infoObj, "EmployerName", String.class) ? t_infoObj.getString("EmployerName") : "");

                        t_empRec.setAddress1(HtmlUtil.hasValueOfType(t_infoObj, "Address1", String.class) ? t_infoObj.getString("Address1") : "");
                        t_empRec.setAddress2(HtmlUtil.hasValueOfType(t_infoObj, "Address2", String.class) ? t_infoObj.getString("Address2") : "");
                        t_empRec.setCity(HtmlUtil.hasValueOfType(t_infoObj, "City", String.class) ? t_infoObj.getString("City") : "");
                        t_empRec.setState(HtmlUtil.hasValueOfType(t_infoObj, "State", String.class) ? t_infoObj.getString("State") : "");
                        t_empRec.setCountry(HtmlUtil.hasValueOfType(t_infoObj, "Country", String.class) ? t_infoObj.getString("Country") : "");
                        t_empRec.setZip(HtmlUtil.hasValueOfType(t_infoObj, "Zip", String.class) ? t_infoObj.getString("Zip") : "");

                        t_empRec.setJobTitle(HtmlUtil.hasValueOfType(t_infoObj, "JobTitle", String.class) ? t_infoObj.getString("JobTitle") : "");
                        t_empRec.setStartDate(HtmlUtil.hasValueOfType(t_infoObj, "StartDate", String.class) ? t_infoObj.getString("StartDate") : "");
                        t_empRec.setEndDate(HtmlUtil.hasValueOfType(t_infoObj, "EndDate", String.class) ? t_infoObj.getString("EndDate") : "");

                        // Salary and hours are kept as text, exactly as the service sent them.
                        // Nothing numeric is parsed from them.
                        t_empRec.setSalary(HtmlUtil.hasValueOfType(t_infoObj, "Salary", String.class) ? t_infoObj.getString("Salary") : "");
                        t_empRec.setSalaryUnit(HtmlUtil.hasValueOfType(t_infoObj, "SalaryUnit", String.class) ? t_infoObj.getString("SalaryUnit") : "");
                        t_empRec.setHours(HtmlUtil.hasValueOfType(t_infoObj, "Hours", String.class) ? t_infoObj.getString("Hours") : "");
                        t_empRec.setLeaveReason(HtmlUtil.hasValueOfType(t_infoObj, "LeaveReason", String.class) ? t_infoObj.getString("LeaveReason") : "");
                        t_empRec.setDuties(HtmlUtil.hasValueOfType(t_infoObj, "Duties", String.class) ? t_infoObj.getString("Duties") : "");

                        t_empRec.setEmployerType(HtmlUtil.hasValueOfType(t_infoObj, "EmployerType", String.class) ? t_infoObj.getString("EmployerType") : "");
                        t_empRec.setOccCode(HtmlUtil.hasValueOfType(t_infoObj, "OccCode", String.class) ? t_infoObj.getString("OccCode") : "");

                        t_empRec.setInactive(HtmlUtil.hasValueOfType(t_infoObj, "Inactive", Boolean.class) ? t_infoObj.getBoolean("Inactive") : false);

                        t_empRec.setDuration(HtmlUtil.hasValueOfType(t_infoObj, "Duration", String.class) ? t_infoObj.getString("Duration") : "");
                        t_empRec.setLanguage(HtmlUtil.hasValueOfType(t_infoObj, "Language", String.class) ? t_infoObj.getString("Language") : "");
                        t_empRec.setFullPartTime(HtmlUtil.hasValueOfType(t_infoObj, "FullPartTime", String.class) ? t_infoObj.getString("FullPartTime") : "");
                        t_empRec.setOtherLeaveReason(HtmlUtil.hasValueOfType(t_infoObj, "OtherLeaveReason", String.class) ? t_infoObj.getString("OtherLeaveReason") : "");

                        t_empList.add(t_empRec);
                    }

                    // Set only after the loop, so the list is attached even if every entry was
                    // skipped. An array of only non-object entries gives an empty list.
                    t_resumeData.setEmpHistory(t_empList);
                }
            }
            // Same structure as the employment section: the key must hold a non-empty array, and
            // its object entries with at least one key become records.
            if(utility_objects.has("FullReferences") && utility_objects.get("FullReferences") != null && utility_objects.get("FullReferences") instanceof JSONArray){
                JSONArray t_infoArray = (JSONArray)utility_objects.get("FullReferences");

                if(t_infoArray != null && t_infoArray.length() > 0){
                    ArrayList<Reference> t_refList = new ArrayList<Reference>();
                    for(int i = 0; i < t_infoArray.length(); i++){
                        if(t_infoArray.get(i) == null || !(t_infoArray.get(i) instanceof JSONObject))
                            continue;

                        JSONObject t_infoObj = (JSONObject)t_infoArray.get(i);

                        if(t_infoObj.names() == null){
                            continue;
                        }

                        Reference t_refRec = new Reference();

                        t_refRec.setDisplay(HtmlUtil.hasValueOfType(t_infoObj, "Display", Boolean.class) ? t_infoObj.getBoolean("Display") : false);

                        // Like the other ids, a missing or mistyped RefId becomes 0.
                        t_refRec.setRefId(HtmlUtil.hasValueOfType(t_infoObj, "RefId", Integer.class) ? t_infoObj.getInt("RefId") : 0);

                        t_refRec.setFirstName(HtmlUtil.hasValueOfType(t_infoObj, "FirstName", String.class) ? t_infoObj.getString("FirstName") : "");
                        t_refRec.setLastName(HtmlUtil.hasValueOfType(t_infoObj, "LastName", String.class) ? t_infoObj.getString("LastName") : "");
                        t_refRec.setTitle(HtmlUtil.hasValueOfType(t_infoObj, "Title", String.class) ? t_infoObj.getString("Title") : "");
                        t_refRec.setEmployer(HtmlUtil.hasValueOfType(t_infoObj, "Employer", String.class) ? t_infoObj.getString("Employer") : "");

                        // The service key is "PhoneNumber", while the setter is setPhone.
                        t_refRec.setPhone(HtmlUtil.hasValueOfType(t_infoObj, "PhoneNumber", String.class) ? t_infoObj.getString("PhoneNumber") : "");
                        t_refRec.setEmail(HtmlUtil.hasValueOfType(t_infoObj, "Email", String.class) ? t_infoObj.getString("Email") : "");

                        t_refRec.setAddress1(HtmlUtil.hasValueOfType(t_infoObj, "Address1", String.class) ? t_infoObj.getString("Address1") : "");
                        t_refRec.setAddress2(HtmlUtil.hasValueOfType(t_infoObj, "Address2", String.class) ? t_infoObj.getString("Address2") : "");
                        t_refRec.setCity(HtmlUtil.hasValueOfType(t_infoObj, "City", String.class) ? t_infoObj.getString("City") : "");
                        t_refRec.setState(HtmlUtil.hasValueOfType(t_infoObj, "State", String.class) ? t_infoObj.getString("State") : "");
                        t_refRec.setZip(HtmlUtil.hasValueOfType(t_infoObj, "Zip", String.class) ? t_infoObj.getString("Zip") : "");

                        t_refRec.setReferenceType(HtmlUtil.hasValueOfType(t_infoObj, "ReferenceType", String.class) ? t_infoObj.getString("ReferenceType") : "");
                        // Years known is read as an integer, unlike most text fields here. A value
                        // the type check rejects becomes 0.
                        t_refRec.setYearsKnown(HtmlUtil.hasValueOfType(t_infoObj, "YearsKnown", Integer.class) ? t_infoObj.getInt("YearsKnown") : 0);

                        t_refRec.setPrimePhoneExt(HtmlUtil.hasValueOfType(t_infoObj, "PrimePhoneExt", String.class) ? t_infoObj.getString("PrimePhoneExt") : "");

                        t_refList.add(t_refRec);
                    }

                    t_resumeData.setReferences(t_refList);
                }
            }
            // Certificate entries are read the same way. Dates such as IssueDate and Expires stay
            // as the strings sent, with no date parsing.
            if(utility_objects.has("FullCertificates") && utility_objects.get("FullCertificates") != null && utility_objects.get("FullCertificates") instanceof JSONArray){
                JSONArray t_infoArray = (JSONArray)utility_objects.get("FullCertificates");

                if(t_infoArray != null && t_infoArray.length() > 0){
                    ArrayList<CertificateRecord> t_certList = new ArrayList<CertificateRecord>();
                    for(int i = 0; i < t_infoArray.length(); i++){
                        if(t_infoArray.get(i) == null || !(t_infoArray.get(i) instanceof JSONObject))
                            continue;

                        JSONObject t_infoObj = (JSONObject)t_infoArray.get(i);

                        if(t_infoObj.names() == null){
                            continue;
                        }

                        CertificateRecord t_certRec = new CertificateRecord();

                        t_certRec.setDisplay(HtmlUtil.hasValueOfType(t_infoObj, "Display", Boolean.class) ? t_infoObj.getBoolean("Display") : false);
                        // A CertId the type check rejects becomes 0.
                        t_certRec.setCertId(HtmlUtil.hasValueOfType(t_infoObj, "CertId", Integer.class) ? t_infoObj.getInt("CertId") : 0);

                        t_certRec.setCertificate(HtmlUtil.hasValueOfType(t_infoObj, "Certificate", String.class) ? t_infoObj.getString("Certificate") : "");
                        t_certRec.setIssueDate(HtmlUtil.hasValueOfType(t_infoObj, "IssueDate", String.class) ? t_infoObj.getString("IssueDate") : "");
                        t_certRec.setExpires(HtmlUtil.hasValueOfType(t_infoObj, "Expires", String.class) ? t_infoObj.getString("Expires") : "");

                        t_certRec.setOrgName(HtmlUtil.hasValueOfType(t_infoObj, "OrgName", String.class) ? t_infoObj.getString("OrgName") : "");
                        t_certRec.setState(HtmlUtil.hasValueOfType(t_infoObj, "State", String.class) ? t_infoObj.getString("State") : "");
                        t_certRec.setCountry(HtmlUtil.hasValueOfType(t_infoObj, "Country", String.class) ? t_infoObj.getString("Country") : "");

                        t_certRec.setCertificateNumber(HtmlUtil.hasValueOfType(t_infoObj, "CertificateNumber", String.class) ? t_infoObj.getString("CertificateNumber") : "");

                        t_certList.add(t_certRec);
                    }

                    t_resumeData.setCertificates(t_certList);
                }
            }
            // The education section is handled last. Several keys differ from the setter names:
            // "DegreeDesc", "Eduprog", "Name" feeding setName2, and "Compdate".
            if(utility_objects.has("FullEducation") && utility_objects.get("FullEducation") != null && utility_objects.get("FullEducation") instanceof JSONArray){
                JSONArray t_infoArray = (JSONArray)utility_objects.get("FullEducation");

                if(t_infoArray != null && t_infoArray.length() > 0){
                    ArrayList<EducationHistory> t_eduList = new ArrayList<EducationHistory>();
                    for(int i = 0; i < t_infoArray.length(); i++){
                        if(t_infoArray.get(i) == null || !(t_infoArray.get(i) instanceof JSONObject))
                            continue;

                        JSONObject t_infoObj = (JSONObject)t_infoArray.get(i);

                        if(t_infoObj.names() == null){
                            continue;
                        }

                        EducationHistory t_eduRec = new EducationHistory();

                        t_eduRec.setDisplay(HtmlUtil.hasValueOfType(t_infoObj, "Display", Boolean.class) ? t_infoObj.getBoolean("Display") : false);

                        // A missing or mistyped EduHistId becomes 0.
                        t_eduRec.setEduHistId(HtmlUtil.hasValueOfType(t_infoObj, "EduHistId", Integer.class) ? t_infoObj.getInt("EduHistId") : 0);

                        t_eduRec.setDegree(HtmlUtil.hasValueOfType(t_infoObj, "Degree", String.class) ? t_infoObj.getString("Degree") : "");
                        t_eduRec.setDegreeDescription(HtmlUtil.hasValueOfType(t_infoObj, "DegreeDesc", String.class) ? t_infoObj.getString("DegreeDesc") : "");
                        t_eduRec.setEducationProgress(HtmlUtil.hasValueOfType(t_infoObj, "Eduprog", String.class) ? t_infoObj.getString("Eduprog") : "");
                        t_eduRec.setMajor(HtmlUtil.hasValueOfType(t_infoObj, "Major", String.class) ? t_infoObj.getString("Major") : "");

                        t_eduRec.setName2(HtmlUtil.hasValueOfType(t_infoObj, "Name", String.class) ? t_infoObj.getString("Name") : "");
                        t_eduRec.setCity(HtmlUtil.hasValueOfType(t_infoObj, "City", String.class) ? t_infoObj.getString("City") : "");
                        t_eduRec.setState(HtmlUtil.hasValueOfType(t_infoObj, "State", String.class) ? t_infoObj.getString("State") : "");
                        t_eduRec.setCountry(HtmlUtil.hasValueOfType(t_infoObj, "Country", String.class) ? t_infoObj.getString("Country") : "");

                        t_eduRec.setCompletionDate(HtmlUtil.hasValueOfType(t_infoObj, "Compdate", String.class) ? t_infoObj.getString("Compdate") : "");

                        t_eduRec.setComments(HtmlUtil.hasValueOfType(t_infoObj, "Comments", String.class) ? t_infoObj.getString("Comments") : "");
                        // This key is lowercase, "currentlyinschool", and its value is kept as a
                        // string rather than a boolean.
                        t_eduRec.setCurrentlyInSchool(HtmlUtil.hasValueOfType(t_infoObj, "currentlyinschool", String.class) ? t_infoObj.getString("currentlyinschool") : "");
                        // The date format is copied as sent, and nothing in this method applies it
                        // to Compdate.
                        t_eduRec.setDateFormat(HtmlUtil.hasValueOfType(t_infoObj, "DateFormat", String.class) ? t_infoObj.getString("DateFormat") : "");
                        t_eduRec.setOtherDegreeTitle(HtmlUtil.hasValueOfType(t_infoObj, "OtherDegreeTitle", String.class) ? t_infoObj.getString("OtherDegreeTitle") : "");

                        t_eduList.add(t_eduRec);
                    }

                    t_resumeData.setEducation(t_eduList);
                }
            }

            // Reached only when at least one section key was found, even if every section then
            // failed its type check and the profile stayed empty.
            t_response.setDetails(t_resumeData);

            return t_response;
        }catch(Exception e){
            e.printStackTrace();
            // A failure inside RequestSender itself happens before setHttpResponse, so a blank
            // HttpResponse is created to give the error handler something to record against.
            if(t_response.getHttpResponse() == null)
                t_response.setHttpResponse(new HttpResponse());
            // The exception is recorded against the response's HttpResponse.
            ServiceErrorHandler.recordException(t_response.getHttpResponse(), e);
            // Any exception ends in null, whether it is a network error, invalid JSON or a JSON
            // type error. The partly built response is dropped.
            return null;
        }
    }

    /**
     * This runs in the main loop (UI Thread), updates the app based on the http result
     *
     * @param result
     */
    @Override
    protected void onPostExecute(ResumeDetailsResponse result) {
        // Runs on the UI thread with whatever doInBackground returned.
        super.onPostExecute(result);

        // onSuccess receives null results too, so the callback must check for null.
        if (callback != null) {
            callback.onSuccess(result);
        }

    }

    /**
     * This runs before the background thread starts
     *
     */
    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        super.onPreExecute();

        if(callback != null){
            // This call happens before the request is sent, on every execution, and passes the
            // loading message, or "" when that message is null.
            callback.onError(loadingMessage != null ? loadingMessage : "");
        }
    }
}
