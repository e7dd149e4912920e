package app.account.settings;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One answer of the Military Service element, together with its
 * campaign badge questions and its spouse question.
 *
 */
public class MilitaryService extends IndexHolder {
	private String  serviceId = null;
	private String  serviceDesc = "";
	private boolean selected = false;
	private boolean pending = false;
	private boolean locked = false;
	private boolean validated = false;
	private boolean autoSelected = false;
	private boolean cached = false;
	private boolean enabled = false;
	private boolean editable = false;
	private boolean dirty = false;
	private boolean optional = false;
	private boolean complete = false;
	
	// Fields included in this object
	// MilitaryServiceId
	// MilitaryServiceDesc
	// MilitaryServiceSelected
	// CampaignBadgeEligibleQuestion_IsDisplayed
	// CampaignBadgeEligibleQuestion_IsRequired
	// CampaignBadgeEligibleQuestion
	// SpouseQuestion_IsDisplayed
	// SpouseQuestion_IsRequired
	// SpouseQuestion
	
	private boolean campaignDisplayed = false;
	private boolean campaignRequired  = false;
	
	private ArrayList<VeteranQuestion> questions = null;// CampaignBadgeEligibleQuestion 
	
	// Spouse question
	private boolean spouseDisplayed = false;
	private boolean spouseRequired  = false;
	private String  spouseQuestion  = null;

	// Priority status, full disability, POW/missing and deceased-on-duty questions: flags of the
	// registration form only, not part of this object's JSON (see the field list above)
	private final boolean priorityStatusDisplayed = false;
	private final boolean priorityStatusRequired  = false;
	private final boolean fullDisabilityRequired  = false;
	private final boolean powMissingDisplayed = false;
	private final boolean powMissingRequired  = false;
	private final boolean deceasedOnDutyDisplayed = false;
	
	/**
	 * Each list is created separately, so setting a flag in one list does not change the others.
	 */
	private final ArrayList<CodedOption> yesNoOptions        = createOptions();
	private final ArrayList<CodedOption> campaignRequiredOptions = createOptions();
	private final ArrayList<CodedOption> spouseDisplayedOptions = createOptions();
	private final ArrayList<CodedOption> spouseRequiredOptions  = createOptions();
	private final ArrayList<CodedOption> extraOptions = createOptions();
	
	
	private ArrayList<CodedOption> pendingOptions = createOptions();
	
	/**
	 * Index 0 is passed to IndexHolder, and toString reports it as "type".
	 */
	public MilitaryService() {
		
		super(0);
	}
	
