/*
 * UI-thread end of the web search chain: unless the state is invalid, it applies the response with
 * the mode stored in the originating SearchCallback.
 */
package com.dranetro.common.activity;

class ApplySearchResultRunnable
    implements
    Runnable
{
    ApplySearchResultRunnable(SearchResultPost r)
    {
        post = r;
    }


    final SearchResultPost post;


    @Override
    public void run()
    {
        if (post.callback.activity.isStateInvalid())
        { return; }

        post.callback.activity.applyServiceCentersToSession(post.response, post.callback.mode);
    }
}
