/*
 * UI-thread step of the AltSession update chain. It calls applyAltSessionResxResult, the same
 * method the result chain uses, unless the state is invalid.
 */
package com.dranetro.common.ui.activities;

class AltSessionUpdateApplier implements Runnable {
    final AltSessionUpdatePoster poster;
    AltSessionUpdateApplier(AltSessionUpdatePoster p){
        poster = p;
    }

    @Override
    public void run() {
        // The state is checked again because it may have changed after the callback posted.
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applyAltSessionResxResult(poster.response);
    }


}
