/*
 * Builds a read-only info page: a header bar with a back button and a centred title, inside a
 * full-screen container in the page background colour. With no action button, onClick only handles
 * going back, which reports this class's name to the host activity and hides the soft keyboard.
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
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class InfoFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host callback taken from the context in onAttach; null before that.
     */
    private NavigationListener listener = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement NavigationListener makes this cast throw
        // ClassCastException.
        listener = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppLogger.getInstance().i("CSFG", "onCreateView --- START");
        int pageColor = ViewUtils.getAccentColor(getActivity());

        // The header row is filled with the accent colour; the title below reuses that colour
        // together with the page background colour.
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
                AppUtils.getString2(getActivity(), StringIds.infoTitle),
                pageColor));

        RelativeLayout container = new RelativeLayout(getActivity());
        container.setBackgroundColor(ViewUtils.getColorSafe(getActivity(), ColorRes.pageBackground));
        container.setLayoutParams(
                new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
        container.addView(navLayout);

        return container;
    }

    /**
     * Matches closeButton, backIcon, backLabel and accessibleButton; any of these runs
     * onBackPressed, while other ids or a null view do nothing.
     */
    @Override
    public void onClick(View view) {
        AppLogger.getInstance().i("MJFG", "onClick --- Start");
        if (view == null) {
            return;
        }

        if (view.getId() == ViewIds.closeButton
                || view.getId() == ViewIds.backIcon
                || view.getId() == ViewIds.backLabel || view.getId() == ViewIds.accessibleButton) {
            AppLogger.getInstance().i("MJFG", "onClick --- BACK");
            onBackPressed();
        }
    }

    /**
     * Base back handling first, then this class's name goes to the host through
     * isNavigationAllowed, and the keyboard is hidden only while an activity is still attached.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (listener != null) {
            listener.isNavigationAllowed(InfoFragment.class.getName());
        }

        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }
    }

}
