package com.dranetro.common.services.resume.model;

import com.dranetro.common.services.core.detail.DetailData;

/**
 * CIP data
 *
 */
public class CipData extends DetailData {
	//-- CLASS MEMBERS

	private static final long serialVersionUID = 324217645601L;

}
