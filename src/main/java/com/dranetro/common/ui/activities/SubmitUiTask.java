/*
 * UI-thread end of the submit chain. It calls onCancelled, parses the response and stores it in
 * submittedResumeResponse. On HTTP 200 it selects the EEO status fragment with id 24.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.sosa.fragments.EeoStatusFragment;
import com.dranetro.common.debug.AppLogger;

class SubmitUiTask implements Runnable {
    final SubmitPostTask postTask;

    SubmitUiTask(SubmitPostTask postTaskRef){
        postTask=postTaskRef;
    }

    @Override
    public void run(){
        postTask.callback.activity.onCancelled();
        postTask.callback.activity.parseTaskResponse(postTask.response);
        // The response is stored before the status check, so a null or failed response also
        // replaces any earlier stored value.
        postTask.callback.activity.submittedResumeResponse = postTask.response;
        AppLogger.getInstance().info("MoAppA", "onProcessFinished --- response:"+(postTask.response!=null?postTask.response.toString():""));
        // Navigation needs a non-null response, a non-null HTTP response and code 200; otherwise
        // the activity stays where it is.
        if (postTask.callback.activity.submittedResumeResponse != null && postTask.callback.activity.submittedResumeResponse.getHttpResponse() != null && postTask.callback.activity.submittedResumeResponse.getHttpResponse().getResponseCode() == 200)
            postTask.callback.activity.onNavigationItemSelected(EeoStatusFragment.class.getName(), 24);
    }
}
