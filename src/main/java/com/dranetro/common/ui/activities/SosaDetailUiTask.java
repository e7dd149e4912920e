/*
 * UI-thread step after the application-detail fetch. It calls onCancelled and parses the response,
 * then stores the response and the selected application id in ProfileManager. On HTTP 200 it
 * either navigates toward the status screen or completes the location entries.
 */
package com.dranetro.common.ui.activities;

import android.os.Bundle;

import c.a.a.httpresponse.UserConnectionResponse;
import app.response2.BaseResponse;

import com.dranetro.common.sosa.fragments.SosaStatusFragment;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.forms.ProfileManager;

class SosaDetailUiTask implements Runnable {
    final SosaDetailTask task;
    final UserConnectionResponse response;

    SosaDetailUiTask(SosaDetailTask sosaTask, UserConnectionResponse sosaResponse){
        task=sosaTask; response=sosaResponse;
    }

    @Override
    public void run(){
        // These steps and the ProfileManager writes run for any response, null or non-200
        // included; only the branch below depends on the status code.
        task.activity.onCancelled();
        task.activity.parseTaskResponse(response);
        AppLogger.getInstance().info("MoAppA", "processSosaDetailRequest - sosaResponse:"+(response!=null?response.toString():""));
        ProfileManager.getInstance().setHolder(response);
        // 0 is stored when the activity has no job application detail.
        ProfileManager.getInstance().setSelectedOption(task.activity.jobApplicationDetail!=null?task.activity.jobApplicationDetail.getId():0);
        BaseResponse baseResponse=response;
        // Example: a 200 with showEeoStatus true calls onNavigationExtras with 20 and a bundle
        // holding viewHeight and allow_shortcut=true. With the flag false, it calls
        // completeLocationEntries. A null response or any other code does neither.
        if (baseResponse != null && baseResponse.getHttpResponse() != null && response.getHttpResponse().getResponseCode() == 200) {
            if(task.showEeoStatus){
                task.activity.isNavigationAllowed(SosaStatusFragment.class.getName());
                Bundle bundle=new Bundle();
                bundle.putInt("VIEW_HEIGHT",task.activity.viewHeight);
                bundle.putBoolean("allow_shortcut",true);
                task.activity.onNavigationExtras(20,bundle);
            }else{
                task.activity.completeLocationEntries();
            }
        }
    }
}
