/*
 * UI-thread step of the PDF preview. When a URI was produced, it opens the URI with
 * IntentLauncher.viewPdf. When no URI was produced, it calls endSession with 17 and shows message
 * dialog 101.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.dialog.MessageDialogBuilder;

class PdfOpenUiTask implements Runnable {
    final PdfUriPostTask postTask;

    PdfOpenUiTask(PdfUriPostTask postTaskRef){
        postTask=postTaskRef;
    }

    @Override
    public void run(){
        // onCancelled runs first in both branches, before the viewer opens or the dialog appears.
        postTask.viewTask.activity.onCancelled();
        if(postTask.uri!=null) {
            AppLogger.getInstance().info("MoAppA", "viewDocument ---- START");
            IntentLauncher.viewPdf(postTask.viewTask.activity, postTask.uri.toString());
        }else{
            postTask.viewTask.activity.endSession(17);
            postTask.viewTask.activity.infoDialog=new MessageDialogBuilder(postTask.viewTask.activity, 101,false).show();
        }
    }
}
