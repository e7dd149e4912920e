/*
 * Represents an answer option whose id is numeric in JSON; it parses such options from a named
 * array and writes them back with the id unquoted. fromJsonArray stores each integer Id as its
 * decimal string. buildJson places that string directly after "Id":, and toJson calls it with the
 * selected flag on and the other description off.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import app.html.StringEscaper;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

public class JsonAnswerOption extends CodedOption {
        public JsonAnswerOption() {
            this(null,null);
        }

        public JsonAnswerOption(String id, String description) {
            this(id, description,"");
        }

        public JsonAnswerOption(String id, String description, String otherDescription) {
            this.id = id;
            this.description = description;
            this.otherDescription = otherDescription;
            this.setSelected(false);
        }

        public static ArrayList<JsonAnswerOption> fromJsonArray(JSONObject json, String property){
            if ((json!=null) && (property!=null) && (!"".equals(property.trim()))){
                try {
                    if (json.has(property) && (json.get(property)!=null) && (json.get(property) instanceof JSONArray)) {
                        JSONArray array = (JSONArray)json.get(property);
                        if (array.length() > 0){
                            ArrayList<JsonAnswerOption> list = new ArrayList<>();
                            for (int i=0; i<array.length(); i++){
                                if ((array.get(i)!=null) && (array.get(i) instanceof JSONObject)){
                                    JSONObject jsonObj = (JSONObject) array.get(i);
                                    JsonAnswerOption item = new JsonAnswerOption();
                                    item.setDescription(HtmlUtil.optString(jsonObj, "Desc" ));
                                    // When HtmlUtil.hasValueOfType does not report an Integer
                                    // under Id, the id falls back to "0"; {"Id":12} stores "12".
                                    // This keeps every id from this parser in a form buildJson can
                                    // write as a bare number.
                                    item.setId((HtmlUtil.hasValueOfType(jsonObj, "Id", Integer.class))? String.valueOf(jsonObj.getInt("Id")):"0");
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

        @Override
        public String toJson() {
            // Example: id "3", description "Yes", unselected produces
            // {"Id":3,"Desc":"Yes","Selected":false}.
            return buildJson(true, false);
        }

        @Override
        public String buildJson(boolean includeSelected, boolean includeOtherDescription) {
                // Fields are appended in a fixed order: Id, Desc, then OtherDesc only when
                // requested, then Selected only when requested. The closing brace is added with
                // the last part either way. Desc and OtherDesc pass through
                // StringEscaper.escapeQuotes, and null texts become empty strings.
                String strRet = "{\"Id\":" + ((id!=null)? id : "") + ",\"Desc\":\"" + StringEscaper.escapeQuotes(((description!=null)? description : ""),false)+"\"";
                strRet += ((includeOtherDescription) ? ",\"OtherDesc\":\"" +StringEscaper.escapeQuotes(((otherDescription!=null)? otherDescription : ""),false)+"\"":"");
                strRet +=  ((includeSelected == true) ? ",\"Selected\":" + isSelected() : "") + "}";
                return strRet;
        }

    }
