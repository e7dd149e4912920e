/*
 * Fills the sections of a profile edit form (employment, certificates, references, contact,
 * education and location) from either in-progress state kept in the inherited sectionData array or
 * a record found in SessionManager. The employment, certificate, reference and education methods
 * read an id argument, take the copy() of the matching session record, or build a new record with
 * id -99, then store it in a fixed sectionData slot and write "true" or "false" to slot 12 for
 * whether it is new. Coded values are turned into labels in two ways: parallel option tables from
 * HtmlResumeFormatter, or lists of DetailData entries whose key is the code and whose data is the
 * text. Two lookups finish later and write their field from a callback: the occupation lookup runs
 * on a background thread, and the CIP lookup for the major runs through CipLoadTask and
 * onCipDetailsLoaded. Every populate method that takes showReset returns at once when there is no
 * view.
 */
package com.dranetro.common.nameentry;

import android.os.Bundle;

import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.database.FilterDataLoader;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.UserSession;
import com.dranetro.common.loader.CipLoadTask;
import com.dranetro.common.loader.SessionManager;
import com.dranetro.common.menu2.MenuEntry;
import com.dranetro.common.services.core.detail.DetailData;
import com.dranetro.common.services.core.detail.DetailDataBundle;
import com.dranetro.common.services.core.detail.DetailRequestData;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;
import app.download.ResultCallback;
import app.education.history.CertificateRecord;
import app.education.history.ContactRecord;
import app.education.history.EducationHistory;
import app.education.history.EmploymentHistory;
import app.education.history.FlaggedRecord;
import app.education.history.Reference;
import app.html.DigitUtils;
import app.resume.format.HtmlResumeFormatter;

import java.util.ArrayList;

/**
 * sectionData, listener, setFieldValue, getLabelById, lookupDetailValue, setDefaultText,
 * updateCountryVisibility and getDataModel are not declared here, so they come from
 * ResumeFormSections or its parents.
 */
