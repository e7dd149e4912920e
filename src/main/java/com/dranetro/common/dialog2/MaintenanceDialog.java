/*
 * Blocking notice dialog built from an inflated layout, with a title, an optional support link and
 * an optional exit button. It cannot be cancelled, so the user leaves only through those controls.
 * The context also serves as the ResultCallback, which is told before the support link is opened.
 */
package com.dranetro.common.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dranetro.common.LayoutRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.ThemeRes;
import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.menu2.ResultCallback;

//-------------------------------------------------------------------------------------------------
public class MaintenanceDialog extends BaseDialog {
    //---------------------------------------------------------------------------------------------
    private final ResultCallback callback;

    //---------------------------------------------------------------------------------------------
    public MaintenanceDialog(Context context, String title, String supportCode, boolean showSupport, boolean showExit) {
        super(context, ThemeRes.dialogTheme);

        setContentView(LayoutRes.maintenanceDialog);
        // The context must implement ResultCallback, or this cast throws ClassCastException.
        callback = (ResultCallback) context;
        // A back press or an outside tap cannot dismiss the dialog.
        setCancelable(false);

        TextView titleTxt = (TextView) findViewById(ViewIds.maintenanceTitle);
        // A null title shows as empty text.
        titleTxt.setText((title != null) ? title : "");

        TextView supportLink = (TextView) findViewById(ViewIds.maintenanceSupportLink);
        if (showSupport && supportLink != null) {
            // When shown, the link displays supportCode, while the click handler opens the link
            // using the content description string set next.
            supportLink.setText(supportCode);
            supportLink.setContentDescription(AppUtils.getString2(getContext(), StringIds.supportLinkDescription));
            supportLink.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    try {
                        if (view.getContentDescription() != null) {
                            if (callback != null)
                                callback.onResult(true, "|appMaintenance OR appRemoteKill");
                            IntentLauncher.openSupportLink(getContext(), view.getContentDescription().toString(), -1);
                        }
                    } catch (Exception e) {
                        // Any failure in the callback or in opening the link is printed, and the
                        // dialog stays open.
                        e.printStackTrace();
                    }
                }
            });
        }

        if (showExit) {
            Button exitByeByeBtn = (Button) findViewById(ViewIds.maintenanceExitButton);
            if (exitByeByeBtn != null) {
                // The button is revealed and wired only when showExit is true.
                exitByeByeBtn.setVisibility(View.VISIBLE);
                exitByeByeBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Ends the whole process at once, without finishing activities.
                        System.exit(0);
                    }
                });
            }
        }
    }
    //---------------------------------------------------------------------------------------------
}
//-------------------------------------------------------------------------------------------------
