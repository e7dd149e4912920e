package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

/**
 * Class used for lists of value options parsed from JSON.
 */
public class ValueItem extends CodedOption
{
	/**
	 * Default no-argument constructor.  The no-arg constructor merely calls <code>this(null, null)</code>.
	 */
	public ValueItem()
	{
		// The ID and description start as null and the other description as "".
		this(null, null);
	}
	
	/**
	 * Constructor to instantiate an instance of <code>ValueItem</code> with the specified ID and Description,
	 * and an empty "Other Description" value (not <code>null</code>).  Invokes the constructor
	 * <code>this(strId, strDesc, "")</code>.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 */
	public ValueItem(String strId, String strDesc)
	{
		this(strId, strDesc, "");
	}
	
	/**
	 * Constructor to instantiate an instance of <code>ValueItem</code> with a specified ID, Description, and
	 * "Other Description" field.  The new instance is not selected.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 * @param strOther	the Other Description of the code
	 */
	public ValueItem(String strId, String strDesc, String strOther)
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
	 * @param objJson	a valid parsed JSONObject, containing the array under the specified key
	 * @param strKey	the key for the node containing the array
	 * @return			an <code>ArrayList</code> containing instances of the "shallow" model - ID and description
	 * 					properties stored - or <code>null</code> if nothing could be parsed
	 */
	public static ArrayList<ValueItem> fromJsonList(JSONObject objJson, String strKey)
	{
		// On a null source or a blank key this returns null, not an empty list.
		if (objJson == null)
			return null;
		if (strKey == null || "".equals(strKey.trim()))
			return null;
		try
		{
			if (objJson != null && objJson.has(strKey) && objJson.get(strKey) != null && objJson.get(strKey) instanceof JSONArray)
			{
				// The list stays null when the array is empty, so an empty JSON array also makes
				// this return null.
				ArrayList<ValueItem> alValues = null;
				JSONArray arrValues = (JSONArray)objJson.get(strKey);
				
				if (arrValues != null && arrValues.length() > 0)
				{
					int nIdx = 0;
					alValues = new ArrayList<ValueItem>();
					while (nIdx < arrValues.length())
					{
						// Entries that are not JSON objects are skipped, so the result can be
						// shorter than the array.
						if (arrValues.get(nIdx) != null && arrValues.get(nIdx) instanceof JSONObject)
						{
							JSONObject obj = (JSONObject)arrValues.get(nIdx);
							
							ValueItem ch = new ValueItem();
							ch.setDescription(HtmlUtil.optString(obj, "Desc"));
							ch.setId(HtmlUtil.optString(obj, "Id"));
							ch.setSelected(HtmlUtil.hasTrueBoolean(obj, "Selected"));
							// The other description is always "", whatever the entry holds.
							ch.setOtherDescription("");
							alValues.add(ch);
						}
						nIdx++;
					}
				}
				
				return alValues;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
