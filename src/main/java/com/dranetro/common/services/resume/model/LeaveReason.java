package com.dranetro.common.services.resume.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * reason for leaving an employer
 *
 */
public class LeaveReason extends DetailData {
	//-- CLASS MEMBERS

	private static final long serialVersionUID = 324534665401L;

	/**
	 * @param type
	 */
	public LeaveReason(int type){
		// The entry is created with empty strings and unselected, with only the type set.
		super("", "", false);
		this.type = type;
	}

}
