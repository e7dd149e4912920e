/*
 * Holds the work eligibility question (a country and an authorized-to-work answer, each with
 * display and required flags) and converts it to and from JSON. fromJson fills a new instance from
 * a nested object, and toJson writes the same six keys back. copy and clone duplicate it and stamp
 * the duplicate with the source's copy counter, which the source then increments. A fixed
 * three-entry option list is created by the constructor but is neither read from nor written to
 * JSON.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

public class WorkEligibilityQuestion implements Cloneable {

        // property for country
        private boolean countryDisplayed = false;
        private boolean countryRequired = false;
        private String country = null;

        // property for authorized to work
        private boolean workDisplayed = false;
        private boolean workRequired = false;
        private String authorizedToWork = null;

        // common properties
        private int copyMarker = 0;
        /**
         * There is no setter. The list comes only from the constructor, and getOptions hands out
         * the same reference, so changes made through it persist on this object.
         */
        private ArrayList<CodedOption> options = new ArrayList<>();

        public WorkEligibilityQuestion() {
            // initialize standard choices
            options.add(new CodedOption(false, "1", "Yes", "Yes"));
            options.add(new CodedOption(false, "0", "No", "No"));
            // The default ids are the strings "1", "0" and "-1"; the third entry describes no
            // selection made.
            options.add(new CodedOption(false, "-1", "None selected", "No selection made"));
        }

        public static WorkEligibilityQuestion fromJson(JSONObject json, String property){
            if ((json!=null) && (property!=null) && (!"".equals(property.trim()))){
                try {
                    if (json.has(property) && (json.get(property)!=null) && (json.get(property) instanceof JSONObject)) {
                        JSONObject jsonObj = (JSONObject)json.get(property);

                        WorkEligibilityQuestion obj = new WorkEligibilityQuestion();

                        obj.setCountryDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "Country_IsDisplayed"));
                        obj.setCountryRequired(HtmlUtil.hasTrueBoolean(jsonObj, "Country_IsRequired"));
                        // Country and AuthorizedToWork are read as strings, and the four flags
                        // through hasTrueBoolean, under the same key names toJson writes.
                        obj.setCountry(HtmlUtil.optString(jsonObj,"Country"));

                        obj.setWorkDisplayed(HtmlUtil.hasTrueBoolean(jsonObj, "AuthorizedToWork_IsDisplayed"));
                        obj.setWorkRequired(HtmlUtil.hasTrueBoolean(jsonObj, "AuthorizedToWork_IsRequired"));
                        obj.setAuthorizedToWork(HtmlUtil.optString(jsonObj,"AuthorizedToWork"));

                        return obj; // successful built
                    }
                } catch (Exception exc){
                    // Any exception is printed and null is returned. The same happens for a null
                    // json, a blank property name, or a missing or non-object property.
                    exc.printStackTrace();
                }
            }
            return null; // bad input or error
        }

        public WorkEligibilityQuestion copy() {
            // Building through the constructor gives the copy a fresh default options list instead
            // of sharing the source's; clone, by contrast, shares it.
            WorkEligibilityQuestion obj = new WorkEligibilityQuestion();

            obj.setCountryDisplayed(countryDisplayed);
            obj.setCountryRequired(countryRequired);
            obj.setCountry(country);

            obj.setWorkDisplayed(workDisplayed);
            obj.setWorkRequired(workRequired);
            obj.setAuthorizedToWork(authorizedToWork);

            // Post-increment: the copy receives the current marker and the source's marker rises
            // by one. Successive copies of one fresh source are therefore numbered 0, 1, 2 and so
            // on.
            obj.setCopyMarker(copyMarker++);

            return obj;
        }

        public ArrayList<CodedOption> getOptions() {
            return options;
        }

        public String getAuthorizedToWork() {
            return authorizedToWork;
        }

        @Override
        public Object clone() {
            try {
                // Object.clone copies fields shallowly, so the clone and the source share one
                // options list. The marker rule then matches copy, and copy is the fallback if
                // cloning throws.
                Object o =  super.clone();
                if (o instanceof WorkEligibilityQuestion){
                    WorkEligibilityQuestion obj = (WorkEligibilityQuestion)o;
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

        public boolean isWorkDisplayed() {
            return workDisplayed;
        }

        public boolean isWorkRequired() {
            return workRequired;
        }

        public String getCountry() {
            return country;
        }

        public boolean isCountryDisplayed() {
            return countryDisplayed;
        }

        public boolean isCountryRequired() {
            return countryRequired;
        }

        public void setAuthorizedToWork(String authorizedToWork) {
            this.authorizedToWork = authorizedToWork;
        }

        public void setWorkDisplayed(boolean workDisplayed) {
            this.workDisplayed = workDisplayed;
        }

        public void setWorkRequired(boolean workRequired) {
            this.workRequired = workRequired;
        }

        public void setCountry(String country) {
            this.country = country;
        }

        @Override
        public String toString() {
            // The options list is reported only by its size, blank when null.
            return WorkEligibilityQuestion.class.getName() + "[" +
                   "bCountryIsDisplayed=" + countryDisplayed +
                   ",bCountryIsRequired=" + countryRequired +
                   ",strCountry=" + country +
                   ",bAuthorizedToWorkIsDisplayed=" + workDisplayed +
                   ",bAuthorizedToWorkIsRequired=" + workRequired +
                   ",strAuthorizedToWork=" + authorizedToWork +
                   ",strAuthorizedToWork=" + ((options != null) ? options.size():"") +
                   "]";
        }

        public void setCountryDisplayed(boolean countryDisplayed) {
            this.countryDisplayed = countryDisplayed;
        }

        public void setCountryRequired(boolean countryRequired) {
            this.countryRequired = countryRequired;
        }

        public void setCopyMarker(int copyMarker) {
            this.copyMarker = copyMarker;
        }

        public String toJson(){
            String strRet = "{";

            // A null country or authorizedToWork is written as an empty quoted string; other
            // values are inserted between quotes as stored.
            strRet += "\"Country_IsDisplayed\":" + countryDisplayed +
                    ",\"Country_IsRequired\":" + countryRequired +
                    ",\"Country\":\"" + ((country!=null)? country : "") + "\"";

            strRet += ",\"AuthorizedToWork_IsDisplayed\":" + workDisplayed +
                    ",\"AuthorizedToWork_IsRequired\":" + workRequired +
                    ",\"AuthorizedToWork\":\"" + ((authorizedToWork!=null)? authorizedToWork : "") + "\"";

            strRet += "}";

            return strRet;
        }
    }
