/*
 * Handler step of the submit chain. It carries the submit response and hands it to the UI thread
 * as a SubmitUiTask. The activity state is checked only in SubmitCallback, before this task is
 * posted.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationErrorResponse;

class SubmitPostTask implements Runnable {
    final SubmitCallback callback;
    final ApplicationErrorResponse response;

    SubmitPostTask(SubmitCallback callbackRef,
                   ApplicationErrorResponse mobileResp){
        callback=callbackRef; response=mobileResp;
    }

    @Override
    public void run(){
        callback.activity.runOnUiThread(new SubmitUiTask(this));
    }
}
