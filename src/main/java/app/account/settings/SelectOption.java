/*
 * Represents options that each carry an id, a description, an other-description and a selected
 * flag, built either directly or in bulk from a JSON array by parseOptions.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.html.HtmlUtil;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

public class SelectOption extends CodedOption {

	public SelectOption() {
		this(null, null);
	}
	
	/**
	 * Delegates with an empty other-description, so this form never leaves that field null.
	 */
	public SelectOption(String id, String description) {
		this(id, description, "");
	}
	
	/**
	 * Sets the fields inherited from CodedOption directly and starts every option unselected.
	 */
	public SelectOption(String id, String description, String otherDescription) {
		this.id = id;
		this.description = description;
		this.otherDescription = otherDescription;
		setSelected(false);
	}
	
	/**
	 * Returns null, not an empty list, when inputs are null or blank, the key is missing, its
	 * value is not a JSONArray, the array is empty, or any read throws. Entries that are not
	 * JSONObjects are skipped, so [{...}, 5] yields a one-element list.
	 */
	public static ArrayList<SelectOption> parseOptions(JSONObject jsonObj, String startingElement) {
		ArrayList<SelectOption> list = null;		
		
		if (jsonObj != null && startingElement != null && !"".equals(startingElement.trim())) {
			
			try {
				if (jsonObj.has(startingElement) && jsonObj.get(startingElement) != null && jsonObj.get(startingElement) instanceof org.json.JSONArray) {				
					JSONArray jsonArray = (JSONArray) jsonObj.get(startingElement);
					
					if (jsonArray.length() > 0) {
						list = new ArrayList<SelectOption>();
					
						for (int n = 0; n < jsonArray.length(); n++) {
							if (jsonArray.get(n) != null && jsonArray.get(n) instanceof org.json.JSONObject) {
								JSONObject itemObj = (JSONObject) jsonArray.get(n);
								SelectOption obj = new SelectOption();
								obj.setDescription(HtmlUtil.optString(itemObj, "Desc"));
								obj.setId(HtmlUtil.optString(itemObj, "Id"));
								obj.setSelected(HtmlUtil.hasTrueBoolean(itemObj, "Selected"));
								obj.setOtherDescription("");
								list.add(obj);
							}
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				// A partially parsed list is discarded
				list = null;
			}
		}
		
		return list;
	}	
}
