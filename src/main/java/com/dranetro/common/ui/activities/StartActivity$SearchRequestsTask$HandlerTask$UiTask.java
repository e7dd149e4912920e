/*
 * UI-thread end of the saved-search chain: it updates the login UI with 17 and passes the loaded
 * search requests to updateJobCount.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.debug.AppSettings;

class StartActivity$SearchRequestsTask$HandlerTask$UiTask implements Runnable
{

	final StartActivity$SearchRequestsTask$HandlerTask this$1;
	
	StartActivity$SearchRequestsTask$HandlerTask$UiTask(StartActivity$SearchRequestsTask$HandlerTask task) {
		this$1 = task;
	}

	@Override
	public void run()
    {
        StartActivity activity = this$1.listener.activity;
        if(!activity.isStateInvalid()) 
        {
        	activity.updateLoginUI(17);
        	
        	// without the full-list setting only the first entries are shown
        	if(!AppSettings.getInstance().isShowAllSearches() &&
                    ((this$1.list).size() > 5))
            {
        		// With more than five entries the list is cut to subList(0, 4), its first four; a
        		// list of six becomes four, while a list of exactly five is passed whole.
        		activity.updateJobCount(((this$1.list).subList(0, 4)));
            } else
            {
            	activity.updateJobCount(this$1.list);
            }
        }
    }
	
}
