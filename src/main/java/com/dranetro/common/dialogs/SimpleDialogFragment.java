/*
 * Adds back handling to BaseFragment. After the superclass handles back, it reports this class
 * name to the host's NavigationListener and hides the soft keyboard.
 */
package com.dranetro.common.dialogs;

import android.content.Context;

import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.login.ui.BaseFragment;

public class SimpleDialogFragment extends BaseFragment {

    private NavigationListener listener = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(listener != null) {
            listener.isNavigationAllowed(SimpleDialogFragment.class.getName());
        }

        if(getActivity() != null) {
            // Skipped while detached, when getActivity() returns null.
            DeviceUtils.hideKeyboard(getActivity());
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (NavigationListener) context;
    }
}
