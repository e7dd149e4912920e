/*
 * Reuses DataSelectionFragment's screen unchanged, only setting logTag to "MocSelectionFG" before
 * the superclass builds the view.
 */
package com.dranetro.common.appfeedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MocSelectionFragment extends DataSelectionFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		logTag = "MocSelectionFG";

		return super.onCreateView(inflater, container, savedInstanceState);
	}
}