	/**
	 * Populate a list of MilitaryService objects by copying
	 * a list of MilitaryService from a JSONObject using 
	 * the given key to lookup the JSON array.
	 * 
	 * @param  json  JSONObject that contains military service
	 * @param  key   key to lookup the JSON array of military service
	 * @return       List of MilitaryService data or null
	 */
	public static ArrayList<MilitaryService> parseList(JSONObject json, String key) {
		// A null JSON object, a null or blank key, a missing key, a value that is not an array, an
		// empty array or any exception during parsing all return null. Callers must handle null
		// rather than expect an empty list.
		if (json != null && key != null && !"".equals(key.trim())) {
			try {
				if (json.has(key) && json.get(key) != null) {
					if (json.get(key) instanceof JSONArray) {
						JSONArray mss = (JSONArray) json.get(key);
						if (mss.length() > 0) {
							ArrayList<MilitaryService> list = new ArrayList<MilitaryService>();
							
							MilitaryService ms = null;
							JSONObject m = null;
							for (int i = 0; i < mss.length(); i++) {
								// Null elements and elements that are not JSON objects are
								// skipped, so the result can be shorter than the JSON array. If
								// every element is skipped, an empty list is returned rather than
								// null.
								if (mss.get(i) == null || !(mss.get(i) instanceof JSONObject)) {
									continue;
								}
								m = (JSONObject) mss.get(i);
								ms = new MilitaryService();
								ms.setServiceId(HtmlUtil.optString(m, "MilitaryServiceId"));
								ms.setServiceDesc(HtmlUtil.optString(m, "MilitaryServiceDesc"));
								ms.setSelected(HtmlUtil.hasTrueBoolean(m, "MilitaryServiceSelected"));
								ms.setCampaignDisplayed(HtmlUtil.hasTrueBoolean(m, "CampaignBadgeEligibleQuestion_IsDisplayed"));
								ms.setCampaignRequired(HtmlUtil.hasTrueBoolean(m, "CampaignBadgeEligibleQuestion_IsRequired"));
								ms.setQuestions(VeteranQuestion.parseList(m, "CampaignBadgeEligibleQuestion"));
								ms.setSpouseDisplayed(HtmlUtil.hasTrueBoolean(m, "SpouseQuestion_IsDisplayed"));
								ms.setSpouseRequired(HtmlUtil.hasTrueBoolean(m, "SpouseQuestion_IsRequired"));
								ms.setSpouseQuestion(HtmlUtil.optString(m, "SpouseQuestion"));
								
								list.add(ms);
								ms = null;
								m = null;
							}
							
							// This pass overrides the MilitaryServiceSelected value read above. An
							// entry ends up selected only when its trimmed service ID is "0", so
							// an ID of " 0 " also counts, and the flag sent in the JSON never
							// survives.
							if (list.size() > 0) {
								for (MilitaryService ms1 : list) {
									if (ms1 == null) {
										continue;
									}
									// Only the entry with service ID "0" is marked as selected
									ms1.setSelected(
										ms1.getServiceId() != null && 
											"0".equals(ms1.getServiceId().trim())
									);
								} 
							}
							return list;
						} 
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * Marks as selected only the option whose trimmed ID is empty, so each list falls back to its
	 * "None selected" entry and "Yes" and "No" are cleared. Options with a null ID are skipped and
	 * keep their current flag. An index that getOptions does not know yields a fresh empty list,
	 * so nothing changes.
	 */
	private void updateOptionFlags(int index) {
		ArrayList<CodedOption> options = this.getOptions(index);
		if (options != null && options.size() > 0) {
			for (CodedOption opt : options) {
				if (opt == null || opt.getId() == null) {
					continue;
				}
				opt.setSelected("".equals(opt.getId().trim()));
			}
		}
	}
	
	/**
	 * Null questions are skipped, and a comma is written only between emitted items. A null or
	 * empty list renders as "[]".
	 */
	private String questionsToJson() {
		String json = "[]";
		if (this.questions != null && this.questions.size() > 0) {
			boolean multiple = false;
			StringBuilder b = new StringBuilder();
			b.append("[");
			for (int i = 0; i < this.questions.size(); i++) {
				if (this.questions.get(i) == null) {
					continue;
				}
				if (multiple) {
					b.append(",");
					b.append(this.questions.get(i).toJsonString());
				} else {
					b.append(this.questions.get(i).toJsonString());
					multiple = true;
				}
			}
			b.append("]");
			json = b.toString();
		}
		return json;
	}
	
	/**
	 * Every call builds a new list of three options: "1" for Yes, "0" for No, and the empty ID for
	 * "None selected", which starts out selected. Each field therefore gets its own list, and
	 * changing a flag in one list does not affect another.
	 */
	private ArrayList<CodedOption> createOptions() {
		ArrayList<CodedOption> options = new ArrayList<CodedOption>();
    	options.add(new CodedOption(false, "1", "Yes",       "Yes")); 
    	options.add(new CodedOption(false, "0", "No",        "No")); 
    	options.add(new CodedOption(true, "", "None selected", "None selected")); 
		return options;
	}
	
	/**
	 * Check the given answer against the spouse question and,
	 * when the campaign badge question is displayed, against the
	 * required fields of the active VeteranQuestion. Each failed
	 * check returns false.
	 * 
	 * @param param  Military Service Answer
	 * @return       result of the validation
	 */
	public boolean isValidAnswer(String param) {
		// A null or blank answer is replaced by the text "None Selected". Note the capital S,
		// which differs from the "None selected" description in createOptions, so the two never
		// compare equal.
		String answer = ((param != null && !"".equals(param.trim())) ? param.trim() : "None Selected");
		if (this.spouseDisplayed == true) {
			if (this.spouseQuestion == null || "".equals(this.spouseQuestion.trim())) {
				// This isn't expected, but it does indicate an invalid answer.
				return false;
			} else if (answer.equals(this.spouseQuestion.trim())) {
				return false;
			}
		}
		if (this.campaignDisplayed == true) {
			if (this.questions == null || this.questions.size() == 0) {
				// available answers to the veteran questions have not been provided yet
				return false;
			}
			// One of the questions would have been selected. We'll need a reference
			// to the selected question.
			VeteranQuestion vq = this.findActiveQuestion();
			if (vq == null) {
				return false;
			}
			
			// Each required field must be present and non-blank, and its trimmed value must differ
			// from the answer. For example, with a required entry date of "06/05/2017", the answer
			// "06/05/2017" fails the check.
			if (vq.getMultipleToursRequired() == true) {
				if (vq.getMultipleTours() == null || vq.getMultipleTours().size() == 0) {
					return false;
				}
				// Every selected tour has to match the answer
				for (MultipleTours t : vq.getMultipleTours()) {
					if (t == null || !t.isSelected()) {
						continue;
					}
					if (!t.matchesAnswer(answer)) {
						return false;
					}
				}
			}
			if (vq.getServiceEntryDateRequired() == true) {
				if (vq.getServiceEntryDate() == null || "".equals(vq.getServiceEntryDate().trim())) {
					return false;
				}
				if (answer.equals(vq.getServiceEntryDate().trim())) {
					return false;
				}
			}
			if (vq.getServiceDischargeDateRequired() == true) {
				if (vq.getServiceDischargeDate() == null || "".equals(vq.getServiceDischargeDate().trim())) {
					return false;
				}
				if (answer.equals(vq.getServiceDischargeDate().trim())) {
					return false;
				}
			}
			if (vq.getServiceBranchRequired() == true) {
				// The numbers passed to hasOptionWithValue select an option list of the
				// VeteranQuestion. They must match the indexes that class uses; they are not the
				// MilitaryService indexes 68 to 74.
				if (vq.hasOptionWithValue(91, answer) == false) {
					return false;
				}
			}
			if (vq.getDischargeTypeRequired() == true) {
				if (vq.getDischargeType() == null || vq.getDischargeType().size() == 0) {
					return false;
				}
				if (vq.hasOptionWithValue(92, answer) == false) {
					return false;
				}
			}
			if (vq.getServiceSpecialtyRequired() == true) {
				if (vq.getServiceSpecialty() == null || "".equals(vq.getServiceSpecialty().trim())) {
					return false;
				}
				if (answer.equals(vq.getServiceSpecialty().trim())) {
					return false;
				}
			}
			if (vq.getCampaignBadgeRequired() == true) {
				if (vq.getCampaignBadge() == null || "".equals(vq.getCampaignBadge().trim())) {
					return false;
				}
				if (answer.equals(vq.getCampaignBadge().trim())) {
					return false;
				}
			}
			if (vq.getMilitaryReservesRequired() == true) { 
				if (vq.getMilitaryReserves() == null || vq.getMilitaryReserves().size() == 0) {
					return false;
				}
				if (vq.hasOptionWithValue(95, answer) == false) {
					return false;
				}
			}
			if (vq.getDisabledVeteranRequired() == true) {
				if (vq.getDisabledVeteran() == null || vq.getDisabledVeteran().size() == 0) {
					return false;
				}
				if (vq.hasOptionWithValue(96, answer) == false) {
					return false;
				}
			}
			if (vq.getDisabilityPercentageRequired() == true) {
				if (vq.getDisabilityPercentage() == null || vq.getDisabilityPercentage().size() == 0) {
					return false;
				}
				if (vq.hasOptionWithValue(97, answer) == false) {
					return false;
				}
			}
			if (vq.getHomelessVeteranRequired() == true) {
				if (vq.getHomelessVeteran() == null || "".equals(vq.getHomelessVeteran().trim())) {
					return false;
				}
				if (answer.equals(vq.getHomelessVeteran().trim())) {
					return false;
				}
			}
			if (vq.getVetVocRehabRequired() == true) {
				if (vq.getVetVocRehab() == null || "".equals(vq.getVetVocRehab().trim())) {
					return false;
				}
				if (answer.equals(vq.getVetVocRehab().trim())) {
					return false;
				}
			}
			if (vq.getIncarcerationRequired() == true) {
				if (vq.getIncarceration() == null || vq.getIncarceration().size() == 0) {
					return false;
				}
				if (vq.hasOptionWithValue(100, answer) == false) {
					return false;
				}
			}
			if (vq.getWeeksUnemployedRequired() == true) {
				if (vq.getWeeksUnemployed() == null || vq.getWeeksUnemployed().size() == 0) {
					return false;
				}
				if (vq.hasOptionWithValue(101, answer) == false) {
					return false;
				}
			}
			if (vq.getRecentlySeparatedRequired() == true) {
				if (vq.getRecentlySeparated() == null || "".equals(vq.getRecentlySeparated().trim())) {
					return false;
				}
				if (answer.equals(vq.getRecentlySeparated().trim())) {
					return false;
				}
			}
			if (vq.getTapWorkshopRequired() == true && vq.getTapWorkshop() != null
					&& !"".equals(vq.getTapWorkshop().trim()) && answer.equals(vq.getTapWorkshop().trim())) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Reset the option lists to their "None selected" entry and mark the
	 * question with ID "0" as selected; every other question is deselected
	 * and has its answers reset.
	 */
	public void normalizeAnswers() {
		// The indexes must match the cases in getOptions. Index 73 is not one of them, so it is
		// not reset here.
		updateOptionFlags(68);
		updateOptionFlags(69);
		updateOptionFlags(70);
		updateOptionFlags(71);
		updateOptionFlags(72);
		updateOptionFlags(74);
		// Question "0" is only marked selected and keeps its answers. Every other question is
		// deselected and has resetAnswers(true) applied, so the answers it held are lost.
		// Questions with a null ID are left untouched.
		if (this.questions != null && this.questions.size() > 0) {
			for (VeteranQuestion vq: this.questions) {
				if (vq == null || vq.getQuestionId() == null) {
					continue;
				}
				if ("0".equals(vq.getQuestionId().trim())) {
					vq.setQuestionSelected(true);
				} else {
					vq.setQuestionSelected(false);
					vq.resetAnswers(true);
				}
			}
		}
	}
	
	/**
	 * Set the questions provided for this military service
	 * @param m  military service questions
	 */
	public void setQuestions(ArrayList<VeteranQuestion> m) {
		this.questions = m;
		
	}
	
	/**
	 * Set the display policy for the campaign badge question
	 * @param p  campaign badge question displayed flag
	 */
	public void setCampaignDisplayed(boolean p) {
		this.campaignDisplayed = p;
	}
	
	/**
	 * Set the required policy for the campaign badge question
	 * @param r  campaign badge question required flag
	 */
	public void setCampaignRequired(boolean r) {
		this.campaignRequired = r;
	}
	
	/**
	 * Set the description of this military service
	 * @param desc  description, i.e. "Yes"
	 */
	public void setServiceDesc(String desc) {
		this.serviceDesc = desc;
	}
	
		/**
	 * Set the service ID of this military service
	 * @param id  service ID
	 */
	public void setServiceId(String id) {
		this.serviceId = id;
	}

    /**
     * Set the selected flag for this military service
     * @param f      selected flag
     */
    public void setSelected(boolean f) {
    	this.selected = f;
    }
	
	/**
	 * Set the spouse question for this military service
	 * @param q     spouse question
	 */
	public void setSpouseQuestion(String q) {
		this.spouseQuestion = q;
	}
	
	/**
	 * Set the display indicator for the spouse question
	 * @param f   displayed flag
	 */
	public void setSpouseDisplayed(boolean f) {
		this.spouseDisplayed = f;
	}
	
	/**
	 * Set the required indicator for the spouse question
	 * @param f   required flag
	 */
	public void setSpouseRequired(boolean f) {
		this.spouseRequired = f;
	}
	
	/**
	 * Produce a CodedOption corresponding with this
	 * MilitaryService response to a question.
	 * @return CodedOption
	 */
	public CodedOption toOption() {
		// The other description is set to an empty string, so the option never carries a leftover
		// value.
		CodedOption co = new CodedOption();
		co.setOtherDescription("");
		co.setId(this.serviceId);
		co.setDescription(this.serviceDesc);
		co.setSelected(this.selected);
		return co;
	}
	
	/**
	 * Render this military service as JSON
	 * 
	 *{
	 *    "MilitaryServiceId":"1",
	 *    "MilitaryServiceDesc":"Yes",
	 *    "MilitaryServiceSelected":true,
	 *    "CampaignBadgeEligibleQuestion_IsDisplayed":true,
	 *    "CampaignBadgeEligibleQuestion_IsRequired":true,
	 *    "CampaignBadgeEligibleQuestion":[ ...questions... ],
     *    "SpouseQuestion_IsDisplayed":true,
     *    "SpouseQuestion_IsRequired":true,
     *    "SpouseQuestion":"Spouse Question?"
	 *}
	 * @return The JSON string for this military service
	 */
	public String toJson() {
		StringBuilder b = new StringBuilder();
		b.append("{\"MilitaryServiceId\":\"");
		b.append(this.serviceId == null ? "" : this.serviceId);
		b.append("\",\"MilitaryServiceDesc\":\"");
		b.append(this.serviceDesc == null ? "" : this.serviceDesc);
		b.append("\",\"MilitaryServiceSelected\":");
		b.append(this.selected);
		b.append(",\"CampaignBadgeEligibleQuestion_IsDisplayed\":");
		b.append(this.campaignDisplayed);
		b.append(",\"CampaignBadgeEligibleQuestion_IsRequired\":");
		b.append(campaignRequired);
		b.append(",\"CampaignBadgeEligibleQuestion\":");
		b.append(this.questionsToJson());
		b.append(",\"SpouseQuestion_IsDisplayed\":");
		b.append(this.spouseDisplayed);
		b.append(",\"SpouseQuestion_IsRequired\":");
		b.append(this.spouseRequired);
		b.append(",\"SpouseQuestion\":\"");
		b.append(this.spouseQuestion == null ? "" : this.spouseQuestion);
		b.append("\"}");
		return b.toString();
	}
	
	/**
	 * Get the Campaign Badge questions corresponding with this MilitaryService
	 * @return VeteranQuestions
	 */
	public ArrayList<VeteranQuestion> getQuestions() {
		return this.questions;
	}
	
	/**
	 * Is the campaign badge question displayed?
	 * @return true or false
	 */
	public boolean isCampaignDisplayed() {
		return this.campaignDisplayed;
	}
	
	public boolean isPending() {
		return this.pending;
	}

	public boolean isLocked() {
		return this.locked;
	}
	
	public boolean isOptional() {
		return this.optional;
	}
	
	public boolean isDirty() {
		return this.dirty;
	}
	
	public boolean isComplete() {
		return this.complete;
	}
	
	/**
	 * Get the description of this military service, i.e. "No"
	 * @return description
	 */
	public String getServiceDesc() {
		return this.serviceDesc;
	}
	
	/**
	 * Get the service ID of this military service, i.e. "1"
	 * @return service ID
	 */
	public String getServiceId() {
		return this.serviceId;
	}
	
	/**
	 * Was this military service selected?
	 * @return true if selected else false
	 */
	public boolean isSelected() {
		return this.selected;
	}

	/**
	 * Return the collection of options for the specified field/list
	 * @param  index  identifier for a list of options
	 * @return        List of options for the field
	 */
	public ArrayList<CodedOption> getOptions(int index) {
		// The indexes are fixed keys shared with normalizeAnswers and getSelectedValue. Any other
		// index returns a new empty list; changes made to that list are not kept.
		switch (index)  {
			case 68 :
				return this.yesNoOptions;
			case 74 :
				return this.pendingOptions;
			case 69 :
				return this.campaignRequiredOptions;
			case 70 :
				return this.spouseDisplayedOptions;
			case 71 :
				return this.spouseRequiredOptions;
			case 72 :
				return this.extraOptions;
		}
		return new ArrayList<CodedOption>();
	}
	
	/**
	 * Describe the fields of this object for logging.
	 * @return data formatted for logging
	 */
	@Override
	public String toString() {
		return MilitaryService.class.getName() + "["
		+ "strMilitaryServiceId="            + this.serviceId
		+ ",strMilitaryServiceDesc="         + this.serviceDesc
		+ ",bMilitaryServiceSelected="       + this.selected 
		+ ",bCampaignBadgeEligibleQuestionIsDisplayed=" + this.campaignDisplayed 
		+ ",bCampaignBadgeEligibleQuestionIsRequired="  + this.campaignRequired
		+ ",campaignBadgeEligibleQuestion="  + this.questions
		+ ",bSpouseQuestionIsDisplayed="     + this.spouseDisplayed
		+ ",bSpouseQuestionIsRequired="      + this.spouseRequired
		+ ",strSpouseQuestion="              + this.spouseQuestion
		+ ",type="                           + this.getIndex() + "]";
	}


	/**
	 * Description of the first selected option in the given list
	 * @param  index  identifier for a list of options
	 * @return        description or an empty string
	 */
	public String getSelectedValue(int index) {
		String answer = "";
		ArrayList<CodedOption> options = this.getOptions(index);
		if (options != null && options.size() > 0) {
			for (CodedOption opt : options) {
				if (opt == null) {
					continue;
				}
				if (opt.isSelected()) {
					if (opt.getDescription() != null) {
						answer = opt.getDescription();
					}
					break;
				}
			}
			
		}
		return answer;
	}

	/**
	 * Search through the list of VeteranQuestions and return
	 * the selected one. If none is selected, return the last
	 * question whose description is "no", or null.
	 * @return the active question or null
	 */
	public VeteranQuestion findActiveQuestion() {
		VeteranQuestion first = null;
		VeteranQuestion chosen = null;
		if (this.questions != null && this.questions.size() > 0) {
			for (VeteranQuestion q : this.questions) {
				if (q == null) {
					continue;
				}
				if (q.getQuestionSelected() == true) {
					chosen = q;
					break;
				}
				if (q.getQuestionDesc() != null) {
					if ("no".equals(q.getQuestionDesc().toLowerCase(Locale.US).trim())) {
						first = q;
						continue;
					}
				}
			}
		}
		return (chosen == null ? first : chosen);
	}

	/**
	 * Get the spouse question
	 * @return  spouse question
	 */
	public String getSpouseQuestion() {
		return this.spouseQuestion;
	}

	public boolean isSpouseDisplayed() {
		return this.spouseDisplayed;
	}

	public boolean isSpouseRequired() {
		return this.spouseRequired;
	}

	public boolean isPriorityStatusDisplayed() { return this.priorityStatusDisplayed; }
	public boolean isPriorityStatusRequired() { return this.priorityStatusRequired; }
	public boolean isFullDisabilityRequired() { return this.fullDisabilityRequired; }
	public boolean isPowMissingDisplayed() { return this.powMissingDisplayed; }
	public boolean isPowMissingRequired() { return this.powMissingRequired; }
	public boolean isDeceasedOnDutyDisplayed() { return this.deceasedOnDutyDisplayed; }
}
