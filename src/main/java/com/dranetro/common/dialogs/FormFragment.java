/*
 * Builds a full-screen form page made only of a header bar holding a back button, a centred title
 * and a submit text button on the right. Clicks from both buttons land in onClick, which runs the
 * back path or passes the submit on to the host activity captured in onAttach. The back path
 * reports this class's name, but the submit sends an empty name with the code 18.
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
import com.dranetro.common.ui.views.WidgetFactory;

public class FormFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host callback, null until onAttach, so both the submit and back paths check it before use.
     */
    private NavigationListener listener = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement NavigationListener, or this cast throws
        // ClassCastException while the fragment attaches.
        listener = (NavigationListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        AppLogger.getInstance().i("CSFG", "onCreateView --- START");
        // One accent colour is read and reused for the header row, title and action button; the
        // page background colour is the second colour given to the title and the button.
        int pageColor = ViewUtils.getAccentColor(getActivity());

        // The action control sits at the right edge of the header, centred vertically.
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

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
                AppUtils.getString2(getActivity(), StringIds.formTitle),
                pageColor));

        // Tagged with actionButton, the id onClick maps to submit, and placed by buttonParams at
        // the right edge.
        navLayout.addView(WidgetFactory.createTextButton(
                getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.pageBackground),
                pageColor,
                ViewIds.actionButton,
                AppUtils.getString2(getActivity(), StringIds.submit),
                this,
                0,
                buttonParams));

        // The outer layout fills its parent, uses the page background colour and holds only the
        // header bar.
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
     * The four back ids all lead to onBackPressed and actionButton leads to the submit; a null
     * view or any other id does nothing.
     */
    @Override
    public void onClick(View view) {
        AppLogger.getInstance().i("JDPFG", "onClick --- Start");
        if (view == null) {
            return;
        }

        if (view.getId() == ViewIds.backButton
                || view.getId() == ViewIds.backIcon
                || view.getId() == ViewIds.backLabel || view.getId() == ViewIds.accessibleButton) {
            AppLogger.getInstance().i("JDPFG", "onClick --- BACK");
            onBackPressed();
        } else if (view.getId() == ViewIds.actionButton) {
            AppLogger.getInstance().i("JDPFG", "onClick --- EDIT/SUBMIT");
            if (listener != null) {
                listener.onNavigationItemSelected("", 18);
            }
        }
    }

    /**
     * Runs the base back handling, then reports this class's name to the host, then hides the
     * keyboard if an activity is still attached.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (listener != null) {
            listener.isNavigationAllowed(FormFragment.class.getName());
        }

        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }
    }

}
