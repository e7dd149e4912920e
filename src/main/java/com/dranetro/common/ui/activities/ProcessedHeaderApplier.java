/*
 * UI-thread step for job detail responses. It calls applyProcessedHeaderResults with the response
 * if the activity state is still valid.
 */
package com.dranetro.common.ui.activities;

class ProcessedHeaderApplier implements Runnable {
    final ProcessedHeaderPoster poster;
    ProcessedHeaderApplier(ProcessedHeaderPoster p){
        poster = p;
    }

    @Override
    public void run() {
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applyProcessedHeaderResults(poster.response);
    }


}
