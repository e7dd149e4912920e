/*
 * Reuses DataSelectionFragment as it is, except that it sets logTag to its own value before the
 * parent builds the view.
 */
package com.dranetro.common.appfeedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SocSelectionFragment extends DataSelectionFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		logTag = "SocSelectionFG";
		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
