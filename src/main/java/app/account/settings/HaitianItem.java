package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

/**
 * Class used for the array containing all Haitian Identification options.
 */
public class HaitianItem extends CodedOption
{
	/**
	 * Default no-argument constructor.  The no-arg constructor merely calls <code>this(null, null)</code>.
	 */
	public HaitianItem()
	{
		// The ID and description start as null and the other description as "".
		this(null, null);
	}
	
	/**
	 * Constructor to instantiate an instance of <code>HaitianItem</code> with the specified ID and Description,
	 * and an empty "Other Description" value (not <code>null</code>).  Invokes the constructor
	 * <code>this(strId, strDesc, "")</code>.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 */
	public HaitianItem(String strId, String strDesc)
	{
		this(strId, strDesc, "");
	}
	
	/**
	 * Constructor to instantiate an instance of <code>HaitianItem</code> with a specified ID, Description, 
	 * and "Other Description" field.  The new instance is not selected.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 * @param strOther	the Other Description of the code
	 */
	public HaitianItem(String strId, String strDesc, String strOther)
	{
		super();
		id = strId;
		description = strDesc;
		otherDescription = strOther;
		setSelected(false);
	}

	/**
	 * Parses the JSONArray stored under the specified key of the JSONObject.
	 * 
	 * @param objJson	a valid parsed JSONObject, containing a node stored under the specified key containing
	 * 					the Haitian Identification array
	 * @param strKey	the key for the node containing the Haitian Identification array
	 * @return			an <code>ArrayList</code> containing instances of the "shallow" model - ID and description
	 * 					properties stored - or <code>null</code> if nothing could be parsed
	 */
	public static ArrayList<HaitianItem> fromJsonList(JSONObject objJson, String strKey)
	{
		// On a null source or a blank key this returns null.
		if (objJson == null)
			return null;
		if (strKey == null || "".equals(strKey.trim()))
			return null;
		try
		{
			if (objJson != null && objJson.has(strKey) && objJson.get(strKey) != null && objJson.get(strKey) instanceof JSONArray)
			{
				ArrayList<HaitianItem> alHaitians = null;
				JSONArray arrHaitians = (JSONArray)objJson.get(strKey);
				
				// An empty array leaves the list null, so the method returns null rather than an
				// empty list.
				if (arrHaitians != null && arrHaitians.length() > 0)
				{
					int nIdx = 0;
					alHaitians = new ArrayList<HaitianItem>();
					while (nIdx < arrHaitians.length())
					{
						// Entries that are not JSON objects are skipped, so the result can be
						// shorter than the array.
						if (arrHaitians.get(nIdx) != null && arrHaitians.get(nIdx) instanceof JSONObject)
						{
							JSONObject obj = (JSONObject)arrHaitians.get(nIdx);
							
							HaitianItem h = new HaitianItem();
							h.setDescription(HtmlUtil.optString(obj, "Desc"));
							h.setId(HtmlUtil.optString(obj, "Id"));
							h.setSelected(HtmlUtil.hasTrueBoolean(obj, "Selected"));
							// The other description is always reset to "".
							h.setOtherDescription("");
							alHaitians.add(h);
						}
						nIdx++;
					}
				}
				
				return alHaitians;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
