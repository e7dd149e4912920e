package com.dranetro.common.services.resume.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * time related detail data
 */
public class DetailTimeData extends DetailData {
	//-- CLASS MEMBERS
	private static final long serialVersionUID = 324534645601L;

	/**
	 * @param dateId
	 * @param text
	 * @param dateType
	 * @param type
	 */
	public DetailTimeData(String dateId, String text, String dateType, int type) {
		// The three strings are passed straight to the inherited constructor; type is then set in
		// the inherited field.
		super(dateId, text, dateType);
		this.type = type;
	}





}
