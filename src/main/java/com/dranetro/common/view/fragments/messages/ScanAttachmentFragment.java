package com.dranetro.common.view.fragments.messages;

import android.content.Context;
import android.os.Bundle;

import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.login.ui.BaseFragment;

/**
 * Message center module 35: scans a page with the camera to attach it to a message. Once the
 * camera is opened, this module closes itself through the host (isNavigationAllowed removes it).
 * The camera (CameraActivity) answers the host activity with request code 50506, where the photo
 * goes through the same review as a picked file.
 */
public class ScanAttachmentFragment extends BaseFragment {

	private NavigationListener host = null;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The hosting activity must implement NavigationListener, or this cast throws.
		host = (NavigationListener) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.getInstance().info("SAFG", "onCreate --- START");

		// A restored module does not open the camera a second time.
		if (savedInstanceState == null && getActivity() != null && !getActivity().isFinishing()) {
			IntentLauncher.openCamera(getActivity());
		}
		if (host != null) {
			host.isNavigationAllowed("ScanAttachmentFG");
		}
	}
}
