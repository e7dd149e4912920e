/*
 * Shows a tappable list of coded options for one registration question, keyed by dataKey, and
 * saves the ticked ones to the RegistrationSession when the user goes back. onAttach takes the
 * host context as both navigator and EventController. onActivityCreated then reads dataKey from
 * that controller, and onStart fills the list with the session's slot items for that key. Taps go
 * through resetSelections, which changes the adapter's items in place. On back, findSelections
 * reads the ticked items, may veto one combination of answers, and hands the rest to setSelection
 * before the controller and navigator are told.
 */
package com.dranetro.common.registration.form;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.registration.EventController;
import com.dranetro.common.registration.RegistrationSession;
import com.dranetro.common.forms.list.ServiceListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.gsimobilewslib.services.model.CodedOption;
import com.dranetro.gsimobilewslib.services.model.SelectableItem;

import java.util.ArrayList;
import java.util.Locale;

public class SelectItemFragment extends BaseFragment implements View.OnClickListener
{
	// Definition of properties
	private NavigationListener         navigator                             = null;
	private EventController callback                               = null;
	/**
	 * Question key for this screen. It stays -1 until onActivityCreated reads it from the
	 * controller, and it picks the special cases (83, 73, 74, 115) in the methods below.
	 */
	private int                        dataKey                               = -1;

	/**
	 * Collects the ticked CodedOptions from the adapter and passes them to setSelection. With no
	 * ticks nothing is saved, and two or more are saved without checks. With exactly one tick,
	 * keys 73 and 74 are first checked against each other and against key 67. Like the other
	 * methods, it does nothing until the list view with a ServiceListAdapter exists.
	 */
	private void findSelections()
	{
		AppLogger.getInstance().i("RESI_FG", "findSelections --- START");

		boolean bHasLogin = false;

		// Check if the Activity Object can call the callback.
		if (getActivity() == null || getView() == null)
		{
			return;
		}
		// Check if the View can execute.
		if (getView().findViewById(ViewIds.selectionList) == null)
		{
			return;
		}

		ListView listView = getView().findViewById(ViewIds.selectionList);
		if (listView.getAdapter() == null || !(listView.getAdapter() instanceof ServiceListAdapter) || listView.getAdapter().getCount() <= 0)
		{
			return;
		}

		ArrayList<CodedOption> items     = new ArrayList<>();
		for (int z = 0; z < listView.getAdapter().getCount(); z++)
		{
			if (listView.getAdapter().getItem(z) == null || !(listView.getAdapter().getItem(z) instanceof CodedOption))
			{
				continue;
			}

			CodedOption item = (CodedOption)listView.getAdapter().getItem(z);
			if (item.isSelected())
			{
				// A new CodedOption is built from the same fields, so the saved answer is a
				// separate object from the one the list keeps toggling.
				items.add(new CodedOption(item.isSelected(), item.getId(),  item.getDescription(), item.getOtherDescription()));
			}

		}

		// Example: zero ticked returns at 82, one ticked runs the pair check below, and three
		// ticked go straight to setSelection at 125.
		if (items.size() <= 1)
		{
			if (items.size() != 1)
			{
				return;
			}
			AppLogger.getInstance().i("RESI_FG", "findSelections --- positive");


			// This code is to rule out some improper questionnaire selections...
			if (dataKey == 73 || dataKey == 74)
			{
				boolean hasHb = false;
				boolean hasHiv = false;
				if (dataKey == 73)
				{
					bHasLogin = RegistrationSession.getInstance().isAnswerYes(67);
					if (items.get(0) != null && items.get(0).getDescription() != null  &&  "yes".equals(items.get(0).getDescription().toLowerCase(Locale.US).trim()))
					{
						hasHiv = true;
					}
					hasHb = RegistrationSession.getInstance().isAnswerYes(74);
				}
				else
				{
					bHasLogin = RegistrationSession.getInstance().isAnswerYes(67);
					if (items.get(0) != null && items.get(0).getDescription() != null  &&  "yes".equals(items.get(0).getDescription().toLowerCase(Locale.US).trim()))
					{
						hasHb = true;
					}
					hasHiv = RegistrationSession.getInstance().isAnswerYes(73);
				}

				// If all three are yes, the controller is given 67 and every item is unticked. The
				// return skips setSelection, so nothing is written for this key. Example: on key
				// 74, with keys 67 and 73 already yes, ticking Yes is undone.
				if (bHasLogin && hasHiv && hasHb)
				{
					AppLogger.getInstance().i("RESI_FG", "findSelections --- showValidationMessage");

					if (callback != null)
					{
						callback.setCount(67);
					}

					// -1 matches no row, and these keys are not 115, so the toggle loop unticks
					// every item.
					resetSelections(-1);
					return;
				}
			}
		}
		setSelection(items);
	}

