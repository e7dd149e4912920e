/*
 * Describes one apply method offered for a job: whether and when the user already applied, and the
 * texts shown for it. getOptions builds a list of these from a JSON array, skipping entries that
 * are null, not objects, or have no keys. Exceptions inside getOptions are caught, and it then
 * returns an empty list. toJson writes the values back under the same keys the Gson annotations
 * use.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import app.html.HtmlUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllowedApplyOptions implements Serializable{
	private static final long serialVersionUID = 1597287048978895777L;
	@SerializedName(value="ID")
	private int id;
	@SerializedName(value="AlreadyApplied")
	private boolean alreadyApplied;
	@SerializedName(value="AppliedDate")
	private String appliedDate;
	@SerializedName(value="MethodDescription")
	private String methodDescription;
	@SerializedName(value="LongDescription")
	private String longDescription;
	@SerializedName(value="DisclaimerMessage")
	private String disclaimerMessage;
	
	/**
	 * The no-argument constructor marks an unset option with id -1, alreadyApplied false and empty
	 * strings.
	 */
	public AllowedApplyOptions(){
		this(-1, false, "", "", "");
	}
	public AllowedApplyOptions(int id, boolean alreadyApplied, String appliedDate,
			String methodDescription, String longDescription){
		this.id = id;
		this.alreadyApplied = alreadyApplied;
		this.appliedDate = appliedDate;
		this.methodDescription = methodDescription;
		this.longDescription = longDescription;
		// disclaimerMessage is not a constructor parameter, so it always starts empty until
		// setDisclaimerMessage is called.
		this.disclaimerMessage = "";
	}
	
	public boolean getAlreadyApplied() {
		return alreadyApplied;
	}
	public String getAppliedDate() {
		return appliedDate;
	}
	public String getDisclaimerMessage() {
		return disclaimerMessage;
	}
	public int getId() {
		return id;
	}
	public String getLongDescription() {
		return longDescription;
	}
	public String getMethodDescription() {
		return methodDescription;
	}
	public void setAlreadyApplied(boolean alreadyApplied) {
		this.alreadyApplied = alreadyApplied;
	}
	public void setAppliedDate(String appliedDate) {
		this.appliedDate = appliedDate;
	}
	public void setDisclaimerMessage(String disclaimerMessage) {
		this.disclaimerMessage = disclaimerMessage;
	}
	public void setId(int id) {
		this.id = id;
	}
	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}
	public void setMethodDescription(String methodDescription) {
		this.methodDescription = methodDescription;
	}
	
	public String toJson(){
		 // ID and AlreadyApplied are written as a bare JSON number and boolean, while the four
		 // strings are quoted with null turned into "". For example, the default instance starts
		 // {"ID":-1,"AlreadyApplied":false,"AppliedDate":"".
		 return "{"
                 +"\"ID\":"+id
                 +",\"AlreadyApplied\":"+alreadyApplied
                 +",\"AppliedDate\":\""+(appliedDate==null?"":appliedDate)
                 +"\",\"MethodDescription\":\""+(methodDescription==null?"":methodDescription)
                 +"\",\"LongDescription\":\""+(longDescription==null?"":longDescription)
                 +"\",\"DisclaimerMessage\":\""+(disclaimerMessage==null?"":disclaimerMessage)
                 +"\"}";
	}
	
	@Override
	public String toString() {
		return getClass().getName() + "[id=" + id 
				+ ",alreadyApplied=" + alreadyApplied 
				+ ",appliedDate=" + appliedDate
				+ ",methodDescription=" + methodDescription
				+ ",longDescription=" + longDescription
				+ ",disclaimerMessage=" + disclaimerMessage + "]";
	}
	
	/**
	 * Reads the allowed options from the JSON array stored under the given key.
	 * Returns an empty list when the key is missing or holds no array.
	 */
	public static List<AllowedApplyOptions> getOptions(JSONObject ajJsonObj, String strKey){
		try{
			// Three guards return an empty list: the key is absent, its value is null, or it holds
			// something other than a JSONArray, such as a string or an object.
			if(!ajJsonObj.has(strKey)){
				return new ArrayList<AllowedApplyOptions>();
			} else if(ajJsonObj.get(strKey) == null){
				return new ArrayList<AllowedApplyOptions>();
			} else if(!(ajJsonObj.get(strKey) instanceof JSONArray)){
				return new ArrayList<AllowedApplyOptions>();
			} 
			
			JSONArray ajAllowedOptions = ajJsonObj.getJSONArray(strKey);
			List<AllowedApplyOptions> options = new ArrayList<AllowedApplyOptions>();
			
			// An empty array returns the fresh list straight away, before any element is
			// inspected.
			if(ajAllowedOptions.length() <= 0){
				return options;
			}
			
			for(int i=0; i<ajAllowedOptions.length(); i++){
				// Null elements and elements that are not JSONObjects, such as strings or numbers,
				// are skipped, so the result can be shorter than the array.
				if(ajAllowedOptions.get(i) == null){
					continue;
				}else if(!(ajAllowedOptions.get(i) instanceof JSONObject)){
					continue;
				}
				
				JSONObject ajThisOption = (JSONObject)ajAllowedOptions.get(i);
				// In org.json, names() returns null for an object with no keys, so {} entries are
				// skipped rather than turned into default options.
				if(ajThisOption.names() == null){
					continue;
				}
				
				AllowedApplyOptions option = new AllowedApplyOptions();
				// Every field of the default option is overwritten here; ID becomes 0, not the
				// constructor's -1, when HtmlUtil.hasValueOfType does not report an Integer.
				option.setId(HtmlUtil.hasValueOfType(ajThisOption, "ID", Integer.class) ? 
						ajThisOption.getInt("ID") : 0);
				option.setAlreadyApplied(HtmlUtil.hasTrueBoolean(ajThisOption, "AlreadyApplied"));
				option.setAppliedDate(HtmlUtil.optString(ajThisOption, "AppliedDate"));
				option.setDisclaimerMessage(HtmlUtil.optString(ajThisOption, "DisclaimerMessage"));
				option.setLongDescription(HtmlUtil.optString(ajThisOption, "LongDescription"));
				option.setMethodDescription(HtmlUtil.optString(ajThisOption, "MethodDescription"));
				options.add(option);
			}
			return options;
		}catch(Exception e){
			// A failure anywhere, even after some options were built, prints the stack trace and
			// drops the partial results in favour of the empty list below.
			e.printStackTrace();
		}
		
		return new ArrayList<AllowedApplyOptions>();
	}
}
