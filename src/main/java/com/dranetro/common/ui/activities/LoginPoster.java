/*
 * Carries the login callback and its response. When the handler runs it, it dispatches
 * LoginApplier on the UI thread.
 */
package com.dranetro.common.ui.activities;

import app.response2.LoginResponse;

class LoginPoster implements Runnable {
    final LoginCallback callback;
    final LoginResponse response;
    LoginPoster(LoginCallback laCB, LoginResponse apiResponse){
        callback = laCB;
        response = apiResponse;
    }


    @Override
    public void run() {
        callback.activity.runOnUiThread(new LoginApplier(this));
    }


}
