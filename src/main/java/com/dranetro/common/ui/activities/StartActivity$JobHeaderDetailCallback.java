/*
 * ResultCallback for job header details: errors go to onCompleted(true, false, ""). Successes are
 * posted through the handler and UI thread to applyJobDetailTaskResult, but only when a handler
 * exists and the state is valid.
 */
package com.dranetro.common.ui.activities;

import app.search.response.JobDetailResponse;
import app.download.ResultCallback;

class StartActivity$JobHeaderDetailCallback implements ResultCallback<JobDetailResponse> {

	final StartActivity activity;

	StartActivity$JobHeaderDetailCallback(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onError(String s) {
		activity.onCompleted(true, false, ""); 
	}
	
    @Override
    public void onSuccess(final JobDetailResponse response) {
    	if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$JobHeaderDetailCallback$HandlerTask(this, response));
        }
    }
}
