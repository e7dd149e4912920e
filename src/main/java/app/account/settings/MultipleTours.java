/*
 * Holds one tour-of-duty entry of a campaign badge question: an id, a description, a selected
 * flag, and displayed/required flags with date strings for second and third service entry and
 * discharge. parseList builds these from a JSON array and toJson writes one back with the same
 * keys. matchesAnswer is the per-tour check that MilitaryService.isValidAnswer runs on each
 * selected tour of the active VeteranQuestion. reset blanks the dates and display flags but keeps
 * the required flags, so a required tour fails matchesAnswer after a reset until its dates are set
 * again.
 */
package app.account.settings;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single tour of duty
 *
 */
public class MultipleTours {
	/**
	 * The id, description and selected flag are what toOption copies into a CodedOption, and the
	 * selected flag decides whether MilitaryService validates this tour at all.
	 */
	private String  tourDesc = null;
	private String  tourId = null;
	private boolean selected = false;	
	/**
	 * Each of the four dates is a triple of displayed flag, required flag and date string; the
	 * string is never parsed as a date, and only the required flag and the string affect
	 * matchesAnswer.
	 */
	private boolean entryDate2Displayed = false;
	private boolean entryDate2Required = false;
	private String  entryDate2 = null;
	private boolean dischargeDate2Displayed = false;
	private boolean dischargeDate2Required = false;
	private String  dischargeDate2 = null;
	private boolean entryDate3Displayed = false;
	private boolean entryDate3Required = false;
	private String  entryDate3 = null;
	private boolean dischargeDate3Displayed = false;
	private boolean dischargeDate3Required = false;
	private String  dischargeDate3 = null;
	
	public MultipleTours() {
		
	}
	
	/**
	 * Parse the JSON list of MultipleTours in a MilitaryService element.
	 * 
	 * The FIELDS that exist in this element are listed below.
	 * 
	 * {
	 *   "MultipleToursId"   : "1",
	 *   "MultipleToursDesc" : "Yes",
	 *   "MultipleToursSelected" : true,
	 *   "ServiceEntryDate_Second_IsDisplayed":false,
	 *   "ServiceEntryDate_Second_IsRequired":false,
	 *   "ServiceEntryDate_Second":"",
	 *   "ServiceDischargeDate_Second_IsDisplayed":true,
	 *   "ServiceDischargeDate_Second_IsRequired":true,
	 *   "ServiceDischargeDate_Second":"06/05/2017",
	 *   "ServiceEntryDate_Third_IsDisplayed":false,
	 *   "ServiceEntryDate_Third_IsRequired":false,
	 *   "ServiceEntryDate_Third":"",
	 *   "ServiceDischargeDate_Third_IsDisplayed":true,
	 *   "ServiceDischargeDate_Third_IsRequired":true,
	 *   "ServiceDischargeDate_Third":"07/07/2017"
	 *}
	 * @param json JSON containing Tours of Duty
	 * @param key  Key to the array of elements
	 * @return A List of MultipleTours, or null if there are none
	 */
	public static ArrayList<MultipleTours> parseList(JSONObject json, String key) {
		// Returns null when json is null, the key is null or blank, the key is absent, its value
		// is not a JSONArray, or the array is empty.
		if (json != null && key != null && !"".equals(key.trim())) {
			try {
				if (json.has(key) && json.get(key) != null) {
					if (json.get(key) instanceof JSONArray) {
						JSONArray entries = (JSONArray) json.get(key);
						if (entries.length() > 0) {
							ArrayList<MultipleTours> list = new ArrayList<MultipleTours>();
							MultipleTours t = null;
							JSONObject e = null;
							for (int i = 0; i < entries.length(); i++) {
								// Entries that are not JSON objects are skipped, so an array
								// holding only such entries yields an empty list, not null.
								if (entries.get(i) == null || !(entries.get(i) instanceof JSONObject)) {
									continue;
								}
								e = (JSONObject) entries.get(i);
								t = new MultipleTours();
								
								// The keys read here are the same keys toJson writes, so a tour
								// written by toJson can be read back by this loop.
								t.setTourId(HtmlUtil.optString(e, "MultipleToursId"));
								t.setTourDesc(HtmlUtil.optString(e, "MultipleToursDesc"));
								t.setSelected(HtmlUtil.hasTrueBoolean(e, "MultipleToursSelected"));	
								t.setEntryDate2Displayed(HtmlUtil.hasTrueBoolean(e, "ServiceEntryDate_Second_IsDisplayed"));
								t.setEntryDate2Required(HtmlUtil.hasTrueBoolean(e, "ServiceEntryDate_Second_IsRequired"));
								t.setEntryDate2(HtmlUtil.optString(e, "ServiceEntryDate_Second"));	
								t.setDischargeDate2Displayed(HtmlUtil.hasTrueBoolean(e, "ServiceDischargeDate_Second_IsDisplayed"));
								t.setDischargeDate2Required(HtmlUtil.hasTrueBoolean(e, "ServiceDischargeDate_Second_IsRequired"));
								t.setDischargeDate2(HtmlUtil.optString(e, "ServiceDischargeDate_Second"));	
								t.setEntryDate3Displayed(HtmlUtil.hasTrueBoolean(e, "ServiceEntryDate_Third_IsDisplayed"));	
								t.setEntryDate3Required(HtmlUtil.hasTrueBoolean(e, "ServiceEntryDate_Third_IsRequired"));	
								t.setEntryDate3(HtmlUtil.optString(e, "ServiceEntryDate_Third"));
								t.setDischargeDate3Displayed(HtmlUtil.hasTrueBoolean(e, "ServiceDischargeDate_Third_IsDisplayed"));
								t.setDischargeDate3Required(HtmlUtil.hasTrueBoolean(e, "ServiceDischargeDate_Third_IsRequired"));
								t.setDischargeDate3(HtmlUtil.optString(e, "ServiceDischargeDate_Third"));
								list.add(t);
								t = null;
								e = null;
							}
							return list;
						}
					}
				}
			} catch (Exception e) {
				// Any exception is printed and the method falls through to return null, so a
				// caller gets the same null for a parse failure as for a missing key.
				e.printStackTrace();
			}
		}		
		return null;
	}
	
