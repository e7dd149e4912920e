/*
 * Shows a full-screen list of filter options in a fragment whose host activity must implement
 * NavigationListener, EmployerListView and EmployerSelector, because onAttach casts the context to
 * all three. onCreateView builds an accent-colored header with back and edit controls, a
 * separator, and a ListView backed by MixedListAdapter and filled from buildItems. Tapping a row
 * passes the adapter's item to the host through onResponse, but only while the resumed flag is
 * true; onPause and onStop clear it, and onStart and onResume set it. Back and edit both send the
 * host the same navigation signal. onActivityCreated asks the host's selector through
 * getEmployer2.
 */
package com.dranetro.common.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dranetro.common.ColorRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.adapters.MixedListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.employer.EmployerListView;
import com.dranetro.common.employer.EmployerSelector;
import com.dranetro.common.employer.option.AllItem;
import com.dranetro.common.employer.option.FilterOption;
import com.dranetro.common.employer.option.SelectableItem;
import com.dranetro.common.employer.option.StatusFilterItem;
import com.dranetro.common.employer.option.TextItem;
import com.dranetro.common.employer.option.UnassignedItem;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.WidgetFactory;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.gsimobilewslib.employer.model.EmployerPlaceholder;

import java.util.ArrayList;

public class FormListFragment extends BaseFragment implements
        View.OnClickListener {
    //true while list item clicks are accepted
    private boolean resumed = true;
    /**
     * Decides which list buildItems returns: a fixed hand-built list when set, or
     * FilterOption.getAllItems() when null.
     */
    private EmployerPlaceholder employer;

    //helpers
    private NavigationListener listener = null;
    /**
     * Set to the host activity in onAttach; receives tapped list items through onResponse.
     */
    private EmployerListView itemListener = null;
    /**
     * Set to the host activity in onAttach; called through getEmployer2 once onActivityCreated
     * runs.
     */
    private EmployerSelector dataCallback = null;

    //generate the items
    private ArrayList<FilterOption> buildItems() {
        // Each call returns a new list, and its order becomes the row order in the adapter.
        ArrayList<FilterOption> items = null;

        //get items
        if (employer != null) {
            // The entries mix plain FilterOption rows with AllItem, TextItem, StatusFilterItem,
            // SelectableItem and UnassignedItem, so MixedListAdapter has to handle each of these
            // types. Moving a line here moves its row on screen and shifts the position that
            // onItemClick receives.
            items = new ArrayList<>();
            items.add(new FilterOption(0, "", true));
            items.add(new AllItem());
            items.add(new TextItem());
            items.add(new FilterOption(1, "", false));
            items.add(new StatusFilterItem());
            items.add(new SelectableItem(5, true, false));
            items.add(new SelectableItem(6, true, false));
            items.add(new FilterOption(7, "", false));
            items.add(new FilterOption(8, "", false));
            items.add(new FilterOption(9, "", false));
            items.add(new FilterOption(10, "", false));
            items.add(new FilterOption(6, "", false));
            items.add(new FilterOption(11, "", false));
            items.add(new FilterOption(12, "", false));
            items.add(new FilterOption(13, "", false));
            items.add(new FilterOption(14, "", false));
            items.add(new FilterOption(15, "", true));
            items.add(new FilterOption(16, "", false));
            items.add(new FilterOption(17, "", true));
            items.add(new FilterOption(18, "", false));
            items.add(new FilterOption(19, "", true));
            items.add(new FilterOption(20, "", false));
            items.add(new FilterOption(21, "", true));
            items.add(new FilterOption(22, "", false));
            items.add(new FilterOption(23, "", false));
            items.add(new FilterOption(24, "", true));
            items.add(new FilterOption(25, "", false));
            items.add(new SelectableItem(26, true, false));
            items.add(new SelectableItem(27, true, false));
            items.add(new FilterOption(28, "", false));
            items.add(new UnassignedItem());
            // The last eight entries use the two-argument FilterOption constructor, so their third
            // flag is left to that constructor.
            items.add(new FilterOption(30, ""));
            items.add(new FilterOption(31, ""));
            items.add(new FilterOption(32, ""));
            items.add(new FilterOption(33, ""));
            items.add(new FilterOption(34, ""));
            items.add(new FilterOption(35, ""));
            items.add(new FilterOption(36, ""));
            items.add(new FilterOption(37, ""));
        } else {
            // The result of getAllItems goes straight to the adapter, so a null here would reach
            // MixedListAdapter unchanged.
            items = FilterOption.getAllItems(); //use all
        }

        return items;
    }

    /*-------------------------------
    **  LIFECYCLE STATE
    *--------------------------------*/
    @Override
    public void onPause() {
        // The flag is cleared before super.onPause(), so the list's click handler drops taps that
        // arrive while the fragment is pausing or paused.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        // Both onStart and onResume set the flag, so taps are accepted again when the fragment
        // comes back from the background.
        resumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        resumed = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        resumed = false;
        super.onStop();
    }

    /*-----------------------------
    **  LIFECYCLE
    *------------------------------*/
    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first, then the keyboard is hidden, then the host is told. The
        // edit button sends the same (class name, 1) signal.
        super.onBackPressed();

        // getActivity() can be null once the fragment is detached, so the keyboard is only hidden when it is
        // present.
        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }

        if (listener != null) {
            listener.onNavigationItemSelected(FormListFragment.class.getName(), 1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This check only matters if onAttach has not run, because onAttach assigns the host here.
        if (dataCallback != null) {
            dataCallback.getEmployer2();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Each cast throws ClassCastException if the host context lacks that interface, so the
        // hosting activity must implement NavigationListener, EmployerListView and
        // EmployerSelector together.
        listener = (NavigationListener)context;
        itemListener = (EmployerListView)context;
        dataCallback = (EmployerSelector)context;
    }

    //click listener
    @Override
    public void onClick(View v) {
        AppLogger.getInstance().i("MJFG", "onClick --- Start");
        if (v == null) { return; }

        // Four ids count as back, including the accessible button added to the header in
        // onCreateView. Each one goes through onBackPressed, so the keyboard is hidden as well.
        if (v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.BACK_ICON || v.getId() == ViewIds.BACK_LABEL || v.getId() == ViewIds.accessibleButton) {
            AppLogger.getInstance().i("MJFG", "onClick --- BACK");
            onBackPressed();
        } else if (v.getId() == ViewIds.EDIT_BUTTON) { //edit
            AppLogger.getInstance().i("PCFG", "onClick --- edit");
            AppLogger.getInstance().i("MJFG", "onClick --- EDIT/SUBMIT");

            // Edit sends the same navigation signal as back but skips super.onBackPressed and the
            // keyboard hiding.
            if (listener != null) {
                listener.onNavigationItemSelected(FormListFragment.class.getName(), 1);
            }
        }
    }

    /*----------------------------
    **  FRAGMENT
    *-----------------------------*/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.getInstance().i("PCFG", "onCreateView --- START");

        //variable
        int accentColor = ViewUtils.getAccentColor(getActivity());

        //button
        RelativeLayout.LayoutParams rlp0 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // rlp0 pins the edit button to the header's right edge and centers it vertically in the
        // row.
        rlp0.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlp0.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        //header
        RelativeLayout header = ViewFactory2.createRowLayout(getActivity(), ViewIds.HEADER,
                accentColor, ViewFactory2.getViewHeight(getActivity(), 0), ViewGroup.LayoutParams.MATCH_PARENT);
        // The header holds the back button, the centered title and the edit button. The buttons
        // use this fragment as their click listener, so their ids arrive in onClick.
        header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.FORM_LIST_BACK), this));
        header.addView(ViewFactory2.createCenteredTextView(getActivity(), ViewIds.HEADER_TITLE,
                ViewUtils.getColorSafe(getActivity(), ColorRes.BASE),
                AppUtils.getString2(getActivity(), StringIds.FORM_LIST_TITLE), accentColor));
        header.addView(WidgetFactory.createTextButton(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.BASE), accentColor,
                ViewIds.EDIT_BUTTON, AppUtils.getString2(getActivity(), StringIds.EDIT_LABEL), this, 0, rlp0));

        //items
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list is placed below the separator by id, so ViewIds.SEPARATOR must match the
        // separator added to content further down. RelativeLayout ignores a BELOW rule whose
        // anchor is not a sibling.
        rlp1.addRule(RelativeLayout.BELOW, ViewIds.SEPARATOR);

        //list
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(rlp1);
        // buildItems runs once per view creation, and the list it returns fixes the row positions.
        listView.setAdapter(new MixedListAdapter(getActivity(), buildItems()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are dropped while paused or stopped, and when there is no adapter or no
                // item at that position.
                if (!resumed || parent == null || parent.getAdapter() == null ||
                        parent.getItemAtPosition(position) == null) { return; }

                // Only a MixedListAdapter is unwrapped. With any other adapter the tap returns
                // without notifying the host.
                if (parent.getAdapter() instanceof MixedListAdapter) {
                    MixedListAdapter adapter = (MixedListAdapter) parent.getAdapter();

                    if (itemListener != null) {
                        itemListener.onResponse(adapter.getItem(position));
                    }
                }
            }
        });

        //content
        RelativeLayout content = new RelativeLayout(getActivity());
        content.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.BASE));
        content.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Placement comes from the ids and rules, not from the order of addView; the order only
        // sets drawing order. The separator is created with ViewIds.HEADER as an argument.
        content.addView(header);
        content.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.SEPARATOR, ViewIds.HEADER));
        content.addView(listView);

        return content;
    }
}
