package com.dranetro.gsimobilewslib.mobile_apply.model;

import com.google.gson.annotations.SerializedName;

/**
 * Document info for document list.
 * 
 */
public class DocumentInfo {

	@SerializedName("ID")
	private int id;

	@SerializedName("Name")
	private String name;

	@SerializedName("Access")
	private String access;

	@SerializedName("AccessText")
	private String accessText;

	@SerializedName("CanUse")
	private boolean canUse;

	@SerializedName("CanNotUseReason")
	private String canNotUseReason;

	@SerializedName("CanEdit")
	private boolean canEdit;

	@SerializedName("Views")
	private int views;

	/**
	 * Local-only flag, never serialized by Gson; it records whether the entry was created on this
	 * side.
	 */
	private transient boolean created;

	/**
	 * Constructor - default. Will mark document as New (created)
	 */
	public DocumentInfo() {
		// The no-argument constructor marks the entry as created. Gson may use it when
		// deserializing, so loaded entries can also end up flagged as created.
		this(true);
	}

	/**
	 * Constructor - Set the "created" flag.
	 * 
	 * @param created
	 */
	public DocumentInfo(boolean created) {
		this.created = created;
		this.id = -1;
		this.name = null;
		this.access = null;
		this.accessText = null;
		this.canUse = false;
		this.canNotUseReason = null;
		this.canEdit = false;
		this.views = 0;
	}

	/**
	 * @return the access
	 */
	public String getAccess() {
		return access;
	}

	/**
	 * @return the accessText
	 */
	public String getAccessText() {
		return accessText;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the views
	 */
	public int getViews() {
		return views;
	}

	/**
	 * @return the canEdit
	 */
	public boolean getCanEdit() {
		return canEdit;
	}

	/**
	 * @return the created
	 */
	public boolean getCreated() {
		return created;
	}

	/**
	 * Does this document entry have a valid id and name?
	 * 
	 * @return
	 */
	public boolean isValid() {
		// The id must be positive, so the default of -1 and 0 both fail. The name must also hold
		// some non-whitespace character.
		return this.id > 0 && null != this.name && !"".equals(this.name.trim());
	}

	/**
	 * @param access
	 *            the access to set
	 */
	public void setAccess(String access) {
		this.access = access;
	}

	/**
	 * @param accessText
	 *            the accessText to set
	 */
	public void setAccessText(String accessText) {
		this.accessText = accessText;
	}

	/**
	 * @param canEdit
	 *            the canEdit to set
	 */
	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	/**
	 * @param canNotUseReason
	 *            the canNotUseReason to set
	 */
	public void setCanNotUseReason(String canNotUseReason) {
		this.canNotUseReason = canNotUseReason;
	}

	/**
	 * @param canUse
	 *            the canUse to set
	 */
	public void setCanUse(boolean canUse) {
		this.canUse = canUse;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param views
	 *            the views to set
	 */
	public void setViews(int views) {
		this.views = views;
	}

	/**
	 * Get the string for this object.
	 * 
	 * @return
	 */
	public String toString() {
		return DocumentInfo.class.getName() + "[id=" + id + ", name=" + name + ", views=" + views + ", bCanEdit="
				+ canEdit + ", canUse=" + canUse + ", canNotUseReason=" + canNotUseReason + "]";
	}
}
