package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

/**
 * Class used for lists of selectable options parsed from JSON.
 */
public class SelectItem extends CodedOption
{
	/**
	 * Default no-argument constructor.  The no-arg constructor merely calls <code>this(null, null)</code>.
	 */
	public SelectItem()
	{
		// The no-arg constructor reaches the varargs constructor with two nulls, so the ID and
		// description are null and the other description is "". Missing varargs positions become
		// "", but an explicit null element stays null.
		this(null, null);
	}
	
	/**
	 * Constructor to instantiate an instance of <code>SelectItem</code> with the specified ID and Description,
	 * and an empty "Other Description" value (not <code>null</code>).  Invokes the constructor
	 * <code>this(false, strId, strDesc, "")</code>.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 */
	public SelectItem(String strId, String strDesc)
	{
		this(false, strId, strDesc, "");
	}
	
	/**
	 * Constructor to instantiate an instance of <code>SelectItem</code> with the selected state and optional
	 * ID, Description, and "Other Description" values, in that order.  Missing values are set to an empty string.
	 * 
	 * @param bSelected		whether the option is selected
	 * @param vargsMembers	the ID, Description and Other Description of the code - optional
	 */
	public SelectItem(boolean bSelected, String...vargsMembers)
	{
		super();
		// Each member is read only if the array is long enough. For example, ("7") gives ID "7"
		// with an empty description and other description. A null array leaves all three empty.
		id = (vargsMembers != null && vargsMembers.length > 0) ? vargsMembers[0] : "";
		description = (vargsMembers != null && vargsMembers.length > 1) ? vargsMembers[1] : "";
		otherDescription = (vargsMembers != null && vargsMembers.length > 2) ? vargsMembers[2] : "";
		setSelected(bSelected);
	}

	/**
	 * Parses the JSONArray stored under the specified key of the JSONObject.
	 * 
	 * @param objJson	a valid parsed JSONObject, containing the array under the specified key
	 * @param strKey	the key for the node containing the array
	 * @return			an <code>ArrayList</code> containing instances of the "shallow" model - ID and description
	 * 					properties stored - or <code>null</code> if nothing could be parsed
	 */
	public static ArrayList<SelectItem> fromJsonList(JSONObject objJson, String strKey)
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
				ArrayList<SelectItem> alSelects = null;
				JSONArray arrSelects = (JSONArray)objJson.get(strKey);
				
				// An empty array leaves the list null, so the method returns null.
				if (arrSelects != null && arrSelects.length() > 0)
				{
					int nIdx = 0;
					alSelects = new ArrayList<SelectItem>();
					while (nIdx < arrSelects.length())
					{
						// Entries that are not JSON objects are skipped, so the result can be
						// shorter than the array.
						if (arrSelects.get(nIdx) != null && arrSelects.get(nIdx) instanceof JSONObject)
						{
							JSONObject obj = (JSONObject)arrSelects.get(nIdx);
							
							SelectItem ch = new SelectItem();
							ch.setDescription(HtmlUtil.optString(obj, "Desc"));
							ch.setId(HtmlUtil.optString(obj, "Id"));
							ch.setSelected(HtmlUtil.hasTrueBoolean(obj, "Selected"));
							// The other description is always reset to "".
							ch.setOtherDescription("");
							alSelects.add(ch);
						}
						nIdx++;
					}
				}
				
				return alSelects;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return null;
	}
}
