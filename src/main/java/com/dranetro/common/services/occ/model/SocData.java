package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * SOC occupation data
 *
 */
public class SocData extends DetailData {
	//-- CLASS MEMBERS
	private static final long serialVersionUID = 232950612301L;

	//-- INSTANCE MEMBERS

	/**
	 * flag indicating all SOCs
	 */
	private transient boolean allSocs;

	/**
	 * flag indicating use as filter resource
	 */
	private transient boolean filterResource;

	/**
	 * creates an empty instance
	 */
	public SocData() {
		this("", "", false);
	}

	/**
	 * @param onetTitle
	 * @param onetCode
	 */
	public SocData(String onetTitle, String onetCode) {
		this(onetTitle, onetCode, false);
	}

	/**
	 * @param onetTitle
	 * @param onetCode
	 * @param allSocs
	 */
	public SocData(String onetTitle, String onetCode, boolean allSocs) {
		// The title goes into key and the code into data, the reverse of OnetData; the code joins
		// in SelectedSocs read data.
		key = onetTitle;
		data = onetCode;
		this.allSocs = allSocs;
		filterResource = false;
	}


	/**
	 * @return the allSocs
	 */
	public boolean isAll() {
		return allSocs;
	}

	/**
	 * @return the useAsFilterResource
	 */
	public boolean isFilterResource() {
		return filterResource;
	}

	/**
	 * @param allSocs
	 *            the allSocs to set
	 */
	public void setAll(boolean allSocs) {
		this.allSocs = allSocs;
	}

	/**
	 * @param useAsFilterResource
	 *            the useAsFilterResource to set
	 */
	public void setAsFilterResource(boolean useAsFilterResource) {
		filterResource = useAsFilterResource;
	}

	@Override
	public String toString(){
		return this.getClass().getName() + "[" + "strData=" + data + ", strKey="
				+ key + ", bUseAsFilterResource=" + filterResource
				+ ", bAllSocs=" + allSocs + "]";
	}

}
