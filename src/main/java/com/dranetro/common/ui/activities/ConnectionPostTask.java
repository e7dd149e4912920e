/*
 * Second step of the application-status chain: it runs on the activity's handler and passes the
 * fetched detail to the UI thread as a ConnectionUiTask, unless the activity state has become
 * invalid by then.
 */
package com.dranetro.common.ui.activities;

import c.a.a.httpresponse.ConnectionDetail;

class ConnectionPostTask implements Runnable {
    final ConnectionTask task;
    final ConnectionDetail detail;

    ConnectionPostTask(ConnectionTask connTask, ConnectionDetail appStatusDetail){
        task=connTask; detail=appStatusDetail;
    }

    @Override
    public void run(){
        if(task.activity.isStateInvalid())
            return;
        task.activity.runOnUiThread(new ConnectionUiTask(this));
    }
}
