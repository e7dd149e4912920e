package com.dranetro.common.ui.activities;

import java.util.ArrayList;

import app.response2.UserConnectionResponse;

import com.dranetro.common.attachment.AttachmentManager;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

// define an asynchronous runnable for sending requests to the server, then piping
// the response to the UI thread
class MessageRequestTask
		implements Runnable {

	final MessageCenterActivity activity;
	final int actionType;
	final VosUserConnectionRequest request;


	MessageRequestTask(
			MessageCenterActivity activity,
			int actionType,
			VosUserConnectionRequest request) {

		this.activity = activity;
		this.actionType = actionType;
		this.request = request;
	}


	@Override
	public void run() {

		// Checked before the network call so no request is sent for an activity that is closing.
		if (activity.isStateInvalid()) {
			return;
		}

		// send the request to the server
		UserConnectionResponse response = AttachmentProcessor.ResponseFactory.create(
				actionType,
				request);

		// Pending attachments are cleared once the request is made, whatever the outcome.
		AttachmentManager.getInstance().setAttachments(new ArrayList<>());

		if ((activity.handler != null) && (!activity.isStateInvalid())) {
			activity.handler.post(new MessageResponsePoster(this, response));
		}
	}
}
