/*
 * Final UI-thread step of the custom-content chain. It takes the style array loaded by the task
 * and, when the first two entries are non-blank, replaces the activity's searchDialog with a new
 * CustomContentDialog titled by the second entry. Nothing changes once the activity reports an
 * invalid state.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.dialog2.CustomContentDialog;

class StartActivity$CustomContentTask$HandlerTask$UiTask implements Runnable {
	
	final StartActivity$CustomContentTask$HandlerTask wrapper;
	
	StartActivity$CustomContentTask$HandlerTask$UiTask(StartActivity$CustomContentTask$HandlerTask wrapper) {
		this.wrapper = wrapper;
	}

	@Override
	public void run()
    {
        StartActivity activity = wrapper.listener.activity;
        String[] styles = wrapper.styles;
        if(!activity.isStateInvalid())
        {
            activity.onCancelled();
            // A null array logs an empty string; otherwise the array object itself is appended, so
            // the log shows its reference and not its entries.
            AppLogger.getInstance().i("SA", (new StringBuilder()).append("02-13-2020-T-11:00am - run onDialogNavSupportSelected --- css:").append(((styles) == null) ? "" : ((Object) (styles))).toString());
            // The first two entries must both be non-null and non-blank after trimming, so an
            // array like {"x", " "} shows no dialog.
            if(styles != null && styles.length >= 2 && styles[0] != null && styles[1] != null && !"".equals(styles[0].trim()) && !"".equals(styles[1].trim()))
            {
                try
                {
                	activity.dismissDialog(activity.searchDialog);
                    // State is checked again after the dismiss; returning here also skips the
                    // isNavigationAllowed call below.
                    if(activity.isStateInvalid())
                        return;
                    activity.onResult(true, "|viewCustomContent");
                    activity.searchDialog = new CustomContentDialog(activity, styles[0], (new boolean[] {
                        true, false, false
                    }), ViewFactory2.getViewHeight(activity, ViewIds.contentHeight));
                    activity.searchDialog.setMenuTitle(styles[1]);
                    activity.searchDialog.loadStartUrl();
                    activity.searchDialog.show();

                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
                // This runs after the try block even when building or showing the dialog threw.
                activity.isNavigationAllowed("AppMenuFG");
            }
        }
    }
}
