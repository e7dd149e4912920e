/*
 * UI-thread end of the cover-letter upload chain: it passes the stored response to the activity's
 * handleCoverLetterUploadResult.
 */
package com.dranetro.common.ui.activities;

class CoverLetterUiTask implements Runnable {
    final CoverLetterPostTask postTask;

    CoverLetterUiTask(CoverLetterPostTask postTaskRef){
        postTask=postTaskRef;
    }

    @Override
    public void run(){
        postTask.callback.activity.handleCoverLetterUploadResult(postTask.response);
    }
}
