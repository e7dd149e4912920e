/*
 * Holds one disability answer as a CodedOption and parses a JSON array of such answers.
 * fromJsonArray reads each object's Desc, Id and Selected values through HtmlUtil and clears the
 * other description.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

public class DisabilityOption extends CodedOption {

        public DisabilityOption() {
            this(null,null);
        }

        public DisabilityOption(String id, String description) {
            this(id, description,"");
        }

        /**
         * Every constructor ends here with the option unselected; the shorter ones pass null or
         * empty strings for the parts they omit.
         */
        public DisabilityOption(String id, String description, String otherDescription) {
            this.id = id;
            this.description = description;
            this.otherDescription = otherDescription;
            this.setSelected(false);
        }

        /**
         * Returns null in several cases: json is null, the property name is null or blank, the
         * property is missing or not a JSONArray, the array is empty, or any read throws. The
         * exception is printed, not rethrown. DisabilityQuestion.fromJson stores that null as its
         * answer list.
         */
        public static ArrayList<DisabilityOption> fromJsonArray(JSONObject json, String property){
            if ((json!=null) && (property!=null) && (!"".equals(property.trim()))){
                try {
                    if (json.has(property) && (json.get(property)!=null) && (json.get(property) instanceof JSONArray)) {
                        JSONArray array = (JSONArray)json.get(property);
                        if (array.length() > 0){
                            ArrayList<DisabilityOption> list = new ArrayList<>();
                            for (int i=0; i<array.length(); i++){
                                // Non-object entries are dropped, so a non-empty array of only
                                // strings gives an empty list rather than null.
                                if ((array.get(i)!=null) && (array.get(i) instanceof JSONObject)){
                                    JSONObject jsonObj = (JSONObject) array.get(i);
                                    DisabilityOption item = new DisabilityOption();
                                    item.setDescription(HtmlUtil.optString(jsonObj, "Desc" ));
                                    item.setId(HtmlUtil.optString(jsonObj, "Id" ));
                                    item.setSelected(HtmlUtil.hasTrueBoolean(jsonObj, "Selected"));
                                    item.setOtherDescription("");
                                    list.add(item);
                                }
                            }
                            return list; // successful built
                        }
                    }
                } catch (Exception exc){
                    exc.printStackTrace();
                }
            }
            return null; // bad input or error
        }
    }
