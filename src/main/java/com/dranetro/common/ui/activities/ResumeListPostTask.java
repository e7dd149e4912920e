/*
 * Handler step of the resume list chain. It carries the access response and hands it to the UI
 * thread as a ResumeListUiTask. The activity state is checked only in ResumeListCallback, before
 * this task is posted.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.ApplyAccessResponse;

class ResumeListPostTask implements Runnable {
    final ResumeListCallback callback;
    final ApplyAccessResponse response;

    ResumeListPostTask(ResumeListCallback callbackRef,
                       ApplyAccessResponse resumeListResp){
        callback=callbackRef; response=resumeListResp;
    }

    @Override
    public void run(){
        callback.activity.runOnUiThread(new ResumeListUiTask(this));
    }
}
