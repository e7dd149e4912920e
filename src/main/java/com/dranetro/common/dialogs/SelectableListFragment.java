/*
 * Shows a single-choice list of EmployerDetails entries under a header bar with a back button and
 * title. The view is built with an empty ItemListAdapter, and onActivityCreated then fills it from
 * the host activity, cast to EmployerListView in onAttach, through getEmployers. Tapping an entry
 * while the visible flag is true marks it selected, clears the selection on the other entries and
 * refreshes the list. Going back calls resetSelection on each entry before reporting this class's
 * name to the host's NavigationListener.
 */
package com.dranetro.common.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import com.dranetro.common.ViewIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.adapters.ItemListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.employer.EmployerListView;
import com.dranetro.common.employer.option.EmployerDetails;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class SelectableListFragment extends BaseFragment implements View.OnClickListener {

    // Cleared in F0/N0 and set in K0/M0; item clicks are ignored while false.
    private boolean visible = true;

    private NavigationListener listener = null;

    /**
     * Source of the list entries; it is the host activity itself, so the host must implement
     * EmployerListView as well as NavigationListener.
     */
    private EmployerListView itemProvider = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (NavigationListener) context;
        itemProvider = (EmployerListView) context;
    }

    /**
     * Runs after onCreateView, so getView() normally holds the list built there. Entries come from
     * the host, or an empty list when there is no provider; an existing ItemListAdapter receives
     * them through updateItems, and any other or missing adapter is replaced by a new
     * ItemListAdapter. If the list view is not found nothing happens.
     */
    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);

        if (getView() != null) {
            if (getView().findViewById(ViewIds.selectableList) != null) {
                ArrayList<EmployerDetails> items;

                if (itemProvider != null) {
                    items = itemProvider.getEmployers();
                } else {
                    items = new ArrayList<EmployerDetails>();
                }

                ListView listView = (ListView) getView().findViewById(ViewIds.selectableList);

                if (listView.getAdapter() != null && listView.getAdapter() instanceof ItemListAdapter) {
                    ((ItemListAdapter)listView.getAdapter()).updateItems(items);
                } else {
                    listView.setAdapter(new ItemListAdapter(getActivity(), items));
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int pageColor = ViewUtils.getAccentColor(getActivity());

        RelativeLayout navLayout = ViewFactory2.createRowLayout(
                getActivity(),
                ViewIds.headerLayout,
                pageColor,
                ViewFactory2.getViewHeight(getActivity(), 0),
                ViewGroup.LayoutParams.MATCH_PARENT);

        navLayout.addView(
                ViewFactory2.createAccessibleButton(
                        getActivity(),
                        AppUtils.getString2(getActivity(), StringIds.backText),
                        this));

        navLayout.addView(ViewFactory2.createCenteredTextView(
                getActivity(),
                ViewIds.headerTitle,
                ViewUtils.getColorSafe(getActivity(), ColorRes.pageBackground),
                AppUtils.getString2(getActivity(), StringIds.selectableListTitle),
                pageColor));

        // The list sits below the separator (headerDivider), not the header row, and wraps its
        // content height; the separator must therefore be added to the same container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.headerDivider);

        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.selectableList);
        listView.setLayoutParams(layoutParams);
        // Starts with an empty adapter so the list is valid before onActivityCreated supplies the
        // real entries.
        listView.setAdapter(new ItemListAdapter(getActivity(), new ArrayList<EmployerDetails>()));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Selection is exclusive: the tapped entry is set selected and deselectOthers
                // clears the rest. With entries A, B and C and B selected, tapping C (i = 2)
                // selects C, then clears A and B, leaving only C. Clicks are dropped while visible
                // is false, and a position whose item is null or not EmployerDetails changes
                // nothing.
                if (visible) {
                    if (adapterView != null && adapterView.getAdapter() != null && adapterView.getAdapter().getItem(i) != null && adapterView.getAdapter().getItem(i) instanceof EmployerDetails) {
                        ((EmployerDetails) adapterView.getAdapter().getItem(i)).setSelected(true);
                        deselectOthers(i);
                        ((BaseAdapter)adapterView.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        });

        RelativeLayout container = ViewFactory2.createLayout(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.pageBackground), 0, -1, "");
        container.addView(navLayout);
        container.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout));
        container.addView(listView);

        return container;
    }

    /**
     * Clears the selection on each EmployerDetails entry except the one at index, then refreshes
     * the list. It finds the list through getView(), so it does nothing before the view exists,
     * when the list is empty or when the adapter is not an ItemListAdapter.
     */
    private void deselectOthers(int index) {
        if (getView() != null) {
            if (getView().findViewById(ViewIds.selectableList) != null) {
                ListView listView = (ListView) getView().findViewById(ViewIds.selectableList);

                if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0 && listView.getAdapter() instanceof ItemListAdapter) {
                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                        if (i != index) {
                            if (listView.getAdapter().getItem(i) != null && listView.getAdapter().getItem(i) instanceof EmployerDetails) {
                                ((EmployerDetails) listView.getAdapter().getItem(i)).setSelected(false);
                            }
                        }
                    }

                    ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * The four back ids all run onBackPressed; any other id or a null view is ignored.
     */
    @Override
    public void onClick(View view) {
        AppLogger.getInstance().i("CPFG", "onClick --- START");
        if (view == null) {
            return;
        }

        if (view.getId() == ViewIds.backButton
                || view.getId() == ViewIds.backIcon
                || view.getId() == ViewIds.backLabel || view.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        }
    }

    @Override
    public void onStop() {
        // Stopping and pausing both clear the flag so late taps cannot change the selection.
        visible = false;
        super.onStop();
    }

    @Override
    public void onResume() {
        // Resuming and starting set it again so taps are accepted.
        visible = true;
        super.onResume();
    }

    @Override
    public void onPause() {
        visible = false;
        super.onPause();
    }

    @Override
    public void onStart() {
        visible = true;
        super.onStart();
    }

    /**
     * After the base handling, resetSelection is called on every EmployerDetails entry in the
     * list, so leaving the page drops the choice made here; the host hears this class's name last.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (getView() != null) {
            if (getView().findViewById(ViewIds.selectableList) != null) {
                ListView listView = (ListView) getView().findViewById(ViewIds.selectableList);

                if (listView.getAdapter() != null && listView.getAdapter().getCount() > 0 && listView.getAdapter() instanceof ItemListAdapter) {
                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                        if (listView.getAdapter().getItem(i) != null && listView.getAdapter().getItem(i) instanceof EmployerDetails) {
                            ((EmployerDetails) listView.getAdapter().getItem(i)).resetSelection();
                        }
                    }
                }
            }
        }

        if (listener != null) {
            listener.isNavigationAllowed(SelectableListFragment.class.getName());
        }
    }

}
