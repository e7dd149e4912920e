/*
 * Holds the seven text fields of a job order, read from a nested JSON object by parse and written
 * back out by toJson under the same key names parse reads. parse finds a child object under a key
 * the caller gives and copies each field through HtmlUtil.optString. toJson rebuilds a flat JSON
 * object by string concatenation, and toString gives a debugging view of the same fields.
 */
package app.application.form;

import app.html.HtmlUtil;
import app.html.StringEscaper;

import org.json.JSONObject;

public class JobOrder
{
	/**
	 * All seven fields start null and stay null unless parse or a setter assigns them; toJson
	 * writes each null one as an empty string.
	 */
	private String titlePosition, titleWork, location, id, closeDate, stateAgency, relatives;
	
	public JobOrder()
	{
		this.titlePosition = null;
		this.titleWork = null;
		this.location = null;
		this.id = null;
		this.closeDate = null;
		this.stateAgency = null;
		this.relatives = null;
	}
	
	
	/**
	 * When the key is absent or its value is not a JSON object, this returns a JobOrder whose
	 * fields are all null, so that case and an empty section look alike to the caller. Null comes
	 * back only when an exception is thrown, for example when result itself is null, after the
	 * stack trace is printed.
	 */
	public static JobOrder parse(JSONObject result, String strName) {
		try
		{
			JobOrder form = new JobOrder();
			JSONObject joDetails;
			
			if(result.has(strName) && result.get(strName) instanceof JSONObject) {
				joDetails = (JSONObject)result.get(strName);
				form.setTitlePosition(HtmlUtil.optString(joDetails, "JobOrderTitlePosition"));
				form.setTitleWork(HtmlUtil.optString(joDetails, "JobOrderTitleWork"));
				form.setCloseDate(HtmlUtil.optString(joDetails, "JobOrderCloseDate"));
				form.setId(HtmlUtil.optString(joDetails, "JobOrderId"));
				form.setLocation(HtmlUtil.optString(joDetails, "JobOrderLocation"));
				form.setStateAgency(HtmlUtil.optString(joDetails, "JobOrderStateAgency"));
				form.setRelatives(HtmlUtil.optString(joDetails, "JobOrderRelativesWorkingHere"));
			}
			
			return form;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
	
	public String getCloseDate() {
		return closeDate;
	}
	public String getId() {
		return id;
	}
	public String getLocation() {
		return location;
	}
	public String getRelatives() {
		return relatives;
	}
	public String getStateAgency() {
		return stateAgency;
	}
	public String getTitlePosition() {
		return titlePosition;
	}
	public String getTitleWork() {
		return titleWork;
	}
	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setLocation(String location) {
		this.location = location;
	}
	public void setRelatives(String relatives) {
		this.relatives = relatives;
	}
	public void setStateAgency(String stateAgency) {
		this.stateAgency = stateAgency;
	}
	public void setTitlePosition(String titlePosition) {
		this.titlePosition = titlePosition;
	}
	public void setTitleWork(String titleWork) {
		this.titleWork = titleWork;
	}

	/**
	 * Keys come out in a fixed order and every value is quoted, so a null field becomes "" rather
	 * than JSON null. Only stateAgency passes through StringEscaper.escapeQuotes; the other six
	 * values are appended as they are.
	 */
	public String toJson() {
		StringBuilder sb = new StringBuilder();
		sb.append("{\"JobOrderTitlePosition\":\"")
		  .append(titlePosition == null?"":titlePosition).append("\"")
		  .append(",\"JobOrderTitleWork\":\"")
		  .append(titleWork == null?"":titleWork).append("\"")
		  .append(",\"JobOrderLocation\":\"")
		  .append(location == null?"":location).append("\"")
		  .append(",\"JobOrderId\":\"")
		  .append(id == null?"":id).append("\"")
		  .append(",\"JobOrderCloseDate\":\"")
		  .append(closeDate == null?"":closeDate).append("\"")
		  .append(",\"JobOrderStateAgency\":\"")
		  .append(StringEscaper.escapeQuotes(stateAgency == null?"":stateAgency, true)).append("\"")
		  .append(",\"JobOrderRelativesWorkingHere\":\"")
		  .append(relatives == null?"":relatives).append("\"")
		  .append("}");
		return sb.toString();
	}

	@Override
	public String toString() {
		return JobOrder.class.getName() + "[" +
				"strJobOrderTitlePos=" + titlePosition + "," +
				"strJobOrderTitleWork=" + titleWork + "," +
				"strJobOrderLocation=" + location + "," +
				"strJobOrderId=" + id + "," +
				"strJobOrderCloseDate=" + closeDate + "," +
				"strJobOrderStateAgency=" + stateAgency + "," +
				"strJobOrderRelative=" + relatives + "]";
	}
}
