/*
 * Handler-side hop for task responses: it forwards the BaseResponse to the UI thread and leaves
 * the state check to the UiTask.
 */
package com.dranetro.common.ui.activities;

import app.response2.BaseResponse;

class StartActivity$TaskResponseCallback$HandlerTask
    implements Runnable
{

    final StartActivity$TaskResponseCallback this$0;
    final BaseResponse response;

    StartActivity$TaskResponseCallback$HandlerTask(StartActivity$TaskResponseCallback callback, BaseResponse baseResponse)
    {
        this$0 = callback;
        this.response = baseResponse;
    }

    @Override
    public void run()
    {       			
    	this$0.activity.runOnUiThread(new StartActivity$TaskResponseCallback$HandlerTask$UiTask(this));
    }
}
