/*
 * Models one job in an applicant's employment history and moves it between UI JSON and the
 * in-memory form. parseList builds records from a JSON array of objects, and toJson writes one
 * back as a hand-built JSON string using the same keys. UI edits arrive as a numeric input type
 * plus a SurveyOption. applyOptionInput sends types 60, 61 and 62 through getOptionsByType to
 * updateOption, which flips selection flags on the stored lists in place, and sends types 84 to 88
 * to the zip, city, date and state fields. copy gives a record whose non-empty option lists hold
 * copied options, so edits to one record's selections do not reach the other's.
 */
package app.application.form;

import com.dranetro.common.debug.AppLogger;
import app.application.api.SurveyOption;
import app.html.HtmlUtil;
import app.html.StringEscaper;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EmploymentRecord {

    /**
     * Read from and written back under the "Modified" JSON key; applyOptionInput and updateOption
     * leave it unchanged.
     */
    private boolean modified;
    /**
     * Kept as given; only toJson passes it through getIdIfValid, so long ids are blanked on output
     * but stay intact here.
     */
    private String recordId;
    private String jobTitle;
    private String phoneExt;

    // used for (Company name)
    private String employerName;
    private String mailingAddress;
    /**
     * Cleared by applyOptionInput when a new state (type 88) is chosen.
     */
    private String city;
    /**
     * Full state text as chosen for input type 88 or read from JSON; toJson writes stateAbbrev
     * instead whenever that is non-empty.
     */
    private String state;
    /**
     * Cleared by applyOptionInput when the city (type 85) or the state (type 88) changes.
     */
    private String zip;
    private String phone;

    private String supervisorName;
    private String supervisorTitle;
    private String supervisorPhone;

    /**
     * Option list for input type 62; may be null, which getOptionsByType turns into a fresh empty
     * list.
     */
    private ArrayList<SurveyOption> employmentTypes;
    /**
     * Option list for input type 61; isPartTime searches its selected entries.
     */
    private ArrayList<SurveyOption> fullPartTimeOptions;
    private String hoursPerWeek;
    private String startDate;
    private String leaveDate;
    private String finalSalary;
    /**
     * Option list for input type 60.
     */
    private ArrayList<SurveyOption> roleList;
    /**
     * Stays 0 when the JSON value is absent or is not accepted as an Integer.
     */
    private int numEmployeesSupervised;
    private String jobExperience;
    private String reasonForLeaving;

    /**
     * Copied and compared, but neither read from nor written to JSON.
     */
    private String employerState;
    /**
     * Set by type 88 from the option description, the same text as state.
     */
    private String stateProperName;
    /**
     * Set by type 88 from the option's other description; parseList never sets it, so parsed
     * records fall back to state in toJson.
     */
    private String stateAbbrev;

    /**
     * Copied and compared, but not part of the JSON form.
     */
    private String supervisorState;

    /**
     * Every reference field starts null and the count starts at 0, so a record built here and
     * never filled gives null from its getters; toJson and getOptionsByType map those nulls to
     * empty strings and empty lists.
     */
    public EmploymentRecord() {
        recordId = null;
        modified = false;
        jobTitle = null;
        employerName = null;
        mailingAddress = null;
        city = null;
        state = null;
        zip = null;
        phone = null;
        phoneExt = null;
        supervisorName = null;
        supervisorTitle = null;
        supervisorPhone = null;
        supervisorState = null;
        employmentTypes = null;
        fullPartTimeOptions = null;
        hoursPerWeek = null;
        startDate = null;
        leaveDate = null;
        finalSalary = null;
        roleList = null;
        numEmployeesSupervised = 0;
        jobExperience = null;
        reasonForLeaving = null;
        employerState = null;
        stateProperName = null;
        stateAbbrev = null;
    }

    /**
     * Returns one record per JSONObject element of the array stored under the key named by suffix.
     * A missing key or a non-array value gives an empty list. For example, {"Jobs":[{"Id":"7"},
     * 5]} with suffix "Jobs" yields one record, because the number is skipped. employerState,
     * supervisorState, stateProperName and stateAbbrev are not read here.
     */
    public static ArrayList<EmploymentRecord> parseList(JSONObject uiObject, String suffix) {
        try {
            ArrayList<EmploymentRecord> list = new ArrayList<EmploymentRecord>();
            if (uiObject.has(suffix) && uiObject.get(suffix) instanceof JSONArray) {
                JSONArray array = (JSONArray) uiObject.get(suffix);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        // Null and non-object entries are skipped one by one instead of failing
                        // the whole list.
                        if (array.get(i) != null && array.get(i) instanceof JSONObject) {
                            JSONObject obj = (JSONObject) array.get(i);
                            EmploymentRecord rec = new EmploymentRecord();
                            rec.setRecordId(HtmlUtil.optString(obj, "Id"));
                            rec.setModified(HtmlUtil.hasTrueBoolean(obj, "Modified"));
                            rec.setJobTitle(HtmlUtil.optString(obj, "JobTitle"));
                            rec.setEmployerName(HtmlUtil.optString(obj, "EmployerName"));
                            rec.setMailingAddress(HtmlUtil.optString(obj, "MailingAddress"));
                            rec.setCity(HtmlUtil.optString(obj, "City"));
                            rec.setState(HtmlUtil.optString(obj, "State"));
                            rec.setZip(HtmlUtil.optString(obj, "Zip"));
                            rec.setPhone(HtmlUtil.optString(obj, "Phone"));
                            rec.setPhoneExt(HtmlUtil.optString(obj, "PhoneExt"));
                            rec.setSupervisorName(HtmlUtil.optString(obj, "SupervisorName"));
                            rec.setSupervisorTitle(HtmlUtil.optString(obj, "SupervisorTitle"));
                            rec.setSupervisorPhone(HtmlUtil.optString(obj, "SupervisorPhone"));
                            rec.setEmploymentTypes(SurveyOption.listFromJson(obj, "EmploymentTypeList"));
                            rec.setFullPartTimeOptions(SurveyOption.listFromJson(obj, "FullPartTimeList"));
                            rec.setHoursPerWeek(HtmlUtil.optString(obj, "HoursPerWeek"));
                            rec.setStartDate(HtmlUtil.optString(obj, "StartDate"));
                            rec.setLeaveDate(HtmlUtil.optString(obj, "LeaveDate"));
                            rec.setFinalSalary(HtmlUtil.optString(obj, "FinalSalary"));
                            rec.setRoleList(SurveyOption.listFromJson(obj, "RoleList"));
                            // When HtmlUtil.hasValueOfType does not accept the value as an
                            // Integer, the count falls back to 0 rather than calling getInt.
                            rec.setNumEmployeesSupervised(HtmlUtil.hasValueOfType(obj, "NumEmployeesSupervised", Integer.class) ? obj.getInt("NumEmployeesSupervised") : 0);
                            rec.setJobExperience(HtmlUtil.optString(obj, "JobExperience"));
                            rec.setReasonForLeaving(HtmlUtil.optString(obj, "ReasonForLeaving"));
                            list.add(rec);
                        }
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<EmploymentRecord>();
    }

    /**
     * Joins each non-null option's toJson(true, false) text with commas inside brackets; for
     * example, two options A and B give "[A,B]", and a null or empty list gives "[]".
     */
    private String optionsToJson(ArrayList<SurveyOption> options) {
        if (options != null && options.size() != 0) {
            StringBuilder buf = new StringBuilder();
            int listSize = options.size();
            for (int i = 0; i < listSize; i++) {
                if (options.get(i) != null) {
                    buf.append(options.get(i).toJson(true, false));
                    if (i < listSize - 1) {
                        buf.append(",");
                    }
                }
            }
            return "[" + buf + "]";
        } else {
            return "[]";
        }
    }

    // ids of ten or more characters are sent as empty
    private String getIdIfValid() {
        // A null id is written as an empty string; e.g. "12345" is kept while "1234567890" becomes
        // empty.
        return recordId == null || recordId.length() < 10 ? (recordId != null ? recordId : "") : "";
    }

    public String getSupervisorState() {
        return supervisorState;
    }

    public String getSupervisorTitle() {
        return supervisorTitle;
    }

    public String getZip() {
        return zip;
    }

    /**
     * True when any option in the list mapped from inputType is selected; an unknown type maps to
     * an empty list and gives false.
     */
    public boolean hasSelectedOption(int inputType) {
        for (SurveyOption so : getOptionsByType(inputType)) {
            if (so != null && so.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the full/part-time list (type 61) for a selected option whose description contains
     * "part" in any letter case, so "Part-Time" and "PART" both match while an unselected
     * part-time option does not.
     */
    public boolean isPartTime() {
        for (SurveyOption so : getOptionsByType(61)) {
            if (so != null && so.isSelected()) {
                if (so.getDescription() != null && so.getDescription().toLowerCase().contains("part")) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setEmployerState(String employerState) {
        this.employerState = employerState;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmploymentTypes(ArrayList<SurveyOption> employmentTypes) {
        this.employmentTypes = employmentTypes;
    }

    public void setEmployerName(String employerName) {
        this.employerName = employerName;
    }

    public void setFinalSalary(String finalSalary) {
        this.finalSalary = finalSalary;
    }

    public void setFullPartTimeOptions(ArrayList<SurveyOption> fullPartTimeOptions) {
        this.fullPartTimeOptions = fullPartTimeOptions;
    }

    public void setHoursPerWeek(String hoursPerWeek) {
        this.hoursPerWeek = hoursPerWeek;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setJobExperience(String jobExperience) {
        this.jobExperience = jobExperience;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setNumEmployeesSupervised(int numEmployeesSupervised) {
        this.numEmployeesSupervised = numEmployeesSupervised;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneExt(String phoneExt) {
        this.phoneExt = phoneExt;
    }

    public void setReasonForLeaving(String reasonForLeaving) {
        this.reasonForLeaving = reasonForLeaving;
    }

    public void setRoleList(ArrayList<SurveyOption> roleList) {
        this.roleList = roleList;
    }

    /**
     * Makes the choice exclusive within the list: each non-null option is set selected when its id
     * or description equals optionData's, ignoring case, and cleared otherwise, so earlier
     * selections are dropped. Options with a null or empty id or description are always cleared.
     * Nothing changes when optionData, its id or its description is null. E.g. stored {"FT","Full
     * Time"} and {"PT","Part Time"} with input id "pt" select the second and clear the first.
     */
    public void updateOption(int inputType, SurveyOption optionData) {
        // Logs before any check, so a null optionData is logged with an empty option text.
        AppLogger.getInstance().log("SEE_FG", "updateInput --- update type:" + inputType + ", option:" + (optionData != null ? optionData.toString() : ""));
        if (optionData != null && optionData.getDescription() != null && optionData.getId() != null) {
            // Select the options whose description or id matches
            ArrayList<SurveyOption> options = getOptionsByType(inputType);

            if (options.size() > 0) {
                AppLogger.getInstance().log("SEE_FG", "updateInput --- has options");
                for (SurveyOption option : options) {
                    if (option == null) {
                        continue;
                    }

                    // Locale.US keeps the case-insensitive match independent of the device's
                    // default locale.
                    option.setSelected(option.getDescription() != null && option.getId() != null && !"".equals(option.getId()) && !"".equals(option.getDescription())
                            && (option.getDescription().toLowerCase(Locale.US).equals(optionData.getDescription().toLowerCase(Locale.US))
                            || option.getId().toLowerCase(Locale.US).equals(optionData.getId().toLowerCase(Locale.US))));
                }
            }
        }
    }

    /**
     * Same flow as updateOption, but an option matches on description alone, so an input that
     * shares an id but has different text clears every option. optionData still needs a non-null
     * id to proceed, and bOther is only logged.
     */
    public void updateOptionWithOther(int inputType, SurveyOption optionData, boolean bOther) {
        AppLogger.getInstance().log("SEE_FG", "updateInput --- update type:" + inputType + ", option:" + (optionData != null ? optionData.toString() : "") + ", bOther:" + bOther);
        if (optionData != null && optionData.getDescription() != null && optionData.getId() != null) {
            // Select the options whose description matches
            ArrayList<SurveyOption> options = getOptionsByType(inputType);

            if (options.size() > 0) {
                AppLogger.getInstance().log("SEE_FG", "updateInput --- has options");
                for (SurveyOption option : options) {
                    if (option == null) {
                        continue;
                    }

                    option.setSelected(option.getDescription() != null && option.getId() != null && !"".equals(option.getId()) && !"".equals(option.getDescription())
                            && option.getDescription().toLowerCase(Locale.US).equals(optionData.getDescription().toLowerCase(Locale.US)));
                }
            }
        }
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    /**
     * Every field is carried over. Option lists with at least one item are rebuilt from
     * item.copy() of each non-null entry, dropping null entries. A null or empty list is passed by
     * reference, so an empty list object is shared with this record.
     */
    public EmploymentRecord copy() {
        EmploymentRecord copy = new EmploymentRecord();
        copy.setRecordId(recordId);
        copy.setJobTitle(jobTitle);
        copy.setEmployerName(employerName);
        copy.setMailingAddress(mailingAddress);
        copy.setModified(modified);
        copy.setStartDate(startDate);
        copy.setLeaveDate(leaveDate);
        copy.setZip(zip);
        copy.setCity(city);
        copy.setState(state);
        copy.setPhone(phone);
        copy.setPhoneExt(phoneExt);
        copy.setReasonForLeaving(reasonForLeaving);
        copy.setJobExperience(jobExperience);
        copy.setNumEmployeesSupervised(numEmployeesSupervised);
        // Starts as the original reference and is replaced only when there are items, so the
        // copy's list holds the objects returned by copy() rather than these.
        ArrayList<SurveyOption> roleListCopy = roleList;
        if (roleList != null && roleList.size() > 0) {
            roleListCopy = new ArrayList<SurveyOption>();
            for (SurveyOption item : roleList) {
                if (item != null) {
                    roleListCopy.add(item.copy());
                }
            }
        }
        copy.setRoleList(roleListCopy);
        copy.setFinalSalary(finalSalary);
        ArrayList<SurveyOption> empTypesCopy = employmentTypes;
        if (employmentTypes != null && employmentTypes.size() > 0) {
            empTypesCopy = new ArrayList<SurveyOption>();
            for (SurveyOption item : employmentTypes) {
                if (item != null) {
                    empTypesCopy.add(item.copy());
                }
            }
        }
        copy.setEmploymentTypes(empTypesCopy);
        copy.setHoursPerWeek(hoursPerWeek);
        ArrayList<SurveyOption> ptListCopy = fullPartTimeOptions;
        if (fullPartTimeOptions != null && fullPartTimeOptions.size() > 0) {
            ptListCopy = new ArrayList<SurveyOption>();
            for (SurveyOption item : fullPartTimeOptions) {
                if (item != null) {
                    ptListCopy.add(item.copy());
                }
            }
        }
        copy.setFullPartTimeOptions(ptListCopy);
        copy.setSupervisorTitle(supervisorTitle);
        copy.setSupervisorPhone(supervisorPhone);
        copy.setSupervisorState(supervisorState);
        copy.setSupervisorName(supervisorName);
        copy.setEmployerState(employerState);
        copy.setStateProperName(stateProperName);
        copy.setStateAbbrev(stateAbbrev);
        return copy;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setStateAbbrev(String stateAbbrev) {
        this.stateAbbrev = stateAbbrev;
    }

    public void setStateProperName(String stateProperName) {
        this.stateProperName = stateProperName;
    }

    /**
     * Maps 60 to roleList, 61 to fullPartTimeOptions and 62 to employmentTypes and returns the
     * stored list itself, so callers can change selections in place. A null or empty list, or any
     * other type, yields a fresh empty list, so adding to that result does not affect the record.
     */
    public ArrayList<SurveyOption> getOptionsByType(int inputType) {
        switch (inputType) {
            case 60:
                return getRoleList() != null && getRoleList().size() > 0 ? getRoleList() : new ArrayList<SurveyOption>();
            case 61:
                return getFullPartTimeOptions() != null && getFullPartTimeOptions().size() > 0 ? getFullPartTimeOptions() : new ArrayList<SurveyOption>();
            case 62: {
                return getEmploymentTypes() != null && getEmploymentTypes().size() > 0 ? getEmploymentTypes() : new ArrayList<SurveyOption>();
            }
        }

        return new ArrayList<SurveyOption>();
    }

    public void setSupervisorName(String supervisorName) {
        this.supervisorName = supervisorName;
    }

    /**
     * Compares every field except modified, null-safely one by one; the option lists use
     * ArrayList.equals, so their result rests on how SurveyOption compares.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact class, so an instance of a subclass is never equal to one of this
        // class.
        if (EmploymentRecord.class != obj.getClass())
            return false;
        if (!(obj instanceof EmploymentRecord))
            return false;
        EmploymentRecord other = (EmploymentRecord) obj;
        if (recordId == null) {
            if (other.getId() != null)
                return false;
        } else if (!recordId.equals(other.getId()))
            return false;
        if (jobTitle == null) {
            if (other.jobTitle != null)
                return false;
        } else if (!jobTitle.equals(other.jobTitle))
            return false;
        if (employerName == null) {
            if (other.employerName != null)
                return false;
        } else if (!employerName.equals(other.employerName))
            return false;
        if (state == null) {
            if (other.state != null)
                return false;
        } else if (!state.equals(other.state))
            return false;
        if (mailingAddress == null) {
            if (other.mailingAddress != null)
                return false;
        } else if (!mailingAddress.equals(other.mailingAddress))
            return false;
        if (city == null) {
            if (other.city != null)
                return false;
        } else if (!city.equals(other.city))
            return false;
        if (zip == null) {
            if (other.zip != null)
                return false;
        } else if (!zip.equals(other.zip))
            return false;
        if (phone == null) {
            if (other.phone != null)
                return false;
        } else if (!phone.equals(other.phone))
            return false;
        if (phoneExt == null) {
            if (other.phoneExt != null)
                return false;
        } else if (!phoneExt.equals(other.phoneExt))
            return false;
        if (supervisorName == null) {
            if (other.supervisorName != null)
                return false;
        } else if (!supervisorName.equals(other.supervisorName))
            return false;
        if (supervisorTitle == null) {
            if (other.supervisorTitle != null)
                return false;
        } else if (!supervisorTitle.equals(other.supervisorTitle))
            return false;
        if (supervisorPhone == null) {
            if (other.supervisorPhone != null)
                return false;
        } else if (!supervisorPhone.equals(other.supervisorPhone))
            return false;
        if (supervisorState == null) {
            if (other.supervisorState != null)
                return false;
        } else if (!supervisorState.equals(other.supervisorState))
            return false;
        if (employmentTypes == null) {
            if (other.employmentTypes != null)
                return false;
        } else if (!employmentTypes.equals(other.employmentTypes))
            return false;
        if (fullPartTimeOptions == null) {
            if (other.fullPartTimeOptions != null)
                return false;
        } else if (!fullPartTimeOptions.equals(other.fullPartTimeOptions))
            return false;
        if (hoursPerWeek == null) {
            if (other.hoursPerWeek != null)
                return false;
        } else if (!hoursPerWeek.equals(other.hoursPerWeek))
            return false;
        if (startDate == null) {
            if (other.startDate != null)
                return false;
        } else if (!startDate.equals(other.startDate))
            return false;
        if (leaveDate == null) {
            if (other.leaveDate != null)
                return false;
        } else if (!leaveDate.equals(other.leaveDate))
            return false;
        if (finalSalary == null) {
            if (other.finalSalary != null)
                return false;
        } else if (!finalSalary.equals(other.finalSalary))
            return false;
        if (roleList == null) {
            if (other.roleList != null)
                return false;
        } else if (!roleList.equals(other.roleList))
            return false;
        if (jobExperience == null) {
            if (other.jobExperience != null)
                return false;
        } else if (!jobExperience.equals(other.jobExperience))
            return false;
        if (reasonForLeaving == null) {
            if (other.reasonForLeaving != null)
                return false;
        } else if (!reasonForLeaving.equals(other.reasonForLeaving))
            return false;
        if (stateProperName == null) {
            if (other.stateProperName != null)
                return false;
        } else if (!stateProperName.equals(other.stateProperName))
            return false;
        if (employerState == null) {
            if (other.employerState != null)
                return false;
        } else if (!employerState.equals(other.employerState))
            return false;
        if (stateAbbrev == null) {
            if (other.stateAbbrev != null)
                return false;
        } else if (!stateAbbrev.equals(other.stateAbbrev))
            return false;
        if (numEmployeesSupervised != other.numEmployeesSupervised)
            return false;
        return true;
    }

    /**
     * Returns the first selected option in list order; when none is selected, or the type is
     * unknown, it returns a new default SurveyOption rather than null, and that object is not part
     * of any list here.
     */
    public SurveyOption getFirstSelectedOption(int inputType) {
        for (SurveyOption so : getOptionsByType(inputType)) {
            if (so != null && so.isSelected()) {
                return so;
            }
        }
        return new SurveyOption();
    }

    public void setSupervisorPhone(String supervisorPhone) {
        this.supervisorPhone = supervisorPhone;
    }

    public ArrayList<SurveyOption> getEmploymentTypes() {
        return employmentTypes;
    }

    public void setSupervisorState(String supervisorState) {
        this.supervisorState = supervisorState;
    }

    public String getEmployerName() {
        return employerName;
    }

    public void setSupervisorTitle(String supervisorTitle) {
        this.supervisorTitle = supervisorTitle;
    }

    public String getFinalSalary() {
        return finalSalary;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public ArrayList<SurveyOption> getFullPartTimeOptions() {
        return fullPartTimeOptions;
    }

    /**
     * Uses the same keys parseList reads. Null strings are written as empty strings, the three
     * option lists go through optionsToJson, and Modified and NumEmployeesSupervised are written
     * unquoted as a boolean and a number. employerState, supervisorState and stateProperName are
     * not written.
     */
    public String toJson() {
        StringBuilder buf = new StringBuilder();
        // The id passes through getIdIfValid, so a null or long id is sent as "".
        buf.append("{\"Id\":\"").append(getIdIfValid()).append("\"");
        buf.append(",\"Modified\":").append(modified);
        buf.append(",\"JobTitle\":").append("\"").append(StringEscaper.escapeQuotes(jobTitle != null ? jobTitle : "", false)).append("\"");
        buf.append(",\"EmployerName\":").append("\"").append(StringEscaper.escapeQuotes(employerName != null ? employerName : "", false)).append("\"");
        buf.append(",\"MailingAddress\":").append("\"").append(StringEscaper.escapeQuotes(mailingAddress != null ? mailingAddress : "", true)).append("\"");
        buf.append(",\"City\":").append("\"").append(city != null ? city : "").append("\"");
        // The abbreviation wins when non-empty, else the full state is used; e.g. stateAbbrev "TX"
        // with state "Texas" writes "TX", while a parsed record, which has no abbreviation, writes
        // its state as read.
        buf.append(",\"State\":").append("\"").append(stateAbbrev != null && !"".equals(stateAbbrev) ? stateAbbrev : (state != null ? state : "")).append("\"");
        buf.append(",\"Zip\":").append("\"").append(zip != null ? zip : "").append("\"");
        buf.append(",\"Phone\":").append("\"").append(phone != null ? phone : "").append("\"");
        buf.append(",\"PhoneExt\":").append("\"").append(phoneExt != null ? phoneExt : "").append("\"");
        buf.append(",\"SupervisorName\":").append("\"").append(StringEscaper.escapeQuotes(supervisorName != null ? supervisorName : "", false)).append("\"");
        buf.append(",\"SupervisorTitle\":").append("\"").append(StringEscaper.escapeQuotes(supervisorTitle != null ? supervisorTitle : "", false)).append("\"");
        buf.append(",\"SupervisorPhone\":").append("\"").append(supervisorPhone != null ? supervisorPhone : "").append("\"");
        buf.append(",\"EmploymentTypeList\":").append(optionsToJson(getEmploymentTypes()));
        buf.append(",\"FullPartTimeList\":").append(optionsToJson(getFullPartTimeOptions()));
        buf.append(",\"HoursPerWeek\":").append("\"").append(hoursPerWeek != null ? hoursPerWeek : "").append("\"");
        buf.append(",\"StartDate\":").append("\"").append(startDate != null ? startDate : "").append("\"");
        buf.append(",\"LeaveDate\":").append("\"").append(leaveDate != null ? leaveDate : "").append("\"");
        buf.append(",\"FinalSalary\":").append("\"").append(finalSalary != null ? finalSalary : "").append("\"");
        buf.append(",\"RoleList\":").append(optionsToJson(getRoleList()));
        buf.append(",\"NumEmployeesSupervised\":").append(numEmployeesSupervised);
        buf.append(",\"JobExperience\":").append("\"").append(StringEscaper.escapeQuotes(jobExperience != null ? jobExperience : "", true)).append("\"");
        buf.append(",\"ReasonForLeaving\":").append("\"").append(StringEscaper.escapeQuotes(reasonForLeaving != null ? reasonForLeaving : "", true)).append("\"");
        buf.append("}");

        return buf.toString();
    }

    public String getHoursPerWeek() {
        return hoursPerWeek;
    }

    /**
     * Routes one UI input. It returns false for null optionData or an unknown type, and true once
     * a field or list has been updated. Types 60 to 62 change selections within an option list;
     * the others copy optionData's description into a field, turning null into an empty string.
     */
    public boolean applyOptionInput(int inputType, SurveyOption optionData) {
        // Logs before the null check, so a null option is logged with empty text.
        AppLogger.getInstance().log("SEH", "updateEmpInput --- inputType:" + inputType + ", option:" + (optionData != null ? optionData.toString() : ""));
        if (optionData == null) {
            return false;
        }

        // The option-list types are handled first and return early; the second switch only sees
        // the other types.
        switch (inputType) {
            case 60:
            case 61:
            case 62: {
                updateOption(inputType, optionData);
                return true;
            }
            default:
                break;
        }

        switch (inputType) {
            case 84:
                setZip(optionData.getDescription() != null ? optionData.getDescription() : "");
                return true;
            case 85:
                // Setting a city clears the zip before storing the new city.
                setZip("");
                setCity(optionData.getDescription() != null ? optionData.getDescription() : "");
                return true;
            case 86:
                setStartDate(optionData.getDescription() != null ? optionData.getDescription() : "");
                return true;
            case 87:
                setLeaveDate(optionData.getDescription() != null ? optionData.getDescription() : "");
                return true;
            // A new state sets state and stateProperName from the description and stateAbbrev from
            // the other description, then clears zip and city; e.g. ("Texas", other "TX") later
            // gives toJson State "TX" with an empty City and Zip.
            case 88: {
                setState((optionData.getDescription() != null ? optionData.getDescription() : ""));
                setStateProperName((optionData.getDescription() != null ? optionData.getDescription() : ""));
                setStateAbbrev((optionData.getOtherDescription() != null ? optionData.getOtherDescription() : ""));
                setZip("");
                setCity("");
                return true;
            }
            default:
                return false;
        }

    }

    /**
     * Returns the raw id, unlike toJson, which blanks null and long ids.
     */
    public String getId() {
        return recordId;
    }

    public String getJobExperience() {
        return jobExperience;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public int getNumEmployeesSupervised() {
        return numEmployeesSupervised;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhoneExt() {
        return phoneExt;
    }

    public String getReasonForLeaving() {
        return reasonForLeaving;
    }

    public ArrayList<SurveyOption> getRoleList() {
        return roleList;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getState() {
        return state;
    }

    public String getStateAbbrev() {
        return stateAbbrev;
    }

    public String getSupervisorName() {
        return supervisorName;
    }

    public String getSupervisorPhone() {
        return supervisorPhone;
    }

    /**
     * Debug text covering every field except employerState and supervisorState; it is not JSON and
     * is not read by parseList.
     */
    @Override
    public String toString() {
        return EmploymentRecord.class.getName() + "[strId=" + recordId + ", strModified=" + modified + ", strJobTitle=" + jobTitle + ", "
                + "strEmployerName=" + employerName + ", strMailingAddress=" + mailingAddress + ", strCity=" + city + ", strState=" + state + ", "
                + "strZip=" + zip + ", strPhone=" + phone + ", strPhoneExt=" + phoneExt + ", strSupervisorName=" + supervisorName + ", "
                + "strSupervisorTitle=" + supervisorTitle + ", strSupervisorPhone=" + supervisorPhone + ", strHoursPerWeek=" + hoursPerWeek + ", "
                + "strStartDate=" + startDate + ", strLeaveDate=" + leaveDate + ", strFinalSalary=" + finalSalary + ", numberOfEmployees=" + numEmployeesSupervised + ", "
                + "strJobExperience=" + jobExperience + ", strReasonForLeaving=" + reasonForLeaving + ", strStateProperName=" + stateProperName + ", "
                + "strStateAbbrev=" + stateAbbrev + ", "
                + "empTypeOptions=" + employmentTypes + ", ftPtTimeList=" + fullPartTimeOptions + ", roleList=" + roleList + "]";
    }
}