public class ProfileFieldsFragment extends ResumeFormSections {
    /**
     * Fill the dropdowns, dates and duration of an employment history entry
     *
     * @param eh - the employment history entry
     * @param rfm - formatter holding the option tables
     * @param isSpanish - use the spanish option labels
     */
    protected void populateEmploymentFields(EmploymentHistory eh, HtmlResumeFormatter rfm, boolean isSpanish) {

        /** Full or Part Time Dropdown - value alt can be stored **/
        if (eh.getFullPartTime() != null && DigitUtils.isNumeric(eh.getFullPartTime().trim())){
            // Option table 2 returns labels in the chosen language, and its values array runs
            // parallel to them by index. A stored code becomes a label by finding its index among
            // the values and reading the label at that index; for example, values {"1","9"} with a
            // stored "9" give pos 1 and the second label.
            String[] fulls = rfm.getOptions(2, isSpanish);
            String[] alts = rfm.getOptionValues(2);

            /** Find equivalent value and pre-select that in the dropdown **/
            int pos = -1;
            // The loop stops at the first matching value. pos stays -1 when nothing matches, so
            // the label is left empty while the raw code is still passed on.
            for (int i = 0; i < alts.length; i++){
                if (alts[i] != null && alts[i].equals(eh.getFullPartTime())){
                    pos = i;
                    break;
                }
            }

            String key = "";
            if (pos >= 0 && fulls != null && fulls.length > pos){
                key = fulls[pos];
            }

            // The resolved label is passed as the field text and the stored code as its value, so
            // the code is kept even when no label was found.
            setFieldValue(ViewIds.spJobHoursPerWeek, key, eh.getFullPartTime()!= null ? eh.getFullPartTime():"");
        }
        else {
            // A missing or non-numeric code is not looked up: the field gets an empty label and
            // the raw text, or an empty string for null.
            setFieldValue(ViewIds.spJobHoursPerWeek, "", eh.getFullPartTime()!= null ? eh.getFullPartTime():"");
        }

        /** SalaryUnit Dropdown - value alt can be stored **/
        if (eh.getSalaryUnit() != null && DigitUtils.isNumeric(eh.getSalaryUnit().trim())){
            String[] fulls = rfm.getOptions(3, isSpanish);
            String[] alts = rfm.getOptionValues(3);

            /** Find equivalent value and pre-select that in the dropdown **/
            int pos = -1;
            // Both arrays must be non-empty before the search runs, and here the stored code is
            // trimmed before it is compared.
            if (alts != null && alts.length > 0 && fulls != null && fulls.length > 0) {
                for (int i = 0; i < alts.length; i++) {
                    if (alts[i] != null && alts[i].equals(eh.getSalaryUnit().trim())) {
                        pos = i;
                        break;
                    }
                }
            }

            String key = null;
            if (pos >= 0 && fulls != null && fulls.length > pos) {
                key = fulls[pos];
            }

            setFieldValue(ViewIds.spEmploymentRate, key == null ? "" : key, eh.getSalaryUnit());
        }
        else {
            // A missing or non-numeric salary unit uses the two-argument form, so only the raw
            // text, or an empty string, is written.
            setFieldValue(ViewIds.spEmploymentRate, eh.getSalaryUnit() != null ? eh.getSalaryUnit():"");
        }

        /** Employer Type Dropdown value alt can be stored **/
        if (eh.getEmployerType() != null && DigitUtils.isNumeric(eh.getEmployerType().trim())){
            String[] alts = rfm.getOptionValues(1);

            /** Find equivalent value and pre-select that in the dropdown **/
            int pos = -1;
            // Blank values are skipped and the loop does not break, so when several entries carry
            // the same code, the last index wins.
            if (alts != null && alts.length > 0 ) {
                for (int i = 0; i < alts.length; i++) {
                    if (alts[i] != null && !"".equals(alts[i].trim()) && alts[i].equals(eh.getEmployerType().trim())) {
                        pos = i;
                    }
                }
            }
            String key = null;
            // Labels for table 1 are fetched only after a match is found. The index is checked
            // against the label array's length because the two arrays are read separately.
            if (pos >= 0){
                String[] fulls = rfm.getOptions(1, isSpanish);
                if (pos < fulls.length){
                    key = fulls[pos];
                }
            }
            setFieldValue(ViewIds.spEmployerType, key != null ? key: "", eh.getEmployerType());
        }
        else {
            setFieldValue(ViewIds.spEmployerType, "", eh.getEmployerType() != null ? eh.getEmployerType():"");
        }

        /** Start Date by number   **/
        setFieldValue(ViewIds.etEmploymentFrom,
                eh.getStartDate() != null ? rfm.formatDateByType(eh.getStartDate(), 4) : "",
                eh.getStartDate() != null ? eh.getStartDate():"");

        boolean isPresent = false;   //  Is this the current place of employment - the end date is dependent on this

        /** Leave Reason **/
        if (SessionManager.getInstance().getResumeInfo() != null &&
                SessionManager.getInstance().getResumeInfo().getExperienceData() != null &&
                SessionManager.getInstance().getResumeInfo().getExperienceData().size() > 0){

            // Leave reasons come from the session's experience data, where an entry's key is the
            // stored code and its data is the reason text. Only a numeric stored code is matched,
            // and the first entry whose trimmed key equals it is used.
            DetailData matchingLeaveReason = null;

            if (eh.getLeaveReason() != null && DigitUtils.isNumeric(eh.getLeaveReason().trim())){
                /** Find equivalent value and pre-select that in the dropdown **/
                for (DetailData dd : SessionManager.getInstance().getResumeInfo().getExperienceData()){
                    if (dd != null && dd.getKey() != null && eh.getLeaveReason().trim().equals(dd.getKey().trim())){
                        matchingLeaveReason = dd;
                        break;
                    }
                }
            }

            if (matchingLeaveReason != null){
                // The matched reason's text decides whether the job counts as current. That result
                // later blanks the shown end date and makes a derived duration run to today.
                isPresent = (rfm.isStillEmployed(matchingLeaveReason.getData()!=null ? matchingLeaveReason.getData():""));
                setFieldValue(ViewIds.spReasonForLeaving,
                        matchingLeaveReason.getData() != null ? matchingLeaveReason.getData():"",
                        matchingLeaveReason.getKey());
            }
            else {
                /** A new record defaults to the still employed reason **/
                if (eh.getEmpHistoryId() <= 0){
                    // A record with no saved id (zero or below, such as -99 for a new entry) and
                    // no matching reason gets the first reason the formatter treats as still
                    // employed, and the job is marked current.
                    DetailData ddSelected = null;
                    for (DetailData dd : SessionManager.getInstance().getResumeInfo().getExperienceData()){
                        if (dd != null && dd.getKey() != null && rfm.isStillEmployed(dd.getData())){
                            ddSelected = dd;
                            break;
                        }
                    }
                    if (ddSelected != null){
                        setFieldValue(ViewIds.spReasonForLeaving, ddSelected.getData() != null ? ddSelected.getData():"",
                                                               ddSelected.getKey() != null ? ddSelected.getKey():"");
                        isPresent = true;
                    }
                    else {
                        // No still-employed reason exists in the list, so the raw code is kept
                        // with an empty label and the job is not treated as current.
                        setFieldValue(ViewIds.spReasonForLeaving, "",
                                eh.getLeaveReason() != null ? eh.getLeaveReason():"");
                        isPresent = false;
                    }
                }
                else {
                    // An existing record whose code matched nothing keeps its raw code with an
                    // empty label, and isPresent stays false.
                    setFieldValue(ViewIds.spReasonForLeaving, "",
                            eh.getLeaveReason() != null ? eh.getLeaveReason():"");
                }
            }
        }
        else {
            // Without experience data no lookup is possible, so on this path the job is never
            // treated as current.
            setFieldValue(ViewIds.spReasonForLeaving, "",
                    eh.getLeaveReason() != null ? eh.getLeaveReason():"");
        }

        // For a current job the end-date field shows nothing but still carries the stored end date
        // as its value. Otherwise the end date is formatted with date type 4, the same as the
        // start date.
        if (isPresent){
            setFieldValue(ViewIds.etEmploymentTo, "", eh.getEndDate() != null ? eh.getEndDate():"");
        }
        else {
            setFieldValue(ViewIds.etEmploymentTo,
                    eh.getEndDate() != null ? rfm.formatDateByType(eh.getEndDate(), 4) : "",
                    eh.getEndDate() != null ? eh.getEndDate():"");
        }

        /** Overall Period of Employment **/
        if (eh.getDuration() != null && DigitUtils.isNumeric(eh.getDuration().trim())){
            // A numeric stored duration is replaced by a month count only for a current job with a
            // non-blank start date, counted from that date to today. Otherwise the stored number
            // is shown with the lowercased duration unit; for example, "14" becomes "14 " followed
            // by the unit text.
            if (isPresent && eh.getStartDate() != null && !"".equals(eh.getStartDate().trim())){
                /** This is the current place of employment duration is calc based on date**/
                String calcDuration = rfm.monthsBetween(eh.getStartDate(), rfm.formatToday());
                setFieldValue(ViewIds.tvEmploymentDuration, calcDuration + " " +
                        AppUtils.getString2(getActivity(), StringIds.durationUnit).toLowerCase());
            }
            else {
                setFieldValue(ViewIds.tvEmploymentDuration,
                        eh.getDuration() + " " +
                        AppUtils.getString2(getActivity(), StringIds.durationUnit).toLowerCase(),
                        eh.getDuration());
            }
        }
        else {
            // With no numeric stored duration, a count is derived only when both dates are
            // non-blank, ending today for a current job. A current job with a blank end date falls
            // through to the raw duration.
            if (eh.getStartDate() != null && !"".equals(eh.getStartDate().trim()) &&
                    eh.getEndDate() != null && !"".equals(eh.getEndDate().trim())){
                /** Duration is calc based on the start date and the end date or today **/
                String calcDuration = rfm.monthsBetween(eh.getStartDate(),
                        (isPresent) ? rfm.formatToday(): eh.getEndDate());
                setFieldValue(ViewIds.tvEmploymentDuration, calcDuration + " " +
                        AppUtils.getString2(getActivity(), StringIds.durationUnit).toLowerCase());
            }
            else {
                setFieldValue(ViewIds.tvEmploymentDuration, eh.getDuration() != null ? eh.getDuration():"");
            }
        }

        /**  Look up the occupation description from the occ group when only the code is known **/
        if (eh.getOccCode() != null && eh.getOccCode().trim().length() > 2 &&
            DigitUtils.isNumeric(eh.getOccCode().trim()) &&
            (eh.getOccCodeDescription() == null || "".equals(eh.getOccCodeDescription().trim()))){
            // Only a numeric code longer than two digits with no description starts this lookup.
            // Its first two digits form the group code; for example, "151252" gives group "15".
            final String occGroupCode = eh.getOccCode().trim().substring(0,2);

            // The listener gets onCompleted(true, true, "") before the background work starts, and
            // onCancelled once the result reaches the UI thread.
            if (listener != null){
                listener.onCompleted(true, true, "");
            }
            // Type 17 selects the list requested here, and the loaded bundle is checked for the
            // same type before any entry is used.
            MenuEntry me = new MenuEntry(occGroupCode,
                                         UserSession.isSpanish(),
                                         17);
            // Loading runs off the UI thread and the field is touched only inside runOnUiThread.
            // If the activity is gone when loading ends, the thread returns without updating
            // anything.
            new Thread(new Runnable() {
                private final MenuEntry menuEntry = me;
                public void run() {
                    DetailDataBundle ddb = null;
                    if (getActivity() != null && getActivity().getApplicationContext() != null){
                        FilterDataLoader filterDataLoader = new FilterDataLoader(getActivity().getApplicationContext(), menuEntry);
                        ddb = filterDataLoader.gatherFilterData(true, false);
                    }
                    else {
                        // Without an application context no loading is done, and a new empty
                        // bundle is passed on to the checks below.
                        ddb = new DetailDataBundle();
                    }
                    if (getActivity() == null){
                        return;
                    }
                    final DetailDataBundle loadedBundle = ddb;
                    getActivity().runOnUiThread(
                            new Runnable() {
                                public void run() {
                            if (listener != null){
                                listener.onCancelled();
                            }
                            // The occupation field's label is read when the callback runs, not
                            // when the request started, so that later value is what gets matched.
                            String key = getLabelById(ViewIds.tvEmploymentOccupation);

                            // A blank label, a missing bundle, a bundle of another type or an
                            // empty entry list ends the update silently. The field then stays as
                            // populateEmploymentHistory set it.
                            if (key == null || "".equals(key.trim()) || loadedBundle == null ||
                                loadedBundle.getType() != 17 || loadedBundle.getKeyValueData() == null ||
                                loadedBundle.getKeyValueData().size() <= 0){
                                return;
                            }
                            DetailData selectedItem = null;

                            // The first valid entry whose trimmed data equals the trimmed label is
                            // chosen.
                            for (DetailData dd : loadedBundle.getKeyValueData()){
                                if (dd != null && dd.isValid()){
                                    if (key.trim().equals(dd.getData().trim())){
                                        selectedItem = dd;
                                        break;
                                    }
                                }
                            }
                            if (selectedItem == null){
                                return;
                            }

                            // The chosen entry's key is written as the field text and its data as
                            // the value.
                            setFieldValue(ViewIds.tvEmploymentOccupation,
                                  selectedItem.getKey() != null ? selectedItem.getKey():"",
                                  selectedItem.getData() != null ? selectedItem.getData():"");
                        }
                    });
                }
            }).start();
        }
    }



