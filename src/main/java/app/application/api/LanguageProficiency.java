/*
 * Models one language proficiency entry as three string ids, a modified flag and two description
 * texts, on top of the inherited selected flag. listFromJson turns a named JSON array into
 * instances by calling fromJson on each object, and toJson writes the ids and modified flag back
 * under the same keys fromJson reads. copy, equals and hashCode all cover the same fields, so
 * selection and edit state take part in comparisons. isComplete checks only that a language id and
 * a proficiency id are filled in.
 */
package app.application.api;

import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.services.model.SelectableItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LanguageProficiency extends SelectableItem{

    /**
     * Read from and written to the IndLanguageProficiencyId key; toJson replaces it with "0" when
     * it is longer than ten characters after trimming.
     */
    private String              proficiencyId           = null;
    private String              languageId              = null;
    private String              fluencyId               = null;
    /**
     * Read from the Modified key and sent back unquoted by toJson; it also counts in equals and
     * hashCode.
     */
    private boolean             modified                = false;
    /**
     * Neither description field is set by fromJson or written by toJson; they are filled only
     * through the setters and are carried by copy, equals, hashCode and toString.
     */
    private String              description             = null;
    private String              otherDescription        = null;


    /**
     * Builds one instance from a JSON object, filling only the three ids and the modified flag, so
     * both descriptions stay null. Any exception is printed and turned into null, which
     * listFromJson drops.
     */
    private static LanguageProficiency fromJson(JSONObject jsonIn){

        try{
            LanguageProficiency languageProficiency = new LanguageProficiency();
            languageProficiency.setLanguageId(HtmlUtil.optString(jsonIn, "LanguageId"));
            languageProficiency.setProficiencyId(HtmlUtil.optString(jsonIn, "IndLanguageProficiencyId"));
            languageProficiency.setFluencyId(HtmlUtil.optString(jsonIn, "FluencyId"));
            languageProficiency.setModified(HtmlUtil.hasTrueBoolean(jsonIn, "Modified"));
            return languageProficiency;

        }catch(Exception e){
            e.printStackTrace();
        }
        return null;

    }

    /**
     * Returns a new list for the array stored under strName, skipping entries that are not JSON
     * objects or that fromJson could not build. A missing key, a non-array value or any exception
     * during the loop gives an empty list, so callers never receive null, and a failure partway
     * through discards the entries already built.
     */
    public static ArrayList<LanguageProficiency> listFromJson(JSONObject json, String strName){

        try{
            if(json.has(strName) && json.get(strName) instanceof JSONArray){
                JSONArray jsonArray = (JSONArray) json.get(strName);
                ArrayList<LanguageProficiency> listNodes = new ArrayList<LanguageProficiency>();
                if(jsonArray.length() > 0){
                    for(int i = 0; i < jsonArray.length(); i++){
                        if(jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject){
                            LanguageProficiency languageProficiency = fromJson((JSONObject) jsonArray.get(i));
                            if(languageProficiency != null){
                                listNodes.add(languageProficiency);
                            }
                        }
                    }
                }
                return listNodes;
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return new ArrayList<LanguageProficiency>();

    }

    /**
     * Builds a detached instance with null strings replaced by "" and the three ids trimmed, while
     * the descriptions keep their whitespace. Because equals compares exact strings, a copy equals
     * its source only when no field is null and no id has surrounding whitespace; for example a
     * languageId of " 3" is copied as "3", and the two are then unequal.
     */
    public LanguageProficiency copy(){

        LanguageProficiency languageProficiency = new LanguageProficiency();
        languageProficiency.setFluencyId(fluencyId != null ? fluencyId.trim() : "");
        languageProficiency.setLanguageId(languageId != null ? languageId.trim() : "");
        languageProficiency.setProficiencyId(proficiencyId != null ? proficiencyId.trim() : "");
        languageProficiency.setOtherDescription(otherDescription == null ? "" : otherDescription);
        languageProficiency.setDescription(description != null ? description : "");
        languageProficiency.setModified(modified);
        // selected is the inherited field, read directly here rather than through isSelected.
        languageProficiency.setSelected(selected);
        return languageProficiency;

    }

    public String getDescription() {
        return description;
    }

    public String getFluencyId() {
        return fluencyId;
    }

    public String getLanguageId() {
        return languageId;
    }

    public String getOtherDescription() {
        return otherDescription;
    }

    public String getProficiencyId() {
        return proficiencyId;
    }

    /**
     * Requires a non-blank languageId and proficiencyId; fluencyId and the descriptions are not
     * checked, so an entry with an empty fluency still counts as complete.
     */
    public boolean isComplete(){

        if(languageId == null || ("".equals(languageId.trim()))){
            return false;
        }

        if(proficiencyId == null || ("".equals(proficiencyId.trim()))){
            return false;
        }

        return true;

    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFluencyId(String fluencyId) {
        this.fluencyId = fluencyId;
    }

    public void setLanguageId(String languageId) {
        this.languageId = languageId;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setOtherDescription(String otherDescription) {
        this.otherDescription = otherDescription;
    }

    public void setProficiencyId(String proficiencyId) {
        this.proficiencyId = proficiencyId;
    }

    public String toJson(){

        // Ids longer than ten characters after trimming are sent as "0", so "12345678901" gives
        // "0", while " 42 " passes the test and is sent untrimmed as " 42 "; null gives "".
        String strId = (proficiencyId != null && proficiencyId.trim().length() > 10) ? "0" : (proficiencyId == null ? "" : proficiencyId);
        // Writes only the keys fromJson reads, so the descriptions and the selected flag are left
        // out, and Modified is emitted as a bare true or false rather than a quoted string.
        return "{\"IndLanguageProficiencyId\":\""
                + strId
                + "\",\"LanguageId\":\""
                + (languageId == null ? "" : languageId)
                + "\",\"FluencyId\":\""
                + (fluencyId == null ? "" : fluencyId)
                + "\",\"Modified\":"
                + modified
                + "}";
    }

    @Override
    public boolean equals(Object object) {

        if (this == object){
            return true;
        }
        // A null argument is never equal; otherwise the fields below are compared.
        if (object == null){
               return false;
        }
        // The exact class match means an instance of a subclass is never equal to a
        // LanguageProficiency, which keeps equals symmetric.
        if (LanguageProficiency.class != object.getClass()) {
               return false;
        }
        if(!(object instanceof LanguageProficiency)){
            return false;
        }
        LanguageProficiency proficiencyCopy = (LanguageProficiency)object;
        if(proficiencyId == null){
            if(proficiencyCopy.proficiencyId != null){
                return false;
            }
        }else if(!proficiencyId.equals(proficiencyCopy.proficiencyId)){
            return false;
        }
        if(description == null){
            if(proficiencyCopy.description != null){
                return false;
            }
        }else if(!description.equals(proficiencyCopy.description)){
            return false;
        }
        if(otherDescription == null){
            if(proficiencyCopy.otherDescription != null){
                return false;
            }
        }else if(!otherDescription.equals(proficiencyCopy.otherDescription)){
            return false;
        }
        if(languageId == null){
            if(proficiencyCopy.languageId != null){
                return false;
            }
        }else if(!languageId.equals(proficiencyCopy.languageId)){
            return false;
        }
        if(fluencyId == null){
            if(proficiencyCopy.fluencyId != null){
                return false;
            }
        }else if(!fluencyId.equals(proficiencyCopy.fluencyId)){
            return false;
        }
        // Together these two checks reject any instance whose modified flag differs, and the next
        // two do the same for selected.
        if(modified == true && proficiencyCopy.modified == false){
            return false;
        }
        if(modified == false && proficiencyCopy.modified == true){
            return false;
        }
        if(selected == true && proficiencyCopy.selected == false){
            return false;
        }
        if(selected == false && proficiencyCopy.selected == true){
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {

        final int nConst = 31;
        int nResult = 1;

        // The hash mixes all fields, which stays consistent with the field-based equals.
        nResult = (nResult + (proficiencyId == null ? 0 : proficiencyId.hashCode())) * nConst;
        nResult = (nResult + (fluencyId == null ? 0 : fluencyId.hashCode())) * nConst;
        nResult = (nResult + (languageId == null ? 0 : languageId.hashCode())) * nConst;
        nResult = (nResult + (description == null ? 0 : description.hashCode())) * nConst;
        // The otherDescription step multiplies by 31 twice before adding the modified bit, and the
        // last step multiplies once more before adding selected. Two instances that differ only in
        // modified therefore hash 31 apart, and those that differ only in selected hash 1 apart.
        // Products past the int range wrap around, which does not affect hashing.
        nResult = (nResult + (otherDescription == null ? 0 : otherDescription.hashCode())) * nConst * nConst + (modified ? 1 : 0);
        nResult = nResult * nConst + (selected ? 1 : 0);

        return nResult;
    }

    @Override
    public String toString() {

        // Labels such as strLangProficiencyId differ from the field names, so this output matches
        // neither the JSON keys nor the accessors; selected is read through isSelected.
        StringBuilder builder = new StringBuilder();
        builder.append(LanguageProficiency.class.getName());
        builder.append("[strLangProficiencyId=");
        builder.append(proficiencyId);
        builder.append(",strLanguageId=");
        builder.append(languageId);
        builder.append(",strFluencyId=");
        builder.append(fluencyId);
        builder.append(",strDescription=");
        builder.append(description);
        builder.append(",strOtherDescription=");
        builder.append(otherDescription);
        builder.append(",bModified=");
        builder.append(modified);
        builder.append(",isSelected=");
        builder.append(isSelected());
        builder.append("]");
        return builder.toString();
    }
}
