/*
 * Subclass of DetailDataBundle tagged with the int type given at construction; toString reports
 * that type together with the inherited keyValueData.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailDataBundle;

/**
 * data used for occ list
 *
 */
public class OnetDataBundle extends DetailDataBundle {
	private static final long serialVersionUID = -1262430453739401L;


	/**
	 * @param type
	 */
	public OnetDataBundle(int type) {
		super();
		this.type = type;

	}

	@Override
	public String toString(){
		return this.getClass().getName() + "[type=" + type + ", data="
				+ keyValueData + "]";
	}

}
