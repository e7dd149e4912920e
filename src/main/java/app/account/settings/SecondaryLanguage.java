/*
 * Holds one secondary-language entry of the account settings. It carries the language's id,
 * description and selection, plus display, required and value data for follow-up questions on
 * proficiency, assistance, interpreter, TTY and English proficiency. parseList builds entries from
 * a JSON array of objects, and parseProficiencyList supplies the proficiency options. toJson
 * writes an entry back out under the same keys that parseList reads. getOptions and
 * getSelectedLabel serve the option lists to callers by numeric question id. updateSelectedFlags
 * resets every list to its "None selected" entry.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

public class SecondaryLanguage extends IndexHolder{

	/**
	 * Identity of the language itself, as read from LangSecondaryId, LangSecondaryDesc and
	 * LangSecondarySelected; toOption copies these three into a CodedOption.
	 */
	private String secondaryId = "";
	private String secondaryDesc = "";
	private boolean secondarySelected = false;
	
	// Question Meta Data
	private boolean proficiencyDisplayed = false;
	/**
	 * Each question has a displayed flag and a required flag read from the matching _IsDisplayed
	 * and _IsRequired keys; parseList sets them all and toJson writes them all back.
	 */
	private boolean proficiencyRequired = false;
	
	private boolean assistanceDisplayed = false;
	private boolean assistanceRequired = false;
	/**
	 * Stored as the raw string from LangAssistance; it is not matched against assistanceOptions
	 * anywhere in this class.
	 */
	private String  assistance = "";

	private boolean interpreterDisplayed = false;
	private boolean interpreterRequired = false;
	private String  interpreter  = "";
	
	private boolean ttyDisplayed = false;
	private boolean ttyRequired = false;
	private String  tty = "";
	
	// English proficiency
	private boolean englishDisplayed = false;
	private boolean englishRequired = false;
	/**
	 * Stays null until setEnglishProficiency is called; listToJson writes "[]" and
	 * updateSelectedFlags skips it while it is null or empty.
	 */
	private ArrayList<CodeItem> englishProficiency = null;

	/**
	 * Only the TTY list is final: it cannot be replaced after construction, while
	 * proficiencyOptions can be swapped through its setter.
	 */
	private final ArrayList<CodedOption> ttyOptions;
	private ArrayList<CodedOption> proficiencyOptions; 
	private ArrayList<CodedOption> assistanceOptions;
	private ArrayList<CodedOption> interpreterOptions;

	public SecondaryLanguage() {
		// Passes 2 to IndexHolder; toString reports the resulting getIndex() value as "type".
		super(2);
		// Each createYesNoOptions call returns a new list, so the TTY, assistance and interpreter
		// questions never share option objects or selection state.
		ttyOptions = createYesNoOptions();
		
		// Proficiency options use their own levels instead of yes/no
		proficiencyOptions = new ArrayList<CodedOption>();
		proficiencyOptions.add(new CodedOption(false, "3", 
				"I require an interpreter", 
				"I require an interpreter"));
		proficiencyOptions.add(new CodedOption(false, "2", 
				"I speak and understand this language well enough to communicate", 
				"I speak and understand this language well enough to communicate"));
		proficiencyOptions.add(new CodedOption(false, "1", 
				"Fluently", 
				"Fluently"));
		// The empty-id entry is the only one preselected, matching the rule updateSelectedFlags
		// applies later.
		proficiencyOptions.add(new CodedOption(true, "", 
				"None selected", 
				"None selected"));

		// Assistance, Interpreter
		assistanceOptions = createYesNoOptions();
	
		interpreterOptions = createYesNoOptions();

	}

	/**
	 * Never returns null: a null json, a null or blank key, an empty array, or any exception all
	 * yield a new empty list. If the key is missing or its value is not an array, get or the cast
	 * throws, and the catch block returns the empty list. Elements that are not JSONObjects are
	 * skipped, so three elements of which one is a string give a list of two options.
	 */
	public static ArrayList<CodedOption> parseProficiencyList(JSONObject  json, String jsonKey) {
		if(json == null || jsonKey == null || "".equals(jsonKey.trim())) {
			return new ArrayList<CodedOption>();
		}
		
		try {
			JSONArray  jsonArray = (JSONArray) json.get(jsonKey);
			if(jsonArray != null && jsonArray.length() > 0) {
				ArrayList<CodedOption> languages = new ArrayList<CodedOption>();
				for(int index = 0; index < jsonArray.length(); index++) {
					if(jsonArray.get(index) != null && jsonArray.get(index) instanceof JSONObject) {
						JSONObject jObj = (JSONObject) jsonArray.get(index);
						{	// Set all values 
							CodedOption langSecondaryLang = new CodedOption();
							langSecondaryLang.setDescription(HtmlUtil.optString(jObj, "Desc"));
							langSecondaryLang.setId(HtmlUtil.optString(jObj, "Id"));
							langSecondaryLang.setSelected(HtmlUtil.hasTrueBoolean(jObj, "Selected"));
							
							languages.add(langSecondaryLang);
						}
					}
				}	
				AppLogger.getInstance().log("LSC", "parseLangProficiencyJson --- " + languages.size());
				return languages;
			}
			AppLogger.getInstance().log("LSC", "parseLangProficiencyJson --- No Array to iterate through for language proficiency.");
			return new ArrayList<CodedOption>();
		} 
		catch (Exception e) {
			e.printStackTrace();
			AppLogger.getInstance().log("LSC", "parseLangProficiencyJson --- Exception hit!!!");
		}
		return new ArrayList<CodedOption>();
	}

	/**
	 * An indicator of 0 serializes proficiencyOptions, and any other value serializes
	 * englishProficiency. Null elements are dropped, and writeCounter puts a comma only before the
	 * second and later written items, so [a, null, b] becomes "[a,b]". A null or empty list
	 * returns "[]" early, before the closing bracket is appended.
	 */
	private String listToJson(final int englishProficiencyIndicator) {
		final StringBuilder jsonBuilder = new StringBuilder();

		switch(englishProficiencyIndicator) {
		case 0:	{  // For proficiency
			if(proficiencyOptions == null || proficiencyOptions.size() == 0) {
				return "[]";
			}

			int writeCounter = 0;
			jsonBuilder.append("[");
			for(int index = 0; index < proficiencyOptions.size(); index++) {
				if(proficiencyOptions.get(index) != null) {
					if(writeCounter > 0) {
						jsonBuilder.append(",");
					}
					writeCounter++;
					jsonBuilder.append(proficiencyOptions.get(index).toJson());
				}
			}
			break;
		}
		default: { // For English proficiency
			if(englishProficiency == null || englishProficiency.size() == 0) {
				return "[]";
			}

			int writeCounter = 0;
			jsonBuilder.append("[");
			for(int index = 0; index < englishProficiency.size(); index++) {
				if(englishProficiency.get(index) != null) {
					if(writeCounter > 0) {
						jsonBuilder.append(",");
					}
					writeCounter++;
					jsonBuilder.append(englishProficiency.get(index).toJson());
				}
			}

			break;
		}

		}
		jsonBuilder.append("]");
		return jsonBuilder.toString();
	}

	/**
	 * Ids "1" and "0" stand for Yes and No, and the empty id is the preselected "None selected"
	 * entry; updateSelectedFlags and getSelectedLabel both depend on that empty id being the
	 * default.
	 */
	private ArrayList<CodedOption> createYesNoOptions() {
		// Do not change the identifiers and display for the options!!!
		final ArrayList<CodedOption> results = new ArrayList<CodedOption>();
		results.add(new CodedOption(false, "1", 
				"Yes",
				"Yes"));
		results.add(new CodedOption(false, "0",
				"No",
				"No"));
		results.add(new CodedOption(true, "",
				"None selected",
				"None selected"));
		
		return results;
	}

	/**
	 * Unlike parseProficiencyList, this returns null rather than an empty list for a null json, a
	 * blank key, a missing or non-array value, an empty array, or any exception. Otherwise it
	 * returns one SecondaryLanguage per JSONObject element and skips other elements.
	 */
	public static ArrayList<SecondaryLanguage> parseList(JSONObject json, String jsonKey) {
		AppLogger.getInstance().log("LSC", "parseJson --- START");
		if(json == null || jsonKey == null || "".equals(jsonKey.trim())) {
			return null;
		}
		
		try {
			if(json.has(jsonKey) && json.get(jsonKey) != null && json.get(jsonKey) instanceof JSONArray) {
				AppLogger.getInstance().log("LSC", "parseJson --- has JSON Array");
				JSONArray jsonArray = (JSONArray) json.get(jsonKey);
				if(jsonArray.length() > 0) {
					AppLogger.getInstance().log("LSC", "parseJson --- has valid JSON Array length dimension");
					ArrayList<SecondaryLanguage> languages = new ArrayList<SecondaryLanguage>();
					for(int langIndex = 0; langIndex < jsonArray.length(); langIndex++) {
						if(jsonArray.get(langIndex) != null && jsonArray.get(langIndex) instanceof JSONObject) {
							AppLogger.getInstance().log("LSC", "parseJson --- has secondary language object");
							JSONObject jObj = (JSONObject) jsonArray.get(langIndex);
							// Set all values 
							SecondaryLanguage langSecondaryLang = new SecondaryLanguage();
							langSecondaryLang.setSecondaryId(HtmlUtil.optString(jObj, "LangSecondaryId"));
							langSecondaryLang.setSecondaryDesc(HtmlUtil.optString(jObj, "LangSecondaryDesc"));
							langSecondaryLang.setSecondarySelected(HtmlUtil.hasTrueBoolean(jObj, "LangSecondarySelected"));
							
							// Parse proficiency data
							langSecondaryLang.setProficiencyDisplayed(HtmlUtil.hasTrueBoolean(jObj, "LangProficiency_IsDisplayed"));
							langSecondaryLang.setProficiencyRequired(HtmlUtil.hasTrueBoolean(jObj, "LangProficiency_IsRequired"));
							// The constructor's four proficiency levels are replaced only when the
							// key is present, so a missing LangProficiency keeps the defaults. A
							// present key whose value is not an array installs an empty list
							// instead.
							if(jObj.has("LangProficiency"))
								langSecondaryLang.setProficiencyOptions(parseProficiencyList(jObj, "LangProficiency"));
							
							// Parse assistance
							langSecondaryLang.setAssistanceDisplayed(HtmlUtil.hasTrueBoolean(jObj, "LangAssistance_IsDisplayed"));
							langSecondaryLang.setAssistanceRequired(HtmlUtil.hasTrueBoolean(jObj, "LangAssistance_IsRequired"));
							// The assistance, interpreter and TTY answers are stored as plain
							// strings. Their option lists keep the constructor defaults, with only
							// "None selected" marked as selected.
							langSecondaryLang.setAssistance(HtmlUtil.optString(jObj, "LangAssistance"));
							
							// Parse interpreter
							langSecondaryLang.setInterpreterDisplayed(HtmlUtil.hasTrueBoolean(jObj, "RequiresInterpreter_IsDisplayed"));
							langSecondaryLang.setInterpreterRequired(HtmlUtil.hasTrueBoolean(jObj, "RequiresInterpreter_IsRequired"));
							langSecondaryLang.setInterpreter(HtmlUtil.optString(jObj, "RequiresInterpreter"));
							
							// Parse TTY
							langSecondaryLang.setTtyDisplayed(HtmlUtil.hasTrueBoolean(jObj, "RequiresTTYServices_IsDisplayed"));
							langSecondaryLang.setTtyRequired(HtmlUtil.hasTrueBoolean(jObj, "RequiresTTYServices_IsRequired"));
							langSecondaryLang.setTty(HtmlUtil.optString(jObj, "RequiresTTYServices"));
							
							// Parse English Proficiency
							langSecondaryLang.setEnglishDisplayed(HtmlUtil.hasTrueBoolean(jObj, "EnglishProficiency_IsDisplayed"));
							langSecondaryLang.setEnglishRequired(HtmlUtil.hasTrueBoolean(jObj, "EnglishProficiency_IsRequired"));
							langSecondaryLang.setEnglishProficiency(CodeItem.fromJsonList(jObj, "EnglishProficiency"));
							
							languages.add(langSecondaryLang);
						}
					}
					return languages;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// Marks only the options with an empty id (the "None selected" entries) as selected
	public void updateSelectedFlags() {
		if(proficiencyOptions != null && proficiencyOptions.size() > 0) {
			for(CodedOption option:proficiencyOptions) {
				if(option != null && option.getId() != null)
					option.setSelected("".equals(option.getId().trim()));
			}
		}
		
		if(assistanceOptions!= null && assistanceOptions.size() > 0) {
			for(CodedOption option:assistanceOptions) {
				if(option != null && option.getId() != null)
					option.setSelected("".equals(option.getId().trim()));
			}
		}
		
		if(ttyOptions != null && ttyOptions.size() > 0) {
			for(CodedOption option:ttyOptions) {
				if(option != null && option.getId() != null)
					option.setSelected("".equals(option.getId().trim()));
			}
		}

		if(interpreterOptions != null && interpreterOptions.size() > 0) {
			for(CodedOption option:interpreterOptions) {
				if(option != null && option.getId() != null) {
					option.setSelected("".equals(option.getId().trim()));
				}
			}
		}
		
		if(englishProficiency != null && englishProficiency.size()> 0) {
			for(CodedOption option:englishProficiency) {
				if(option != null) {
					option.setSelected("".equals(option.getId().trim()));
				}
			}
		}
	}
	
	public void setEnglishProficiency(ArrayList<CodeItem> engProf) {
		this.englishProficiency = engProf;
	}

	public void setEnglishDisplayed(boolean engDisp) {
		this.englishDisplayed = engDisp;
	}

	public void setEnglishRequired(boolean engReq) {
		this.englishRequired = engReq;
	}

	public void setAssistance(String assistance) {
		this.assistance = assistance;
	}

	public void setAssistanceDisplayed(boolean assistDis) {
		this.assistanceDisplayed = assistDis;
	}

	public void setAssistanceRequired(boolean assistReq) {
		this.assistanceRequired = assistReq;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getOptions and
	 * toJson.
	 */
	public void setProficiencyOptions(ArrayList<CodedOption> proficiencyOptions) {
		this.proficiencyOptions = proficiencyOptions;
	}

	public void setProficiencyDisplayed(boolean proficientDis) {
		this.proficiencyDisplayed = proficientDis;
	}


	/* Standard Setters */
	public void setSecondaryDesc(String desc) {
		this.secondaryDesc = desc;
	}

	public void setSecondaryId(String id) {
		this.secondaryId = id;
	}

	public void setSecondarySelected(boolean flag) {
		this.secondarySelected = flag;
	}

	/* Other fields */
	public void setInterpreter(String intr) {
		this.interpreter = intr;
	}

	public void setInterpreterDisplayed(boolean flag) {
		this.interpreterDisplayed = flag;
	}

	public void setInterpreterRequired(boolean flag) {
		this.interpreterRequired = flag;
	}

	public void setProficiencyRequired(boolean flag) {
		proficiencyRequired = flag;
	}

	public void setTty(String tty) {
		this.tty = tty;
	}

	public void setTtyDisplayed(boolean flag) {
		this.ttyDisplayed = flag;
	}

	public void setTtyRequired(boolean flag) {
		this.ttyRequired = flag;
	}

	/**
	 * Package-private. Builds a new CodedOption from the language's own id, description and
	 * selected flag, with an empty other description, for callers that list languages as options.
	 */
	CodedOption toOption() {
		CodedOption option = new CodedOption();
		option.setSelected(secondarySelected);
		option.setDescription(secondaryDesc);
		option.setId(secondaryId);
		option.setOtherDescription("");
		
		return option;
	}
	
	/**
	 * Writes the JSON by hand in a fixed key order, with the same keys that parseList reads. A
	 * null string field is written as an empty string, and booleans are written as bare true or
	 * false. Only LangProficiency and EnglishProficiency are written as arrays. The assistance,
	 * interpreter and TTY values go out as their stored strings, not as their option lists.
	 */
	public String toJson() {
		StringBuilder jsonBuilder = new StringBuilder();
		jsonBuilder.append("{\"LangSecondaryId\":\"");
		jsonBuilder.append(this.secondaryId != null ? secondaryId : "");
		jsonBuilder.append("\",\"LangSecondaryDesc\":\"");
		jsonBuilder.append(this.secondaryDesc != null ? secondaryDesc : "");
		jsonBuilder.append("\",\"LangSecondarySelected\":");
		jsonBuilder.append(secondarySelected);
		jsonBuilder.append(",\"LangProficiency_IsDisplayed\":");
		jsonBuilder.append(proficiencyDisplayed);
		jsonBuilder.append(",\"LangProficiency_IsRequired\":");
		jsonBuilder.append(proficiencyRequired);
		jsonBuilder.append(",\"LangProficiency\":");
		jsonBuilder.append(listToJson(0));
		jsonBuilder.append(",\"LangAssistance_IsDisplayed\":");
		jsonBuilder.append(assistanceDisplayed);
		jsonBuilder.append(",\"LangAssistance_IsRequired\":");
		jsonBuilder.append(assistanceRequired);
		jsonBuilder.append(",\"LangAssistance\":\"");
		jsonBuilder.append(this.assistance != null ? assistance : "");
		jsonBuilder.append("\",\"RequiresInterpreter_IsDisplayed\":");
		jsonBuilder.append(interpreterDisplayed);
		jsonBuilder.append(",\"RequiresInterpreter_IsRequired\":");
		jsonBuilder.append(interpreterRequired);
		jsonBuilder.append(",\"RequiresInterpreter\":\"");
		jsonBuilder.append(this.interpreter != null ? interpreter : "");
		jsonBuilder.append("\",\"RequiresTTYServices_IsDisplayed\":");
		jsonBuilder.append(ttyDisplayed);
		jsonBuilder.append(",\"RequiresTTYServices_IsRequired\":");
		jsonBuilder.append(ttyRequired);
		jsonBuilder.append(",\"RequiresTTYServices\":\"");
		jsonBuilder.append(this.tty != null ? tty : "");
		jsonBuilder.append("\",\"EnglishProficiency_IsDisplayed\":");
		jsonBuilder.append(englishDisplayed);
		jsonBuilder.append(",\"EnglishProficiency_IsRequired\":");
		jsonBuilder.append(englishRequired);
		jsonBuilder.append(",\"EnglishProficiency\":");		
		jsonBuilder.append(listToJson(1));
		jsonBuilder.append("}");	
		
		// Logs the complete JSON of every entry that is serialized.
		AppLogger.getInstance().log("LSC", "toJson:" + jsonBuilder.toString());
		return jsonBuilder.toString();
	}

	// Standard getters

	public ArrayList<CodeItem> getEnglishProficiency() {
		return englishProficiency;
	}

	public boolean isEnglishDisplayed() {
		return englishDisplayed;
	}

	public boolean isEnglishRequired() {
		return englishRequired;
	}

	public boolean isAssistanceRequired() {
		return assistanceRequired;
	}

	public boolean isProficiencyDisplayed() {
		return proficiencyDisplayed;
	}

	public String getSecondaryDesc() {
		return secondaryDesc;
	}

	public String getSecondaryId() {
		return secondaryId;
	}

	public boolean isSecondarySelected() {
		return secondarySelected;
	}

	public boolean isInterpreterDisplayed() {
		return interpreterDisplayed;
	}

	public boolean isInterpreterRequired() {
		return interpreterRequired;
	}

	public boolean isProficiencyRequired() {
		return proficiencyRequired;
	}

	@Override
	public String toString() {
		// The label names differ from the JSON keys, and the proficiency flags and options are
		// left out.
		return SecondaryLanguage.class.getName()
				+ "[strLangSecondaryId=" + this.secondaryId
				+ ",strLangSecondaryDesc=" + secondaryDesc
				+ ",bLangSecondarySelected=" + secondarySelected
				+ ",bLangAssistanceIsDisplayed=" + assistanceDisplayed
				+ ",bLangAssistanceIsRequired=" + assistanceRequired
				+ ",strLangAssistance=" + assistance
				+ ",bRequiresInterpreterIsDisplayed=" + interpreterDisplayed
				+ ",bRequiresInterpreterIsRequired=" + interpreterRequired
				+ ",strRequiresInterpreter=" + interpreter
				+ ",bRequiresTTYServicesIsDisplayed=" + ttyDisplayed
				+ ",bRequiresTTYServicesIsRequired=" + ttyRequired
				+ ",strRequiresTTYServices=" + tty
				+ ",bEnglishProficiencyIsDisplayed=" + englishDisplayed
				+ ",bEnglishProficiencyIsRequired=" + englishRequired
				+ ",engProfInfo=" + englishProficiency
				+ ",type=" + getIndex()
				+ "]";
	}

	public boolean isTtyDisplayed() {
		return ttyDisplayed;
	}

	public boolean isTtyRequired() {
		return ttyRequired;
	}

	/**
	 * Maps a question id to its option list: 119 proficiency, 120 assistance, 121 TTY, 122
	 * interpreter. Any other id gets a fresh empty list, not null. The returned list is the live field, so
	 * changes made by the caller change this object. It can still be null if setProficiencyOptions
	 * was given null.
	 */
	public ArrayList<CodedOption> getOptions(int parentID) {
		final ArrayList<CodedOption> results;
		
		
		switch(parentID) {
		case 119: { // Proficiency
			results = proficiencyOptions;
			break;
		}
		case 120:	{ // Assistance
			results = assistanceOptions;
			break;
		}
		case 121: { // TTY
			results = ttyOptions;
			break;
		}
		case 122: { // Interpreter
			results = interpreterOptions;
			break;
		}
		default: {
			results = new ArrayList<CodedOption>();
			break;
		}
		}

		return results;
	}
	
	/**
	 * Returns the description of the first selected option in the list for parentID. It returns ""
	 * when the list is empty, when nothing is selected, or when the selected option has no
	 * description. On a freshly built object, getSelectedLabel(120) walks Yes and No, which are
	 * unselected, stops at the empty-id entry and returns "None selected". An unknown id such as
	 * 999 gets an empty list and returns "".
	 */
	public String getSelectedLabel(final int parentID) {
		final ArrayList<CodedOption> options = getOptions(parentID);
		final String results;

		if(options.size() > 0) {
			String strResults = "";
			for(CodedOption option:options) {
				if(option != null && option.isSelected()) {
					if(option.getDescription() != null) {
						strResults = option.getDescription();
					}
					// Stops at the first selected option even if its description is null, so a
					// later selected option is never reached.
					break;
				}
			}
			results = strResults;
		}
		else {
			results = "";
		}
		return results;
	}
}
