/*
 * UI-thread step that handles the quick registration data response. A valid response is cached in
 * session preferences together with the time it arrived, and the registration screen may then
 * open. An invalid or null response is logged, and the failure is reported only if registration
 * was meant to open. Nothing happens once the activity state is invalid.
 */
package com.dranetro.common.ui.activities;

import app.response2.HttpResponse;

import com.dranetro.common.ViewIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.IntentLauncher;
import com.dranetro.common.ui.views.ViewFactory2;
import com.dranetro.common.registration.RegistrationUtils;

class StartActivity$QuickRegDataTask$HandlerTask$UiTask implements Runnable
{

	final StartActivity$QuickRegDataTask$HandlerTask wrapper;
	
	StartActivity$QuickRegDataTask$HandlerTask$UiTask(StartActivity$QuickRegDataTask$HandlerTask wrapper) {
		this.wrapper = wrapper;
	}
	
    @Override
    public void run()
    {
        StartActivity activity = wrapper.listener.activity;
        HttpResponse response = wrapper.response;
        if(activity.isStateInvalid())
            return;

        AppLogger logger = AppLogger.getInstance();
        StringBuilder stringbuilder = (new StringBuilder()).append("02-13-2020-T-11:00am - ");
        String text;
        if(response != null)
            text = response.toString();
        else
            text = "";
        logger.i("SA", stringbuilder.append("getQuickRegData --- response:").append(text).toString());
        // A response is valid only with code 200 and non-null, non-empty data; anything else,
        // including a null response, takes the else branch.
        if(response != null && response.getResponseCode() == 200 && response.getResponseData() != null && !"".equals(response.getResponseData()))
        {
            long timeStamp = System.currentTimeMillis();
            AppLogger.getInstance().i("SA", (new StringBuilder()).append("02-13-2020-T-11:00am - getQuickRegData --- valid response, timeStamp:").append(timeStamp).toString());
            // The raw data and its arrival time are saved as a pair under q_reg_stub and
            // q_reg_time_stamp.
            AppUtils.SessionPrefs.setStringPref(activity, "q_reg_stub", response.getResponseData());
            AppUtils.SessionPrefs.setLongPref(activity, "q_reg_time_stamp", timeStamp);
            // The data is cached either way; the registration screen opens only when the task was
            // built with openRegistration true, after initQuickRegistration runs.
            if(wrapper.listener.openRegistration)
            {
                RegistrationUtils.initQuickRegistration(activity);
                IntentLauncher.openNativeRegistration(activity, ViewFactory2.getViewHeight(activity, ViewIds.contentHeight));
            }
        } else
        {
            AppLogger.getInstance().i("SA", "02-13-2020-T-11:00am - getQuickRegData --- something went wrong");
            // The failure is reported as onContentUpdated(101, "") only when registration was
            // meant to open.
            if(wrapper.listener.openRegistration)
                activity.onContentUpdated(101, "");
        }
    }
}
