/*
 * Sets the inherited logTag to its own value before handing view creation, unchanged, to
 * DataSelectionFragment, so any use of that tag during the superclass build sees the new value.
 */
package com.dranetro.common.appfeedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class OnetSelectionFragment extends DataSelectionFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logTag = "OnetSelectionFG";

		return super.onCreateView(inflater, container, savedInstanceState);
	}

}
