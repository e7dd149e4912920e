/*
 * Option type for selection lists, made by its constructors or by parseList, which maps each JSON
 * object in an array to an option holding its Id, Desc and Selected values.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

public class SelectionOption extends CodedOption {


    public SelectionOption() { this(null, null); }

    public SelectionOption(String id, String description) { this(id, description, ""); }

    /**
     * Every constructor path reaches this one; it assigns the inherited id, description and
     * otherDescription fields directly and leaves the option unselected.
     */
    public SelectionOption(String id, String description, String otherDescription) {
        this.id = id;
        this.description = description;
        this.otherDescription = otherDescription;
        setSelected(false);
    }


    /**
     * Returns null for a null json, a null or blank key, a missing or non-array value, an empty
     * array rather than an empty list, or any exception after printing it. Non-object entries are
     * skipped, so ["a",{"Id":"b"}] yields one option, and every parsed option has its
     * otherDescription cleared to empty.
     */
    public static ArrayList<SelectionOption> parseList(JSONObject json, String key) {
        ArrayList<SelectionOption> list = null;

        try {
            if ((json == null) || (key == null) || ("".equals(key.trim()))) {
                return null;
            }
            if (!json.has(key) || (json.get(key) == null) || !(json.get(key) instanceof JSONArray)) {
                return null;
            }
            JSONArray arr = (JSONArray) json.get(key);
            if (arr.length() > 0) {
                list = new ArrayList<>();
                JSONObject obj = null;
                for (int i = 0; i < arr.length(); i++) {
                    if ((arr.get(i) != null) && (arr.get(i) instanceof JSONObject)) {
                        obj = (JSONObject) arr.get(i);
                        SelectionOption opt = new SelectionOption();
                        opt.setDescription(HtmlUtil.optString(obj, "Desc"));
                        opt.setId(HtmlUtil.optString(obj, "Id"));
                        opt.setSelected(HtmlUtil.hasTrueBoolean(obj, "Selected"));
                        opt.setOtherDescription("");
                        list.add(opt);
                    }
                }
            }
            return list;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
