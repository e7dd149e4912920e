/*
 * UI-thread end of the task response chain: it lets the activity parse the response first and acts
 * only when parsing returns false.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

class StartActivity$TaskResponseCallback$HandlerTask$UiTask implements Runnable
{
    final StartActivity$TaskResponseCallback$HandlerTask this$1;

    StartActivity$TaskResponseCallback$HandlerTask$UiTask(StartActivity$TaskResponseCallback$HandlerTask task)
    {
        this$1 = task;
    }

    @Override
    public void run()
    {
        StartActivity activity = this$1.this$0.activity;
    	if(activity.isStateInvalid())
        {
            return;
        }
        
    	// On false, the response tag is saved under the key read from StringIds.tagPrefKey before
    	// showSessionDialog(8) runs; a true result does nothing here.
    	if(!activity.parseTaskResponse(this$1.response, false, true)) 
        {
    		AppUtils.SessionPrefs.setStringPref(activity, 
    				AppUtils.getString2(activity, StringIds.tagPrefKey), 
    				(String)this$1.response.getTag());	
            activity.showSessionDialog(8);
            return;
        } 
    }
}