	public void setDischargeDate3Required(boolean required) {
		this.dischargeDate3Required = required;
	}
	
	public void setEntryDate2(String date) {
		this.entryDate2 = date;
	}
	
	public void setEntryDate2Displayed(boolean displayed) {
		this.entryDate2Displayed = displayed;
	}
	
	public void setEntryDate2Required(boolean required) {
		this.entryDate2Required = required;
	}
	
	public void setEntryDate3(String date) {
		this.entryDate3 = date;
	}
	
	public void setEntryDate3Displayed(boolean displayed) {
		this.entryDate3Displayed = displayed;
	}
	
	public void setEntryDate3Required(boolean required) {
		this.entryDate3Required = required;
	}
	
	/**
	 * Package-private; it builds a CodedOption from the id, description and selected flag with an
	 * empty other-description, in the same way MilitaryService.toOption does for a service.
	 */
	CodedOption toOption() {
		CodedOption co = new CodedOption();
		co.setOtherDescription("");
		co.setId(this.tourId);
		co.setDescription(this.tourDesc);
		co.setSelected(this.selected);
		return co;
	}
	
	/**
	 * {
	 *       "MultipleToursId":"1",
	 *       "MultipleToursDesc":"Yes",
	 *       "MultipleToursSelected":true,
	 *       "ServiceEntryDate_Second_IsDisplayed":false,
	 *       "ServiceEntryDate_Second_IsRequired":false,
	 *       "ServiceEntryDate_Second":"",
	 *       "ServiceDischargeDate_Second_IsDisplayed":false,
	 *       "ServiceDischargeDate_Second_IsRequired":false,
	 *       "ServiceDischargeDate_Second":"",
	 *       "ServiceEntryDate_Third_IsDisplayed":false,
	 *       "ServiceEntryDate_Third_IsRequired":false,
	 *       "ServiceEntryDate_Third":"",
	 *       "ServiceDischargeDate_Third_IsDisplayed":false,
	 *       "ServiceDischargeDate_Third_IsRequired":false,
	 *       "ServiceDischargeDate_Third":""
	 *}
	 * @return The JSON string for this tour
	 */
	public String toJson() {
		// Builds the JSON by concatenation in a fixed key order; null strings are written as empty
		// strings and the string values are inserted between quotes as they stand.
		StringBuilder b = new StringBuilder();
		b.append("{\"MultipleToursId\":\"");
		b.append(this.tourId == null ? "" : this.tourId);
		b.append("\",\"MultipleToursDesc\":\"");
		b.append(this.tourDesc == null ? "" : this.tourDesc);
		b.append("\",\"MultipleToursSelected\":");
		b.append(this.selected);
		b.append(",\"ServiceEntryDate_Second_IsDisplayed\":");
		b.append(this.entryDate2Displayed);
		b.append(",\"ServiceEntryDate_Second_IsRequired\":");
		b.append(this.entryDate2Required);
		b.append(",\"ServiceEntryDate_Second\":\"");
		b.append(this.entryDate2 == null ? "" : this.entryDate2);
		b.append("\",\"ServiceDischargeDate_Second_IsDisplayed\":");
		b.append(this.dischargeDate2Displayed);
		b.append(",\"ServiceDischargeDate_Second_IsRequired\":");
		b.append(this.dischargeDate2Required);
		b.append(",\"ServiceDischargeDate_Second\":\"");
		b.append(this.dischargeDate2 == null ? "" : this.dischargeDate2);
		b.append("\",\"ServiceEntryDate_Third_IsDisplayed\":");
		b.append(this.entryDate3Displayed);
		b.append(",\"ServiceEntryDate_Third_IsRequired\":");
		b.append(this.entryDate3Required);
		b.append(",\"ServiceEntryDate_Third\":\"");
		b.append(this.entryDate3 == null ? "" : this.entryDate3);
		b.append("\",\"ServiceDischargeDate_Third_IsDisplayed\":");
		b.append(this.dischargeDate3Displayed);
		b.append(",\"ServiceDischargeDate_Third_IsRequired\":");
		b.append(this.dischargeDate3Required);
		b.append(",\"ServiceDischargeDate_Third\":\"");
		b.append(this.dischargeDate3 == null ? "" : this.dischargeDate3);
		b.append("\"}");
	    return b.toString();  
	}
	
