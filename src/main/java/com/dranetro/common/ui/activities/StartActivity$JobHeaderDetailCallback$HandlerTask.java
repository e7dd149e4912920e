/*
 * Handler-side hop for job header detail results: it forwards the stored response to the UI thread
 * with no state check, which its UiTask performs instead.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobDetailResponse;

class StartActivity$JobHeaderDetailCallback$HandlerTask implements Runnable {
	
	final StartActivity$JobHeaderDetailCallback listener;
	final JobDetailResponse response;
	
	StartActivity$JobHeaderDetailCallback$HandlerTask(StartActivity$JobHeaderDetailCallback listener,
			JobDetailResponse response) {
		this.listener = listener;
		this.response = response;
	}

	@Override
	public void run()  {
        
		listener.activity.runOnUiThread(new StartActivity$JobHeaderDetailCallback$HandlerTask$UiTask(this));

    }
}
