package com.dranetro.common.callbacks;

import com.dranetro.common.services.occ.model.MocData;
import com.dranetro.common.services.occ.model.OnetData;
import com.dranetro.common.services.occ.model.SocData;

import java.util.ArrayList;

/**
 * <p>
 * Interface used for communicating occupation data changes
 * between a host occupation keywords component and a child component.
 * </p>
 */
public interface OccupationDataListener {

	/**
	 * Each loader reports with a type code so one host can route occupation results from several
	 * sources.
	 */
	void onSocDataLoaded(int type, SocData socResponse);

	void onMocDataLoaded(int type, MocData mocResponse);

	/**
	 * O*NET results arrive as a list, while SOC and MOC data each arrive as a single object.
	 */
	void onOnetDataLoaded(int type, ArrayList<OnetData> onetResponse);

}