	/**
	 * Updates ticks after a tap at position, or clears them all when position is -1, then
	 * refreshes the list. Key 115 acts as a multi-choice list, and every other key acts as single
	 * choice.
	 */
	private void resetSelections(int position)
	{
		AppLogger.getInstance().i("RESI_FG", "resetSelections --- START");

		// Check if the Activity Object can call the callback.
		if (getActivity() == null || getView() == null)
		{
			return;
		}
		// Check if the View can execute.
		if (getView().findViewById(ViewIds.selectionList) == null)
		{
			return;
		}
		AppLogger.getInstance().i("RESI_FG", "resetSelections --- has list view");

		ListView listView = getView().findViewById(ViewIds.selectionList);
		if (listView.getAdapter() == null || !(listView.getAdapter() instanceof ServiceListAdapter) || listView.getAdapter().getCount() <= 0)
		{
			return;
		}

		ServiceListAdapter selection = (ServiceListAdapter)listView.getAdapter();
		boolean   bNoneOption      = false;
		boolean   bIsNoneSelected  = false;
		if (dataKey == 115)
		{
			bNoneOption = true;
		}
		if (dataKey == 115 && position >= 0  &&  listView.getAdapter().getItem(position) != null  &&  listView.getAdapter().getItem(position) instanceof CodedOption)
		{
			String sItem = ((CodedOption) listView.getAdapter().getItem(position)).getDescription();
			if (sItem != null  &&  "i do not wish to answer".equals(sItem.toLowerCase(Locale.US).trim()))
			{
				bIsNoneSelected = true;
			}
		}

		if (bIsNoneSelected)
		{
			AppLogger.getInstance().i("RESI_FG", "resetSelections --- bIsNoneSelected");

			// Exclusive branch: the tapped row ends up ticked and all others unticked, even if the
			// tapped row was already ticked.
			for (int z = 0; z < selection.getCount(); z++)
			{
				if (selection.getItem(z) == null || !(selection.getItem(z) instanceof CodedOption))
				{
					continue;
				}

				((CodedOption) selection.getItem(z)).setSelected(position == z);
			}
		}
		else
		{
			AppLogger.getInstance().i("RESI_FG", "resetSelections --- has selections");

			// Toggle the tapped item; other selections are kept only for the list with a "none" option.
			for (int z = 0; z < selection.getCount(); z++)
			{
				if (selection.getItem(z) == null || !(selection.getItem(z) instanceof CodedOption))
				{
					continue;
				}

				SelectableItem item = (CodedOption) selection.getItem(z);
				// Example, single choice: with A ticked, tapping B ticks B and clears A, and
				// tapping B again clears B. On key 115, A stays ticked in both cases.
				if (z == position && !item.isSelected())
				{
					item.setSelected(true);
				}
				else if (z == position || !bNoneOption)
				{
					item.setSelected(false);
				}
			}
		}
		// The items were changed in place, so without this call the ListView keeps showing the old
		// tick states.
		selection.notifyDataSetChanged();
	}

	/**
	 * Writes the answers for dataKey to the session. A call with false and an empty option comes
	 * first and runs even for a null or empty list. Each non-null option is then added with true.
	 */
	private void setSelection(ArrayList<CodedOption> codedOptions)
	{
		AppLogger.getInstance().i("RESI_FG", "setSelection --- START, dataKey:" + dataKey+ ", items:" + (codedOptions != null)+ ", count:" + (codedOptions != null ? codedOptions.size() : 0));

		RegistrationSession.getInstance().addItem(dataKey, false, new CodedOption());
		if (codedOptions == null  ||  codedOptions.size() <= 0)
		{
			return;
		}
		if (dataKey == 83)
		{
			// An answer for key 83 resets key 102 to "No".
			RegistrationSession.getInstance().addItem(102, false, new CodedOption());
			RegistrationSession.getInstance().addItem(102, true, new CodedOption(true, "0", "No", "No"));
		}

		AppLogger.getInstance().i("RESI_FG", "setSelection --- has collection");

		for (CodedOption option : codedOptions)
		{
			if (option == null)
			{
				continue;
			}

			AppLogger.getInstance().i("RESI_FG", "setSelection --- item:" + option.toString());

			RegistrationSession.getInstance().addItem(dataKey, true,    option);
		}
	}

