/*
 * Carries the callback and the employer response. When the handler runs it, it hands
 * EmployerInfoApplier to runOnUiThread so the response is applied on the UI thread.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.EmployerInfoResponse;

class EmployerInfoPoster implements Runnable {
    final EmployerInfoCallback callback;
    final EmployerInfoResponse response;
    EmployerInfoPoster(EmployerInfoCallback cb,EmployerInfoResponse resp){
        callback = cb;
        response = resp;
    }


    @Override
    public void run() {
        callback.activity.runOnUiThread(new EmployerInfoApplier(this));
    }


}
