/*
 * UI-thread end of the update chain: it hands the response to handleSubmittedResumeResult and does
 * no parsing or navigation of its own.
 */
package com.dranetro.common.ui.activities;

class UpdateUiTask implements Runnable {
    final UpdatePostTask postTask;

    UpdateUiTask(UpdatePostTask postTaskRef){
        postTask=postTaskRef;
    }

    @Override
    public void run(){
        postTask.callback.activity.handleSubmittedResumeResult(postTask.response);
    }
}
