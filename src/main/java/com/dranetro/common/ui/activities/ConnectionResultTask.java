/*
 * Runs a VosUserConnectionRequest through a new RequestHandler. The ErrorResponse that comes back
 * is posted through the activity's handler to ConnectionResultPoster, which passes it on to
 * ConnectionResultHandler on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.resume.format.RequestHandler;

import com.dranetro.gsimobilewslib.resumes.responses.ErrorResponse;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

class ConnectionResultTask implements Runnable {

    final ResumeActivity activity;
    final VosUserConnectionRequest request;

    ConnectionResultTask(ResumeActivity activity, VosUserConnectionRequest request) {
        this.activity = activity;
        this.request = request;
    }

    @Override
    public void run() {

        RequestHandler handler = new RequestHandler();
        // fetchResponse returns the response directly, so this task holds its thread until the
        // call finishes.
        ErrorResponse responseObject = handler.fetchResponse(request);

        if (activity.handler != null && !activity.isStateInvalid()) {
            activity.handler.post(new ConnectionResultPoster(this, responseObject));
        }
    }
}
