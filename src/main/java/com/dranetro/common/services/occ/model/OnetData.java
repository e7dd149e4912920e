package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * O*NET occupation data with its SOC group
 *
 */
public class OnetData extends DetailData implements Comparable<OnetData> {
	//-- CLASS MEMBERS
	private static final long serialVersionUID = 232971082301L;

	//-- INSTANCE MEMBERS

	/**
	 * SOC group description
	 */
	private String socGroupDescription;

	/**
	 * SOC group code
	 */
	private String socGroup;

	/**
	 * flag indicating this is the default SOC
	 */
	private boolean defaultFlag = false;

	/**
	 * creates an empty instance
	 */
	public OnetData() {
		this("", "", "");
	}

	/**
	 * @param onetCode
	 * @param onetTitle
	 */
	public OnetData(String onetCode, String onetTitle) {
		// With no SOC group given, the group is empty, so isValid() is false until a group is
		// supplied.
		this("", onetCode, onetTitle);
	}

	/**
	 * @param socGroup
	 * @param onetCode
	 * @param onetTitle
	 */
	public OnetData(String socGroup, String onetCode, String onetTitle) {
		this(socGroup, onetCode, onetTitle, "");
	}

	/**
	 * @param socGroup
	 * @param onetCode
	 * @param onetTitle
	 * @param socGroupDescription
	 */
	public OnetData(String socGroup, String onetCode, String onetTitle,
			String socGroupDescription) {
		// The code goes into key and the title into data; compareTo and the validity checks depend
		// on this mapping.
		this.socGroup = socGroup;
		key = onetCode;
		data = onetTitle;
		this.socGroupDescription = socGroupDescription;
	}

	@Override
	public int compareTo(OnetData obj){
		// Entries are ordered by O*NET code. A null argument compares as the empty string, but a
		// null key on this entry throws NullPointerException.
		return key.compareTo(obj != null ? obj.key : "");
	}

	/**
	 * @return the strSocGroup
	 */
	public String getSocGroup() {
		return socGroup;
	}

	/**
	 * @return the strSocGroupDescription
	 */
	public String getSocGroupDescription() {
		return socGroupDescription;
	}


	/**
	 * @return the defaultSoc
	 */
	public boolean isDefault() {
		return defaultFlag;
	}

	@Override
	public boolean isNotValid(){
		// An empty or blank SOC group makes the entry invalid, even when the code and title are
		// set.
		return socGroup == null || "".equals(socGroup.trim()) || data == null
				|| "".equals(data.trim()) || key == null || "".equals(key.trim());
	}


	@Override
	public boolean isValid(){
		return socGroup != null && !"".equals(socGroup.trim()) && data != null
				&& !"".equals(data.trim()) && key != null && !"".equals(key.trim());
	}

	/**
	 * @param defaultFlag
	 *            the default flag to set
	 */
	public void setDefault(boolean defaultFlag) {
		this.defaultFlag = defaultFlag;
	}

	@Override
	public String toString(){
		return this.getClass().getName() + "[" + "strData=" + data + ", strKey="
				+ key + ", strSetKey=" + masterKey + ", bSelected=" + selected
				+ ", strSocGroup=" + socGroup + ", strSocGroupDescription="
				+ socGroupDescription+ ", bDefault=" + defaultFlag + "]";
	}


}
