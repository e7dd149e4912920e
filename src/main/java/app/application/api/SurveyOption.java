/*
 * Represents one selectable answer option with an id, a description and an optional other text, on
 * top of the inherited selected flag. listFromJson builds options from a named JSON array through
 * fromJson, and toJson writes them back under the same keys, adding the other text and the
 * selected flag only on request. questionTypeKey is a separate static lookup from an int code to a
 * string key. equals and hashCode both use the id, the two descriptions and selected, while the
 * sequence counter takes part only in copy.
 */
package app.application.api;

import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.services.model.SelectableItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveyOption extends SelectableItem{


    /**
     * Starts at 0 until set; copy reads it and then increments it on the source. It is left out of
     * equals, hashCode, toJson and toString.
     */
    private int                 sequence            = 0;

    /**
     * Maps a numeric question type to its string key through a fixed table. The codes are not
     * contiguous: values with no case, such as 26, 27, 30, 31 or anything above 88, return an
     * empty string rather than throwing, so callers must treat "" as unknown. The order of cases
     * does not matter in a switch, which is why 74 and 75 can come after 88.
     */
    public static String questionTypeKey(int nQuestionType){

        switch(nQuestionType){
            case 0:
                return "JOB_TYPES";
            case 1:
                return "JOB_TIMES";
            case 2:
                return "DATES_AVAILABLE";
            case 3:
                return "AGE_RESPONSES";
            case 4:
                return "WILLING_TO_WORK_OTHER_HRS";
            case 5:
                return "WILLINGNESS_TO_TRAVEL";
            case 6:
                return "COMMERCIAL_DRIVER_STATUS";
            case 7:
                return "FELONY_RESPONSES";
            case 8:
                return "HS_EDU_RESPONSES";
            case 9:
                return "SCHOOL_TYPES";
            case 10:
                return "DEGREE_TYPES";
            case 11:
                return "TYPING_SPEED_RESPONSES";
            case 12:
                return "SIGN_LANGUAGE_RESPONSES";
            case 13:
                return "INTERPRETER_RESPONSES";
            case 14:
                return "SPEAK_SECOND_LANGUAGE_RESPONSES";
            case 15:
                return "SPOKEN_SECOND_LANGUAGE_RESPONSES";
            case 16:
                return "WRITE_SECOND_LANGUAGE_RESPONSES";
            case 17:
                return "LANGUAGE_FLUENCY_LIST";
            case 18:
                return "LEVEL_OF_FLUENCY_RESPONSES_SPOKEN";
            case 19:
                return "LEVEL_OF_FLUENCY_RESPONSES_WRITTEN";
            case 20:
                return "EVER_EMPLOYED_BY_STATE";
            case 21:
                return "CURRENTLY_EMPLOYED_BY_STATE";
            case 22:
                return "FOSTER_YOUTH_SURVEY";
            case 23:
                return "UNDER_25_RESPONSES";
            case 24:
                return "VETERAN_RESPONSES";
            case 25:
                return "VETERAN_DISCHARGE_LIST";
            case 28:
                return "VETERAN_SPOUSE_REMARRIED";
            case 29:
                return "VETERAN_SURVIVING_ORPHAN";
            case 32:
                return "SOURCE_OF_JOB";
            case 33:
                return "AGREE_TO_SUBMIT";
            case 50:
                return "PERCENT_TRAVEL";
            case 51:
                return "FLUENCY_LIST";
            case 70:
                return "ADDRESS_ZIP";
            case 71:
                return "ADDRESS_CITY";
            case 72:
                return "ADDRESS_STATE";
            case 73:
                return "ADDRESS_COUNTRY";
            case 80:
                return "CERT_STATE";
            case 81:
                return "CERT_CITY";
            case 84:
                return "EMPLOYER_ZIP";
            case 85:
                return "EMPLOYER_CITY";
            case 88:
                return "EMPLOYER_STATE";
            case 74:
                return "LICENSE_STATE";
            case 75:
                return "EDU_STATE";
            default:
                return "";
        }
    }

    private String              id              = null;
    private String              description     = null;
    private String              otherDescription  = null;

    /**
     * Goes through the two-argument constructor, so id and description are null but
     * otherDescription starts as an empty string.
     */
    public SurveyOption(){
        this(null, null);
    }

    public SurveyOption(String strId, String strDescription){
        this(strId, strDescription, "");
    }

    public SurveyOption(String strId, String strDescription, String strOtherDesc ){

        id = strId;
        description = strDescription;
        otherDescription = strOtherDesc;
    }

    /**
     * Requires exactly the same class, so subclass instances never match. It then compares the id,
     * description and otherDescription, where null is equal only to null.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object){
            return true;
        }

        if(object == null){
            return false;
        }

        if (SurveyOption.class != object.getClass()) {
               return false;
        }

        if(!(object instanceof SurveyOption)){
            return false;
        }

        SurveyOption nodeCopy = (SurveyOption)object;

        if(id == null){
            if(nodeCopy.getId() != null){
                return false;
            }
        }else if(!id.equals(nodeCopy.getId())){
            return false;
        }
        if(description == null){
            if(nodeCopy.description != null){
                return false;
            }
        }else if(!description.equals(nodeCopy.description)){
            return false;
        }
        if(otherDescription == null){
            if(nodeCopy.otherDescription != null){
                return false;
            }
        }else if(!otherDescription.equals(nodeCopy.otherDescription)){
            return false;
        }

        // True exactly when both selected flags agree, the same result as selected ==
        // nodeCopy.selected.
        if(selected && nodeCopy.selected || (!selected && !nodeCopy.selected)){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Fills the id, description, other text and selected flag from the Id, Desc, OtherDesc and
     * Selected keys, and sequence stays 0. An exception is printed and yields null, which
     * listFromJson skips.
     */
    private static SurveyOption fromJson(JSONObject jsonIn){

        try{
            SurveyOption surveyOption = new SurveyOption();
            surveyOption.setId(HtmlUtil.optString(jsonIn, "Id"));
            surveyOption.setDescription(HtmlUtil.optString(jsonIn, "Desc"));
            surveyOption.setOtherDescription(HtmlUtil.optString(jsonIn, "OtherDesc"));
            surveyOption.setSelected(HtmlUtil.hasTrueBoolean(jsonIn, "Selected"));
            return surveyOption;

        }catch(Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns a fresh list for the array under strName, keeping only entries that are JSON objects
     * and were built without error. A missing key, a value that is not an array, or an exception
     * partway through gives an empty list, never null.
     */
    public static ArrayList<SurveyOption> listFromJson(JSONObject json, String strName){

        try{
            if(json.has(strName) && json.get(strName) instanceof JSONArray){
                JSONArray jsonArray = (JSONArray) json.get(strName);
                ArrayList<SurveyOption> listNodes = new ArrayList<SurveyOption>();
                if(jsonArray.length() > 0){
                    for(int i = 0; i < jsonArray.length(); i++){
                        if(jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject){
                            SurveyOption surveyOption = fromJson((JSONObject) jsonArray.get(i));
                            if(surveyOption != null){
                                listNodes.add(surveyOption);
                            }
                        }
                    }
                }
                return listNodes;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return new ArrayList<SurveyOption>();

    }

    /**
     * Copies with nulls turned into "" but without trimming, so a copy equals its source only when
     * none of the three strings is null.
     */
    public SurveyOption copy(){

        SurveyOption surveyOption = new SurveyOption();
        surveyOption.setSelected(selected);
        surveyOption.setDescription(description == null ? "" : description);
        surveyOption.setId(id == null?"" : id);
        surveyOption.setOtherDescription(otherDescription == null ? "" : otherDescription);
        // Post-increment: the copy gets the current value and the source's counter goes up by one,
        // so copying a source with sequence 0 three times yields copies numbered 0, 1 and 2.
        surveyOption.setSequence(sequence++);
        return surveyOption;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    /**
     * Adds each string's hash and multiplies by 31, with an extra factor of 31 after
     * otherDescription, then adds 1 when selected, so two options that differ only in selected
     * hash one apart. It uses the same four fields as equals, so equal options always hash alike;
     * int overflow simply wraps.
     */
    @Override
    public int hashCode() {

        final int nConst = 31;
        int nResult = 1;

        nResult = (nResult + (id == null ? 0 : id.hashCode())) * nConst;
        nResult = (nResult + (description == null ? 0 : description.hashCode())) * nConst;
        nResult = (nResult + (otherDescription == null ? 0 : otherDescription.hashCode())) * nConst * nConst;
        nResult = nResult + (selected ? 1 : 0);

        return nResult;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOtherDescription(String otherDescription) {
        this.otherDescription = otherDescription;
    }

    /**
     * Builds the object by concatenating strings under the keys fromJson reads, with null strings
     * written as empty. For id "7" and description "Yes" on a selected option, toJson(true, false)
     * gives {"Id":"7","Desc":"Yes","Selected":true}, and toJson(false, false) gives
     * {"Id":"7","Desc":"Yes"}.
     */
    public String toJson(boolean bIncludeSelected, boolean bIncludeOtherDesc) {

        return "{\"Id\":\""
                + (id == null ? "" : id)
                + "\",\"Desc\":\""
                + (description == null ? "" : description)
                + "\""
                + (bIncludeOtherDesc ? (",\"OtherDesc\":\"" + (otherDescription == null ? "" : otherDescription) + "\"") : "")
                + (bIncludeSelected ?
                        ",\"Selected\":" + isSelected() : "")
                + "}";
    }

    /**
     * Debug text built from the class name, the three strings and isSelected; sequence is not
     * shown.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append(SurveyOption.class.getName());
        builder.append("[strId=");
        builder.append(id);
        builder.append(", strDescription=");
        builder.append(description);
        builder.append(", strOtherDescription=");
        builder.append(otherDescription);
        builder.append(", bSelected=");
        builder.append(isSelected());
        builder.append("]");
        return builder.toString();
    }
}
