/*
 * Receives the web service-center search outcome; a success is posted through the activity's
 * handler as a SearchResultPost carrying this callback and its mode.
 */
package com.dranetro.common.activity;

import app.download.ResultCallback;
import app.search.response.OneStopCentersResponse;

class SearchCallback
    implements
    ResultCallback<OneStopCentersResponse>
{


    SearchCallback(ServiceCenterActivity sca, int type)
    {
        activity = sca;
        mode = type;
    }


    final ServiceCenterActivity activity;
    final int mode;

    @Override
    public void onError(String msg)
    {
        // The length check keeps index 4 in range for a missing or short array.
        if (activity.taskStates != null && activity.taskStates.length >= 5)
        { activity.taskStates[4] = true; } // mark service positions as loading
        activity.onCompleted(true, false, "");
    }


    @Override
    public void onSuccess(OneStopCentersResponse result)
    {
        if (activity.handler == null || activity.isStateInvalid())
        { return; }

        activity.handler.post(new SearchResultPost(this, result));
    }
}
