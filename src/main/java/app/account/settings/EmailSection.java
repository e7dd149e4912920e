/*
 * Holds display and required flags for a primary and a secondary email address and for their
 * confirmation fields, together with the address strings, and converts them to and from JSON.
 * fromJson reads one nested object by key, taking each flag through HtmlUtil.hasTrueBoolean and
 * each address through HtmlUtil.optString. toJson writes JSON object text by hand. The two
 * confirmation strings are set only through their setters: fromJson does not read them and toJson
 * does not write them, though copy carries them over. copy and clone both produce a new instance
 * and raise the source's copy counter.
 */
package app.account.settings;

import org.json.JSONObject;

import app.html.HtmlUtil;

/**
 * The class that holds all email address fields.
 */
public class EmailSection implements Cloneable
{
	/**
	 * Default no-arg constructor for <code>EmailSection</code>.  Instantiates all boolean values to false, all
	 * strings to <code>null</code>, and count to 0.
	 */
	public EmailSection()
	{
		// Strings start as null. toJson writes a null address as an empty JSON string, while
		// toString prints null.
		bEmailPrimaryIsDisplayed = false;
		bEmailPrimaryIsRequired = false;
		bEmailPrimaryConfirmIsDisplayed = false;
		bEmailPrimaryConfirmIsRequired = false;
		strEmailPrimary = null;
		strEmailPrimaryConfirm = null;
		bEmailSecondaryIsDisplayed = false;
		bEmailSecondaryIsRequired = false;
		bEmailSecondaryConfirmIsDisplayed = false;
		bEmailSecondaryConfirmIsRequired = false;
		strEmailSecondary = null;
		strEmailSecondaryConfirm = null;
		nCopyCount = 0;
	}