    /**
     * Populate the Employment History Section of the Edit Resume Display aka the Profile
     *
     * @param showReset - when true the values saved for this section are reused
     * @param fileDataFields - All File and Data Fields from Details
     */
    protected void populateEmploymentHistory(boolean showReset, ArrayList<DetailData> fileDataFields) {

        AppLogger.getLogger().info("RFIFG", "populateEmploymentHistory --- START");
        // Without a view nothing can be filled, so sectionData is not touched either.
        if (getView() == null) {
            return;
        }

        EmploymentHistory historyItem = null;                                       //  idx 6

        boolean isSpanish = UserSession.isSpanish();

        //  Grab values for id param
        if (showReset && sectionData != null && sectionData.length >= 20 &&
            sectionData[6] != null && sectionData[6] instanceof EmploymentHistory){
            // When reset is requested and slot 6 of sectionData, which must have at least 20
            // slots, already holds an employment record, that in-progress record is shown again
            // instead of being reloaded from the session.
            historyItem = (EmploymentHistory)sectionData[6];
        }
        else {
            // -99 stands for both a missing argument and a new record in every section of this
            // class.
            int empHistoryId = -99;
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                empHistoryId = bundle.getInt("employmentHistoryId", -99);
            }
            /** No id passed in - reset the form **/
            if (empHistoryId == -99){
                // A missing id means a blank form: setDefaultText runs before the new-record
                // defaults below are applied.
                setDefaultText();
            }
            if (empHistoryId != -99 && SessionManager.getInstance().getDetails() != null){
                if (SessionManager.getInstance().getDetails().getEmpHistory() != null &&
                    SessionManager.getInstance().getDetails().getEmpHistory().size() > 0){

                    // The first session entry with the matching id is used through its copy()
                    // result, and that result, not the listed instance, is what gets stored in
                    // sectionData.
                    for (EmploymentHistory eh : SessionManager.getInstance().getDetails().getEmpHistory()){
                        if (eh != null && eh.getEmpHistoryId() == empHistoryId){
                            historyItem = eh.copy();
                            break;
                        }
                    }
                }
            }

            /** New Record  */
            if (historyItem == null){
                // An id that was not passed or not found gives a new record with code 1 for
                // employer type and salary unit and 9 for hours. populateEmploymentFields turns
                // these codes into preselected labels.
                historyItem = new EmploymentHistory(-99);
                historyItem.setEmployerType(String.valueOf(1));
                historyItem.setFullPartTime(String.valueOf(9));
                historyItem.setSalaryUnit(String.valueOf(1));
            }
            // Slot 12 records, as the string "true" or "false", whether the form is editing a new
            // record, and slot 6 keeps the record for later resets.
            sectionData[12] = (historyItem != null && historyItem.getEmpHistoryId() == -99) ? "true" : "false";
            sectionData[6] = historyItem;
        }
        AppLogger.getLogger().info("RFIFG", "populateEmploymentHistory --- history:" + historyItem.toString());

