/*
 * Models one selectable choice on top of CodedOption and builds lists of them from a JSON
 * property. fromJsonArray walks the named array, turns each object element into a ChoiceOption
 * carrying its description, id and selected flag, and returns the list, or null when nothing
 * usable is found.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

public class ChoiceOption extends CodedOption {

        public ChoiceOption() {
            this(null,null);
        }

        public ChoiceOption(String id, String description) {
            this(id, description,"");
        }

        /**
         * Sets the inherited fields directly and always starts unselected. The two shorter
         * constructors both lead here, so a no-argument instance has a null id and description and
         * an empty other description.
         */
        public ChoiceOption(String id, String description, String otherDescription) {
            this.id = id;
            this.description = description;
            this.otherDescription = otherDescription;
            this.setSelected(false);
        }

        public static ArrayList<ChoiceOption> fromJsonArray(JSONObject json, String property){
            if ((json!=null) && (property!=null) && (!"".equals(property.trim()))){
                try {
                    if (json.has(property) && (json.get(property)!=null) && (json.get(property) instanceof JSONArray)) {
                        JSONArray array = (JSONArray)json.get(property);
                        if (array.length() > 0){
                            ArrayList<ChoiceOption> list = new ArrayList<>();
                            for (int i=0; i<array.length(); i++){
                                // Elements that are not JSON objects are skipped rather than
                                // failing the parse. An array such as [{...}, "x", {...}] yields a
                                // two-item list, and a non-empty array holding no objects yields
                                // an empty list, not null.
                                if ((array.get(i)!=null) && (array.get(i) instanceof JSONObject)){
                                    JSONObject jsonObj = (JSONObject) array.get(i);
                                    ChoiceOption item = new ChoiceOption();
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
