/*
 * Shows a toolbar with back and submit buttons above a list built from FilterOption.getAllItems,
 * and passes a tapped option to the host through EmployerListView.onResponse. Back hides the
 * keyboard and reports this class name to the navigator; submit reports FormListFragment's class
 * name instead. isActive, kept by the lifecycle callbacks, makes list taps be ignored while the
 * fragment is paused or stopped.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ViewIds;
import com.dranetro.common.employer.EmployerListView;
import com.dranetro.common.employer.option.FilterOption;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.adapters.MixedListAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.ui.views.WidgetFactory;

/**
 * SelectionFragment lists the available options and passes the user's selection to the hosting
 * activity.
 */
public class SelectionFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Starts true, so the list accepts taps from creation until the first onPause; only the item
     * click listener reads it.
     */
    private boolean isActive = true;
    private NavigationListener navigator = null;
    private EmployerListView optionSelectionListener = null;

    @Override
    public void onPause() {
        isActive = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        isActive = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        isActive = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        isActive = false;
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Does not finish the activity; where back leads is left to the navigator, which gets this
        // class name with code 1.
        super.onBackPressed();
        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }
        if (this.navigator != null) {
            this.navigator.onNavigationItemSelected(SelectionFragment.class.getName(), 1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts throw ClassCastException if the host activity does not implement the
        // interface.
        navigator = (NavigationListener) context;
        optionSelectionListener = (EmployerListView) context;
    }

    @Override
    public void onClick(View view) {
        AppLogger.getInstance().i("PCFG", "onClick --- Start");

        if (view == null) {
            return;
        }

        // BACK
        if (view.getId() == ViewIds.backImage ||
                view.getId() == ViewIds.backLabel ||
                view.getId() == ViewIds.backArrow || view.getId() == ViewIds.accessibleButton) {
            AppLogger.getInstance().i("PCFG", "onClick --- BACK");
            onBackPressed();
        }

        // SUBMIT
        else if (view.getId() == ViewIds.submitButton) {
            AppLogger.getInstance().i("PCFG", "onClick --- submit");
            AppLogger.getInstance().i("PCFG", "onClick --- EDIT/SUBMIT");
            if (this.navigator != null) {
                // Submit reports FormListFragment's class name with code 1, so the host treats it
                // as coming from that screen rather than from this one.
                this.navigator.onNavigationItemSelected(FormListFragment.class.getName(), 1);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        AppLogger.getInstance().i("PCFG", "onCreateView --- START");

        int tbColor = ViewUtils.getAccentColor(getActivity());

        // LAYOUT PARAMETERS
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);

        // HEADER LAYOUT
        RelativeLayout tbLayout = ViewFactory2.createRowLayout(getActivity(), ViewIds.toolbar, tbColor,
                ViewFactory2.getViewHeight(getActivity(), 0), ViewGroup.LayoutParams.MATCH_PARENT);

        // BACK
        tbLayout.addView(ViewFactory2.createAccessibleButton(getActivity(),
                AppUtils.getString2(getActivity(), StringIds.jobPosts), this));

        // MODE TEXT
        tbLayout.addView(ViewFactory2.createCenteredTextView(getActivity(), ViewIds.toolbarTitle,
                ViewUtils.getColor(getActivity(), ColorRes.white),
                AppUtils.getString2(getActivity(), StringIds.optionsTitle), tbColor));

        // SUBMIT BUTTON
        tbLayout.addView(WidgetFactory.createTextButton(getActivity(),
                ViewUtils.getColor(getActivity(), ColorRes.white), tbColor,
                ViewIds.submitButton, AppUtils.getString2(getActivity(), StringIds.submit), this, 0, rlp));

        // LIST VIEW PARAMS
        RelativeLayout.LayoutParams lvLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // The list sits under the toolbar divider with wrap-content height; unlike the job-posts
        // list it has no filter or search bar above it.
        lvLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.toolbarDivider);

        // LIST VIEW
        ListView list = new ListView(getActivity());
        list.setLayoutParams(lvLayoutParams);
        // The options are a fixed set taken once when the view is built; nothing in this fragment
        // changes them later.
        list.setAdapter(new MixedListAdapter(getActivity(), FilterOption.getAllItems()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while inactive, taps on rows without an item, and taps when the
                // adapter is not a MixedListAdapter, which makes the cast below safe to perform.
                if (!isActive || parent == null || parent.getAdapter() == null ||
                        parent.getItemAtPosition(position) == null ||
                        !(parent.getAdapter() instanceof MixedListAdapter)) {
                    return;
                }

                MixedListAdapter adapter = (MixedListAdapter) parent.getAdapter();

                if (optionSelectionListener != null) {
                    // The adapter's item is passed as it is; the host decides what the selected
                    // option means.
                    optionSelectionListener.onResponse(adapter.getItem(position));
                }
            }
        });

        // CREATE LAYOUT (RelativeLayout)
        RelativeLayout layout = new RelativeLayout(getActivity());
        layout.setBackgroundColor(ViewUtils.getColor(getActivity(), ColorRes.white));
        layout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        layout.addView(tbLayout);
        layout.addView(ViewFactory2.createDivider(getActivity(), ViewIds.toolbarDivider, ViewIds.toolbar));
        layout.addView(list);

        return layout;
    }
}
