/*
 * Caches the registration form model on whichever thread runs it, then posts toward the UI thread,
 * where openRegistration decides whether registration opens. It stops when the context is missing.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.registration.RegistrationUtils;

class StartActivity$RegistrationFormTask 
	implements Runnable
{
    final StartActivity activity;
    final boolean openRegistration;

    StartActivity$RegistrationFormTask(StartActivity startActivity, boolean flag)
    {
        activity = startActivity;
        openRegistration = flag;
    }
    
    @Override
    public void run()
    {
        if(activity.isContextMissing()) {
            return;
        }
    
        // Caching finishes before the post, so the UI step always runs after this call returns.
        RegistrationUtils.cacheRegistrationFormModel(activity.getApplicationContext());

        if(activity.handler != null && !activity.isStateInvalid())
        {
            activity.handler.post(new StartActivity$RegistrationFormTask$HandlerTask(this));
        }
    }
}
