/*
 * ResultCallback for the quick registration session: successes are posted through the handler and
 * UI thread, and errors are reported to the activity directly.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.response2.LoginResponse;

class StartActivity$QuickRegSessionCallback implements ResultCallback<LoginResponse>
{
    final StartActivity activity;

    StartActivity$QuickRegSessionCallback(StartActivity startActivity)
    {
        activity = startActivity;
    }

    @Override
    public void onError(String errorResult)
    {
        // taskStates[1] is set only when the array exists and has at least six slots;
        // onCompleted(true, false, "") is called either way.
        if(activity.taskStates != null && activity.taskStates.length >= 6)
            activity.taskStates[1] = true;
        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(LoginResponse response)
    {
        if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$QuickRegSessionCallback$HandlerTask(this, response));
        }
    }
}
