/*
 * Handler-side hop for the quick registration login: it forwards the LoginResponse to the UI
 * thread unchanged and leaves the state check to its UiTask.
 */
package com.dranetro.common.ui.activities;

import app.response2.LoginResponse;

class StartActivity$QuickRegSessionCallback$HandlerTask
    implements Runnable
{
    final StartActivity$QuickRegSessionCallback listener;
    final LoginResponse response;

    StartActivity$QuickRegSessionCallback$HandlerTask(StartActivity$QuickRegSessionCallback callback, LoginResponse loginResponse)
    {
        listener = callback;
        this.response = loginResponse;
    }

    @Override
    public void run()
    {
        listener.activity.runOnUiThread(new StartActivity$QuickRegSessionCallback$HandlerTask$UiTask(this));
    }
}
