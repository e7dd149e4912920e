package com.dranetro.common.login.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.debug.SearchStateListener;
import com.dranetro.common.ui.graphics.ViewUtils;

/**
 * Base fragment that forwards navigation traces to an activity implementing SearchStateListener.
 */
public class BaseFragment extends Fragment
{
	private SearchStateListener traceListener=null;

	/**
	 * Traces are dropped silently when the activity does not implement the listener.
	 */
	protected void addTrace(String trace)
	{
		AppLogger.getInstance().info("GMo","addFragmentTrace - START");

		if(traceListener!=null)
			traceListener.onStateChanged(trace);
	}

	/**
	 * Returns false when there is no view; otherwise hides the keyboard and reports the back press
	 * handled.
	 */
	protected boolean handleBack()
	{
		if(S()==null)
			return false;

		DeviceUtils.hideKeyboardFromView(S(), j());

		return true;
	}

	/**
	 * Only records the event; subclasses add their own navigation after calling this.
	 */
	public void onBackPressed()
	{
		AppLogger.getInstance().info("GMo","onHardwareActionDetected - START");

		addTrace("onBackPressed");
	}

	protected void restoreState()
	{
		F1(true);
	}

	protected void setViewBackground(int viewId, int colorStartId, int colorEndId)
	{
		if((S()==null)||(S().findViewById(viewId)==null))
			return;

		ViewUtils.setBackgroundSafe(S().findViewById(viewId), ViewUtils.createScaledDrawable(j(), colorStartId, colorEndId, 1, 0, true));
	}

	protected void setViewDescription(int viewId, String description)
	{
		if((S()==null)||(S().findViewById(viewId)==null))
			return;

		S().findViewById(viewId).setContentDescription(description);
	}

	@Override
	public void j0(Bundle savedInstanceState)
	{
		super.j0(savedInstanceState);
	}

	@Override
	public void m0(Context context)
	{
		// The listener is optional, unlike a cast that would throw for other activities.
		if(context instanceof SearchStateListener)
			traceListener=(SearchStateListener) context;

		super.m0(context);
	}
}
