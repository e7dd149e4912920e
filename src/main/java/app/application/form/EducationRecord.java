/*
 * Models one education entry of a form. fromJsonArray builds records from a JSON array, the
 * setters and applyInputOption change them, and toJson writes a record back as JSON text. The two
 * option lists, school types and degrees, are reached by column numbers 9 and 10 through
 * getOptions, and the user's choice is kept as the selected flag on each SurveyOption inside those
 * lists. Column 75 fills the state fields and columns 76 to 79 fill the dates. Selection calls
 * change nothing until the matching list has been set, because getOptions hands back a throwaway
 * empty list when a list is null.
 */
package app.application.form;

import app.html.HtmlUtil;
import app.html.StringEscaper;
import app.application.api.SurveyOption;
import com.dranetro.common.debug.AppLogger;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class EducationRecord {
    /**
     * Sent by toJson only when shorter than 10 characters, and compared in equals.
     */
    private String recordId = null;
    /**
     * Copied and serialized but left out of equals, so two records that differ only in this flag
     * are equal.
     */
    private boolean modified = false;
    /**
     * Options for column 9; the selected flag on each entry carries the choice.
     */
    private ArrayList<SurveyOption> schoolTypeList = null;
    private String name = null;
    private String schoolLocation = null;
    /**
     * Set from the JSON State key or from column 75; toJson writes it only when stateAbbrev is
     * null or blank.
     */
    private String state = null;
    private String dateAttendedFrom = null;
    private String dateAttendedTo = null;
    private String dateGraduated = null;
    private String dateExpectedGraduate = null;
    private String hoursCompleted = null;
    private ArrayList<SurveyOption> degreeList = null;
    private String fieldOfStudy = null;
    /**
     * Together with stateAbbrev, filled only by its setter or by column 75 of applyInputOption;
     * fromJsonArray never reads either, so a parsed record has both null.
     */
    private String stateProper = null;
    private String stateAbbrev = null;

    /**
     * Marks each non-null option in the column's list as selected when its description or id
     * equals that of ops, and clears the flag on every other option. If ops is null, or has a null
     * or blank description or id, the method returns before touching the list, so earlier
     * selections stay. Because either match is enough, two options can end up selected, e.g. one
     * whose description is "Other" and another whose id is "other".
     */
    private void markSelectedOptions(int column, SurveyOption ops){
        if(ops == null || ops.getDescription() == null || ops.getId() == null ||
           "".equals(ops.getDescription().trim()) || "".equals(ops.getId().trim())) return;
        AppLogger.getInstance().log("SEE", "setSelectedEduInputOption --- START, ops:" + ops);
        ArrayList<SurveyOption> options = getOptions(column);
        if (options != null && options.size() > 0) {
            AppLogger.getInstance().log("SEE", "setSelectedEduInputOption --- has options");
            for (SurveyOption item : options) {
                if (item == null) continue;

                AppLogger.getInstance().log("SEE", "setSelectedEduInputOption --- collection options" + item);
                boolean selected = false;
                // Description and id are each trimmed and lowered with Locale.US before comparing,
                // so " BA " matches "ba".
                if(item.getDescription() != null && item.getId() != null &&
                        (item.getDescription().toLowerCase(Locale.US).trim().equals(ops.getDescription().toLowerCase(Locale.US).trim()) ||
                         item.getId().trim().toLowerCase(Locale.US).equals(ops.getId().toLowerCase(Locale.US).trim())))
                    selected = true;

                item.setSelected(selected);
            }
        }
    }

    /**
     * Joins each option's toJson(true, false) text into a JSON array; a null or empty list gives
     * "[]" and null entries are left out.
     */
    private String toJsonArray(ArrayList<SurveyOption> opsList){
        if(opsList == null || opsList.size() == 0) return "[]";

        StringBuilder sb = new StringBuilder();
        int iSize = opsList.size();
        for(int x=0; x<iSize; x++){
            if(opsList.get(x) != null){
                sb.append(opsList.get(x).toJson(true, false));
                if(x < (iSize-1)) sb.append(",");
            }
        }

        return "[" + sb + "]";
    }

    // Ids of 10 or more characters are sent as empty
    private String getRecordIdOrEmpty(){
        // A null id is sent as "", "A12" is sent unchanged, and a 12-character id such as
        // "ABCDEF123456" falls through to the empty string.
        if(this.recordId == null || this.recordId.length() < 10){
            return this.recordId != null ? this.recordId : "";
        }
        return "";
    }

    /**
     * Turns each JSON object in the array under strKey into a record and skips elements that are
     * not objects. A missing key, or a value that is not an array, yields an empty list. Any
     * exception while reading prints its stack trace and returns a new empty list, so records
     * built before the failure are dropped.
     */
    public static ArrayList<EducationRecord> fromJsonArray(JSONObject json, String strKey){
        try {
            ArrayList<EducationRecord> collection = new ArrayList<>();
            if(json.has(strKey) && json.get(strKey) instanceof JSONArray){
                JSONArray jsonArray = (JSONArray) json.get(strKey);
                if(jsonArray.length() > 0){
                    for(int x=0; x < jsonArray.length(); x++){
                        if(jsonArray.get(x) != null && jsonArray.get(x) instanceof JSONObject){
                            JSONObject jsonObj = (JSONObject) jsonArray.get(x);
                            EducationRecord item = new EducationRecord();
                            // Only these keys are read; State is stored as given, and stateProper
                            // and stateAbbrev stay null.
                            item.setRecordId(HtmlUtil.optString(jsonObj, "Id"));
                            item.setModified(HtmlUtil.hasTrueBoolean(jsonObj, "Modified"));
                            item.setSchoolTypeList(SurveyOption.listFromJson(jsonObj, "SchoolTypeList"));
                            item.setName(HtmlUtil.optString(jsonObj, "Name"));
                            item.setSchoolLocation(HtmlUtil.optString(jsonObj, "SchoolLocation"));
                            item.setState(HtmlUtil.optString(jsonObj, "State"));
                            item.setDateAttendedFrom(HtmlUtil.optString(jsonObj, "DateAttendedFrom"));
                            item.setDateAttendedTo(HtmlUtil.optString(jsonObj, "DateAttendedTo"));
                            item.setDateGraduated(HtmlUtil.optString(jsonObj, "DateGraduated"));
                            item.setDateExpectedGraduate(HtmlUtil.optString(jsonObj, "DateExpectedGraduate"));
                            item.setHoursCompleted(HtmlUtil.optString(jsonObj, "HoursCompleted"));
                            item.setDegreeList(SurveyOption.listFromJson(jsonObj, "DegreeList"));
                            item.setFieldOfStudy(HtmlUtil.optString(jsonObj, "FieldOfStudy"));

                            collection.add(item);
                        }
                    }
                }
            }
            return collection;
        } catch (Exception ex){
            ex.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void setFieldOfStudy(String fieldOfStudy) {
        this.fieldOfStudy = fieldOfStudy;
    }

    public void setHoursCompleted(String hoursCompleted) {
        this.hoursCompleted = hoursCompleted;
    }

    public void setRecordId(String strId) {
        recordId = strId;
    }

    public void setSchoolLocation(String strSchoolLocation) {
        this.schoolLocation = strSchoolLocation;
    }

    public void setModified(boolean bModified) {
        this.modified = bModified;
    }

    public void setName(String strName) {
        this.name = strName;
    }

    public void setSchoolTypeList(ArrayList<SurveyOption> schoolTypeList) {
        this.schoolTypeList = schoolTypeList;
    }

    /**
     * Selects the options in the column's list whose description or id equals selectedValue,
     * ignoring case, and clears all others. Unlike markSelectedOptions, nothing is trimmed here,
     * so " BA" does not match "BA". A null or blank value returns early and leaves the flags as
     * they were. A column other than 9 or 10 loops over an empty list and has no effect.
     */
    public void markOptionsMatching(int column, String selectedValue){
        if(selectedValue == null || "".equals(selectedValue.trim())) return;
        // getOptions never returns null, so the loop needs no guard; for a null list it walks a
        // fresh empty list.
        for(SurveyOption ops : getOptions(column)){
            if(ops == null || ops.getDescription() == null || ops.getId() == null) continue;
            if(ops.getDescription().toLowerCase(Locale.US).equals(selectedValue.toLowerCase(Locale.US)) ||
               ops.getId().toLowerCase(Locale.US).equals(selectedValue.toLowerCase(Locale.US)))
                ops.setSelected(true);
            else
                ops.setSelected(false);
        }
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateAbbrev(String stateAbbrev) {
        this.stateAbbrev = stateAbbrev;
    }

    public void setStateProper(String stateProper) {
        this.stateProper = stateProper;
    }

    /**
     * Builds the JSON text by concatenation, writing each null string as "" and both lists through
     * toJsonArray. Only Name, SchoolLocation and FieldOfStudy pass through
     * StringEscaper.escapeQuotes. State takes stateAbbrev when it is non-blank and otherwise
     * state: state "Texas" with stateAbbrev "TX" is written as "TX", and with stateAbbrev "  " it
     * is written as "Texas".
     */
    public String toJson(){
        return "{"  +
               "\"Id\":\"" + getRecordIdOrEmpty() + "\"" +
               ",\"Modified\":" + modified +
               ",\"SchoolTypeList\":" + toJsonArray(getSchoolTypeList()) +
               ",\"Name\":\"" + StringEscaper.escapeQuotes((name != null ? name : ""), false) + "\"" +
               ",\"SchoolLocation\":\"" + StringEscaper.escapeQuotes((schoolLocation != null ? schoolLocation : ""), false) + "\"" +
               ",\"State\":\"" + (stateAbbrev != null && !"".equals(stateAbbrev.trim()) ? stateAbbrev : (state != null ? state : "")) + "\"" +
               ",\"DateAttendedFrom\":\"" + (dateAttendedFrom != null ? dateAttendedFrom : "") + "\"" +
               ",\"DateAttendedTo\":\"" + (dateAttendedTo != null ? dateAttendedTo : "") + "\"" +
               ",\"DateGraduated\":\"" + (dateGraduated != null ? dateGraduated : "") + "\"" +
               ",\"DateExpectedGraduate\":\"" + (dateExpectedGraduate != null ? dateExpectedGraduate : "") + "\"" +
               ",\"HoursCompleted\":\"" + (hoursCompleted != null ? hoursCompleted : "") + "\"" +
               ",\"DegreeList\":" + toJsonArray(getDegreeList()) +
               ",\"FieldOfStudy\":\"" + StringEscaper.escapeQuotes((fieldOfStudy != null ? fieldOfStudy : ""), false) + "\"" +
               "}";
    }

    /**
     * Routes one input option to the field that its column names; columns without a case are
     * ignored.
     */
    public void applyInputOption(int column, SurveyOption ops){
        switch (column){
            // Columns 9 and 10 change selection flags in the school type and degree lists; a null
            // or blank ops leaves those flags untouched.
            case 9:
                markSelectedOptions(column, ops);
                break;

            case 10:
                markSelectedOptions(column, ops);
                break;

            case 75:
                // Column 75 sets state and stateProper from the description and stateAbbrev from
                // the other description, each as "" when ops or that value is null. After this
                // call, toJson writes the abbreviation whenever it is non-blank.
                setState(ops != null && ops.getDescription() != null ? ops.getDescription() : "");
                setStateProper(ops != null && ops.getDescription() != null ? ops.getDescription() : "");
                setStateAbbrev(ops != null && ops.getOtherDescription() != null ? ops.getOtherDescription() : "");
                break;

            case 76:
                // Columns 76 to 79 each store the description unchanged as a date string, or ""
                // when ops or its description is null.
                setDateAttendedFrom((ops != null && ops.getDescription() != null ? ops.getDescription() : ""));
                break;

            case 77:
                setDateAttendedTo((ops != null && ops.getDescription() != null ? ops.getDescription() : ""));
                break;

            case 78:
                setDateGraduated((ops != null && ops.getDescription() != null ? ops.getDescription() : ""));
                break;

            case 79:
                setDateExpectedGraduate((ops != null && ops.getDescription() != null ? ops.getDescription() : ""));
                break;
        }
    }

    /**
     * Builds a new record with the same values; string fields are assigned directly. Option lists
     * are rebuilt from item.copy() of each entry, so changing selection on the copy leaves this
     * record's non-empty lists as they were.
     */
    public EducationRecord copy(){
        EducationRecord copy = new EducationRecord();
        copy.setState(this.state);
        copy.setDateAttendedFrom(this.dateAttendedFrom);
        copy.setDateAttendedTo(this.dateAttendedTo);
        copy.setDateGraduated(this.dateGraduated);
        copy.setDateExpectedGraduate(this.dateExpectedGraduate);
        copy.setRecordId(this.recordId);
        copy.setModified(this.modified);
        copy.setFieldOfStudy(this.fieldOfStudy);
        copy.setHoursCompleted(this.hoursCompleted);
        copy.setSchoolLocation(this.schoolLocation);
        copy.setName(this.name);

        ArrayList<SurveyOption> opsListAux;
        // A null or empty list is passed on as the same reference rather than as a new list. Null
        // entries are dropped, so a copied list can be shorter than its source.
        if(this.schoolTypeList != null && this.schoolTypeList.size() > 0){
            opsListAux = new ArrayList<>();
            for(SurveyOption item : this.schoolTypeList){
                if(item == null) continue;
                opsListAux.add(item.copy());
            }
        } else
            opsListAux = this.schoolTypeList;

        copy.setSchoolTypeList(opsListAux);

        if(this.degreeList != null && this.degreeList.size() > 0){
            opsListAux = new ArrayList<>();
            for(SurveyOption item : this.degreeList){
                if(item == null) continue;
                opsListAux.add(item.copy());
            }
        } else
            opsListAux = this.degreeList;

        copy.setDegreeList(opsListAux);

        copy.setStateProper(this.stateProper);
        copy.setStateAbbrev(this.stateAbbrev);

        return copy;
    }

    public String getDateAttendedFrom() {
        return dateAttendedFrom;
    }

    public String getDateAttendedTo() {
        return dateAttendedTo;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (EducationRecord.class != obj.getClass())
            return false;
        if (!(obj instanceof EducationRecord))
            return false;
        EducationRecord other = (EducationRecord) obj;
        if (recordId == null) {
            if (other.getRecordId() != null)
                return false;
        }
        else if (!recordId.equals(other.getRecordId()))
            return false;
        if (name == null) {
            if (other.name != null)
                return false;
        }
        else if (!name.equals(other.name))
            return false;
        if (schoolLocation == null) {
            if (other.schoolLocation != null)
                return false;
        }
        else if (!schoolLocation.equals(other.schoolLocation))
            return false;
        if (state == null) {
            if (other.state != null)
                return false;
        }
        else if (!state.equals(other.state))
            return false;
        if (dateAttendedFrom == null) {
            if (other.dateAttendedFrom != null)
                return false;
        }
        else if (!dateAttendedFrom.equals(other.dateAttendedFrom))
            return false;
        if (dateAttendedTo == null) {
            if (other.dateAttendedTo != null)
                return false;
        }
        else if (!dateAttendedTo.equals(other.dateAttendedTo))
            return false;
        if (dateGraduated == null) {
            if (other.dateGraduated != null)
                return false;
        }
        else if (!dateGraduated.equals(other.dateGraduated))
            return false;
        if (dateExpectedGraduate == null) {
            if (other.dateExpectedGraduate != null)
                return false;
        }
        else if (!dateExpectedGraduate.equals(other.dateExpectedGraduate))
            return false;
        if (hoursCompleted == null) {
            if (other.hoursCompleted != null)
                return false;
        }
        else if (!hoursCompleted.equals(other.hoursCompleted))
            return false;
        if (fieldOfStudy == null) {
            if (other.fieldOfStudy != null)
                return false;
        }
        else if (!fieldOfStudy.equals(other.fieldOfStudy))
            return false;
        if (schoolTypeList == null) {
            if (other.schoolTypeList != null)
                return false;
        }
        else if (!schoolTypeList.equals(other.schoolTypeList))
            return false;
        if (degreeList == null) {
            if (other.degreeList != null)
                return false;
        }
        else if (!degreeList.equals(other.degreeList))
            return false;
        if (stateProper == null) {
            if (other.stateProper != null)
                return false;
        }
        else if (!stateProper.equals(other.stateProper))
            return false;
        if (stateAbbrev == null) {
            if (other.stateAbbrev != null)
                return false;
        }
        else if (!stateAbbrev.equals(other.stateAbbrev))
            return false;
        return true;
    }

    public String getDateGraduated() {
        return dateGraduated;
    }

    public ArrayList<SurveyOption> getDegreeList() {
        return degreeList;
    }

    /**
     * Maps column 9 to the school type list and column 10 to the degree list. The returned list is
     * the record's own, so flags set on it persist. When the list is null, or for any other
     * column, a new empty list is returned and changes made to it are lost.
     */
    public ArrayList<SurveyOption> getOptions(int column){
        switch (column){
            case 9: return (getSchoolTypeList() != null ? getSchoolTypeList() : new ArrayList<SurveyOption>());
            case 10: return (getDegreeList() != null ? getDegreeList() : new ArrayList<SurveyOption>());
            default: return new ArrayList<>();
        }
    }

    public String getDateExpectedGraduate() {
        return dateExpectedGraduate;
    }

    public String getFieldOfStudy() {
        return fieldOfStudy;
    }

    public String getHoursCompleted() {
        return hoursCompleted;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getSchoolLocation() {
        return schoolLocation;
    }

    public String getName() {
        return name;
    }

    public ArrayList<SurveyOption> getSchoolTypeList() {
        return schoolTypeList;
    }

    /**
     * Returns the description of the first selected option in the column's list. It returns ""
     * when nothing is selected, when the list is empty, or when that description is null. Only the
     * first match counts: with options A and B both selected, A's description is returned.
     */
    public String getSelectedValue(int column){
        SurveyOption selectedOption = null;
        ArrayList<SurveyOption> opsList = getOptions(column);
        if(opsList != null && opsList.size() > 0)
        for(SurveyOption ops : opsList){
            if(ops != null && ops.isSelected()) {
                selectedOption = ops;
                break;
            }
        }

        return (selectedOption != null && selectedOption.getDescription() != null ? selectedOption.getDescription() : "");
    }

    public String getState() {
        return state;
    }

    public String getStateAbbrev() {
        return stateAbbrev;
    }

    /**
     * True when any non-null degree option is selected; a null or empty list gives false.
     */
    public boolean hasSelectedDegree() {
        if(getDegreeList() == null || getDegreeList().size() == 0)
            return false;
        for(SurveyOption ops : getDegreeList()){
            if(ops != null && ops.isSelected())
                return true;
        }
        return false;
    }

    /**
     * Runs the hasSelectedDegree check over the school type list instead.
     */
    public boolean hasSelectedSchoolType() {
        if(getSchoolTypeList() == null || getSchoolTypeList().size() == 0)
            return false;
        for(SurveyOption ops : getSchoolTypeList()){
            if(ops != null && ops.isSelected())
                return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return EducationRecord.class.getName() + "[" +
               "strId=" + recordId +
               ",bModified=" + modified +
               ",strName=" + name +
               ",strSchoolLocation=" + schoolLocation +
               ",strState=" + state +
               ",strDateAttendedFrom=" + dateAttendedFrom +
               ",strDateAttendedTo=" + dateAttendedTo +
               ",strDateGraduated=" + dateGraduated +
               ",strDateExpectedGraduation=" + dateExpectedGraduate +
               ",strHoursCompleted=" + hoursCompleted +
               ",strFieldOfStudy=" + fieldOfStudy +
               ",strStateProper=" + stateProper +
               ",strStateAbbrev=" + stateAbbrev +
               ",schoolTypeList=" + schoolTypeList +
               ",degreeList=" + degreeList +
               "]";
    }

    public void setDateAttendedFrom(String dateAttendedFrom) {
        this.dateAttendedFrom = dateAttendedFrom;
    }

    public void setDateAttendedTo(String dateAttendedTo) {
        this.dateAttendedTo = dateAttendedTo;
    }

    public void setDateGraduated(String dateGraduated) {
        this.dateGraduated = dateGraduated;
    }

    public void setDegreeList(ArrayList<SurveyOption> degreeList) {
        this.degreeList = degreeList;
    }

    public void setDateExpectedGraduate(String dateExpectedGraduate) {
        this.dateExpectedGraduate = dateExpectedGraduate;
    }
}
