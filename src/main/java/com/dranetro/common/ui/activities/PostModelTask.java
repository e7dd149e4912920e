/*
 * Handler step of the file-load chain: it pairs the LoadModelTask with its FileAttachment and
 * passes both to the UI thread as a UiThreadRelayTask, with no state check.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.services.model.FileAttachment;

class PostModelTask implements Runnable {
    final LoadModelTask loadTask;
    final FileAttachment attachment;

    PostModelTask(LoadModelTask loadTaskRef, FileAttachment fileAttachment){
        loadTask=loadTaskRef; attachment=fileAttachment;
    }

    @Override
    public void run(){
        loadTask.activity.runOnUiThread(new UiThreadRelayTask(PostModelTask.this));
    }
}
