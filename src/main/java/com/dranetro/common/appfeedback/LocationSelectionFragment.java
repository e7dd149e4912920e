/*
 * Selection screen that uses DataSelectionFragment's view as it is and only sets logTag to
 * LocationSelectionFG before the parent class builds that view.
 */
package com.dranetro.common.appfeedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class LocationSelectionFragment extends DataSelectionFragment {
			
	//====================
	// create
	//====================
	
	@Override	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {        		
		
		this.logTag = "LocationSelectionFG";
				
		// parent
		return super.onCreateView(inflater, container, savedInstanceState);
	} 

} // class
