/*
 * UI-thread end of the cover-letter list chain: it passes the stored list response to the
 * activity's handleCoverLetterListResult.
 */
package com.dranetro.common.ui.activities;

class CoverLettersUiTask implements Runnable {
    final CoverLettersPostTask postTask;

    CoverLettersUiTask(CoverLettersPostTask postTaskRef){
        postTask=postTaskRef;
    }

    @Override
    public void run(){
        postTask.callback.activity.handleCoverLetterListResult(postTask.response);
    }
}
