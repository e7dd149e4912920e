/*
 * Runs on its own thread to sort a centers response by distance, then posts a PostApplyRunnable to
 * the activity's handler, which leads to selecting the first named center on the UI thread.
 */
package com.dranetro.common.activity;

import app.search.response.OneStopCentersResponse;

import com.dranetro.common.database.AssetSearchLoader;

class ApplyCentersRunnable
    implements
    Runnable
{
    ApplyCentersRunnable(ServiceCenterActivity sca,
        OneStopCentersResponse result)
    {
        activity = sca;
        response = result;
    }

    final ServiceCenterActivity activity;
    final OneStopCentersResponse response;


    @Override
    public void run()
    {
        new AssetSearchLoader(null, null).sortByDistance(response);
        if (activity.handler == null)
        { return; }
        activity.handler.post(new PostApplyRunnable(this));
    }
}
