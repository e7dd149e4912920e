package com.dranetro.common.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.dranetro.common.debug.DeviceUtils;

/**
 * Base class for alert dialogs
 * i.e. hides the keyboard on close
 */
public class BaseDialog extends AlertDialog {

    /** dialog tag */
    private String tag;

    /** request code */
    private int requestId;

    public BaseDialog(Context context) {
        // The default tag is an empty string and the default request code is 0.
        this(context, "", 0);
    }

    public BaseDialog(Context context, String tag, int requestCode) {
        super(context);

        this.tag = tag;
        this.requestId = requestCode;
    }

    /**
     * Clean dialog window <br>
     * (e.g. hide keyboard)
     */
    private void cleanupWindow() {
        // There is no window before the dialog is created, so the keyboard is hidden only when one
        // exists.
        if (getWindow() != null) {
            DeviceUtils.hideKeyboardFromView(getWindow().getDecorView(),
                    getContext());
        }
    }

    @Override
    public void dismiss() {
        /* hide keyboard */
        cleanupWindow();

        super.dismiss();
    }

    /**
     * Dismissing in onStop makes sure any stopped dialog is closed and its keyboard hidden.
     */
    @Override
    protected void onStop() {
        /* dialog always dismissed onStop,
         * which also hides the keyboard */
        dismiss();

        super.onStop();
    }
}
