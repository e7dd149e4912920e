/*
 * Represents selectable coded options by extending CodedOption, with constructors that set id,
 * description and otherDescription and clear the selected flag. parseList turns a JSON array of
 * objects stored under a given key into a list of these options.
 */
package app.account.settings;

import java.util.ArrayList;

import app.html.HtmlUtil;

import com.dranetro.gsimobilewslib.services.model.CodedOption;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectItem2 extends CodedOption {

    /**
     * Chains to the three-argument constructor, so id and description are null and
     * otherDescription is an empty string.
     */
    public SelectItem2() {
        this(null, null);
    }

    public SelectItem2(String id, String description) {
        this(id, description, "");
    }

    public SelectItem2(String id, String description, String otherDescription) {
        super();
        this.id = id;
        this.description = description;
        this.otherDescription = otherDescription;
        setSelected(false);
    }

    /**
     * Returns null, not an empty list, when the key is missing, its value is not a JSONArray, the
     * array is empty, or any exception occurs. Entries that are not JSON objects are skipped, so
     * [{"Id":"1"},5] gives a one-item list. Each item takes Desc, Id and Selected from its object
     * and gets an empty otherDescription.
     */
    public static ArrayList<SelectItem2> parseList(JSONObject json, String strFieldName) {
        ArrayList<SelectItem2> list = null;

        if (json != null && strFieldName != null && !"".equals(strFieldName.trim())) {
            try {
                if (json.has(strFieldName) && json.get(strFieldName) != null && json.get(strFieldName) instanceof JSONArray) {
                    JSONArray array = (JSONArray) json.get(strFieldName);

                    if (array.length() > 0) {
                        SelectItem2 obj = null;
                        JSONObject map = null;
                        list = new ArrayList<SelectItem2>();

                        for (int i = 0; i < array.length(); i++) {
                            if (array.get(i) != null && array.get(i) instanceof JSONObject) {
                                map = (JSONObject) array.get(i);

                                obj = new SelectItem2();
                                obj.setDescription(HtmlUtil.optString(map, "Desc"));
                                obj.setId(HtmlUtil.optString(map, "Id"));
                                obj.setSelected(HtmlUtil.hasTrueBoolean(map, "Selected"));
                                obj.setOtherDescription("");

                                list.add(obj);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                list = null;
            }
        }

        return list;
    }
}
