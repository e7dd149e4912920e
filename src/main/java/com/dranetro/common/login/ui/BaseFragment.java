/*
 * Base fragment that passes trace strings to the host activity when the host implements
 * SearchStateListener. It also offers helpers for back handling and for styling views by id, each
 * guarded against a missing view.
 */
package com.dranetro.common.login.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.SearchStateListener;
import com.dranetro.common.ui.graphics.ViewUtils;

public class BaseFragment extends Fragment
{
	private SearchStateListener traceListener=null;

	/**
	 * The trace is always logged, but it is passed on only if onAttach captured a listener.
	 */
	protected void addTrace(String trace)
	{
		AppLogger.getInstance().info("GMo","addFragmentTrace - START");

		if(traceListener!=null)
			traceListener.onStateChanged(trace);
	}

	/**
	 * Returns false while there is no view yet. Otherwise it hides the keyboard and reports the
	 * back press as handled.
	 */
	public boolean handleBack()
	{
		if(getView()==null)
			return false;

		DeviceUtils.hideKeyboardFromView(getView(), getActivity());

		return true;
	}

	public void onBackPressed()
	{
		AppLogger.getInstance().info("GMo","onHardwareActionDetected - START");

		addTrace("onBackPressed");
	}

	/**
	 * Reads no saved state; it only marks the fragment as retained across configuration changes.
	 */
	protected void restoreState()
	{
		setRetainInstance(true);
	}

	/**
	 * Silently skips a missing view or child.
	 */
	protected void setViewBackground(int viewId, int colorStartId, int colorEndId)
	{
		if((getView()==null)||(getView().findViewById(viewId)==null))
			return;

		ViewUtils.setBackgroundSafe(getView().findViewById(viewId), ViewUtils.createScaledDrawable(getActivity(), colorStartId, colorEndId, 1, 0, true));
	}

	protected void setViewDescription(int viewId, String description)
	{
		if((getView()==null)||(getView().findViewById(viewId)==null))
			return;

		getView().findViewById(viewId).setContentDescription(description);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Context context)
	{
		// The listener is captured before the superclass call. A host without SearchStateListener
		// leaves it null, so addTrace only logs.
		if(context instanceof SearchStateListener)
			traceListener=(SearchStateListener) context;

		super.onAttach(context);
	}
}
