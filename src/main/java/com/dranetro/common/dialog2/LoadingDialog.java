/*
 * Borderless dialog that shows only a large progress spinner centred in a full-size layout, using
 * the loading theme.
 */
package com.dranetro.common.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.dranetro.common.ThemeRes;

//-------------------------------------------------------------------------------------------------
public class LoadingDialog extends Dialog {
    //---------------------------------------------------------------------------------------------
    public LoadingDialog(Context context) {
        super(context, ThemeRes.loadingTheme);

        if (getWindow() != null) {
            // A ColorDrawable of 0 is fully transparent, so only the spinner is visible. The
            // window may be null, hence the check.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        RelativeLayout.LayoutParams progParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE, which turns the centre rule on.
        progParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        // The large spinner style comes from the platform attributes; the null attribute set
        // leaves only that default style.
        ProgressBar progress = new ProgressBar(getContext(), null,
                android.R.attr.progressBarStyleLarge);
        progress.setLayoutParams(progParams);
        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        relativeLayout.addView(progress);
        setContentView(relativeLayout);
    }
    //---------------------------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------------------------
