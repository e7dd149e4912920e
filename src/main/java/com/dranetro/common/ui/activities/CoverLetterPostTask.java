/*
 * Handler step of the cover-letter upload chain. It carries the upload response and hands it to
 * the UI thread as a CoverLetterUiTask. The activity state is checked only in CoverLetterCallback,
 * before this task is posted.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.gsimobilewslib.mobile_apply.responses.CreateLetterResponse;

class CoverLetterPostTask implements Runnable {
    final CoverLetterCallback callback;
    final CreateLetterResponse response;

    CoverLetterPostTask(CoverLetterCallback callbackRef,
                        CreateLetterResponse coverLetterResp){
        callback=callbackRef; response=coverLetterResp;
    }

    @Override
    public void run(){
        callback.activity.runOnUiThread(new CoverLetterUiTask(this));
    }
}
