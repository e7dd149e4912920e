/*
 * Builds a page made of a header bar with a back button and a centred title, followed by a
 * separator line, in a full-screen container of the page background colour. Back clicks go through
 * onClick to onBackPressed, which reports this class's name to the host activity.
 */
package com.dranetro.common.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dranetro.common.ViewIds;
import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class VisibilityFragment extends BaseFragment implements View.OnClickListener {

    private boolean visible = true;

    /**
     * Host callback, null until onAttach, so onBackPressed checks it.
     */
    private NavigationListener listener = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException during attach.
        listener = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        int pageColor = ViewUtils.getAccentColor(getActivity());

        // The header row uses the accent colour read just above; the title reuses it with the page
        // background colour.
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
                AppUtils.getString2(getActivity(), StringIds.visibilityTitle),
                pageColor));

        // The container comes from createLayout in the page background colour; the header goes in
        // first, then the separator built with the headerDivider id and the header's id.
        RelativeLayout container = ViewFactory2.createLayout(getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.pageBackground), 0, -1, "");
        container.addView(navLayout);
        container.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.headerDivider, ViewIds.headerLayout));

        return container;
    }

    /**
     * Only the four back ids react; anything else, or a null view, is ignored.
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
        visible = false;
        super.onStop();
    }

    @Override
    public void onResume() {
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
     * Runs the base back handling first, then hands this class's name to the host through
     * isNavigationAllowed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (listener != null) {
            listener.isNavigationAllowed(VisibilityFragment.class.getName());
        }
    }

}
