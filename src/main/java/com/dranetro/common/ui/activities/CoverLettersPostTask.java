/*
 * Handler step of the cover-letter list chain. It carries the list response and hands it to the UI
 * thread as a CoverLettersUiTask. The activity state is checked only in CoverLettersCallback,
 * before this task is posted.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.CoverLetterListResponse;

class CoverLettersPostTask implements Runnable {
    final CoverLettersCallback callback;
    final CoverLetterListResponse response;

    CoverLettersPostTask(CoverLettersCallback callbackRef,
                         CoverLetterListResponse coverLettersResp){
        callback=callbackRef; response=coverLettersResp;
    }

    @Override
    public void run(){
        callback.activity.runOnUiThread(new CoverLettersUiTask(this));
    }
}
