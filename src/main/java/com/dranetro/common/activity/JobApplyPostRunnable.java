/*
 * Handler-side step of the job application chain: holds the callback and response and re-posts
 * them to the UI thread as a JobApplyUiRunnable, leaving every state check to that next step.
 */
package com.dranetro.common.activity;

import com.dranetro.gsimobilewslib.mobile_apply.responses.VosJobApplicationDetailResponse;

class JobApplyPostRunnable implements Runnable {

    final JobApplyCallback callback;
    final VosJobApplicationDetailResponse response;

    JobApplyPostRunnable(JobApplyCallback callback, VosJobApplicationDetailResponse response) {
        this.callback = callback;
        this.response = response;
    }

    @Override
    public void run() {
        // Ensure update happens on Main thread
        callback.activity.runOnUiThread(new JobApplyUiRunnable(this));
    }
}
