/*
 * Shows a header with a back button above an action layout and routes its taps. Back goes to the
 * controller or the navigator, and the action item may start a quick registration. onAttach takes
 * the host as both NavigationListener and EventController, and the other methods check these for
 * null before use.
 */
package com.dranetro.common.registration.form;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.registration.RegistrationUtils;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ApplyActionViews;
import com.dranetro.common.ui.views.ViewFactory2;

public class SelectionFragment extends BaseFragment implements View.OnClickListener
{
	// Definition of properties
	private NavigationListener                        navigator           = null;
	private EventController     callback            = null;
	/**
	 * Set from callback.isValid() each time the view is built, then passed to buildActionLayout.
	 */
	private boolean                                   hasOptions          = false;

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// When the controller reports ready, it gets setTitle2 instead of a navigation with code
		// 1. If navigator is null, neither happens, even when ready.
		boolean bReady = callback != null  &&  callback.isReady();

		if (navigator != null)
		{
			if (bReady)
			{
				callback.setTitle2("RegistrationSelectionFG");
			}
			else
			{
				navigator.onNavigationItemSelected("RegistrationSelectionFG", 1);
			}
		}
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// This makes sure that the container activity has implemented the callback interface. If not, it throws an exception.
		navigator = (NavigationListener)context;
		callback  = (EventController)context;
	}

	@Override
	public void onClick(View v)
	{
		if (v == null)
		{
			return;
		}

		if (v.getId() == ViewIds.backButton ||  v.getId() == ViewIds.backArrow || v.getId() == ViewIds.accessibleButton)
		{
			onBackPressed();
		}
		else if (v.getId() == ViewIds.textActionLayout)
		{
			// Navigation with code 4 happens only when initQuickRegistration returns true; a false
			// result leaves the screen as it is.
			if (RegistrationUtils.initQuickRegistration(getActivity())  &&  navigator != null)
			{
				navigator.onNavigationItemSelected("RegistrationSelectionFG", 4);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Check if the Activity Object can call the callback
		if (getActivity() == null)
		{
			return super.onCreateView(inflater, container, savedInstanceState);
		}

		int      iInsets = AppSettings.getInstance().getInsets();
		// Read before the views are built, so the action layout gets the controller's current
		// state. It is false when no controller is attached.
		hasOptions       = callback != null  &&  callback.isValid();
		ApplyActionViews actionViews = new ApplyActionViews();

		RelativeLayout linearLayout  = ViewFactory2.createRowLayout(getActivity(),       ViewIds.headerRow,     ViewUtils.getColorSafe(getActivity(),  ColorRes.headerBackground), iInsets,     RelativeLayout.LayoutParams.MATCH_PARENT);
		linearLayout.addView(                                                  ViewFactory2.createAccessibleButton(getActivity(),   AppUtils.getString2(getActivity(),     StringIds.backLabel),this));

		RelativeLayout layoutView = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(),  ColorRes.screenBackground), null, null);
		layoutView.addView(                                                    linearLayout);
		layoutView.addView(                                                    ViewFactory2.createSeparatorLine(getActivity(),     ViewIds.headerDivider,     ViewIds.headerRow));
		layoutView.addView(                                                    actionViews.buildActionLayout(getActivity(), this, hasOptions));
		return                                                                 layoutView;
    }
}
