/*
 * ResultCallback for unread counts: errors go to onCompleted(true, false, ""), and successes
 * travel through the handler and UI thread to applyMessagesResult.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.response.UnreadCountResponse;

class StartActivity$MessagesCallback 
	implements ResultCallback<UnreadCountResponse> {
    final StartActivity activity;

    StartActivity$MessagesCallback(StartActivity startActivity)
    {
        activity = startActivity;
    }

    @Override
    public void onError(String errorResult)
    {
    	activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(UnreadCountResponse response)
    {
    	// onCancelled runs on every success, before the handler and state check below and
    	// regardless of its outcome.
    	activity.onCancelled();
        if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$MessagesCallback$HandlerTask(this, response));
        }
    }
}
