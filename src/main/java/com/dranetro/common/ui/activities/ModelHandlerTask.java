/*
 * Last hop of the file-load chain: it reaches through UiThreadRelayTask to the FileAttachment held
 * by PostModelTask and hands it to showResumeResult.
 */
package com.dranetro.common.ui.activities;

class ModelHandlerTask implements Runnable {
    final UiThreadRelayTask relayTask;

    ModelHandlerTask(UiThreadRelayTask relayTaskRef){
        relayTask=relayTaskRef;
    }

    @Override
    public void run(){
        relayTask.postTask.loadTask.activity.showResumeResult(relayTask.postTask.attachment);
    }
}
