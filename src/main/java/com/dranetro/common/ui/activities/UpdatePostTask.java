/*
 * Handler step of the update chain. It carries the update response and hands it to the UI thread
 * as an UpdateUiTask. The activity state is checked only in UpdateCallback, before this task is
 * posted.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplicationErrorResponse;

class UpdatePostTask implements Runnable {
    final UpdateCallback callback;
    final ApplicationErrorResponse response;

    UpdatePostTask(UpdateCallback callbackRef,
                   ApplicationErrorResponse mobileResp){
        callback=callbackRef; response=mobileResp;
    }

    @Override
    public void run(){
        callback.activity.runOnUiThread(new UpdateUiTask(this));
    }
}
