/*
 * Handler-side hop of the registration form chain: it moves the task to the UI thread with no
 * state check of its own.
 */
package com.dranetro.common.ui.activities;

class StartActivity$RegistrationFormTask$HandlerTask
    implements Runnable
{

    final StartActivity$RegistrationFormTask this$0;

    StartActivity$RegistrationFormTask$HandlerTask(StartActivity$RegistrationFormTask task)
    {
        this$0 = task;
    }
    
    @Override
    public void run()
    {
        this$0.activity.runOnUiThread(new StartActivity$RegistrationFormTask$HandlerTask$UiTask(this));
    }
}
