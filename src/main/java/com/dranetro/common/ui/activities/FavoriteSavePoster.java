/*
 * Queued by FavoriteSaveTask, it moves the notification to the UI thread through
 * FavoriteSaveNotifier.
 */
package com.dranetro.common.ui.activities;

class FavoriteSavePoster implements Runnable {
    final FavoriteSaveTask task;
    FavoriteSavePoster(FavoriteSaveTask t){
        task = t;
    }


    @Override
    public void run() {
        task.activity.runOnUiThread(new FavoriteSaveNotifier(this));
    }


}