	/**
	 * Rebuilds the adapter from the session each time the fragment starts, so the ticks shown come
	 * from the slot items for dataKey. The session lookup runs before the view check.
	 */
	@Override
	public void onStart()
	{
		super.onStart();

		// Refresh list
		ArrayList<CodedOption> listItems = RegistrationSession.getInstance().getSlotItems(dataKey);
		AppLogger.getInstance().i("RESI_FG", "onStart --- dataKey:" + dataKey);

		// Check if the Activity Object can call the callback, Check if the View can execute.
		if (getActivity() == null || getView() == null)
		{
			return;
		}
		if (getView().findViewById(ViewIds.selectionList) == null)
		{
			return;
		}

		ListView listView = getView().findViewById(ViewIds.selectionList);
		listView.setAdapter(new ServiceListAdapter(getActivity(), listItems));
	}

	/**
	 * Back saves first, then reports dataKey to the controller and asks the navigator for code 4.
	 * These last two steps run even when findSelections saved nothing.
	 */
	@Override
    public void onBackPressed()
	{
		super.onBackPressed();
		AppLogger.getInstance().i("RESI_FG", "onHardwareActionDetected --- START");
		findSelections();

		if (callback != null)
		{
			callback.setSelection(dataKey);
		}
		if (navigator != null)
		{
			navigator.onNavigationItemSelected("RegistrationSelectItemFG", 4);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Depends on onAttach having set callback; without it dataKey stays -1 and matches none of
		// the special keys.
		dataKey = callback != null? callback.getSelection() : -1;

		AppLogger.getInstance().i("RESI_FG", "OAC --- dataKey:" + dataKey);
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
		AppLogger.getInstance().i("RESI_FG", "onClick --- START");

		// The back button built in onCreateView uses this fragment as its listener, so a tap on it
		// takes the same save path as hardware back.
		if (v.getId() == ViewIds.backButton || v.getId() == ViewIds.backArrow || v.getId() == ViewIds.accessibleButton)
		{
			onBackPressed();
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

        int    iInsets = AppSettings.getInstance().getInsets();
		// The list sits below the divider through a BELOW rule on ViewIds.headerDivider, which is
		// the id given to the separator created further down.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.BELOW,                         ViewIds.headerDivider);

		ListView listView = new ListView(getActivity());
		listView.setBackgroundColor(                                       ViewUtils.getColorSafe(getActivity(),  ColorRes.headerBackground));
		// findSelections, resetSelections and onStart all find the list again by this id.
		listView.setId(                                                    ViewIds.selectionList);
		listView.setLayoutParams(                                          layoutParams);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Taps are ignored until onStart has set a ServiceListAdapter.
                if (parent == null  ||  parent.getAdapter() == null || !(parent.getAdapter() instanceof ServiceListAdapter))
                {
                    return;
                }
                resetSelections(position);
            }
        });

        RelativeLayout linearLayout  = ViewFactory2.createRowLayout(getActivity(),     ViewIds.headerRow,     ViewUtils.getColorSafe(getActivity(),  ColorRes.headerBackground), iInsets,     RelativeLayout.LayoutParams.MATCH_PARENT);
		linearLayout.addView(                                              ViewFactory2.createAccessibleButton(getActivity(),     AppUtils.getString2(getActivity(),     StringIds.backLabel),this));

        RelativeLayout layoutView = ViewFactory2.createClickableLayoutWithTag(getActivity(), ViewUtils.getColorSafe(getActivity(),  ColorRes.screenBackground), null, null);
		layoutView.addView(                                                linearLayout);
		layoutView.addView(                                                ViewFactory2.createSeparatorLine(getActivity(),   ViewIds.headerDivider,     ViewIds.headerRow));
		layoutView.addView(                                                listView);

        return                                                             layoutView;
	}
}
