/*
 * Sends the quick registration connection request with RequestSender.postRequest on whichever
 * thread runs it. It then posts the HttpResponse toward the UI thread, where the openRegistration
 * flag decides whether registration opens.
 */
package com.dranetro.common.ui.activities;

import app.download.RequestSender;
import app.response2.HttpResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

class StartActivity$QuickRegDataTask implements Runnable {

	final StartActivity activity;
	final VosUserConnectionRequest request;
    final boolean openRegistration;

    StartActivity$QuickRegDataTask(StartActivity startActivity, VosUserConnectionRequest connectionRequest, boolean flag)
    {
        activity = startActivity;
        request = connectionRequest;
        openRegistration = flag;
    }
    
    @Override
    public void run() {
    	 HttpResponse response = RequestSender.postRequest(request, true);
    	 // With no handler or an invalid state the response is dropped, so the finished request
    	 // has no further effect.
    	 if(activity.handler != null && !activity.isStateInvalid())
         {
             activity.handler.post(new StartActivity$QuickRegDataTask$HandlerTask(this, response));
         }
    }
}
