/*
 * Option type for a choice list, created through its constructors or by parseList, which turns a
 * JSON array of objects carrying Id, Desc and Selected keys into a list of options.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

/**
 * An option of a choice, parsed from a JSON array of "Id"/"Desc"/"Selected" items.
 */
public class ChoiceOption2 extends CodedOption {

    public ChoiceOption2() { this(null, null); }

    public ChoiceOption2(String id, String description) { this(id, description, ""); }

    /**
     * Both shorter constructors delegate here; the inherited fields are assigned directly,
     * otherDescription defaults to empty, and every option starts unselected.
     */
    public ChoiceOption2(String id, String description, String otherDescription) {
        this.id = id;
        this.description = description;
        this.otherDescription = otherDescription;
        setSelected(false);
    }

    /**
     * Returns null for a null json, a blank key, a missing or non-array value, an empty array, or
     * any exception, which is printed first. Otherwise it yields one option per JSONObject entry
     * in array order, skipping other entries, so [{"Id":"a"},7] gives one option; otherDescription
     * is set to empty on each.
     */
    public static ArrayList<ChoiceOption2> parseList(JSONObject json, String key) {
        ArrayList<ChoiceOption2> list = null;

        try {
            if ((json == null) || (key == null) || ("".equals(key.trim()))) {
                return null;
            }
            if (!json.has(key) || (json.get(key) == null) || !(json.get(key) instanceof JSONArray)) {
                return null;
            }
            JSONArray arr = (JSONArray)json.get(key);
            if (arr.length() > 0) {
                list = new ArrayList<>();
                JSONObject obj = null;
                for (int i = 0; i < arr.length(); i++) {
                    if ((arr.get(i) != null) && (arr.get(i) instanceof JSONObject)) {
                        obj = (JSONObject) arr.get(i);
                        ChoiceOption2 opt = new ChoiceOption2();
                        opt.setDescription(HtmlUtil.optString(obj, "Desc"));
                        opt.setId(HtmlUtil.optString(obj, "Id"));
                        opt.setSelected(HtmlUtil.hasTrueBoolean(obj,"Selected"));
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
