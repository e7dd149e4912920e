/*
 * Shows a menu page: a header bar with a back button and title, a separator line and a list of
 * four entries, each built with a title, a description and a number. Tapping an entry hands its
 * type to the host's SizeListener, but only while the visible flag, kept by the start/resume and
 * pause/stop callbacks, is true. The back path reports this class's name to the host's
 * NavigationListener and hides the soft keyboard. The host is cast to both listener types in
 * onAttach, so it must implement both.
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

import java.util.ArrayList;

import com.dranetro.common.ViewIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.adapters.MenuAdapter;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.menu2.SizeListener;
import com.dranetro.common.services.core.menu.SlideMenuBaseItem;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class MenuListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Receives item selections; like listener it is the host activity itself and is null before
     * onAttach.
     */
    private SizeListener selectionListener = null;
    private NavigationListener listener = null;

    // Cleared in F0/N0 and set in K0/M0; item clicks are ignored while false.
    private boolean visible = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both casts use the same context; a host lacking either interface makes attach throw
        // ClassCastException.
        selectionListener = (SizeListener) context;
        listener = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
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
                AppUtils.getString2(getActivity(), StringIds.menuListTitle),
                pageColor));

        // Placed BELOW headerLayout with MATCH_PARENT size, the list takes the space under the
        // header row.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.addRule(RelativeLayout.BELOW, ViewIds.headerLayout);

        ListView listView = new ListView(getActivity());
        listView.setId(ViewIds.menuList);
        listView.setLayoutParams(layoutParams);

        // Entries are built anew on each view creation, with 4, 5, 6 and 7 as the last constructor
        // argument in list order; MenuAdapter renders them.
        ArrayList<SlideMenuBaseItem> items = new ArrayList<SlideMenuBaseItem>();
        items.add(new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.networkTitle), AppUtils.getString2(getActivity(), StringIds.networkDescription), 4));
        items.add(new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.surveysTitle), AppUtils.getString2(getActivity(), StringIds.surveysDescription), 5));
        items.add(new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.socialMediaTitle), AppUtils.getString2(getActivity(), StringIds.socialMediaDescription), 6));
        items.add(new SlideMenuBaseItem(AppUtils.getString2(getActivity(), StringIds.rewardsTitle), AppUtils.getString2(getActivity(), StringIds.rewardsDescription), 7));
        listView.setAdapter(new MenuAdapter(getActivity(), items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each step is guarded: adapter present, item at position i non-null and a
                // SlideMenuBaseItem. The visible check comes after the item is fetched, so a click
                // arriving while paused or stopped is dropped without telling the host.
                if (adapterView != null && adapterView.getAdapter() != null) {
                    if (adapterView.getAdapter().getItem(i) != null && adapterView.getAdapter().getItem(i) instanceof SlideMenuBaseItem) {
                        SlideMenuBaseItem item = (SlideMenuBaseItem) adapterView.getAdapter().getItem(i);

                        if (!visible) {
                            return;
                        }

                        if (selectionListener != null) {
                            // Forwards the item's getType() value with 0 as the second argument;
                            // nothing else about the item is passed.
                            selectionListener.onSizeChanged(item.getType(), 0);
                        }
                    }
                }
            }
        });

        // Children go in as header, separator, list; the list's BELOW rule names headerLayout, so
        // the header must sit in this same container.
        RelativeLayout container = ViewFactory2.createLayout(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.pageBackground), 0, -1, "");
        container.addView(navLayout);
        container.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout));
        container.addView(listView);

        return container;
    }

    /**
     * Only the four back ids react, all by running onBackPressed; other clicks and null views are
     * ignored.
     */
    @Override
    public void onClick(View view) {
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
        // Clearing the flag in both onStop and onPause blocks item clicks from the moment the page
        // loses focus.
        visible = false;
        super.onStop();
    }

    @Override
    public void onResume() {
        // Set again on resume and on start, so taps work once the page is back in front.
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
     * Base back handling, then this class's name to the host, then the keyboard is hidden if an
     * activity is still attached.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (listener != null) {
            listener.isNavigationAllowed(MenuListFragment.class.getName());
        }

        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }
    }

}
