/*
 * Middle hop of the connection-request chain: it checks the activity state again and, only if
 * valid, moves to the UI thread with a ConnectionResultHandler holding the ErrorResponse.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;

class ConnectionResultPoster implements Runnable {

    final ConnectionResultTask task;
    final ErrorResponse response;

    ConnectionResultPoster(ConnectionResultTask task, ErrorResponse response) {
        this.task = task;
        this.response = response;
    }

    @Override
    public void run() {
        if (task.activity.isStateInvalid()) return;
        task.activity.runOnUiThread(new ConnectionResultHandler(this));
    }
}
