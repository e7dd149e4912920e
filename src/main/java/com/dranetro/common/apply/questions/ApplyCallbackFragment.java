package com.dranetro.common.apply.questions;

import android.content.Context;

import com.dranetro.common.callbacks.NavigationListener;
import com.dranetro.common.login.ui.BaseFragment;

/**
 * provides the activity callbacks for all of the apply fragments
 *
  */
public class ApplyCallbackFragment extends BaseFragment {
    /**
     * Set from the host context in onAttach, so it is non-null only after attach; a host that is
     * not a NavigationListener fails the cast there.
     */
    protected NavigationListener navigationListener;
    @Override public void onAttach(Context context) {
        super.onAttach(context);
        this.navigationListener = (NavigationListener) context;
    }
}
