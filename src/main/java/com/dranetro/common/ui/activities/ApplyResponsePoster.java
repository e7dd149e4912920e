/*
 * Middle hop of the apply-access chain: it runs wherever the activity's handler dispatches it,
 * then moves to the UI thread by wrapping itself in an ApplyResponseUpdater.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;

class ApplyResponsePoster implements Runnable {

    final ApplyResponseCallback callback;
    final ApplyAccessResponse response;

    ApplyResponsePoster(ApplyResponseCallback callback, ApplyAccessResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        callback.activity.runOnUiThread(new ApplyResponseUpdater(this));
    }
}
