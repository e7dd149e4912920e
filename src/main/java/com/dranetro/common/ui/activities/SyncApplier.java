/*
 * UI-thread step of the unread count sync. It calls applyMessagesResult with the response and
 * true, unless the state is invalid.
 */
package com.dranetro.common.ui.activities;

class SyncApplier implements Runnable {
    final SyncPoster poster;
    SyncApplier(SyncPoster p){
        poster = p;
    }


    @Override
    public void run() {
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applyMessagesResult(poster.response,true);
    }


}
