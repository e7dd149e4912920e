/*
 * Holds the state shared by every form field: display data, raw data, an id, a title, a view id, a
 * code id, and editable, required and selected flags. The subclasses build on the no-arg
 * constructor and then overwrite properties through the setters; the getters expose them to
 * callers.
 */
package com.dranetro.common.form.field;

public class FormField {
	private String data, id;
	private int viewId, codeId;
	private String rawData, title;

	private boolean editable, required, selected;
	
	/**
	 * Chains to the full constructor, leaving id, data and title null, rawData "", viewId and
	 * codeId -1, and every flag false.
	 */
	public FormField() {
		this(null, null, -1, null);
	}
	
	/**
	 * strCode is stored as the field's data, rawData starts as "", and codeId is -1.
	 */
	public FormField(String id, String strCode, int viewId, String strTitle) {
		this(id, strCode, "", viewId, -1, strTitle, false);
	}
	
	/**
	 * editable and required always start false here; only setEditable and setRequired change them.
	 */
	public FormField(String strId, String data, String rawData, int viewId, int codeId, String strTitle, boolean bSelected) {
		this.viewId = viewId;
		this.codeId = codeId;
		this.id = strId;
		this.data = data;
		this.rawData = rawData;
		this.title = strTitle;
		this.editable= false;
		this.required = false;
		this.selected = bSelected;
	}
	
	@Override
	public String toString() {
		// Lists every property except codeId, prefixed with the runtime class name.
		return this.getClass().getName()+"[viewId=" + viewId + ",strId=" + id + ",strData=" + data + ",strRawData="+rawData + ",strTitle=" + title + ",bEdit=" + editable + ",bRequired=" + required + ",bSelected=" + selected + "]";
	}
	
	public String getData() {
		return data;
	}
	
	public String getId() {
		return id;
	}
	
	public int getCodeId() {
		return this.codeId;
	}
	
	public String getRawData() {
		return rawData;
	}
	
	public String getTitle() {
		return title;
	}
	
	public int getViewId() {
		return viewId;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
	public boolean isRequired() {
		return required;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setData(String strData) {
		data = strData;
	}

	public void setEditable(boolean blnEdit) {
		editable = blnEdit;
	}
	
	public void setId(String strId) {
		id = strId;
	}
	
	public void setCodeId(int codeId) {
		this.codeId = codeId;
	}
	
	public void setRawData(String rawData) {
		this.rawData = rawData;
	}
	
	public void setRequired(boolean required) {
		this.required = required;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public void setTitle(String strTitle) {
		title = strTitle;
	}
	
	public void setViewId(int viewId) {
		this.viewId = viewId;
	}
}
