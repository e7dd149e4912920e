/*
 * ResultCallback for task responses: errors call onCompleted(true, true, ""), and successes are
 * posted through the handler to parseTaskResponse on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.response2.BaseResponse;

class StartActivity$TaskResponseCallback 
	implements ResultCallback<BaseResponse> {
    final StartActivity activity;

    StartActivity$TaskResponseCallback(StartActivity startActivity)
    {
        activity = startActivity;
    }

    @Override
    public void onError(String errorResult)
    {
        activity.onCompleted(true, true, "");
    }

    @Override
    public void onSuccess(BaseResponse baseResponse)
    {
    	// This call runs on every success before the handler check, so it happens even when the
    	// response is then dropped.
    	activity.onCompleted(false, false, "");
        if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$TaskResponseCallback$HandlerTask(this, baseResponse));
        }
    }
}
