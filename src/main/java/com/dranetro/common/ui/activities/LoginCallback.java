/*
 * Receives the login outcome for StartActivity. It logs each stage to standard output and forwards
 * a success through LoginPoster and LoginApplier. An error sets a task state flag and reports
 * completion.
 */
package com.dranetro.common.ui.activities;

import app.download.ResultCallback;
import app.response2.LoginResponse;

class LoginCallback implements ResultCallback<LoginResponse> {
    final StartActivity activity;
    LoginCallback(StartActivity act){
        activity = act;
    }

    @Override
    public void onError(String errorMessage) {
        // Index 1 is written only when the array has at least 6 entries. Completion is reported
        // either way.
        if(activity.taskStates != null && activity.taskStates.length >= 6) {
            activity.taskStates[1] = true;
        }
        System.out.println("AuthLog: onProcessStart");
        activity.onCompleted(true,false,"");
    }

    @Override
    public void onSuccess(LoginResponse vosUserLoginResponse) {
        System.out.println("AuthLog: onProcessFinished");
        System.out.println("AuthLog: vosUserLoginResponse = "+ vosUserLoginResponse);
        System.out.println("AuthLog: sessionHandler = "+activity.handler);

        // This state check only logs its result. It does not stop the post below.
        if(activity.isStateInvalid()) {
            System.out.println("AuthLog: rejectAction() == true");
        }else{
            System.out.println("AuthLog: rejectAction() == false");
        }

        // Only a null handler prevents the response from being posted, so an invalid state still
        // lets it through.
        if(activity.handler != null) {
            System.out.println("AuthLog: onProcessFinished -- after return");
            activity.handler.post(new LoginPoster(this,vosUserLoginResponse));
        }
    }


}
