/*
 * Holds the display and required flags and the option lists for four demographic groups (Haitian,
 * Hispanic, race and secondary language), and converts them to and from JSON. fromJson reads one
 * nested object by key: it takes each flag through HtmlUtil.hasTrueBoolean and each list through
 * that item type's own parser. toJson writes the same keys back and turns each list into array
 * text through buildListJson. copy and clone produce a second instance that shares the four lists,
 * and both raise the source's copy counter. joinRaceCodes and findPrimaryLanguage read the race
 * and secondary-language lists to derive single values.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.common.debug.AppLogger;

/**
 * The class that holds all demographic fields.
 */
public class DemographicSection extends IndexHolder implements Cloneable
{
	/**
	 * Default no-arg constructor for <code>DemographicSection</code>.  Instantiates all boolean values to false, 
	 * all lists to <code>null</code>, and count to 0.
	 */
	public DemographicSection()
	{
		// Lists start as null, not empty. buildListJson, joinRaceCodes and findPrimaryLanguage
		// each check for null before they iterate.
		bHaitianIsDisplayed = false;
		bHaitianIsRequired = false;
		alHaitianIdentification = null;
		bHispanicIsDisplayed = false;
		bHispanicIsRequired = false;
		alHispanicIdentification = null;
		bRaceIsDisplayed = false;
		bRaceIsRequired = false;
		arrRaceInfo = null;
		bLangSecondaryIsDisplayed = false;
		bLangSecondaryIsRequired = false;
		alSecondaryLevels = null;
		nCopyCount = 0;
	}
	
	// Builds the JSON array of one list: 0 = haitian, 1 = hispanic, 2 = race, 3 = secondary language
	private String buildListJson(int nListType)
	{
		// nIdx walks the list while nCnt counts the entries already written, so a comma goes only
		// between written entries. For [a, null, b] the output is "[" + a.toJson() + "," +
		// b.toJson() + "]": the null is skipped and no stray comma appears.
		int nIdx = 0;
		int nCnt = 0;
		StringBuilder sb = new StringBuilder();
		
		// Each case returns "[]" at once for a null or empty list, and an unknown list type also
		// gives "[]". This way toJson always has a value to place after each key.
		switch (nListType)
		{
			case 0:		// haitian
				if (alHaitianIdentification != null && alHaitianIdentification.size() > 0)
				{
					sb.append("[");
					while (nIdx < alHaitianIdentification.size())
					{
						if (alHaitianIdentification.get(nIdx) != null)
						{
							if (nCnt > 0)
								sb.append(",");
							sb.append(alHaitianIdentification.get(nIdx).toJson());
							nCnt++;
						}
						nIdx++;
					}
					sb.append("]");
				}
				else
					return "[]";
				break;
			case 1:		// hispanic
				if (alHispanicIdentification != null && alHispanicIdentification.size() > 0)
				{
					sb.append("[");
					while (nIdx < alHispanicIdentification.size())
					{
						if (alHispanicIdentification.get(nIdx) != null)
						{
							if (nCnt > 0)
								sb.append(",");
							sb.append(alHispanicIdentification.get(nIdx).toJson());
							nCnt++;
						}
						nIdx++;
					}
					sb.append("]");
				}
				else
					return "[]";
				break;
			case 2:		// race
				if (arrRaceInfo != null && arrRaceInfo.size() > 0)
				{
					sb.append("[");
					while (nIdx < arrRaceInfo.size())
					{
						if (arrRaceInfo.get(nIdx) != null)
						{
							if (nCnt > 0)
								sb.append(",");
							sb.append(arrRaceInfo.get(nIdx).toJson());
							nCnt++;
						}
						nIdx++;
					}
					sb.append("]");
					// Only the race branch logs the built array text, under the "EI" tag.
					AppLogger.getInstance().log("EI", "convertToJson - race info - toJson:" + sb);
				}
				else
					return "[]";
				break;
			case 3:		// secondary language
				if (alSecondaryLevels != null && alSecondaryLevels.size() > 0)
				{
					sb.append("[");
					while (nIdx < alSecondaryLevels.size())
					{
						if (alSecondaryLevels.get(nIdx) != null)
						{
							if (nCnt > 0)
								sb.append(",");
							sb.append(alSecondaryLevels.get(nIdx).toJson());
							nCnt++;
						}
						nIdx++;
					}
					sb.append("]");
				}
				else
					return "[]";
				break;
			default:
				return "[]";
		}
		
		return sb.toString();
	}
	
