/*
 * Base dialog that the other dialogs in this package can extend. It builds a header row with a
 * close button and a centred title, and it hides the soft keyboard whenever the dialog stops.
 * createHeader reads its settings from optional positional ints, and the close button of every
 * header built that way dismisses the dialog.
 */
package com.dranetro.common.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppSettings;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.DeviceUtils;
import com.dranetro.common.ui.graphics.ViewUtils;
import com.dranetro.common.ui.views.ViewFactory2;

//-------------------------------------------------------------------------------------------------
public class BaseDialog extends Dialog {
    /**
     * The theme color from the app settings, read once when the dialog is built.
     */
    protected int backgroundColor = AppSettings.getInstance().getThemeColor();
    //---------------------------------------------------------------------------------------------
    public BaseDialog(Context context) {
        // Without a theme argument the shared dialog theme from ThemeRes is used.
        this(context, ThemeRes.dialogTheme);
    }

    //---------------------------------------------------------------------------------------------
    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    //---------------------------------------------------------------------------------------------
    protected RelativeLayout createHeader(int... params) {
        // The positional params are, in order, text color, title string resource, top margin,
        // horizontal margin and button margin. Any value not given stays 0, so createHeader(color)
        // yields an untitled header with no margins.
        int textColor = 0;
        int headerTextRes = 0;
        int topMargin = 0;
        int horizontalMargin = 0;
        int buttonMargin = 0;
        if (params != null && params.length > 0)
            textColor = params[0];
        if (params != null && params.length > 1)
            headerTextRes = params[1];
        if (params != null && params.length > 2)
            topMargin = params[2];
        if (params != null && params.length > 3)
            horizontalMargin = params[3];
        if (params != null && params.length > 4)
            buttonMargin = params[4];

        String title = "";
        // A resource id of 0 means no title, and the title stays the empty string.
        if (headerTextRes != 0) {
            title = AppUtils.getString2(getContext(), headerTextRes);
        }

        // Colons are stripped from a non-blank title, so "Results:" becomes "Results". A title
        // made only of spaces is reduced to the empty string.
        if (!"".equals(title.trim()) && title.contains(":")) {
            title = title.replace(":", "");
        } else if ("".equals(title.trim())) title = "";

        RelativeLayout header = ViewFactory2.createRowLayout(getContext(), ViewIds.dialogHeader, horizontalMargin, topMargin, -1);

        View closeButton = ViewFactory2.createAccessibleButton(getContext(), AppUtils.getString2(getContext(), StringIds.closeLabel), new View.OnClickListener() {
            public void onClick(View arg0) {
                dismiss();
            }
        });

        // The close button is added before the title view, so the title draws above it where they
        // overlap.
        header.addView(closeButton);
        header.addView(ViewFactory2.createCenteredTextView(getContext(), ViewIds.dialogHeaderTitle, textColor, title, 0));

        return header;
    }

    //---------------------------------------------------------------------------------------------
    @Override
    public void dismiss() {
        super.dismiss();
    }

    //---------------------------------------------------------------------------------------------
    @Override
    protected void onStop() {
        //hide keyboard
        Window win = getWindow();
        // getWindow can return null, so the keyboard is hidden only when both a window and its
        // decor view exist.
        if (win != null) {
            View view = win.getDecorView();
            if (view != null) {
                DeviceUtils.hideKeyboardFromView(view, getContext());
            }
        }
        // The keyboard is hidden before the base stop logic runs.
        super.onStop();
    }
    //---------------------------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------------------------
