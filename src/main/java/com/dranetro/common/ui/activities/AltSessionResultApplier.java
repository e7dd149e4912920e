/*
 * Final step of the AltSession result chain. It runs on the UI thread and hands the poster's
 * response to applyAltSessionResxResult, unless the activity's state is invalid by then.
 */
package com.dranetro.common.ui.activities;

class AltSessionResultApplier implements Runnable {
    final AltSessionResultPoster poster;
    AltSessionResultApplier(AltSessionResultPoster p){
        poster = p;
    }

    @Override
    public void run() {
        // The state is checked again here because it may have changed while the runnable waited in
        // the queues.
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applyAltSessionResxResult(poster.response);
    }


}
