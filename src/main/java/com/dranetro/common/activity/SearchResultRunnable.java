/*
 * Handler step of the local-resource search chain: if the activity state is valid, it moves the
 * loaded response onto the UI thread as an ApplySearchRunnable.
 */
package com.dranetro.common.activity;

import app.search.response.OneStopCentersResponse;

class SearchResultRunnable
    implements
    Runnable
{
    SearchResultRunnable(SearchRunnable s, OneStopCentersResponse r)
    {
        parent = s;
        response = r;
    }

    final SearchRunnable parent;
    final OneStopCentersResponse response;


    @Override
    public void run()
    {
        if (parent.activity.isStateInvalid())
        { return; }

        parent.activity.runOnUiThread(new ApplySearchRunnable(this));
    }
}
