/*
 * Handler step of the web search chain: posts an ApplySearchResultRunnable to the UI thread, where
 * the activity state is checked before the result is applied.
 */
package com.dranetro.common.activity;

import app.search.response.OneStopCentersResponse;

class SearchResultPost
    implements
    Runnable
{
    SearchResultPost(SearchCallback s, OneStopCentersResponse r)
    {
        callback = s;
        response = r;
    }


    final SearchCallback callback;
    final OneStopCentersResponse response;


    @Override
    public void run()
    {
        callback.activity.runOnUiThread(new ApplySearchResultRunnable(this));
    }
}
