/*
 * Subclass of DetailDataBundle that records the int type passed to its constructor in the
 * inherited type field; toString prints that type with the inherited keyValueData.
 */
package com.dranetro.common.services.occ.model;

import com.dranetro.common.services.core.detail.DetailDataBundle;

/**
 * data used for moc list
 *
 */
public class MocDataBundle extends DetailDataBundle {
	private static final long serialVersionUID = -1262430457604901L;



	//-- CONSTRUCTOR(S)

	/**
	 * @param type
	 */
	public MocDataBundle(int type) {
		super();
		this.type = type;
	}

	@Override
	public String toString(){
		return this.getClass().getName() + "[type=" + type + ", data="
				+ keyValueData + "]";
	}
	
	


}
