/*
 * Background loader started on a new thread by searchForServiceCenters when a local center
 * resource exists. It builds the response from the request, then posts a SearchResultRunnable
 * through the handler, which keeps this object so later steps can read the activity and mode.
 */
package com.dranetro.common.activity;

import app.search.response.OneStopCentersResponse;

import com.dranetro.common.database.AssetSearchLoader;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

class SearchRunnable
    implements
    Runnable
{
    SearchRunnable(ServiceCenterActivity sca, VosUserConnectionRequest r, int type)
    {
        activity = sca;
        request = r;
        mode = type;
    }


    final ServiceCenterActivity activity;
    final VosUserConnectionRequest request;
    final int mode;


    @Override
    public void run()
    {
        if (activity.handler == null || activity.isStateInvalid())
        { return; }

        // A missing context still yields an empty response, so the chain runs on instead of
        // stopping here.
        final OneStopCentersResponse result =
                                            activity.isContextMissing() ? new OneStopCentersResponse()
                                                                       : new AssetSearchLoader(activity.getApplicationContext(),
                                                                           request).loadFromAssets();
        activity.handler.post(new SearchResultRunnable(this, result));
    }
}