	/**
	 * Parses a JSONObject's properties into an instance of this class.
	 * 
	 * @param objJson	a valid parsed JSONObject
	 * @param strKey	the key under which the JSON properties are stored for this instance data
	 * @return			a valid parsed instance of this class, or <code>null</code> if nothing could be parsed
	 */
	public static EmailSection fromJson(JSONObject objJson, String strKey)
	{
		// A null JSON object, or a key that is blank after trimming, returns null with no lookup.
		if (objJson == null)
			return null;
		if (strKey == null || "".equals(strKey.trim()))
			return null;
		try
		{
			// Only a JSONObject under the key is parsed. A missing key or any other value type
			// leads to the final null.
			if (objJson != null && objJson.has(strKey) && objJson.get(strKey) != null && objJson.get(strKey) instanceof JSONObject)
			{
				EmailSection obj = new EmailSection();
				
				obj.setEmailPrimaryIsDisplayed(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "EmailPrimary_IsDisplayed"));
				obj.setEmailPrimaryIsRequired(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "EmailPrimary_IsRequired"));
				obj.setEmailPrimaryConfirmDisplayed(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "EmailPrimaryConfirm_IsDisplayed"));
				obj.setEmailPrimaryConfirmRequired(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "EmailPrimaryConfirm_IsRequired"));
				// Addresses come from HtmlUtil.optString. The two confirmation address strings are
				// never read here and stay null in the result.
				obj.setEmailPrimary(HtmlUtil.optString((JSONObject)objJson.get(strKey), "EmailPrimary"));
				obj.setEmailSecondaryIsDisplayed(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "EmailSecondary_IsDisplayed"));
				obj.setEmailSecondaryIsRequired(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "EmailSecondary_IsRequired"));
				obj.setEmailSecondaryConfirmDisplayed(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "EmailSecondaryConfirm_IsDisplayed"));
				obj.setEmailSecondaryConfirmRequired(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "EmailSecondaryConfirm_IsRequired"));
				obj.setEmailSecondary(HtmlUtil.optString((JSONObject)objJson.get(strKey), "EmailSecondary"));
				
				return obj;
			}
		}
		catch (Exception e)
		{
			// A parse exception is printed and null is returned, so callers never receive a partly
			// filled section.
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns a valid JSONObject - toString()-ed as a String - from an instance of the class.
	 * 
	 * @return	a valid JSONObject toString() as a String
	 */
	public String toJson()
	{
		StringBuilder sb = new StringBuilder();
		
		sb.append("{");
		sb.append("\"EmailPrimary_IsDisplayed\":");
		sb.append(this.bEmailPrimaryIsDisplayed);
		sb.append(",");
		sb.append("\"EmailPrimary_IsRequired\":");
		sb.append(this.bEmailPrimaryIsRequired);
		sb.append(",");
		// The address is placed between quote characters appended around it. A null address
		// therefore becomes "" rather than JSON null, and its key is still present.
		sb.append("\"EmailPrimary\":\"");
		if (this.strEmailPrimary != null)
			sb.append(this.strEmailPrimary);
		sb.append("\",");
		sb.append("\"EmailPrimaryConfirm_IsDisplayed\":");
		sb.append(this.bEmailPrimaryConfirmIsDisplayed);
		sb.append(",");
		sb.append("\"EmailPrimaryConfirm_IsRequired\":");
		sb.append(this.bEmailPrimaryConfirmIsRequired);
		sb.append(",");
		sb.append("\"EmailSecondary_IsDisplayed\":");
		sb.append(this.bEmailSecondaryIsDisplayed);
		sb.append(",");
		sb.append("\"EmailSecondary_IsRequired\":");
		sb.append(this.bEmailSecondaryIsRequired);
		sb.append(",");
		sb.append("\"EmailSecondary\":\"");
		if (this.strEmailSecondary != null)
			sb.append(this.strEmailSecondary);
		sb.append("\",");
		sb.append("\"EmailSecondaryConfirm_IsDisplayed\":");
		sb.append(this.bEmailSecondaryConfirmIsDisplayed);
		sb.append(",");
		sb.append("\"EmailSecondaryConfirm_IsRequired\":");
		sb.append(this.bEmailSecondaryConfirmIsRequired);
		// The closing brace follows the last confirm flag directly, with no trailing comma. A
		// field added at the end must append its own preceding comma.
		sb.append("}");
		return sb.toString();
	}
	
	/**
	 * Returns a copy of an instance of the class.
	 * 
	 * @return	a copy of an instance of the class
	 */
	public EmailSection copy()
	{
		// Copies field by field through the setters, including both confirmation strings. String
		// values are immutable, so sharing them between the two instances has no side effect.
		EmailSection emailSectionCopy = new EmailSection();
		
		emailSectionCopy.setEmailPrimary(this.strEmailPrimary);
		emailSectionCopy.setEmailPrimaryConfirm(this.strEmailPrimaryConfirm);
		emailSectionCopy.setEmailPrimaryIsDisplayed(this.bEmailPrimaryIsDisplayed);
		emailSectionCopy.setEmailPrimaryIsRequired(this.bEmailPrimaryIsRequired);
		emailSectionCopy.setEmailPrimaryConfirmDisplayed(this.bEmailPrimaryConfirmIsDisplayed);
		emailSectionCopy.setEmailPrimaryConfirmRequired(this.bEmailPrimaryConfirmIsRequired);
		emailSectionCopy.setEmailSecondaryConfirm(this.strEmailSecondaryConfirm);
		emailSectionCopy.setEmailSecondary(this.strEmailSecondary);
		emailSectionCopy.setEmailSecondaryIsDisplayed(this.bEmailSecondaryIsDisplayed);
		emailSectionCopy.setEmailSecondaryIsRequired(this.bEmailSecondaryIsRequired);
		emailSectionCopy.setEmailSecondaryConfirmDisplayed(this.bEmailSecondaryConfirmIsDisplayed);
		emailSectionCopy.setEmailSecondaryConfirmRequired(this.bEmailSecondaryConfirmIsRequired);
		// The copy takes the current count, and this instance's count then rises by one. Starting
		// from 0, the copy holds 0 and the source becomes 1.
		emailSectionCopy.setCopyCount(nCopyCount++);
		
		return emailSectionCopy;
	}
	
	/**
	 * Returns the instance of <code>EmailSection</code> created from automatically cloning the current instance.
	 */
	@Override
	public Object clone()
	{
		try
		{
			// Object.clone copies every field, including nCopyCount, before the count is
			// overwritten below. If the result is not an EmailSection, or cloning throws, copy()
			// is used instead.
			Object obj = super.clone();
			
			if (obj instanceof EmailSection)
			{
				EmailSection emailSectionCopy = (EmailSection)obj;
				
				// Post-increment again: the clone holds the old count and the source's count goes
				// up by one, matching copy().
				emailSectionCopy.setCopyCount(this.nCopyCount++);
				
				return emailSectionCopy;
			}
			else
				return this.copy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			
			return this.copy();
		}
	}
	
	public String getEmailPrimary()
	{
		return strEmailPrimary;
	}

	/**
	 * Holds only what was set through setEmailPrimaryConfirm or carried over by copy or clone.
	 * fromJson leaves it null.
	 */
	public String getEmailPrimaryConfirm()
	{
		return strEmailPrimaryConfirm;
	}

	public boolean isEmailPrimaryConfirmDisplayed()
	{
		return bEmailPrimaryConfirmIsDisplayed;
	}

	public boolean isEmailPrimaryConfirmRequired()
	{
		return bEmailPrimaryConfirmIsRequired;
	}

	public boolean isEmailPrimaryDisplayed()
	{
		return bEmailPrimaryIsDisplayed;
	}

	public boolean isEmailPrimaryRequired()
	{
		return bEmailPrimaryIsRequired;
	}

	public String getEmailSecondary()
	{
		return strEmailSecondary;
	}

	public String getEmailSecondaryConfirm()
	{
		return strEmailSecondaryConfirm;
	}

	public boolean isEmailSecondaryConfirmDisplayed()
	{
		return bEmailSecondaryConfirmIsDisplayed;
	}

	public boolean isEmailSecondaryConfirmRequired()
	{
		return bEmailSecondaryConfirmIsRequired;
	}

	public boolean isEmailSecondaryDisplayed()
	{
		return bEmailSecondaryIsDisplayed;
	}

	public boolean isEmailSecondaryRequired()
	{
		return bEmailSecondaryIsRequired;
	}

	@Override
	public String toString()
	{
		return EmailSection.class.getName() + 
			"[bEmailPrimaryIsDisplayed=" + this.bEmailPrimaryIsDisplayed + 
			",bEmailPrimaryIsRequired=" + this.bEmailPrimaryIsRequired + 
			",bEmailPrimaryConfirmIsDisplayed=" + this.bEmailPrimaryConfirmIsDisplayed + 
			",bEmailPrimaryConfirmIsRequired=" + this.bEmailPrimaryConfirmIsRequired + 
			",strEmailPrimary=" + this.strEmailPrimary +
			",strEmailPrimaryConfirm=" + this.strEmailPrimaryConfirm + 
			",bEmailSecondaryIsDisplayed=" + this.bEmailSecondaryIsDisplayed + 
			",bEmailSecondaryIsRequired=" + this.bEmailSecondaryIsRequired + 
			",bEmailSecondaryConfirmIsDisplayed=" + this.bEmailSecondaryConfirmIsDisplayed + 
			",bEmailSecondaryConfirmIsRequired=" + this.bEmailSecondaryConfirmIsRequired + 
			",strEmailSecondary=" + this.strEmailSecondary +
			",strEmailSecondaryConfirm=" + this.strEmailSecondaryConfirm + 
			"]";
	}

	public void setEmailPrimary(String strEmailPrimary)
	{
		this.strEmailPrimary = strEmailPrimary;
	}

	public void setEmailPrimaryConfirm(String strEmailPrimaryConfirm)
	{
		this.strEmailPrimaryConfirm = strEmailPrimaryConfirm;
	}

	public void setEmailPrimaryConfirmDisplayed(boolean bEmailPrimaryConfirmIsDisplayed)
	{
		this.bEmailPrimaryConfirmIsDisplayed = bEmailPrimaryConfirmIsDisplayed;
	}

	public void setEmailPrimaryConfirmRequired(boolean bEmailPrimaryConfirmIsRequired)
	{
		this.bEmailPrimaryConfirmIsRequired = bEmailPrimaryConfirmIsRequired;
	}

	public void setEmailPrimaryIsDisplayed(boolean bEmailPrimaryIsDisplayed)
	{
		this.bEmailPrimaryIsDisplayed = bEmailPrimaryIsDisplayed;
	}

	public void setEmailPrimaryIsRequired(boolean bEmailPrimaryIsRequired)
	{
		this.bEmailPrimaryIsRequired = bEmailPrimaryIsRequired;
	}

	public void setEmailSecondary(String strEmailSecondary)
	{
		this.strEmailSecondary = strEmailSecondary;
	}

	public void setEmailSecondaryConfirm(String strEmailSecondaryConfirm)
	{
		this.strEmailSecondaryConfirm = strEmailSecondaryConfirm;
	}

	public void setEmailSecondaryConfirmDisplayed(boolean bEmailSecondaryConfirmIsDisplayed)
	{
		this.bEmailSecondaryConfirmIsDisplayed = bEmailSecondaryConfirmIsDisplayed;
	}

	public void setEmailSecondaryConfirmRequired(boolean bEmailSecondaryConfirmIsRequired)
	{
		this.bEmailSecondaryConfirmIsRequired = bEmailSecondaryConfirmIsRequired;
	}

	public void setEmailSecondaryIsDisplayed(boolean bEmailSecondaryIsDisplayed)
	{
		this.bEmailSecondaryIsDisplayed = bEmailSecondaryIsDisplayed;
	}

	public void setEmailSecondaryIsRequired(boolean bEmailSecondaryIsRequired)
	{
		this.bEmailSecondaryIsRequired = bEmailSecondaryIsRequired;
	}

	public void setCopyCount(int nCopyCount)
	{
		this.nCopyCount = nCopyCount;
	}
	
	/**
	 * Each address has four flags: displayed and required for the field itself, and displayed and
	 * required for its confirmation field.
	 */
	private boolean bEmailPrimaryIsDisplayed;
	private boolean bEmailPrimaryIsRequired;
	private boolean bEmailPrimaryConfirmIsDisplayed;
	private boolean bEmailPrimaryConfirmIsRequired;
	private String strEmailPrimary;
	private String strEmailPrimaryConfirm;
	private boolean bEmailSecondaryIsDisplayed;
	private boolean bEmailSecondaryIsRequired;
	private boolean bEmailSecondaryConfirmIsDisplayed;
	private boolean bEmailSecondaryConfirmIsRequired;
	private String strEmailSecondary;
	private String strEmailSecondaryConfirm;
	/**
	 * Set only on instances made by copy or clone. It appears in neither toJson nor toString.
	 */
	private int nCopyCount;
}
