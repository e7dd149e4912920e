/*
 * Holds the disability question's display and required flags, its answer options and an optional
 * label, and converts them to and from JSON. fromJson builds an instance from a nested object, and
 * answersToJson and toJson write the same keys back. copy and clone produce duplicates that share
 * the answer list and are stamped with the source's copy counter.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONObject;

import app.html.HtmlUtil;
import app.html.StringEscaper;

public class DisabilityQuestion implements Cloneable {

        private boolean disabilityDisplayed = false;
        private boolean disabilityRequired = false;
        private ArrayList<DisabilityOption> answers = null;

        private boolean labelDisplayed = false;
        private String label = null;

        /**
         * Marks duplicates: copy and clone hand the current value to the new object, then
         * increment it on the source.
         */
        private int copyMarker = 0;

        /**
         * Null entries are skipped and cnt places commas only between written items, so [a, null,
         * b] becomes "[a,b]" with no stray comma. A null or empty list gives "[]".
         */
        private String answersToJson(){
            if ((answers==null) || (answers.size() == 0))
                return "[]";

            StringBuilder jsonSB = new StringBuilder();
            jsonSB.append("[");

            int cnt = 0;
            for (int i=0; i<answers.size(); i++) {
                if (answers.get(i)!=null){
                    if (cnt > 0)
                        jsonSB.append(",");
                    jsonSB.append(answers.get(i).toJson());
                    cnt++;
                }
            }

            jsonSB.append("]");
            return jsonSB.toString();
        }

        public static DisabilityQuestion fromJson(JSONObject json, String property){
            if ((json!=null) && (property!=null) && (!"".equals(property.trim()))){
                try {
                    if (json.has(property) && (json.get(property)!=null) && (json.get(property) instanceof JSONObject)) {
                        JSONObject jsonObj = (JSONObject)json.get(property);

                        DisabilityQuestion obj = new DisabilityQuestion();

                        obj.setDisabilityDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "Disability_IsDisplayed"));
                        obj.setDisabilityRequired(HtmlUtil.hasTrueBoolean(jsonObj, "Disability_IsRequired"));

                        // DisabilityOption.fromJsonArray returns null for a missing or empty
                        // Disability array, so answers may be null here. answersToJson and
                        // toString both handle that case.
                        obj.setAnswers(DisabilityOption.fromJsonArray(jsonObj, "Disability"));

                        obj.setLabelDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "DisabilityLabel_IsDisplayed"));
                        obj.setLabel(HtmlUtil.optString(jsonObj,"DisabilityLabel"));

                        return obj; // successful built
                    }
                } catch (Exception exc){
                    exc.printStackTrace();
                }
            }
            return null; // bad input or error
        }

        public DisabilityQuestion copy() {
            DisabilityQuestion obj = new DisabilityQuestion();

            obj.setDisabilityDisplayed(disabilityDisplayed);
            obj.setDisabilityRequired(disabilityRequired);
            // The answer list is passed by reference, so the copy and the source share the same
            // DisabilityOption objects, and selection changes show in both.
            obj.setAnswers(answers);

            obj.setLabelDisplayed(labelDisplayed);
            obj.setLabel(label);

            // Post-increment: a source with marker 4 yields a copy marked 4 and is itself left at
            // 5.
            obj.setCopyMarker(copyMarker++);

            return obj;
        }

        public ArrayList<DisabilityOption> getAnswers() {
            return answers;
        }

        @Override
        public Object clone() {
            try {
                // Object.clone makes a shallow copy, so, as with copy, the answers list and label
                // are shared. If cloning throws, copy is used instead.
                Object o =  super.clone();
                if (o instanceof DisabilityQuestion){
                    DisabilityQuestion obj = (DisabilityQuestion)o;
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

        public boolean isDisabilityDisplayed() {
            return disabilityDisplayed;
        }

        public boolean isDisabilityRequired() {
            return disabilityRequired;
        }

        public boolean isLabelDisplayed() {
            return labelDisplayed;
        }

        public String getLabel() {
            return label;
        }

        public void setAnswers(ArrayList<DisabilityOption> answers) {
            this.answers = answers;
        }

        public void setDisabilityDisplayed(boolean disabilityDisplayed) {
            this.disabilityDisplayed = disabilityDisplayed;
        }

        public void setDisabilityRequired(boolean disabilityRequired) {
            this.disabilityRequired = disabilityRequired;
        }

        public void setLabelDisplayed(boolean labelDisplayed) {
            this.labelDisplayed = labelDisplayed;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        @Override
        public String toString() {
            // Reports only the answer count, or an empty value when the list is null, and includes
            // the copy marker.
            return DisabilityQuestion.class.getName() + "[" +
                   "bDisabilityIsDisplayed=" + disabilityDisplayed +
                   ",bDisabilityIsRequired=" + disabilityRequired +
                   ",disabilityAnswers=" + ((answers != null) ? answers.size():"") +
                   ",bDisabilityLabelIsDisplayed=" + labelDisplayed +
                   ",strDisabilityLabel=" + label +
                   ",marker=" + copyMarker +
                   "]";
        }

        public void setCopyMarker(int copyMarker) {
            this.copyMarker = copyMarker;
        }

        public String toJson(){
            String strRet = "{";

            strRet += "\"Disability_IsDisplayed\":" + disabilityDisplayed +
                      ",\"Disability_IsRequired\":" + disabilityRequired +
                      ",\"Disability\":" + answersToJson();

            // A null label is written as an empty string, and the label passes through
            // StringEscaper.escapeQuotes before being quoted.
            strRet += ",\"DisabilityLabel_IsDisplayed\":" + labelDisplayed +
                      ",\"DisabilityLabel\":\"" + StringEscaper.escapeQuotes(((label!=null)? label : ""),true)+"\"";
            strRet += "}";

            return strRet;
        }
    }
