package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * MOC occupation data with a branch name
 *
 */
public class MocData extends DetailData {
	private static final long serialVersionUID = 232978032101L;
	//-- INSTANCE MEMBERS
	/** branch name **/
	private String branchName = null;

	/** MOC type **/
	private int mocType;


	/**
	 * creates an empty instance
	 */
	public MocData() {
		selected = false;
		key = null;
		data = null;
		masterKey = null;
		branchName = null;
		mocType = 0;
	}

	/**
	 * @param nType
	 */
	public MocData(int nType) {
		// The branch name defaults to an empty string, so hasBranchName() and isValid() stay false
		// until a real name is set.
		this(nType, "");
	}


	/**
	 * @param nType
	 * @param strBranchName
	 */
	public MocData(int nType, String strBranchName) {
		// The no-arg constructor clears the inherited fields itself, but this one relies on
		// super() for them.
		super();
		branchName = strBranchName;
		mocType = nType;
	}


	/**
	 * @return the strBranchName
	 */
	public String getBranchName() {
		return branchName;
	}

	/**
	 * @return true if there is a branch name
	 */
	public boolean hasBranchName(){
		return branchName != null && !"".equals(branchName.trim());
	}


	@Override
	public boolean isNotValid(){
		// This is the exact negation of isValid(); change both together.
		return branchName == null || "".equals(branchName.trim()) || data == null
				|| "".equals(data.trim()) || key == null || "".equals(key.trim());
	}


	@Override
	public boolean isValid(){
		return branchName != null && !"".equals(branchName.trim()) && data != null
				&& !"".equals(data.trim()) && key != null && !"".equals(key.trim());
	}

	/**
	 * @param strBranchName
	 *            the strBranchName to set
	 */
	public void setBranchName(String strBranchName) {
		branchName = strBranchName;
	}

	@Override
	public String toString(){
		return this.getClass().getName() + "[" + "onetCode=" + data
						+ ", onetTitle=" + key + ", type=" + mocType
						+ ", bSelected=" + selected + ", strBranchName=" + branchName + "]";
	}

	/**
	 * modify SOC code Criteria
	 *
	 * @param onetCode
	 * @param onetTitle
	 * @param branchName
	 */
	public void updateCriteria(String onetCode, String onetTitle, String branchName){
		// The onetCode goes into key and the onetTitle into data, the reverse of what toString()
		// labels them as.
		key = onetCode;
		data = onetTitle;
		this.branchName = branchName;
	}

}
