/*
 * Background step that fetches application details for a connection request. It posts the response
 * to the activity's handler as a SosaDetailUiTask, which reads this task's flag to choose what
 * happens next.
 */
package com.dranetro.common.ui.activities;

import app.application.api.ApplicationApi;
import c.a.a.httpresponse.UserConnectionResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

class SosaDetailTask implements Runnable {
    final MobileAppActivity activity;
    final VosUserConnectionRequest request;
    /**
     * After a 200 response, true leads to the status-screen navigation and false leads to
     * completeLocationEntries.
     */
    final boolean showEeoStatus;

    SosaDetailTask(MobileAppActivity activityRef, VosUserConnectionRequest userConnectionRequest,
                   boolean showEeoStatus){
        activity=activityRef; request=userConnectionRequest;
        this.showEeoStatus=showEeoStatus;
    }

    @Override
    public void run(){
        UserConnectionResponse sosaResponse=new ApplicationApi().fetchApplication(request);
        // The handler is tested before the activity state; if either test fails, the fetched
        // response is discarded.
        if(activity.handler==null || activity.isStateInvalid())
            return;
        activity.handler.post(new SosaDetailUiTask(this,sosaResponse));
    }
}
