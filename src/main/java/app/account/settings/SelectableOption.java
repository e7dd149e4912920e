/*
 * Represents a selectable coded choice and converts a named JSON array into a list of them. Each
 * object element becomes an item with its description and id from Desc and Id, its selection from
 * Selected, and an empty other description.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

public class SelectableOption extends CodedOption {

            public SelectableOption() {
                this(null,null);
            }

            public SelectableOption(String id, String description) {
                this(id, description,"");
            }

            /**
             * Every constructor path ends here, leaving the item unselected until a caller or the
             * parser sets it.
             */
            public SelectableOption(String id, String description, String otherDescription) {
                this.id = id;
                this.description = description;
                this.otherDescription = otherDescription;
                this.setSelected(false);
            }

            public static ArrayList<SelectableOption> fromJsonArray(JSONObject json, String property){
                if ((json!=null) && (property!=null) && (!"".equals(property.trim()))){
                    try {
                        if (json.has(property) && (json.get(property)!=null) && (json.get(property) instanceof JSONArray)) {
                            JSONArray array = (JSONArray)json.get(property);
                            // An empty array returns null, the same as a missing property, so
                            // callers cannot tell the two apart; a null list must be handled
                            // before iterating.
                            if (array.length() > 0){
                                ArrayList<SelectableOption> list = new ArrayList<>();
                                for (int i=0; i<array.length(); i++){
                                    if ((array.get(i)!=null) && (array.get(i) instanceof JSONObject)){
                                        JSONObject jsonObj = (JSONObject) array.get(i);
                                        SelectableOption item = new SelectableOption();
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
                        // Any exception while reading elements discards the partly built list and
                        // falls through to the null return.
                        exc.printStackTrace();
                    }
                }
                return null; // bad input or error
            }

        }
