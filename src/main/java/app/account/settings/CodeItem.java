package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

/**
 * Class used for lists of code options parsed from JSON.
 */
public class CodeItem extends CodedOption
{
	/**
	 * Default no-argument constructor.  The no-arg constructor merely calls <code>this(null, null)</code>.
	 */
	public CodeItem()
	{
		// The ID and description start as null and the other description as "".
		this(null, null);
	}
	
	/**
	 * Constructor to instantiate an instance of <code>CodeItem</code> with the specified ID and Description,
	 * and an empty "Other Description" value (not <code>null</code>).  Invokes the constructor
	 * <code>this(strId, strDesc, "")</code>.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 */
	public CodeItem(String strId, String strDesc)
	{
		this(strId, strDesc, "");
	}
	
	/**
	 * Constructor to instantiate an instance of <code>CodeItem</code> with a specified ID, Description, and
	 * "Other Description" field.  The new instance is not selected.
	 * 
	 * @param strId		the ID of the code
	 * @param strDesc	the Description of the code
	 * @param strOther	the Other Description of the code
	 */
	public CodeItem(String strId, String strDesc, String strOther)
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
	 * @return			an <code>ArrayList</code> containing instances of the "shallow" model, ID and description
	 * 					properties stored; an empty list if nothing could be parsed
	 */
	public static ArrayList<CodeItem> fromJsonList(JSONObject objJson, String strKey)
	{
		// Unlike its sibling parsers, this one never returns null. Every failure path gives a new
		// empty list.
		if (objJson == null)
			return new ArrayList<CodeItem>();
		if (strKey == null || "".equals(strKey.trim()))
			return new ArrayList<CodeItem>();
		try
		{
			if (objJson != null && objJson.has(strKey) && objJson.get(strKey) != null && objJson.get(strKey) instanceof JSONArray)
			{
				// This stays null only until the length check below. An empty array skips the
				// inner return and reaches the empty list at the end.
				ArrayList<CodeItem> alCodes = null;
				JSONArray arrCodes = (JSONArray)objJson.get(strKey);
				
				if (arrCodes != null && arrCodes.length() > 0)
				{
					int nIdx = 0;
					alCodes = new ArrayList<CodeItem>();
					while (nIdx < arrCodes.length())
					{
						// Entries that are not JSON objects are skipped, so the result can be
						// shorter than the array.
						if (arrCodes.get(nIdx) != null && arrCodes.get(nIdx) instanceof JSONObject)
						{
							JSONObject obj = (JSONObject)arrCodes.get(nIdx);
							
							CodeItem code = new CodeItem();
							code.setDescription(HtmlUtil.optString(obj, "Desc"));
							code.setId(HtmlUtil.optString(obj, "Id"));
							code.setSelected(HtmlUtil.hasTrueBoolean(obj, "Selected"));
							// The other description is forced to "" for every parsed code.
							code.setOtherDescription("");
							alCodes.add(code);
						}
						nIdx++;
					}
					
					return alCodes;
				}
			}
		}
		catch (Exception e)
		{
			// A parsing exception is printed, and any items gathered so far are dropped in favour
			// of an empty list.
			e.printStackTrace();
		}
		return new ArrayList<CodeItem>();
	}
}
