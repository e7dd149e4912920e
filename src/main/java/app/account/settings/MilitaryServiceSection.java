package app.account.settings;

import app.html.HtmlUtil;
import com.dranetro.common.debug.AppLogger;
import java.util.ArrayList;
import java.util.Locale;
import org.json.JSONObject;

/**
 * The Military Service section of the SettingsRequest: its display
 * and required flags and the list of Military Service answers.
 * 
 */
public class MilitaryServiceSection implements Cloneable {
	/** Is this section of the SettingsRequest displayed? */
	private boolean displayed;
	/** Is this section of the SettingsRequest required? */
	private boolean required;
	/** Military Service answers of this section */
	private ArrayList<MilitaryService> services;
	
	/**
	 * Incremented each time this object is copied;
	 * the copy receives the previous value.
	 */
	private int counter = 0;
	
	public MilitaryServiceSection() {
		this.displayed = false;
		this.required = false;
		this.services = null;
	}
	/**
	 * Render all of the questions contained in this object
	 * to a JSON document. 
	 * 
	 *[{
	 *    "MilitaryServiceId":"1",
	 *    "MilitaryServiceDesc":"Yes",
	 *    "MilitaryServiceSelected":true,
     *    "CampaignBadgeEligibleQuestion_IsDisplayed":true,
     *    "CampaignBadgeEligibleQuestion_IsRequired":true,
     *    "CampaignBadgeEligibleQuestion": [ ...Campaign data... ],
     *    "SpouseQuestion_IsDisplayed":true,
     *    "SpouseQuestion_IsRequired":true,
     *    "SpouseQuestion":"Is spouse in Armed Forces?"
	 *}]
	 * @return JSON document
	 */
	private String servicesToJson() {
		StringBuilder b = new StringBuilder();
		b.append("[");
		boolean multiple = false;
		if (this.services != null && this.services.size() > 0) {
			for (MilitaryService srv : this.services) {
				if (srv == null ) {
					continue;
				}
				if (multiple) {
					b.append(",");
					b.append(srv.toJson());
				} else {
					b.append(srv.toJson());
					multiple = true;
				}
			}
		}
		b.append("]");
		return b.toString();
	}
	/**
	 * Copy a MilitaryServiceSection from a JSON string.
	 * @param json The JSON to be parsed
	 * @param key  Key to the section
	 * @return The copied object or null if it could not be parsed
	 */
	public static MilitaryServiceSection parse(JSONObject json, String key) {
		if (json != null && key != null && !"".equals(key.trim())) {
			try {
				if (json.has(key) && json.get(key) != null) {
					if (json.get(key) instanceof JSONObject) {
						JSONObject m = (JSONObject) json.get(key);
						MilitaryServiceSection section = new MilitaryServiceSection();
						section.setDisplayed(HtmlUtil.hasTrueBoolean(m, "MilitaryService_IsDisplayed"));
						section.setRequired(HtmlUtil.hasTrueBoolean(m, "MilitaryService_IsRequired"));
						section.setServices(MilitaryService.parseList(m, "MilitaryService"));
						return section;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	public MilitaryServiceSection copy() {
		MilitaryServiceSection copy = new MilitaryServiceSection();
		copy.setDisplayed(this.displayed);
		copy.setRequired(this.required);
		copy.setServices(this.services);
		copy.setCounter(this.counter++);
		return copy;
	}
	
	public ArrayList<MilitaryService> getServices() {
		return this.services;
	}
	
	/**
	 * super.clone() copies the fields shallowly, including the services reference and the counter,
	 * and then the copy's counter is set to the pre-increment value. If cloning throws, copy() is
	 * used instead, which has the same counter effect.
	 */
	@Override
	public Object clone() { 
		Object cloned  = null;
		MilitaryServiceSection copy = null;
		try { 
			cloned = super.clone(); 
			if (cloned instanceof MilitaryServiceSection) {
				copy = (MilitaryServiceSection) cloned;
				copy.setCounter(this.counter++);
				return copy;
			}
		} 
		catch (Exception e) { 
			e.printStackTrace();
		}
		copy = this.copy();  
		return copy; 
	}
	/**
	 * Is this section of the SettingsRequest displayed?
	 * @return Yes or No
	 */
	public boolean isDisplayed() {
		return this.displayed;
	}
	
	/**
	 * Is this section of the SettingsRequest required?
	 * @return Yes or No
	 */
	public boolean isRequired() {
		return this.required;
	}
	
	/**
	 * Return the selected service, or else the last one
	 * whose description is "no", or null.
	 * @return the default service or null
	 */
	public MilitaryService findDefaultService() {
		MilitaryService chosen = null;
		MilitaryService first  = null;
		if (this.services != null && this.services.size() != 0) {
			for (MilitaryService srv : this.services) {
				if (srv == null) {
					continue;
				}
				if (srv.isSelected()) {
					chosen = srv;
					break;
				}
				if (srv.getServiceDesc() != null) {
					if ("no".equals(srv.getServiceDesc().trim().toLowerCase(Locale.US).trim())) {
						first = srv;
						continue;
					}
				}
			}
		}
		return (chosen == null ? first : chosen);
	}
	
	public void setCounter(int i) {
		this.counter = i;
	}
	
	public void setServices(ArrayList<MilitaryService> list) {
		this.services = list;
	}
	
	/**
	 * Set the display flag for this section
	 * @param d  displayed flag
	 */
	public void setDisplayed(boolean d) {
		this.displayed = d;
	}
	
	/**
	 * Set the required flag for this section
	 * @param r  required flag
	 */
	public void setRequired(boolean r) {
		this.required = r;
	}
	
	/**
	 * Render the MilitaryServiceSection as a JSON document
	 * @return JSON document
	 */
	public String toJson() {
		// Every call logs the full JSON document through AppLogger under the tag "MSI".
		StringBuilder b = new StringBuilder();
		b.append("{\"MilitaryService_IsDisplayed\":");
		b.append(this.displayed);
		b.append(",\"MilitaryService_IsRequired\":");
		b.append(this.required);
		b.append(",\"MilitaryService\":");
		b.append(this.servicesToJson());
		b.append("}");
	    String json = b.toString();
		AppLogger.getInstance().log("MSI", "toJson:" + json);
		return json;
	}
	
	@Override
	public String toString() {
		StringBuilder b = new StringBuilder();
		b.append(MilitaryServiceSection.class.getName());
		b.append("[bMilitaryServiceIsDisplayed=").append(this.displayed);
		b.append(",bMilitaryServiceIsRequired=").append(this.required);
		b.append(",");
		b.append("militaryServiceChildren=");
		// An empty value is printed when the list is null, which keeps it distinct from a count of
		// 0.
		b.append(this.services == null ? "" : this.services.size());
		b.append("]");
		return b.toString();
	}
}
