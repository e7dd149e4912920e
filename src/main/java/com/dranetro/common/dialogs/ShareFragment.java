/*
 * Shows a share screen: an accent-colored header with a back button, a title and a share text
 * button, then a separator, then a body layout holding one centered image. The host context must
 * implement NavigationListener, because onAttach casts it. Back-related clicks call the host's
 * isNavigationAllowed with this class name directly. A back press through onBackPressed does the
 * same and also hides the keyboard. The share button's click writes a log entry, and the resumed
 * flag is false after onPause or onStop and true after onStart or onResume.
 */
package com.dranetro.common.dialogs;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dranetro.common.ColorRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.StringIds;
import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.login.ui.BaseFragment;
import com.dranetro.common.ui.graphics.ImageViewBuilder;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

public class ShareFragment extends BaseFragment implements
        View.OnClickListener {
    //lifecycle state
    private boolean resumed = true;

    //helpers
    private NavigationListener listener = null;

    /*-------------------------------
    **  LIFECYCLE STATE
    *--------------------------------*/
    @Override
    public void onPause() {
        // The flag is cleared before super.onPause() so that it is already false while the
        // fragment pauses.
        resumed = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        resumed = true;
        super.onResume();
    }

    @Override
    public void onStart() {
        // onStart and onResume both set the flag back to true.
        resumed = true;
        super.onStart();
    }

    @Override
    public void onStop() {
        resumed = false;
        super.onStop();
    }

    /*-----------------------------
     **  LIFECYCLE --------- ON BACK
    *------------------------------*/
    @Override
    public void onBackPressed() {
        // super runs first, then the host is told with this class name, then the keyboard is
        // hidden.
        super.onBackPressed();

        if (listener != null) {
            listener.isNavigationAllowed(ShareFragment.class.getName());
        }

        // getActivity() is null when the fragment is detached, so the keyboard is only hidden when it is
        // present.
        if (getActivity() != null) {
            DeviceUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Only forwards to super; this fragment loads nothing extra at this point.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws ClassCastException if the host context does not implement NavigationListener.
        listener = (NavigationListener)context;
    }

    //click listener ----------------------------
    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // All back-related ids lead to the same navigation check. Back clicks do not run
        // onBackPressed, so the keyboard stays as it is.
        if (v.getId() == ViewIds.BACK_BUTTON || v.getId() == ViewIds.BACK_ICON || v.getId() == ViewIds.BACK_LABEL || v.getId() == ViewIds.accessibleButton) {
            if (listener != null) {
                listener.isNavigationAllowed(ShareFragment.class.getName());
            }
        } else if (v.getId() == ViewIds.SHARE_BUTTON) {
            // In this method the share id produces only a log line.
            AppLogger.getInstance().i("PQF", "onClick --- sharing");
        }
    }

    /*
    --------------------------------------------------------------------
    **
    **  ui
    **
    --------------------------------------------------------------------
    */
    //view and fragment
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //variable
        int accentColor = ViewUtils.getAccentColor(getActivity());

        //header
        RelativeLayout header = ViewFactory2.createRowLayout(getActivity(), ViewIds.HEADER, accentColor,
                ViewFactory2.getViewHeight(getActivity(), 0), ViewGroup.LayoutParams.MATCH_PARENT);
        header.addView(ViewFactory2.createAccessibleButton(getActivity(), AppUtils.getString2(getActivity(), StringIds.SHARE_BACK),
                this));
        header.addView(ViewFactory2.createCenteredTextView(getActivity(), ViewIds.HEADER_TITLE,
                ViewUtils.getColorSafe(getActivity(), ColorRes.BASE),
                AppUtils.getString2(getActivity(), StringIds.SHARE_TITLE), accentColor));
        // The factory receives the key "share", and setText then replaces the text. The visible
        // label therefore comes from StringIds.SHARE_LABEL, whatever text the factory set.
        TextView shareButton = ViewFactory2.createLocalizedTextButton(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.BASE), ViewIds.SHARE_BUTTON, ViewGroup.LayoutParams.MATCH_PARENT,
                this, "share");
        shareButton.setText(AppUtils.getString2(getActivity(), StringIds.SHARE_LABEL));
        header.addView(shareButton);

        //body layout
        RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // CENTER_IN_PARENT centers the image both ways in the body layout, and ScaleType.CENTER
        // draws it at its own size without scaling.
        rlp1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        //image
        ImageView centerImage = new ImageViewBuilder(getActivity()).setId(ViewIds.CENTER_IMAGE).
                setContentDescription(AppUtils.getString2(getActivity(), StringIds.SHARE_IMAGE_DESCRIPTION)).
                setLayoutParams(rlp1).setScaleType(ImageView.ScaleType.CENTER).getImageView();

        //layout
        RelativeLayout layout = ViewFactory2.createLayout(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.BASE), 0, ViewIds.SEPARATOR, "");
        // The body layout takes ViewIds.SEPARATOR as an argument and holds only the image.
        layout.addView(centerImage);

        //content ----- return the view
        RelativeLayout content = ViewFactory2.createLayout(getActivity(),
                ViewUtils.getColorSafe(getActivity(), ColorRes.BASE), 0,
                -1, "");
        // The header, separator and body are added in this order to the root layout, which becomes
        // the fragment's view.
        content.addView(header);
        content.addView(ViewFactory2.createSeparatorLine(getActivity(), ViewIds.SEPARATOR, ViewIds.HEADER));
        content.addView(layout);

        return content;
    }
}
