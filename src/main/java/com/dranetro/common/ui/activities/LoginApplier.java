/*
 * UI-thread step of the login chain. It passes the LoginResponse straight to
 * applyAuthenticationResult.
 */
package com.dranetro.common.ui.activities;

class LoginApplier implements Runnable {
    final LoginPoster poster;
    LoginApplier(LoginPoster p){
        poster = p;
    }

    @Override
    public void run() {
        poster.callback.activity.applyAuthenticationResult(poster.response);
    }
}