	/**
	 * Parses a JSONObject's properties into an instance of this class.
	 * 
	 * @param objJson	a valid parsed JSONObject
	 * @param strKey	the key under which the JSON properties are stored for this instance data
	 * @return			a valid parsed instance of this class, or <code>null</code> if nothing could be parsed
	 */
	public static DemographicSection fromJson(JSONObject objJson, String strKey)
	{
		// A null JSON object, or a key that is empty after trim, gives null before any lookup.
		if (objJson == null)
			return null;
		if (strKey == null || "".equals(strKey.trim()))
			return null;
		try
		{
			// The key must exist and hold a JSONObject. A missing key or any other value type
			// falls through to the final null.
			if (objJson != null && objJson.has(strKey) && objJson.get(strKey) != null && objJson.get(strKey) instanceof JSONObject)
			{
				DemographicSection obj = new DemographicSection();
				
				// Each flag is whatever HtmlUtil.hasTrueBoolean reports for that key of the nested
				// object. The four lists come from their own parsers, so a list can be left null
				// (HaitianItem.fromJsonList returns null for a missing key), and toJson later
				// writes it as [].
				obj.setHaitianIsDisplayed(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "Haitian_IsDisplayed"));
				obj.setHaitianIsRequired(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "Haitian_IsRequired"));
				obj.setHaitianIdentification(HaitianItem.fromJsonList((JSONObject)objJson.get(strKey), "Haitian"));
				obj.setHispanicIsDisplayed(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "Hispanic_IsDisplayed"));
				obj.setHispanicIsRequired(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "Hispanic_IsRequired"));
				obj.setHispanicIdentification(HispanicItem.fromJsonList((JSONObject)objJson.get(strKey), "Hispanic"));
				obj.setRaceIsDisplayed(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "Race_IsDisplayed"));
				obj.setRaceIsRequired(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "Race_IsRequired"));
				obj.setRaceInfo(JsonAnswerOption.fromJsonArray((JSONObject)objJson.get(strKey), "RaceList"));
				obj.setLangSecondaryIsDisplayed(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "LangSecondary_IsDisplayed"));
				obj.setLangSecondaryIsRequired(HtmlUtil.hasTrueBoolean((JSONObject)objJson.get(strKey), "LangSecondary_IsRequired"));
				obj.setSecondaryLevels(SecondaryLanguage.parseList((JSONObject)objJson.get(strKey), "LangSecondary"));
				
				return obj;
			}
		}
		catch (Exception e)
		{
			// Any exception during parsing is printed, and the method returns null rather than a
			// partly filled instance.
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
		
		// The keys mirror those read in fromJson. Boolean fields are appended as bare true/false
		// literals, and list fields as the raw array text from buildListJson.
		sb.append("{");
		sb.append("\"Haitian_IsDisplayed\":");
		sb.append(this.bHaitianIsDisplayed);
		sb.append(",");
		sb.append("\"Haitian_IsRequired\":");
		sb.append(this.bHaitianIsRequired);
		sb.append(",");
		sb.append("\"Haitian\":");
		sb.append(buildListJson(0));												// buildListJson(0) = haitian
		sb.append(",");
		sb.append("\"Hispanic_IsDisplayed\":");
		sb.append(this.bHispanicIsDisplayed);
		sb.append(",");
		sb.append("\"Hispanic_IsRequired\":");
		sb.append(this.bHispanicIsRequired);
		sb.append(",");
		sb.append("\"Hispanic\":");
		sb.append(buildListJson(1));												// buildListJson(1) = hispanic
		sb.append(",");
		sb.append("\"Race_IsDisplayed\":");
		sb.append(this.bRaceIsDisplayed);
		sb.append(",");
		sb.append("\"Race_IsRequired\":");
		sb.append(this.bRaceIsRequired);
		sb.append(",");
		sb.append("\"RaceList\":");
		sb.append(buildListJson(2));												// buildListJson(2) = race
		sb.append(",");
		sb.append("\"LangSecondary_IsDisplayed\":");
		sb.append(this.bLangSecondaryIsDisplayed);
		sb.append(",");
		sb.append("\"LangSecondary_IsRequired\":");
		sb.append(this.bLangSecondaryIsRequired);
		sb.append(",");
		sb.append("\"LangSecondary\":");
		sb.append(buildListJson(3));												// buildListJson(3) = secondary language
		sb.append("}");
		
		return sb.toString();
	}
	
	/**
	 * Returns a copy of an instance of the class; the lists are shared with this instance.
	 * 
	 * @return	a copy of an instance of the class
	 */
	public DemographicSection copy()
	{
		// The new instance receives the same list objects, not copies. A change to a list or to
		// one of its entries made through either instance shows through the other.
		DemographicSection demoSectionCopy = new DemographicSection();
		
		demoSectionCopy.setHaitianIsDisplayed(this.bHaitianIsDisplayed);
		demoSectionCopy.setHaitianIsRequired(this.bHaitianIsRequired);
		demoSectionCopy.setHaitianIdentification(this.alHaitianIdentification);
		demoSectionCopy.setHispanicIsDisplayed(this.bHispanicIsDisplayed);
		demoSectionCopy.setHispanicIsRequired(this.bHispanicIsRequired);
		demoSectionCopy.setHispanicIdentification(this.alHispanicIdentification);
		demoSectionCopy.setRaceIsDisplayed(this.bRaceIsDisplayed);
		demoSectionCopy.setRaceIsRequired(this.bRaceIsRequired);
		demoSectionCopy.setRaceInfo(this.arrRaceInfo);
		demoSectionCopy.setLangSecondaryIsDisplayed(this.bLangSecondaryIsDisplayed);
		demoSectionCopy.setLangSecondaryIsRequired(this.bLangSecondaryIsRequired);
		demoSectionCopy.setSecondaryLevels(this.alSecondaryLevels);
		// This is a post-increment: the copy gets this instance's current count, and this
		// instance's own count then rises by one. For example, with nCopyCount 2 the copy holds 2
		// and the source moves to 3.
		demoSectionCopy.setCopyCount(nCopyCount++);
		
		return demoSectionCopy;
	}
	
	/**
	 * Returns the instance of <code>DemographicSection</code> created from automatically cloning the current instance.
	 */
	@Override
	public Object clone()
	{
		try
		{
			// If super.clone() does not yield a DemographicSection, or throws, the method falls
			// back to copy(), which increments nCopyCount itself.
			Object obj = super.clone();
			
			if (obj instanceof DemographicSection)
			{
				DemographicSection demoSectionCopy = (DemographicSection)obj;
				
				// Same post-increment rule as copy(): the clone gets the old count and this
				// instance's count goes up by one.
				demoSectionCopy.setCopyCount(this.nCopyCount++);
				
				return demoSectionCopy;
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
	
	public ArrayList<HaitianItem> getHaitianIdentification()
	{
		return alHaitianIdentification;
	}

	public boolean isHaitianIsDisplayed()
	{
		return bHaitianIsDisplayed;
	}

	public boolean isHaitianIsRequired()
	{
		return bHaitianIsRequired;
	}

	public ArrayList<HispanicItem> getHispanicIdentification()
	{
		return alHispanicIdentification;
	}

	public boolean isHispanicIsDisplayed()
	{
		return bHispanicIsDisplayed;
	}

	public boolean isHispanicIsRequired()
	{
		return bHispanicIsRequired;
	}

	public ArrayList<SecondaryLanguage> getSecondaryLevels()
	{
		return alSecondaryLevels;
	}
	
	public boolean isLangSecondaryIsDisplayed()
	{
		return bLangSecondaryIsDisplayed;
	}

	public boolean isLangSecondaryIsRequired()
	{
		return bLangSecondaryIsRequired;
	}

	public ArrayList<JsonAnswerOption> getRaceInfo()
	{
		return arrRaceInfo;
	}

	public boolean isRaceIsDisplayed()
	{
		return bRaceIsDisplayed;
	}

	public boolean isRaceIsRequired()
	{
		return bRaceIsRequired;
	}

	@Override
	public String toString()
	{
		return DemographicSection.class.getName() + 
			"[bHaitianIsDisplayed=" + this.bHaitianIsDisplayed + 
			",bHaitianIsRequired=" + this.bHaitianIsRequired + 
			",haitianIdentification=" + this.alHaitianIdentification + 
			",bHispanicIsDisplayed=" + this.bHispanicIsDisplayed + 
			",bHispanicIsRequired=" + this.bHispanicIsRequired + 
			",hispanicIdentification=" + this.alHispanicIdentification + 
			",bRaceIsDisplayed=" + this.bRaceIsDisplayed + 
			",bRaceIsRequired=" + this.bRaceIsRequired + 
			",raceInfo=" + this.arrRaceInfo +
			",bLangSecondaryIsDisplayed=" + this.bLangSecondaryIsDisplayed + 
			",bLangSecondaryIsRequired=" + this.bLangSecondaryIsRequired + 
			",langSecChildren=" + this.alSecondaryLevels + 
			"]";
	}

	public void setHaitianIsDisplayed(boolean bHaitianIsDisplayed)
	{
		this.bHaitianIsDisplayed = bHaitianIsDisplayed;
	}

	public void setHaitianIsRequired(boolean bHaitianIsRequired)
	{
		this.bHaitianIsRequired = bHaitianIsRequired;
	}

	public void setHaitianIdentification(ArrayList<HaitianItem> alHaitianIdentification)
	{
		this.alHaitianIdentification = alHaitianIdentification;
	}

	public void setHispanicIdentification(ArrayList<HispanicItem> alHispanicIdentification)
	{
		this.alHispanicIdentification = alHispanicIdentification;
	}

	public void setHispanicIsDisplayed(boolean bHispanicIsDisplayed)
	{
		this.bHispanicIsDisplayed = bHispanicIsDisplayed;
	}

	public void setHispanicIsRequired(boolean bHispanicIsRequired)
	{
		this.bHispanicIsRequired = bHispanicIsRequired;
	}

	public void setSecondaryLevels(ArrayList<SecondaryLanguage> alSecondaryLevels)
	{
		this.alSecondaryLevels = alSecondaryLevels;
	}

	public void setLangSecondaryIsDisplayed(boolean bLangSecondaryIsDisplayed)
	{
		this.bLangSecondaryIsDisplayed = bLangSecondaryIsDisplayed;
	}

	public void setLangSecondaryIsRequired(boolean bLangSecondaryIsRequired)
	{
		this.bLangSecondaryIsRequired = bLangSecondaryIsRequired;
	}

	public void setCopyCount(int nCopyCount)
	{
		this.nCopyCount = nCopyCount;
	}

	public void setRaceInfo(ArrayList<JsonAnswerOption> arrRaceInfo)
	{
		this.arrRaceInfo = arrRaceInfo;
	}

	public void setRaceIsDisplayed(boolean bRaceIsDisplayed)
	{
		this.bRaceIsDisplayed = bRaceIsDisplayed;
	}

	public void setRaceIsRequired(boolean bRaceIsRequired)
	{
		this.bRaceIsRequired = bRaceIsRequired;
	}
	
	// Comma-separated descriptions of the selected race options
	public String joinRaceCodes()
	{
		// nIdx counts the descriptions already written, so commas go only between them. Selected
		// A, unselected B and selected C give "A,C". No selected option, or a null or empty list,
		// gives an empty string. Entries with a null description are skipped even when selected.
		int nIdx = 0;
		StringBuilder sb = new StringBuilder();
		
		if (this.getRaceInfo() != null && this.getRaceInfo().size() > 0)
			for (JsonAnswerOption opt : this.getRaceInfo())
				if (opt != null && opt.getDescription() != null && opt.isSelected())
				{
					if (nIdx != 0)
						sb.append(",");
					nIdx++;
					sb.append(opt.getDescription());
				}
		
		return sb.toString();
	}
	
	// Returns the first selected entry, otherwise the last entry whose ID is "0", otherwise null
	public SecondaryLanguage findPrimaryLanguage()
	{
		// A selected entry returns at once, so with entries [id "0", selected id "5"] the result
		// is the "5" entry. With no selection, each entry whose trimmed ID is "0" (such as " 0 ")
		// overwrites s, so the last such entry wins. Null comes back if there is none.
		SecondaryLanguage s = null;
		
		if (this.getSecondaryLevels() != null && this.getSecondaryLevels().size() > 0)
			for (SecondaryLanguage secLang : this.getSecondaryLevels())
				if (secLang != null)
				{
					if (secLang.isSecondarySelected())
						return secLang;
					if (secLang.getSecondaryId() != null && "0".equals(secLang.getSecondaryId().trim()))
						s = secLang;
				}
		
		return s;
	}

	/**
	 * Each group has a display flag, a required flag and its option list. The JSON keys for a
	 * group share its prefix, such as Haitian_IsDisplayed and Haitian_IsRequired.
	 */
	private boolean bHaitianIsDisplayed;
	private boolean bHaitianIsRequired;
	private ArrayList<HaitianItem> alHaitianIdentification;
	private boolean bHispanicIsDisplayed;
	private boolean bHispanicIsRequired;
	private ArrayList<HispanicItem> alHispanicIdentification;
	private boolean bRaceIsDisplayed;
	private boolean bRaceIsRequired;
	private ArrayList<JsonAnswerOption> arrRaceInfo;
	private boolean bLangSecondaryIsDisplayed;
	private boolean bLangSecondaryIsRequired;
	private ArrayList<SecondaryLanguage> alSecondaryLevels;
	/**
	 * Set on copies and clones to the source's count at copy time. It is not written by toJson or
	 * shown by toString.
	 */
	private int nCopyCount;
}