        /** Set the tag to the id  **/
        if (getView().findViewById(ViewIds.mcvEmploymentHistory) != null){
            // The card's tag carries the record id, which is -99 for a new entry.
            getView().findViewById(ViewIds.mcvEmploymentHistory).setTag(historyItem.getEmpHistoryId());
        }

        HtmlResumeFormatter rfm =
                new HtmlResumeFormatter(SessionManager.getInstance().getTemplate());

        setFieldValue(ViewIds.etEmployer, historyItem.getEmployerName() != null  ? historyItem.getEmployerName() : "");
        setFieldValue(ViewIds.etEmploymentAddress, historyItem.getAddress1() != null ? historyItem.getAddress1() : "");
        setFieldValue(ViewIds.etEmploymentAddress2, historyItem.getAddress2() != null ? historyItem.getAddress2():"");
        setFieldValue(ViewIds.zipCode, historyItem.getZip() != null ? historyItem.getZip() : "");
        // The city field shows the label found by lookupDetailValue in the file data fields and
        // keeps the raw city as its value. The state and country fields below also take the raw
        // city as their value.
        setFieldValue(ViewIds.etEmploymentCityOrVillage, lookupDetailValue(historyItem.getCity(), fileDataFields), historyItem.getCity() != null ? historyItem.getCity() : ""); //  lhs is result of lookup from the details table
        setFieldValue(ViewIds.etEmploymentStateOrProvince, historyItem.getState() != null ? historyItem.getState():"", historyItem.getCity() != null ? historyItem.getCity():"");
        setFieldValue(ViewIds.etEmploymentCountryCode, historyItem.getCountry() != null ? historyItem.getCountry():"", historyItem.getCity() != null ? historyItem.getCity():"");
        setFieldValue(ViewIds.zAutoCompleteStateOrProvince, historyItem.getState() != null ? historyItem.getState():"", historyItem.getCity() != null ? historyItem.getCity():"");
        // A null or blank country falls back to the default country string resource.
        setFieldValue(ViewIds.mcvEmploymentCountry, historyItem.getCountry() == null || "".equals(historyItem.getCountry().trim())
                ? AppUtils.getString2(getActivity(), StringIds.defaultCountry) : historyItem.getCountry() );
        setFieldValue(ViewIds.etEmploymentContact3, historyItem.getJobTitle() != null ? historyItem.getJobTitle() : "");
        setFieldValue(ViewIds.etDuties, historyItem.getDuties() != null  ? historyItem.getDuties() : "", historyItem.getDuties() != null ? historyItem.getDuties():"");
        setFieldValue(ViewIds.etAverageWeeklyHours, (historyItem.getHours() != null) ? historyItem.getHours():"");
        setFieldValue(ViewIds.etOtherLeavingReason, historyItem.getOtherLeaveReason() != null ? historyItem.getOtherLeaveReason():"");
        setFieldValue(ViewIds.etEmploymentPay, historyItem.getSalary() != null ? historyItem.getSalary():"");
        setFieldValue(ViewIds.tvEmploymentOccupation, historyItem.getOccCodeDescription() != null ? historyItem.getOccCodeDescription():"", historyItem.getOccCode() != null ? historyItem.getOccCode() : "");

        /** Country specific value display **/
        String countryCode = (historyItem.getCountry() != null) ? historyItem.getCountry() : "";
        // Country visibility is set before the coded fields are resolved.
        // populateEmploymentFields, called last, may start the background occupation lookup.
        updateCountryVisibility(countryCode);
        populateEmploymentFields(historyItem, rfm, isSpanish);

