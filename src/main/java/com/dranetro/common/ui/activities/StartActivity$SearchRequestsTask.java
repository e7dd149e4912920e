/*
 * Loads the saved search requests from the database on whichever thread runs it, using an empty
 * list when the context is missing. It then posts the list toward the UI thread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.database.DatabaseFacade;

import java.util.ArrayList;
import java.util.List;

class StartActivity$SearchRequestsTask implements Runnable {
	
	final StartActivity activity;

	StartActivity$SearchRequestsTask(final StartActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		
		List list;
        if(!activity.isContextMissing())
        {
        	list = DatabaseFacade.getSearchRequestsSafe(activity.getApplicationContext());
        } else
        {
            list = new ArrayList();
        }
        // Unlike the other tasks, this post depends only on the handler and not on the activity
        // state; the UiTask checks the state later.
        if(activity.handler != null)
        {
            activity.handler.post(new StartActivity$SearchRequestsTask$HandlerTask(this, list));
            return;
        }
	}
	    
}
