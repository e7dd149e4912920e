package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.MobileApplyResponse;

/**
 * Handler step that forwards the update response onto the UI thread.
 */
class UpdatePostTask implements Runnable {
    final UpdateCallback callback;
    final MobileApplyResponse response;

    UpdatePostTask(UpdateCallback callbackRef,
                   MobileApplyResponse mobileResp){
        callback=callbackRef; response=mobileResp;
    }

    @Override
    public void run(){
        // No validity check here; the callback checked before posting.
        callback.activity.runOnUiThread(new UpdateUiTask(this));
    }
}