        AppLogger.getLogger().info("RFIFG", "PEH --- END");
    }

    /**
     * Split the session location string into the location fields
     */
    protected void populateLocationFields(){

        if (SessionManager.getInstance().getSessionDetail() == null){
            return;
        }

        // The session detail's notes hold several location values in one separated string, which
        // the formatter splits into parts.
        String socString = SessionManager.getInstance().getSessionDetail().getNotes();
        HtmlResumeFormatter rfm =
                new HtmlResumeFormatter(SessionManager.getInstance().getTemplate());

        String[] strings = rfm.splitSeparated(socString);

        // Slot 13 keeps the whole string (empty for null), and slots 15 to 19 keep the first five
        // parts. A missing or null part becomes an empty string; for example, three parts leave
        // slots 18 and 19 empty.
        if (sectionData != null && sectionData.length >= 20){
            sectionData[13] = (socString == null) ? "" : socString;
            sectionData[15] = (strings != null && strings.length >= 1  && strings[0] != null)  ? strings[0] : "";
            sectionData[16] = (strings != null && strings.length >= 2  && strings[1] != null)  ? strings[1] : "";
            sectionData[17] = (strings != null && strings.length >= 3  && strings[2] != null)  ? strings[2] : "";
            sectionData[18] = (strings != null && strings.length >= 4  && strings[3] != null)  ? strings[3] : "";
            sectionData[19] = (strings != null && strings.length >= 5  && strings[4] != null)  ? strings[4] : "";
        }

        // The five fields take the same parts in the same order: county, Msa, WioaArea, Fips and
        // EconomicRegion. Parts beyond the fifth are ignored.
        setFieldValue(ViewIds.etLocationCounty, (strings != null && strings.length >= 1  && strings[0] != null) ? strings[0] : "");
        setFieldValue(ViewIds.etLocationMsa, (strings != null && strings.length >= 2  && strings[1] != null) ? strings[1] : "");
        setFieldValue(ViewIds.etLocationWioaArea, (strings != null && strings.length >= 3  && strings[2] != null) ? strings[2] : "");
        setFieldValue(ViewIds.etLocationFips, (strings != null && strings.length >= 4  && strings[3] != null) ? strings[3] : "");
        setFieldValue(ViewIds.etLocationEconomicRegion, (strings != null && strings.length >= 5  && strings[4] != null) ? strings[4] : "");
    }

    /**
     * Populate the Occupational Licenses and Certificates Section of the Edit Resume Display aka the Profile
     *
     * @param showReset - when true the values saved for this section are reused
     * @param fileDataFields - All File and Data Fields from Details
     */
    protected void populateOccLicensesAndCerts(boolean showReset, ArrayList<DetailData> fileDataFields) {

        AppLogger.getLogger().info("RFIFG", "populateOccLicensesAndCerts --- START");
        if (getView() == null){
            return ;
        }
        CertificateRecord cert = null;

        //  Grab values for id param
        if (showReset && sectionData != null && sectionData.length >= 20 &&
            sectionData[3] != null && sectionData[3] instanceof CertificateRecord){
            // Slot 3 holds the certificate being edited when reset is requested.
            cert = (CertificateRecord)sectionData[3];
        }
        else {
            int certId = -99;
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                // The id comes from the "certificateId" argument, and the default of -99 resets
                // the form.
                certId = bundle.getInt("certificateId", -99);
            }
            /** No id passed in - reset the form **/
            if (certId == -99){
                setDefaultText();
            }
            AppLogger.getLogger().info("RFIFG", "populateOccLicensesAndCerts --- id valid");

            if (certId != -99 && SessionManager.getInstance().getDetails() != null){
                if (SessionManager.getInstance().getDetails().getCertificates() != null &&
                    SessionManager.getInstance().getDetails().getCertificates().size() > 0){

                    for (CertificateRecord irec : SessionManager.getInstance().getDetails().getCertificates()){
                        if (irec != null && irec.getCertId() == certId){
                            // The first certificate with a matching id is used through its copy()
                            // result.
                            cert = irec.copy();
                            break;
                        }
                    }
                }
            }
            if (cert == null){

                /** New Record **/
                cert = new CertificateRecord(-99);
                // A new certificate keeps id -99 and is flagged as created.
                cert.setCreated(true);
            }
            // Slot 12 marks whether the form holds a new certificate.
            sectionData[12] = cert.getCertId() == -99 ? "true" : "false";
            if (sectionData != null && sectionData.length >= 20){
                sectionData[3] = cert;
            }
        }
        AppLogger.getLogger().info("RFIFG", "populateOccLicensesAndCerts --- cert:" + cert.toString());

        HtmlResumeFormatter rfm =
                new HtmlResumeFormatter(SessionManager.getInstance().getTemplate());

        /** Set the tag to the id  **/
        if (getView().findViewById(ViewIds.etCertification) != null){
            // The certificate field's tag carries the record id.
            getView().findViewById(ViewIds.etCertification).setTag(cert.getCertId());
        }
        AppLogger.getLogger().info("RFIFG", "populateOccLicensesAndCerts --- has data");

        setFieldValue(ViewIds.etCertification, cert.getCertificate() != null ? cert.getCertificate() : "");
        setFieldValue(ViewIds.etCertificateIssuer, cert.getOrgName() != null ? cert.getOrgName() : "");
        setFieldValue(ViewIds.etCertificateNumber, cert.getCertificateNumber() != null ? cert.getCertificateNumber() : "");
        // Issue and expiry dates are shown with date type 6 while the raw date stays as the value.
        // A null date gives empty strings for both.
        setFieldValue(ViewIds.etCertDate, (cert.getIssueDate() != null) ? rfm.formatDateByType(cert.getIssueDate(),6) : "",
                                       (cert.getIssueDate() != null) ? cert.getIssueDate():"");
        setFieldValue(ViewIds.etCertExpirationDate, (cert.getExpires() != null) ? rfm.formatDateByType(cert.getExpires(),6) : "",
                                                 (cert.getExpires() != null) ? cert.getExpires():"");
        // Certificates reuse the employment location field ids for city, state and country.
        setFieldValue(ViewIds.etEmploymentCityOrVillage, lookupDetailValue(cert.getCity(), fileDataFields),
                                                           cert.getCity() != null ? cert.getCity() : "");
        setFieldValue(ViewIds.etEmploymentStateOrProvince, cert.getState() != null ? cert.getState() : "");
        setFieldValue(ViewIds.mcvEmploymentCountry, cert.getCountry()== null || "".equals(cert.getCountry().trim())
                ? AppUtils.getString2(getActivity(), StringIds.defaultCountry) : cert.getCountry());

        /** Country specific value display **/
        String countryCode = (cert.getCountry() != null) ? cert.getCountry() : "";
        updateCountryVisibility(countryCode);

        AppLogger.getLogger().info("RFIFG", "populateOccLicensesAndCerts --- END");
    }

    /**
     * Populate the References Section of the Edit Resume Display aka the Profile
     *
     * @param showReset - when true the values saved for this section are reused
     * @param fileDataFields - All File and Data Fields from Details
     */
    protected void populateReferences(boolean showReset, ArrayList<DetailData> fileDataFields) {

        AppLogger.getLogger().info("RFIFG", "populateReferences --- START");
        if (getView() == null){
            return ;
        }
        Reference ref = null;                                       //  idx 10

        //  Grab values for id param
        if (showReset && sectionData != null && sectionData.length >= 20 &&
            sectionData[10] != null && sectionData[10] instanceof Reference){
            // Slot 10 holds the reference being edited when reset is requested.
            ref = (Reference)sectionData[10];
        }
        else {
            int refId = -99;
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                // The id comes from the "referenceId" argument, and the default of -99 resets the
                // form.
                refId = bundle.getInt("referenceId", -99);
            }
            /** No id passed in - reset the form **/
            if (refId == -99){
                setDefaultText();
            }

            if (refId != -99 && SessionManager.getInstance().getDetails() != null){
                if (SessionManager.getInstance().getDetails().getReferences() != null &&
                        SessionManager.getInstance().getDetails().getReferences().size() > 0){

                    for (Reference irec : SessionManager.getInstance().getDetails().getReferences()){
                        if (irec != null && irec.getRefId() == refId){
                            ref = irec.copy();
                            break;
                        }
                    }
                }
            }
            if (ref == null){
                // A new reference gets id -99 and no other defaults.
                ref = new Reference(-99);
            }
            // Slot 12 marks whether the form holds a new reference.
            sectionData[12] = (ref != null && ref.getRefId() == -99) ? "true" : "false";
            if (sectionData != null && sectionData.length >= 20){
                sectionData[10] = ref;
            }
        }
        AppLogger.getLogger().info("RFIFG", "populateReferences --- ref nn:" + ref.toString());

        /** Set the tag to the id  **/
        if (getView().findViewById(ViewIds.mcvReference) != null){
            // The reference card's tag carries the record id.
            getView().findViewById(ViewIds.mcvReference).setTag(ref.getRefId());
        }

        setFieldValue(ViewIds.etContactFirstName, ref.getFirstName() != null ? ref.getFirstName() : "");
        setFieldValue(ViewIds.etContactLastName, ref.getLastName() != null ? ref.getLastName() : "");
        setFieldValue(ViewIds.etEmploymentAddress, ref.getAddress1() != null ? ref.getAddress1() : "");
        setFieldValue(ViewIds.etEmploymentAddress2, ref.getAddress2() != null ? ref.getAddress2() : "");
        setFieldValue(ViewIds.zipCode, ref.getZip() != null ? ref.getZip() : "");
        // References share the address, city and state field ids with the other sections, and the
        // raw city is the value of each location field.
        setFieldValue(ViewIds.etEmploymentStateOrProvince, ref.getState() != null ? ref.getState():"", ref.getCity() != null ? ref.getCity():"");
        setFieldValue(ViewIds.etEmploymentCityOrVillage, lookupDetailValue(ref.getCity(), fileDataFields), ref.getCity() != null ? ref.getCity() : ""); //  lhs is result of lookup from the details table
        setFieldValue(ViewIds.zAutoCompleteStateOrProvince, ref.getState() != null ? ref.getState():"", ref.getCity() != null ? ref.getCity():"");
        setFieldValue(ViewIds.etContactCellPhone, ref.getPhone() != null ? ref.getPhone() : "");
        setFieldValue(ViewIds.etReferenceExt, ref.getPrimePhoneExt() != null ? ref.getPrimePhoneExt() : "");
        setFieldValue(ViewIds.etEmploymentContact, ref.getEmail() != null ? ref.getEmail() : "");
        setFieldValue(ViewIds.etEmployer, ref.getEmployer() != null ? ref.getEmployer() : "");
        setFieldValue(ViewIds.etEmploymentContact3, ref.getTitle() != null ? ref.getTitle() : "");
        setFieldValue(ViewIds.etReferenceTypeRelationship, ref.getReferenceType() != null ? ref.getReferenceType() : "");
        setFieldValue(ViewIds.etReferenceYearKnown, String.valueOf(ref.getYearsKnown()));

        AppLogger.getLogger().info("RFIFG", "populateReferences --- END");
    }

    /**
     * Populate the Contact Information Section of the Edit Resume Display aka the Profile
     *
     * @param showReset - when true the values saved for this section are reused
     * @param fileDataFields - All File and Data Fields from Details
     */
    protected void populateContactInformation(boolean showReset, ArrayList<DetailData> fileDataFields) {

        AppLogger.getLogger().info("RFIFG", "populateContactInformation START");
        if (getView() == null) {
            return;
        }
        ContactRecord contact = null;

        //  Grab the saved values
        if (showReset && sectionData != null && sectionData.length >= 20  &&
            sectionData[4] != null && sectionData[4] instanceof ContactRecord){
            // Slot 4 holds the contact being edited. There is no id argument because the session
            // holds a single contact record.
            contact = (ContactRecord)sectionData[4];
        }
        else {
            /** Copy the stored contact record if there is one **/

            if (SessionManager.getInstance().getDetails() != null &&
                SessionManager.getInstance().getDetails().getContactInfo() != null){

                // The session's contact record is used through its copy() result.
                contact = SessionManager.getInstance().getDetails().getContactInfo().copy();
            }
            else {
                // Without session details a blank contact is used, and it is not flagged as
                // created here.
                contact = new ContactRecord();
            }
            // The contact is stored in slot 4, and slot 12 is not changed for this section.
            sectionData[4] = contact;
        }

        if (contact == null){
            /** New Record **/
            contact = new ContactRecord();
            contact.setCreated(true);
        }

        AppLogger.getLogger().info("RFIFG", "populateContactInformation --- fill entries" + contact.toString());
        setFieldValue(ViewIds.etContactFirstName, contact.getFirstName() != null ? contact.getFirstName() : "");
        setFieldValue(ViewIds.etContactMiddleName, contact.getMiddleName() != null ? contact.getMiddleName() : "");
        setFieldValue(ViewIds.etContactLastName, contact.getLastName() != null ? contact.getLastName() : "");
        setFieldValue(ViewIds.etEmploymentAddress, contact.getAddress1() != null ? contact.getAddress1() : "");
        setFieldValue(ViewIds.etEmploymentAddress2, contact.getAddress2() != null ? contact.getAddress2() : "");
        setFieldValue(ViewIds.zipCode, contact.getZip() != null ? contact.getZip() : "");
        setFieldValue(ViewIds.etEmploymentCityOrVillage, lookupDetailValue(contact.getCity(), fileDataFields), contact.getCity() != null ? contact.getCity() : ""); //  lhs is result of lookup from the details table
        setFieldValue(ViewIds.etEmploymentStateOrProvince, contact.getState() != null ? contact.getState():"", contact.getCity() != null ? contact.getCity():"");
        setFieldValue(ViewIds.etEmploymentCountryCode, contact.getCountryCode() != null ? contact.getCountryCode():"", contact.getCity() != null ? contact.getCity():"");
        setFieldValue(ViewIds.zAutoCompleteStateOrProvince, contact.getState() != null ? contact.getState():"", contact.getCity() != null ? contact.getCity():"");
        // Unlike the other sections, the country field gets no default country here, only the code
        // or an empty string.
        setFieldValue(ViewIds.mcvEmploymentCountry, contact.getCountryCode() != null ? contact.getCountryCode() : "");
        setFieldValue(ViewIds.etEmploymentContact, contact.getEmail() != null ? contact.getEmail() : "");
        setFieldValue(ViewIds.phone, contact.getPrimePhone() != null ? contact.getPrimePhone() : "");
        setFieldValue(ViewIds.etContactFaxNumber, contact.getFax() != null ? contact.getFax() : "");
        setFieldValue(ViewIds.etContactAltPhone, contact.getAltPhone() != null ? contact.getAltPhone() : "");

        /** Country specific value display **/
        String countryCode = (contact.getCountryCode() != null) ? contact.getCountryCode() : "";
        updateCountryVisibility(countryCode);

        // The flag record comes from getDataModel with the same reset choice. Its six flags set
        // the matching checkboxes only when a record is returned.
        FlaggedRecord data = getDataModel(showReset);
        if (data != null){
            setCheckedById(ViewIds.rbOoContactActive, data.isActive());
            setCheckedById(ViewIds.rbContactCheck, data.isChecked());
            setCheckedById(ViewIds.rbContactVisible, data.isVisible());
            setCheckedById(ViewIds.rbContactRequired, data.isRequired());
            setCheckedById(ViewIds.rbContactEnabled, data.isEnabled());
            setCheckedById(ViewIds.rbContactReadOnly, data.isReadOnly());
        }
        AppLogger.getLogger().info("RFIFG", "populateContactInformation --- END");
    }

    /**
     * Resolves the degree label and the major display for an education record. The major may be
     * resolved later by onCipDetailsLoaded after an asynchronous request.
     */
    protected void populateCoreEduHistory(EducationHistory eh, HtmlResumeFormatter rfm) {
        AppLogger.getLogger().info("RFIFG", "populateCoreEduHistory --- dat:" + eh.toString());
        // A degree code is looked up only when no description is stored. Otherwise the stored
        // description is shown with the code as the value.
        if (eh.getDegree() != null &&
            !"".equals(eh.getDegree().trim()) &&
            (eh.getDegreeDescription() == null || "".equals(eh.getDegreeDescription().trim()))){	//  no description text available

            int degreeIdx = -1;
            String[] degreeValues = rfm.getOptionValues(6);         //  array of values for Degree drop down tables

            // Matching is trimmed and case-insensitive, and the first match wins. degreeValues and
            // degreeEntries are parallel arrays of option table 6, so a code found at index 2
            // takes the third label.
            for (int idx=0; idx < degreeValues.length; idx++) {
                if (degreeValues[idx] != null &&
                    degreeValues[idx].toLowerCase().trim().equals(eh.getDegree().toLowerCase().trim())){
                    degreeIdx = idx;
                    break;
                }
            }

            boolean isSpanish = UserSession.isSpanish();
            String[] degreeEntries = rfm.getOptions(6, isSpanish); //  array of label strings for Degrees
            String resolved = null;
            if (degreeEntries != null && degreeEntries.length > 0 && degreeIdx >= 0 && degreeIdx < degreeEntries.length){
                resolved = degreeEntries[degreeIdx];
            }
            // An unmatched code gives an empty label but keeps the raw degree code as the value.
            setFieldValue(ViewIds.spEduDegree, (resolved == null) ? "" : resolved, eh.getDegree());
        }
        else {
            setFieldValue(ViewIds.spEduDegree, eh.getDegreeDescription() != null ? eh.getDegreeDescription() : "",
                          eh.getDegree() != null ? eh.getDegree() : "");
        }

        /**
         * Treat the CIP code in a deferred lookup manner.
         */
        if (DigitUtils.isNumeric(eh.getMajor()) && SessionManager.getInstance().getResumeInfo() != null &&
            SessionManager.getInstance().getResumeInfo().getEducationData() != null){

            // At most the first four characters are sent in the request; for example, "520201"
            // asks for "5202". The full major is kept as the request tag so the results can be
            // matched against it.
            String cipUsed = (eh.getMajor().trim().length() > 4) ? eh.getMajor().trim().substring(0,4):eh.getMajor().trim();
			// A major of exactly "0" is shown as both text and value, and no request is made.
			if ("0".equals(eh.getMajor())){
				setFieldValue(ViewIds.tvEduMajorDisplay, eh.getMajor() != null ? eh.getMajor() : "",
									eh.getMajor() != null ? eh.getMajor() : "");
			}
            else {
                // The tag holds the untrimmed major, and onCipDetailsLoaded trims both sides
                // before comparing.
                VosUserConnectionRequest request = VosRequestFactory.getCipCodeRequest(getActivity(), cipUsed);
                /** keep the original code to match it against the results **/
                request.setTag(eh.getMajor());

                // Failures reach the listener through onCompleted with the error message, or an
                // empty string when it is null. Successful results go to onCipDetailsLoaded.
                CipLoadTask cipTask =
                   new CipLoadTask("Retrieving Cip(s)", new ResultCallback<DetailRequestData>() {
                       @Override
                       public void onError(String errorMessage) {
                           if (listener != null) {
                               listener.onCompleted(true, true,
                                       (errorMessage == null) ? "" : errorMessage);
                           }
                       }

                       @Override
                       public void onSuccess(DetailRequestData result) {
                           onCipDetailsLoaded(result);
                       }
                   });
                cipTask.execute(request);
            }
        }
        else {
            // A non-numeric major, or missing education data in the session, shows the major as
            // both text and value.
            setFieldValue(ViewIds.tvEduMajorDisplay, eh.getMajor() != null ? eh.getMajor() : "",
                                                  eh.getMajor() != null ? eh.getMajor() : "");
        }

    }

    /**
     * Handle the results of the Dynamic Cip ID call
     * @param request - result of the cip lookup
     */
    private void onCipDetailsLoaded(DetailRequestData request){

        // onCancelled is called for every result, including a null one, before any check.
        if (listener != null){
            listener.onCancelled();
        }

        // A 401 response asks the listener to reset navigation and stops. A 200 response refreshes
        // the saved session stamp, and processing goes on.
        if (request != null && request.getHttpResponse() != null &&
            request.getHttpResponse().getResponseCode() == 401) {  // Not authorized
            if (listener != null) {
                listener.onNavigationReset();
            }
            return;
        }
        if (request != null && request.getHttpResponse() != null &&
            request.getHttpResponse().getResponseCode() == 200){
            AppUtils.SessionPrefs.saveSessionStamp(getActivity());
        }

        // A result with no data, no original request, or a missing or non-string tag leaves the
        // field unchanged.
        if (request == null || request.getKeyValueData() == null ||
            request.getKeyValueData().size() <= 0 ||
            request.getRequest() == null || request.getRequest().getTag() == null ||
          !(request.getRequest().getTag() instanceof String)){
            return;
        }

        /**
         * Get the selected CIP code using the stored original code as the key
         */
        String selCipCode = (String)request.getRequest().getTag();
        // The first result whose trimmed key equals the trimmed original code is chosen. Its data
        // becomes the display text and its key the value.
        DetailData selCip = null;
        if (request.getKeyValueData() != null){
            for (DetailData dd : request.getKeyValueData()){
                if (dd != null && dd.getKey() != null && dd.getKey().trim().equals(selCipCode.trim())){
                    selCip = dd;
                    break;
                }
            }
        }
        if (selCip == null){
            return;
        }
        setFieldValue(ViewIds.tvEduMajorDisplay,
                      (selCip.getData() != null) ? selCip.getData() : "",
                      selCip.getKey());
    }

    /**
     * Populate the Education History Banner Upper Form Section of the Edit Resume Display
     *
     * @param showReset - when true the values saved for this section are reused
     * @param fileDataFields - All File and Data Fields from Details
     */
    protected void populateEducationAndTraining(boolean showReset, ArrayList<DetailData> fileDataFields) {

        AppLogger.getLogger().info("RFIFG", "populateEducationAndTraining --- START");
        if (getView() == null) {
            return;
        }

        EducationHistory eduHist = null;                                //  idx 5

        //  Grab values for id param
        if (showReset && sectionData != null && sectionData.length >= 20 &&
            sectionData[5] != null && sectionData[5] instanceof EducationHistory){
            // Slot 5 holds the education record being edited when reset is requested.
            eduHist = (EducationHistory)sectionData[5];
        }
        else {
            int eduHistId = -99;
            if (getArguments() != null) {
                Bundle bundle = getArguments();
                // The id comes from the "eduHistoryId" argument, and the default of -99 resets the
                // form.
                eduHistId = bundle.getInt("eduHistoryId", -99);
            }
            /** No id passed in - reset the form **/
            if (eduHistId == -99){
                setDefaultText();
            }
            AppLogger.getLogger().info("RFIFG", "populateEducationAndTraining --- id valid");
            if (eduHistId != -99 && SessionManager.getInstance().getDetails() != null){
                if (SessionManager.getInstance().getDetails().getEducation() != null &&
                    SessionManager.getInstance().getDetails().getEducation().size() > 0){

                    for (EducationHistory irec : SessionManager.getInstance().getDetails().getEducation()){
                        if (irec != null && irec.getEduHistId() == eduHistId){
                            // The first matching session record is used through its copy() result.
                            eduHist = irec.copy();
                            break;
                        }
                    }
                }
            }
            if (eduHist == null){
                // A new entry defaults to currently-in-school code "1", which shows as Yes below,
                // and is flagged as created.
                eduHist = new EducationHistory(-99);
                eduHist.setCurrentlyInSchool(String.valueOf(1));
                eduHist.setCreated(true);
            }
            // Slot 12 marks whether the form holds a new education record.
            sectionData[12] = (eduHist != null && eduHist.getEduHistId() == -99) ? "true" : "false";
            if (sectionData != null && sectionData.length >= 20){
                sectionData[5] = eduHist;
            }
        }
        AppLogger.getLogger().info("RFIFG", "populateEducationAndTraining --- history:" + eduHist.toString());


        HtmlResumeFormatter rfm =
                new HtmlResumeFormatter(SessionManager.getInstance().getTemplate());

        setFieldValue(ViewIds.etEduInstitutionName,
                eduHist.getName2() != null ? eduHist.getName2() : "");
        setFieldValue(ViewIds.etEmploymentCityOrVillage, lookupDetailValue(eduHist.getCity(), fileDataFields),
                eduHist.getCity() != null ? eduHist.getCity() : ""); //  lhs is result of lookup from the details table
        setFieldValue(ViewIds.etEmploymentStateOrProvince, eduHist.getState() != null ? eduHist.getState():"", eduHist.getCity() != null ? eduHist.getCity():"");
        setFieldValue(ViewIds.etEmploymentCountryCode, eduHist.getCountry() != null ? eduHist.getCountry():"", eduHist.getCity() != null ? eduHist.getCity():"");
        setFieldValue(ViewIds.mcvEmploymentCountry,  (eduHist.getCountry() == null || "".equals(eduHist.getCountry().trim()))
                ? AppUtils.getString2(getActivity(), StringIds.defaultCountry) : eduHist.getCountry());

        // Code "1" shows Yes and code "0" shows No, both trimmed. Any other value, or null, clears
        // both the text and the value.
        if (eduHist.getCurrentlyInSchool() != null && "1".equals(eduHist.getCurrentlyInSchool().trim())){
            setFieldValue(ViewIds.spEduCurrentlyInSchool, "Yes", eduHist.getCurrentlyInSchool().trim());
        }
        else if (eduHist.getCurrentlyInSchool() != null && "0".equals(eduHist.getCurrentlyInSchool().trim())){
            setFieldValue(ViewIds.spEduCurrentlyInSchool, "No", eduHist.getCurrentlyInSchool().trim());
        }
        else {
            setFieldValue(ViewIds.spEduCurrentlyInSchool, "", "");
        }
        /**
         * Optional field - might not be filled in
         */
        setFieldValue(ViewIds.etEduExpectedCompletionDate,
                      (eduHist.getCompletionDate() != null) ? rfm.formatDateByType(eduHist.getCompletionDate(),5):"",
                      (eduHist.getCompletionDate() != null) ? eduHist.getCompletionDate():"");
        // Comments and progress are copied as plain text with an empty string for null.
        setFieldValue(ViewIds.etEduComments, eduHist.getComments() != null ? eduHist.getComments() : "");

        setFieldValue(ViewIds.etEduProgress, eduHist.getEducationProgress() != null ?
                eduHist.getEducationProgress():"");
        /** Country specific value display **/
        String countryCode = (eduHist.getCountry() != null) ? eduHist.getCountry() : "";
        updateCountryVisibility(countryCode);
        populateCoreEduHistory(eduHist, rfm);                           //  Populate the second tab of education items

        AppLogger.getLogger().info("RFIFG", "populateEducationAndTraining --- END");
    }
}
