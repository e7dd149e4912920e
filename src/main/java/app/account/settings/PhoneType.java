package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

/**
 * Object holds information about an selectable address phone type
 *
 */
public class PhoneType extends CodedOption
{
    public PhoneType()
    {
        // The default has a null id and description and an empty other-description.
        this(null, null);
    }

    public PhoneType(String id, String desc)
    {
        this(id, desc, "");
    }

    public PhoneType(String id, String desc, String otherDesc)
    {
        super.id = id;
        super.description = desc;
        super.otherDescription = otherDesc;
        // A new type always starts unselected; parsing may set it afterwards.
        super.setSelected(false);
    }

    /**
     * Parses a JSON Array into a collection of PhoneType objects
     *
     * @param data - json containing the phone type list
     * @param strTopLevelKeyName - name of top level key in json data
     * @return - null if object could not be created; otherwise a new ArrayList
     */
    public static ArrayList<PhoneType> fromJsonList(JSONObject data, String strTopLevelKeyName)
    {
        if (data == null || strTopLevelKeyName == null || "".equals(strTopLevelKeyName.trim()))
        {
            return null;
        }

        try
        {
            if (data.has(strTopLevelKeyName) && data.get(strTopLevelKeyName) != null && data.get(strTopLevelKeyName) instanceof JSONArray)
            {
                JSONArray jarrItems = (JSONArray) data.get(strTopLevelKeyName);
                //NOTE! jsonarray may exist with no members
                if (jarrItems.length() > 0)
                {
                    ArrayList<PhoneType> jlist = new ArrayList<PhoneType>();
                    for (int nPos = 0; nPos < jarrItems.length(); nPos++)
                    {
                        // Entries that are not JSON objects are skipped.
                        if (jarrItems.get(nPos) != null && jarrItems.get(nPos) instanceof JSONObject)
                        {
                            //first create/add this member
                            JSONObject jposobj = (JSONObject) jarrItems.get(nPos);

                            PhoneType item = new PhoneType();
                            item.setDescription(HtmlUtil.optString(jposobj, "Desc"));
                            item.setId(HtmlUtil.optString(jposobj, "Id"));
                            item.setSelected(HtmlUtil.hasTrueBoolean(jposobj, "Selected"));
                            // The other-description is always reset to "", because parsed JSON
                            // does not supply it.
                            item.setOtherDescription("");
                            //accumulate this item to array
                            jlist.add(item);
                        }
                    }

                    //all done with all phone types
                    return jlist;
                }

            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        return null;
    }
}
