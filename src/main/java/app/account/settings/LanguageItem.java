package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

/**
 * Class used for lists of language options parsed from JSON.
 */
public class LanguageItem extends CodedOption
{
	/**
	 * Default no-argument constructor.  The no-arg constructor merely calls <code>this(null, null)</code>.
	 */
	public LanguageItem()
	{
		// The ID and description start as null and the other description as "".
		this(null, null);
	}
	
	/**
	 * Constructor to instantiate an instance of <code>LanguageItem</code> with the specified ID and Description,
	 * and an empty "Other Description" value (not <code>null</code>).  Invokes the constructor
	 * <code>this(strId, strDesc, "")</code>.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 */
	public LanguageItem(String strId, String strDesc)
	{
		this(strId, strDesc, "");
	}
	
	/**
	 * Constructor to instantiate an instance of <code>LanguageItem</code> with a specified ID, Description, and
	 * "Other Description" field.  The new instance is not selected.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 * @param strOther	the Other Description of the code
	 */
	public LanguageItem(String strId, String strDesc, String strOther)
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
	 * @return			an <code>ArrayList</code> of the parsed options, or <code>null</code> if nothing could be
	 * 					parsed
	 */
	public static ArrayList<LanguageItem> fromJsonList(JSONObject objJson, String strKey)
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
				ArrayList<LanguageItem> alLanguages = null;
				JSONArray arrLanguages = (JSONArray)objJson.get(strKey);
				// An empty array leaves the list null, so the method returns null.
				if (arrLanguages != null && arrLanguages.length() > 0)
				{
					int nIdx = 0;
					alLanguages = new ArrayList<LanguageItem>();
					while (nIdx < arrLanguages.length())
					{
						// Entries that are not JSON objects are skipped, so the result can be
						// shorter than the array.
						if (arrLanguages.get(nIdx) != null && arrLanguages.get(nIdx) instanceof JSONObject)
						{
							JSONObject obj = (JSONObject)arrLanguages.get(nIdx);
							
							LanguageItem s = new LanguageItem();
							s.setDescription(HtmlUtil.optString(obj, "Desc"));
							s.setId(HtmlUtil.optString(obj, "Id"));
							s.setSelected(HtmlUtil.hasTrueBoolean(obj, "Selected"));
							// The other description is always reset to "".
							s.setOtherDescription("");
							alLanguages.add(s);
						}
						nIdx++;
					}
				}
				
				return alLanguages;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return null;
	}
}
