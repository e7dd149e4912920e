package com.dranetro.common.ui.activities;

import client.ws.core.sosa.responses.SosaStatusResponse;

/**
 * Handler step that stops if the activity became invalid before the UI-thread hop.
 */
class ConnectionPostTask implements Runnable {
    final ConnectionTask task;
    final SosaStatusResponse detail;

    ConnectionPostTask(ConnectionTask connTask, SosaStatusResponse appStatusDetail){
        task=connTask; detail=appStatusDetail;
    }

    @Override
    public void run(){
        if(task.activity.isStateInvalid())
            return;
        // ConnectionUiTask checks validity again, since the state can change before it runs.
        task.activity.runOnUiThread(new ConnectionUiTask(this));
    }
}
