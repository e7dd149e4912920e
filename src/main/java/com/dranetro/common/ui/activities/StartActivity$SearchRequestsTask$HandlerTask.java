/*
 * Handler-side hop for saved search requests: it forwards the loaded list to the UI thread through
 * a UiTask.
 */
package com.dranetro.common.ui.activities;

import java.util.List;

class StartActivity$SearchRequestsTask$HandlerTask implements Runnable {
	
	final StartActivity$SearchRequestsTask listener;
	final List list;
	
	StartActivity$SearchRequestsTask$HandlerTask(StartActivity$SearchRequestsTask task, List list) {
		listener = task;
		this.list = list;
	}

	@Override
	public void run()
    {
        listener.activity.runOnUiThread(new StartActivity$SearchRequestsTask$HandlerTask$UiTask(this));
    }
	
}
