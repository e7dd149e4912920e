/*
 * Middle UI hop of the file-load chain: it hands a ModelHandlerTask to runOnUiThread, which then
 * calls showResumeResult.
 */
package com.dranetro.common.ui.activities;

class UiThreadRelayTask implements Runnable {
    final PostModelTask postTask;

    UiThreadRelayTask(PostModelTask postTaskRef){
        postTask=postTaskRef;
    }

    @Override
    public void run(){
        postTask.loadTask.activity.runOnUiThread(new ModelHandlerTask(UiThreadRelayTask.this));
    }
}
