/*
 * Final step of the employer info chain. On the UI thread it passes the EmployerInfoResponse to
 * applyEmployerInfoResult if the activity state is still valid.
 */
package com.dranetro.common.ui.activities;

class EmployerInfoApplier implements Runnable {
    final EmployerInfoPoster poster;
    EmployerInfoApplier(EmployerInfoPoster p){
        poster = p;
    }

    @Override
    public void run() {
        if(poster.callback.activity.isStateInvalid()){
            return;
        }
        poster.callback.activity.applyEmployerInfoResult(poster.response);
    }


}
