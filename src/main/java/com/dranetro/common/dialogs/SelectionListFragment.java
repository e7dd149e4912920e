/*
 * Shows a navigation row with a back button and title, a separator, and a list of TextItem rows
 * that acts as a single-choice selection. A tap on a row while isResumed is true first records
 * that row's selected state. It then clears every other TextItem through clearOtherSelections and
 * flips the tapped row, so at most one row is selected and tapping the selected row leaves none.
 * clearOtherSelections finds the list again by ViewIds.selectionList in the fragment's view, so it
 * works only after onCreateView has returned that view. Back-related clicks run onBackPressed,
 * which reports this class name to the host's NavigationListener.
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

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.adapters.StyledListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.employer.option.TextItem;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class SelectionListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in every lifecycle override; item taps are ignored while it is false.
     */
    private boolean isResumed = true;

    private NavigationListener listener = null;

    /**
     * Sets selected to false on every TextItem except the one at selPos and redraws the list.
     * Nothing changes when the view or list is missing, the adapter is empty or it is not a
     * StyledListAdapter, and rows that are null or not TextItem are skipped. The item at selPos is
     * left alone so the caller's toggle acts on its original state.
     */
    private void clearOtherSelections(int selPos) {

        if(getView() != null && getView().findViewById(ViewIds.selectionList) != null) {
            ListView list = (ListView) getView().findViewById(ViewIds.selectionList);
            if (list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                if (list.getAdapter() instanceof StyledListAdapter) {
                    for (int i = 0; i < list.getAdapter().getCount(); i++) {
                        if (i != selPos && list.getAdapter().getItem(i) != null) {
                            if (list.getAdapter().getItem(i) instanceof TextItem) {
                                ((TextItem) list.getAdapter().getItem(i)).setSelected(false);
                            }
                        }
                    }
                    ((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isResumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        isResumed = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isResumed = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(listener != null) {
            listener.isNavigationAllowed(SelectionListFragment.class.getName());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement NavigationListener.
        listener = (NavigationListener) context;
    }

    @Override
    public void onClick(View view) {

        // Logs under the "CPFG" tag before the null check.
        AppLogger.getInstance().info("CPFG", "onClick --- START");

        if(view == null) {
            return;
        }

        if(view.getId() == ViewIds.backButton || view.getId() == ViewIds.backIcon
                || view.getId() == ViewIds.backLabel || view.getId() == ViewIds.accessibleButton) {
            onBackPressed();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        int accentColor = ViewUtils.getAccentColor(getActivity());

        RelativeLayout navPanel =
                ViewFactory2.createRowLayout(getActivity(), ViewIds.navPanel,
                        accentColor, ViewFactory2.getViewHeight(getActivity(), 0), -1);

        View backButton =
                ViewFactory2.createAccessibleButton(getActivity(),
                        AppUtils.getString2(getActivity(), StringIds.backText), this);

        navPanel.addView(backButton);

        View title =
                ViewFactory2.createCenteredTextView(getActivity(), ViewIds.navTitle,
                        ViewUtils.getColorSafe(getActivity(), ColorRes.background),
                        AppUtils.getString2(getActivity(), StringIds.selectionTitle), accentColor);

        navPanel.addView(title);

        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The list sits under the separator with ViewIds.navSeparator and is only as tall as its
        // content.
        params.addRule(RelativeLayout.BELOW, ViewIds.navSeparator);

        ListView list = new ListView(getActivity());
        list.setId(ViewIds.selectionList);
        list.setLayoutParams(params);
        list.setAdapter(new StyledListAdapter(getActivity(), new ArrayList<>()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                if(isResumed) {
                    if(adapterView != null && adapterView.getAdapter() != null
                            && adapterView.getAdapter().getItem(position) != null) {

                        // Rows that are not TextItem are ignored, so tapping them changes no
                        // selection.
                        if(adapterView.getAdapter().getItem(position) instanceof TextItem) {

                            TextItem item =
                                    (TextItem)adapterView.getAdapter().getItem(position);

                            // The item's selection is read before clearOtherSelections, so the
                            // toggle below flips the state the item had when tapped.
                            boolean wasSelected = item.isSelected();

                            // Its own refresh runs before the toggle below, so a second
                            // notifyDataSetChanged follows to show the tapped row's new state.
                            clearOtherSelections(position);

                            // Take rows A, B and C with B selected: tapping C clears B and selects
                            // C. Tapping C again finds it selected, clears nothing else and
                            // deselects it, leaving no row selected.
                            if(wasSelected) {
                                item.setSelected(false);
                            }
                            else {
                                item.setSelected(true);
                            }

                            ((BaseAdapter)adapterView.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        RelativeLayout holder =
                ViewFactory2.createLayout(getActivity(),
                        ViewUtils.getColorSafe(getActivity(), ColorRes.background), 0, -1, "");

        holder.addView(navPanel);
        holder.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.navSeparator, ViewIds.navPanel));
        holder.addView(list);

        return holder;
    }
}
