/*
 * Receives the job application detail result started by doMobileApply. An error sets taskStates[5]
 * when the array has at least six slots and calls onCompleted(true, false, ""). A success is
 * posted as a JobApplyPostRunnable unless the handler is null or isStateInvalid is true.
 */
package com.dranetro.common.activity;

import app.download.ResultCallback;

import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

class JobApplyCallback
        implements ResultCallback<VosJobApplicationDetailResponse> {

    final StartActivity2 activity;

    JobApplyCallback(StartActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String errorMessage) {

        boolean[] states = activity.taskStates;

        if (states != null && states.length >= 6) {
            states[5] = true;
        }

        activity.onCompleted(true, false, "");
    }

    @Override
    public void onSuccess(VosJobApplicationDetailResponse response) {

        if (activity.handler != null && !activity.isStateInvalid()) {
            // Post to the activity's handler
            activity.handler.post(new JobApplyPostRunnable(this, response));
        }
    }
}
