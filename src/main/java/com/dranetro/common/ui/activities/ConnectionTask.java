/*
 * Background step of the application-status check. It fetches the status for a connection request,
 * then posts the result to the activity's handler as a ConnectionPostTask, which forwards it to
 * ConnectionUiTask.
 */
package com.dranetro.common.ui.activities;

import app.application.api.ApplicationApi;
import c.a.a.httpresponse.ConnectionDetail;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

class ConnectionTask implements Runnable {
    final MobileAppActivity activity;
    final VosUserConnectionRequest request;

    ConnectionTask(MobileAppActivity activityRef, VosUserConnectionRequest request1){
        activity=activityRef; request=request1;
    }

    @Override
    public void run(){
        // The fetch runs before any state check, so the request is always made, even if the
        // activity becomes invalid in the meantime.
        ConnectionDetail detail=new ApplicationApi().fetchStatus(request);
        // The result is dropped, not posted, when the activity is invalid or has no handler.
        if(activity.isStateInvalid() || activity.handler==null)
            return;
        activity.handler.post(new ConnectionPostTask(ConnectionTask.this, detail));
    }
}
