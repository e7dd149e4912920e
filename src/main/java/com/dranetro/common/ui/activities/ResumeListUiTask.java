/*
 * UI-thread end of the resume list chain: it passes the stored response to the activity's
 * handleResumeListResponse.
 */
package com.dranetro.common.ui.activities;

class ResumeListUiTask implements Runnable {
    final ResumeListPostTask postTask;

    ResumeListUiTask(ResumeListPostTask postTaskRef){
        postTask=postTaskRef;
    }

    @Override
    public void run(){
        postTask.callback.activity.handleResumeListResponse(postTask.response);
    }
}
