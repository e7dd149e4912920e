/*
 * Queued by LocalJobClearTask. It checks the activity state first, then moves the notification to
 * the UI thread through LocalJobClearNotifier.
 */
package com.dranetro.common.ui.activities;

class LocalJobClearPoster implements Runnable {
    final LocalJobClearTask task;
    LocalJobClearPoster(LocalJobClearTask t){
        task = t;
    }


    @Override
    public void run() {
        if(task.activity.isStateInvalid()){
            return;
        }
        task.activity.runOnUiThread(new LocalJobClearNotifier(this));
    }

}
