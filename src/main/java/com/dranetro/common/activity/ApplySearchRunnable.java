/*
 * UI-thread end of the local-resource search chain: unless the activity state is invalid, it logs
 * and applies the loaded response using the mode kept by the originating SearchRunnable.
 */
package com.dranetro.common.activity;

import com.dranetro.common.debug.AppLogger;

class ApplySearchRunnable
    implements
    Runnable
{

    ApplySearchRunnable(SearchResultRunnable r)
    {
        result = r;
    }


    final SearchResultRunnable result;


    @Override
    public void run()
    {
        if (result.parent.activity.isStateInvalid())
        { return; }


        AppLogger.getInstance().log("SCFA", "run --- from searchForServiceCenters");
        result.parent.activity.applyServiceCentersToSession(result.response, result.parent.mode);
    }
}
