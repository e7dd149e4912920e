/*
 * Holds the demographic question set (date of birth with a confirmation, age, gender and draft
 * status) as display and required flags plus values and option lists, and converts it to and from
 * JSON. fromJson reads a nested object into a new instance. toJson writes the same keys back,
 * using listToJson for the two option lists. selectOption marks which gender or draft status entry
 * is chosen. copy and clone produce duplicates that share the option lists with the source and
 * take the source's copy counter, which the source then increments.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONObject;

import com.dranetro.common.debug.AppLogger;

import app.html.HtmlUtil;

public class DemographicQuestion implements Cloneable {

        private boolean dobDisplayed = false;
        private boolean dobRequired = false;
        private boolean dobConfirmDisplayed = false;
        private boolean dobConfirmRequired = false;

        /**
         * Both date strings start empty rather than null. fromJson sets only dob, so dobConfirm
         * keeps this empty value unless setDobConfirm is called.
         */
        private String dob = "";
        private String dobConfirm = "";

        private boolean ageDisplayed = false;
        private int age = 0;

        private boolean genderDisplayed = false;
        private boolean genderRequired = false;

        private boolean draftStatusDisplayed = false;
        private boolean draftStatusRequired = false;

        /**
         * Gender starts with three default entries from the constructor, while draft status starts
         * null until a list is set, so code reading draftStatusList must allow for null.
         */
        private ArrayList<SelectItem> genderList = new ArrayList<>();
        private ArrayList<CodeOption> draftStatusList = null;

        /**
         * Starts at 0 and changes only through setCopyMarker or when this object is duplicated.
         */
        private int copyMarker = 0;

        public DemographicQuestion() {
            // initialize standard choices
            genderList.add(new SelectItem(false, "0", "Female", "Female"));
            genderList.add(new SelectItem(false, "1", "Male", "Male"));
            genderList.add(new SelectItem(false, "9", "I do not wish to answer", "I do not wish to answer"));
        }

        /**
         * listType 0 writes genderList and any other value writes draftStatusList; toJson calls it
         * with 0 and 1. Each item is serialised by its own toJson.
         */
        private String listToJson(int listType){
            StringBuilder jsonSB = new StringBuilder();
            jsonSB.append("[");

            if (listType == 0) {
                if ((this.genderList == null) || (this.genderList.size() == 0))
                    return "[]";

                // cnt counts the items already written, so a comma goes only between them. With
                // [a, null, b] the output is "[a,b]", and a list holding only nulls gives "[]".
                int cnt = 0;
                for (int i=0; i < this.genderList.size(); i++) {
                    if (this.genderList.get(i) != null) {
                        if (cnt > 0)
                            jsonSB.append(",");
                        jsonSB.append(this.genderList.get(i).toJson());
                        cnt++;
                    }
                }

            } else {
                if ((this.draftStatusList == null) || (this.draftStatusList.size() == 0))
                    return "[]";

                int cnt = 0;
                for (int i=0; i < this.draftStatusList.size(); i++) {
                    if (this.draftStatusList.get(i) != null) {
                        if (cnt > 0)
                            jsonSB.append(",");
                        jsonSB.append(this.draftStatusList.get(i).toJson());
                        cnt++;
                    }
                }
            }

            jsonSB.append("]");
            return jsonSB.toString();
        }

        public static DemographicQuestion fromJson(JSONObject json, String property){
            if ((json!=null) && (property!=null) && (!"".equals(property.trim()))) {
                try {
                    // For an explicit JSON null, json.get returns JSONObject.NULL rather than
                    // null, so the instanceof test is what rejects it. has runs first so that get
                    // does not throw for a missing key.
                    if (json.has(property) && (json.get(property)!=null) && (json.get(property) instanceof JSONObject)) {
                        JSONObject jsonObj = (JSONObject)json.get(property);

                        DemographicQuestion obj = new DemographicQuestion();

                        obj.setDobDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "DoB_IsDisplayed"));
                        obj.setDobRequired(HtmlUtil.hasTrueBoolean(jsonObj, "DoB_IsRequired"));
                        obj.setDobConfirmDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "DoBConfirm_IsDisplayed"));
                        obj.setDobConfirmRequired(HtmlUtil.hasTrueBoolean(jsonObj, "DoBConfirm_IsRequired"));
                        obj.setDob(HtmlUtil.optString(jsonObj, "DoB"));

                        obj.setAgeDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "Age_IsDisplayed"));
                        // Age is read with getInt only when the value is reported as an Integer;
                        // otherwise it stays 0, the same as the field default.
                        obj.setAge((HtmlUtil.hasValueOfType(jsonObj, "Age", Integer.class))? jsonObj.getInt("Age") : 0);

                        obj.setGenderDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "Gender_IsDisplayed"));
                        obj.setGenderRequired(HtmlUtil.hasTrueBoolean(jsonObj, "Gender_IsRequired"));
                        // The constructor's three default gender entries are always replaced here
                        // by the result of SelectItem.fromJsonList.
                        obj.setGenderList(SelectItem.fromJsonList(jsonObj, "GenderList"));

                        obj.setDraftStatusDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "DraftStatus_IsDisplayed"));
                        obj.setDraftStatusRequired(HtmlUtil.hasTrueBoolean(jsonObj, "DraftStatus_IsRequired"));
                        // The draft status array is read from the DraftStatus key, the same key
                        // toJson writes it under.
                        obj.setDraftStatusList(CodeOption.parseList(jsonObj, "DraftStatus"));

                        return obj; // successful built
                    }
                } catch (Exception exc){
                    // Any exception is printed and the method falls through to return null,
                    // discarding the partly built object.
                    exc.printStackTrace();
                }
            }
            return null; // bad input or error
        }

        public void setDobConfirmDisplayed(boolean dobConfirmDisplayed) {
            this.dobConfirmDisplayed = dobConfirmDisplayed;
        }

        public void setDobConfirmRequired(boolean dobConfirmRequired) {
            this.dobConfirmRequired = dobConfirmRequired;
        }

        public void setDobDisplayed(boolean dobDisplayed) {
            this.dobDisplayed = dobDisplayed;
        }

        public void setDobRequired(boolean dobRequired) {
            this.dobRequired = dobRequired;
        }

        public void setDob(String dob) {
            this.dob = dob;
        }

        public void setDobConfirm(String dobConfirm) {
            this.dobConfirm = dobConfirm;
        }

        public void setDraftStatusList(ArrayList<CodeOption> draftStatusList) {
            this.draftStatusList = draftStatusList;
        }

        public void setDraftStatusDisplayed(boolean draftStatusDisplayed) {
            this.draftStatusDisplayed = draftStatusDisplayed;
        }

        public void setDraftStatusRequired(boolean draftStatusRequired) {
            this.draftStatusRequired = draftStatusRequired;
        }

        public void setGenderList(ArrayList<SelectItem> genderList) {
            this.genderList = genderList;
        }

        public void setGenderDisplayed(boolean genderDisplayed) {
            this.genderDisplayed = genderDisplayed;
        }

        public void setGenderRequired(boolean genderRequired) {
            this.genderRequired = genderRequired;
        }

        public void setCopyMarker(int copyMarker) {
            this.copyMarker = copyMarker;
        }

        /**
         * listType 1 targets genderList and 2 targets draftStatusList. Any other value, a null
         * list or an empty list leaves everything unchanged. A null value clears every selection
         * in the chosen list.
         */
        public void selectOption(int listType, String value){
            if (listType == 1){
                if ((genderList!=null) && (genderList.size()>0)) {
                    if (value == null) {
                        for (SelectItem o : genderList) {
                            if (o != null)
                                o.setSelected(false);
                        }
                    } else {
                        // Description matching ignores case, but id matching only trims. For
                        // example, value "1" selects the item with id "1", and " female " selects
                        // the item described "Female" but not "Male".
                        for (SelectItem o : genderList) {
                            if (o==null)
                                continue;
                            // Matching ignores case and surrounding whitespace. Every item whose
                            // description or id matches is selected, and all others are cleared,
                            // so duplicate descriptions all end up selected.
                            o.setSelected(((o.getDescription() != null) && (o.getDescription().toLowerCase().trim().equals(value.toLowerCase().trim())))
                                    || ((o.getId() != null) && o.getId().trim().equals(value.trim())));
                        }
                    }
                }

            } else if (listType == 2){
                if ((draftStatusList!=null) && (draftStatusList.size()>0)) {
                    if (value == null) {
                        for (CodeOption o : draftStatusList) {
                            if (o != null)
                                o.setSelected(false);
                        }
                    } else {
                        for (CodeOption o : draftStatusList) {
                            if (o == null)
                                continue;
                            // Draft status matches only on description, ignoring case and
                            // surrounding whitespace. Passing an id therefore selects nothing and
                            // clears any earlier selection, while " Exempt " would select an item
                            // described "exempt".
                            o.setSelected((o.getDescription() != null) && (o.getDescription().toLowerCase().trim().equals(value.toLowerCase().trim())));
                        }
                    }
                }
            }
        }

        public String toJson(){
            String strRet = "{";

            // The output is built by string concatenation in a fixed key order. The dob value goes
            // between quotes as stored, with null written as empty. For dobConfirm, only its two
            // flags are written, not its value.
            strRet += "\"DoB_IsDisplayed\":" + dobDisplayed +
                    ",\"DoB_IsRequired\":" + dobRequired +
                    ",\"DoB\":\"" + ((dob!=null)? dob : "") + "\"";

            strRet += ",\"DoBConfirm_IsDisplayed\":" + dobConfirmDisplayed +
                    ",\"DoBConfirm_IsRequired\":" + dobConfirmRequired;

            // Age is written as a bare number, so the default appears as "Age":0 when no age was
            // parsed.
            strRet += ",\"Age_IsDisplayed\":" + ageDisplayed +
                    ",\"Age\":" + age;

            strRet += ",\"Gender_IsDisplayed\":" + genderDisplayed +
                    ",\"Gender_IsRequired\":" + genderRequired +
                    ",\"GenderList\":" + listToJson(0);

            // DraftStatus comes from listToJson(1), which serialises draftStatusList; a null draft
            // list appears as [].
            strRet += ",\"DraftStatus_IsDisplayed\":" + draftStatusDisplayed +
                    ",\"DraftStatus_IsRequired\":" + draftStatusRequired +
                    ",\"DraftStatus\":" + listToJson(1);

            strRet += "}";

            // The finished JSON string is logged under the tag "DI" on every call before it is
            // returned.
            AppLogger.getInstance().log("DI","toJson:"+strRet);
            return strRet;
        }

        /**
         * A new instance is filled field by field, so the constructor's default gender list is
         * replaced by the source's list reference. Both lists end up shared, and a selectOption
         * call on either object changes the other's selections.
         */
        public DemographicQuestion copy() {
            DemographicQuestion obj = new DemographicQuestion();

            obj.setDobDisplayed(dobDisplayed);
            obj.setDobRequired(dobRequired);
            obj.setDob(dob);

            obj.setDobConfirmDisplayed(dobConfirmDisplayed);
            obj.setDobConfirmRequired(dobConfirmRequired);
            obj.setDobConfirm(dobConfirm);

            obj.setAgeDisplayed(ageDisplayed);
            obj.setAge(age);

            obj.setGenderDisplayed(genderDisplayed);
            obj.setGenderRequired(genderRequired);
            obj.setGenderList(genderList);

            obj.setDraftStatusDisplayed(draftStatusDisplayed);
            obj.setDraftStatusRequired(draftStatusRequired);
            obj.setDraftStatusList(draftStatusList);

            // Post-increment: with the source's marker at 2, the copy receives 2 and the source
            // moves to 3.
            obj.setCopyMarker(copyMarker++);

            return obj;
        }

        public int getAge() {
            return age;
        }

        @Override
        public Object clone() {
            try {
                // Object.clone gives a shallow copy of every field, including the same list
                // references. The copy marker then follows the same post-increment rule as copy,
                // and any exception falls back to copy.
                Object o =  super.clone();
                if (o instanceof DemographicQuestion){
                    DemographicQuestion obj = (DemographicQuestion)o;
                    obj.setCopyMarker(copyMarker++);
                    return obj;
                } else {
                    return copy();
                }
            } catch (Exception e){
                e.printStackTrace();
                return copy();
            }
        }

        public boolean isAgeDisplayed() {
            return ageDisplayed;
        }

        public boolean isDobConfirmDisplayed() {
            return dobConfirmDisplayed;
        }

        public boolean isDobConfirmRequired() {
            return dobConfirmRequired;
        }

        public boolean isDobDisplayed() {
            return dobDisplayed;
        }

        public boolean isDobRequired() {
            return dobRequired;
        }

        public String getDob() {
            return dob;
        }

        public String getDobConfirm() {
            return dobConfirm;
        }

        public ArrayList<CodeOption> getDraftStatusList() {
            return draftStatusList;
        }

        public boolean isDraftStatusDisplayed() {
            return draftStatusDisplayed;
        }

        public boolean isDraftStatusRequired() {
            return draftStatusRequired;
        }

        @Override
        public String toString() {
            // Option lists are summarised by their size, with an empty value when a list is null.
            return DemographicQuestion.class.getName() + "[" +
                    "strPrivacyAgreement=" + dobDisplayed +
                    ",bDoBIsRequired=" + dobRequired +
                    ",bDoBConfirmIsDisplayed=" + dobConfirmDisplayed +
                    ",bDoBConfirmIsRequired=" + dobConfirmRequired +
                    ",strDob=" + dob +
                    ",strDobConfirm=" + dobConfirm +
                    ",bAgeIsDisplayed=" + ageDisplayed +
                    ",age=" + age +
                    ",bGenderIsDisplayed=" + genderDisplayed +
                    ",bGenderIsRequired=" + genderRequired +
                    ",genderInfo=" + ((genderList != null) ? genderList.size():"") +
                    ",bDraftStatusIsDisplayed=" + draftStatusDisplayed +
                    ",bDraftStatusIsRequired=" + draftStatusRequired +
                    ",draftStatusInfo=" + ((draftStatusList != null) ? draftStatusList.size():"") +
                    "]";
        }

        public ArrayList<SelectItem> getGenderList() {
            return genderList;
        }

        public boolean isGenderDisplayed() {
            return genderDisplayed;
        }

        public boolean isGenderRequired() {
            return genderRequired;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setAgeDisplayed(boolean ageDisplayed) {
            this.ageDisplayed = ageDisplayed;
        }
    }
