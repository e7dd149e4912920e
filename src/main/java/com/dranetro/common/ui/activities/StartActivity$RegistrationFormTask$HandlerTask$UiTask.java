/*
 * UI-thread end of the registration form chain: it cancels pending work and, when requested,
 * starts quick registration and opens the native registration screen sized by the content height.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.registration.RegistrationUtils;

class StartActivity$RegistrationFormTask$HandlerTask$UiTask implements Runnable
{
    final StartActivity$RegistrationFormTask$HandlerTask this$1;

    StartActivity$RegistrationFormTask$HandlerTask$UiTask(StartActivity$RegistrationFormTask$HandlerTask task)
    {
        this$1 = task;
    }

    @Override
    public void run()
    {
        StartActivity activity = this$1.this$0.activity;
        if(activity.isStateInvalid())
            return;
        activity.onCancelled();
        // onCancelled has already run even when openRegistration is false, so the flag only
        // decides whether registration opens.
        if(this$1.this$0.openRegistration)
        {
            RegistrationUtils.initQuickRegistration(activity);
            IntentLauncher.openNativeRegistration(activity, ViewFactory2.getViewHeight(activity, ViewIds.contentHeight));
        }
    }
}