	public String getTourDesc() {
		return this.tourDesc;
	}
	
	public String getTourId() {
		return this.tourId;
	}
	
	/**
	 * MilitaryService.isValidAnswer skips every tour for which this is false, so matchesAnswer
	 * only ever decides the result for selected tours.
	 */
	public boolean isSelected() {
		return this.selected;
	}
	
	public String getDischargeDate2() {
		return this.dischargeDate2;
	}
	
	public boolean isDischargeDate2Displayed() {
		return this.dischargeDate2Displayed;
	}
	
	public boolean isDischargeDate2Required() {
		return this.dischargeDate2Required;
	}
	
	public String getDischargeDate3() {
		return this.dischargeDate3;
	}
	
	public boolean isDischargeDate3Displayed() {
		return this.dischargeDate3Displayed;
	}
	
	public boolean isDischargeDate3Required() {
		return this.dischargeDate3Required;
	}
	
	public String getEntryDate2() {
		return this.entryDate2;
	}
	
	public boolean isEntryDate2Displayed() {
		return this.entryDate2Displayed;
	}
	
	public boolean isEntryDate2Required() {
		return this.entryDate2Required;
	}
	
	public String getEntryDate3() {
		return this.entryDate3;
	}
	
	public boolean isEntryDate3Displayed() {
		return this.entryDate3Displayed;
	}
	
	public boolean isEntryDate3Required() {
		return this.entryDate3Required;
	}
	
	/**
	 * Check that every required date of this tour is set
	 * and differs from the given answer.
	 * @param answer  answer to compare with
	 * @return true if all required dates pass, else false
	 */
	public boolean matchesAnswer(String answer) {
		boolean valid = true;
		// The required dates are checked in the order second entry, second discharge, third entry,
		// third discharge, and the first failure returns false. For example, with answer "None
		// Selected", a required second discharge date of "   " trims to empty and fails. A
		// required date equal to the answer also fails.
		if (this.entryDate2Required == true) {
			if (this.entryDate2 == null || "".equals(this.entryDate2.trim())) {
				return false;
			}
			// answer is dereferenced here, so it must be non-null whenever any required flag is
			// set; MilitaryService always passes a trimmed non-empty value or "None Selected".
			if (answer.equals(this.entryDate2.trim())) {
				return false;
			}
		}
		if (this.dischargeDate2Required == true) {
			if (this.dischargeDate2 == null || "".equals(this.dischargeDate2.trim())) {
				return false;
			}
			if (answer.equals(this.dischargeDate2.trim())) {
				return false;
			}
		}
		// The third-tour dates follow the same two rules as the second-tour dates. A displayed but
		// not required date is never checked.
		if (this.entryDate3Required == true) {
			if (this.entryDate3 == null || "".equals(this.entryDate3.trim())) {
				return false;
			}
			if (answer.equals(this.entryDate3.trim())) {
				return false;
			}
		}
		if (this.dischargeDate3Required == true) {
			if (this.dischargeDate3 == null || "".equals(this.dischargeDate3.trim())) {
				return false;
			}
			if (answer.equals(this.dischargeDate3.trim())) {
				return false;
			}
		}
		// Reaching this line means every required date is non-blank and differs from the answer;
		// with no required flags set, any answer passes.
		return valid;
	}
	
	/**
	 * Only the display flags and date strings are cleared. The id, description, selected flag and
	 * required flags are kept, so a selected tour with a required date will fail matchesAnswer
	 * after this call.
	 */
	public void reset() {
		this.setDischargeDate2Displayed(false);
		this.setDischargeDate3Displayed(false);
		this.setEntryDate2Displayed(false);
		this.setEntryDate3Displayed(false);
		this.setDischargeDate2("");
		this.setDischargeDate3("");
		this.setEntryDate2("");
		this.setEntryDate3("");
	}
	
	public void setTourDesc(String desc) {
		this.tourDesc = desc;
	}
	
	public void setTourId(String id) {
		this.tourId = id;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setDischargeDate2(String date) {
		this.dischargeDate2 = date;
	}
	
	public void setDischargeDate2Displayed(boolean displayed) {
		this.dischargeDate2Displayed = displayed;
	}
	
	public void setDischargeDate2Required(boolean required) {
		this.dischargeDate2Required = required;
	}
	
	public void setDischargeDate3(String date) {
		this.dischargeDate3 = date;
	}
	
	public void setDischargeDate3Displayed(boolean displayed) {
		this.dischargeDate3Displayed = displayed;
	}
	
	
	
}
