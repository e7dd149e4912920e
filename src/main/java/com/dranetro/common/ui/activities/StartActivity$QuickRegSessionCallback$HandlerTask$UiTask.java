/*
 * UI-thread step that handles the quick registration session login. It cancels pending work, logs
 * the response and, on a successful login, saves the user details with the current time. It then
 * continues to moveToNextQuickReg only for the "c" user type. It stops early once the activity
 * state is invalid.
 */
package com.dranetro.common.ui.activities;

import app.response2.LoginResponse;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;

import java.util.Locale;

class StartActivity$QuickRegSessionCallback$HandlerTask$UiTask implements Runnable
{
    final StartActivity$QuickRegSessionCallback$HandlerTask this$1;

    StartActivity$QuickRegSessionCallback$HandlerTask$UiTask(StartActivity$QuickRegSessionCallback$HandlerTask task)
    {
        this$1 = task;
    }

    @Override
    public void run()
    {
        StartActivity activity = this$1.listener.activity;
        LoginResponse response = this$1.response;
        if(activity.isStateInvalid())
            return;
        activity.onCancelled();
        AppLogger logger = AppLogger.getInstance();
        StringBuilder stringbuilder = (new StringBuilder()).append("initializeSessionForQuickReg --- response:");
        String text;
        if(response != null)
            text = response.toString();
        else
            text = "";
        logger.i("SA", stringbuilder.append(text).toString());
        // Success needs a response, an HTTP response with code 200 and a non-null sid; otherwise
        // nothing is saved or started.
        if(response != null && response.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200 && response.getSid() != null)
        {

            AppLogger.getInstance().i("SA", "02-13-2020-T-11:00am - initializeSessionForQuickReg --- 200");
            // The last argument is 1 for an unregistered user and 2 for a registered one.
            AppUtils.SessionPrefs.saveUserDetails(activity, response, System.currentTimeMillis(), !response.isRegisteredUser() ? 1 : 2);
            // a missing user type counts as "c"
            String userType = response.getUserType() == null || "".equals(response.getUserType().trim()) ? "c" : response.getUserType().trim();
            // The comparison is done in lower case, so "C" also continues; any other type stops
            // after saving the details.
            if("c".equals(userType.toLowerCase(Locale.US).trim())) {

            	AppLogger.getInstance().i("SA", "initializeSessionForQuickReg --- isUseQuickRegOnLaunch - moveToNextQuickReg");
            	activity.moveToNextQuickReg();
            }
        }
    }
}
