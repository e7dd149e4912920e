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
import com.dranetro.common.registration.EventController;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

/**
 * Dialog page with a header row holding a cancel button and a separator below it. Cancel, close
 * and back all go to page 4.
 */
public class RegistrationOptionsFragment extends BaseFragment
implements View.OnClickListener
{
    private NavigationListener navigator= null;
    private EventController listener= null;
    /**
     * Stays -1 when no listener is attached.
     */
    private int callerId= -1;

    //  ---------------------- Contract: NavigationListener ---------------------
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        //  Navigate to page 4:
        if (navigator != null) {
            // Back always goes to page 4, whatever page opened this one.
            navigator.onNavigationItemSelected(
                "RegistrationOptionsFG", 4);
        }
    }

    //  ---------------------- Contract: FragmentLifecycle ---------------------
    @Override
        public void onAttach(Context anActivity)
    {
        super.onAttach(anActivity);

        // The attaching context must implement both interfaces, or these casts throw
        // ClassCastException.
        navigator= (NavigationListener) anActivity;
        listener= (EventController) anActivity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //  Save the view's ID of the caller:
        callerId= (listener != null) ? listener.getSelection() : -1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Without an activity context no views can be built, so the base class decides the result.
        if (getActivity() == null) {
            //  Activity reference is invalid. Return super-handler response.
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        //  Possible fields passed for resource layout:
        //
        //   1) Main layout height:
        int mainLayoutHeight= (getArguments() != null) ?
            getArguments().getInt("VIEW_HEIGHT", 0) : 0;

        //  Head layout:
        RelativeLayout rvHead= ViewFactory2.createRowLayout(
            getActivity(), ViewIds.headerRow,
            ViewUtils.getColorSafe(getActivity(), ColorRes.primary),
            mainLayoutHeight, RelativeLayout.LayoutParams.MATCH_PARENT);

        //  Add the close button to the dialog Fragment:
        View txtButton= ViewFactory2.createAccessibleButton(
            getActivity(), AppUtils.getString2(getActivity(), StringIds.cancel), this);

        rvHead.addView(txtButton);

        //  Main layout:
        RelativeLayout rvMain= ViewFactory2.createClickableLayoutWithTag(
            getActivity(), ViewUtils.getColorSafe(getActivity(), ColorRes.dialogBackground), null, null);

        rvMain.addView(rvHead);

        //  Separator below the head layout:
        View rvFooter= ViewFactory2.createSeparatorLine(
            getActivity(), ViewIds.headerSeparator, ViewIds.headerRow);

        rvMain.addView(rvFooter);

        //  Return the new dialog view layout:
        return rvMain;
    }

    //  ---------------------- Contract: View.OnClickListener ----------------------------
    @Override
    public void onClick(View view) {
        if (view == null) {
            return;
        }

        // These ids are treated the same; each leads to onBackPressed and page 4.
        if ((view.getId() == ViewIds.cancelButton)
                || (view.getId() == ViewIds.closeButton) || (view.getId() == ViewIds.accessibleButton)) {
            //  Click on Close or Cancel will navigate to
            //  previous page:
            this.onBackPressed();
        }
    }
}
