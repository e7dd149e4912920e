package com.dranetro.common.ui.activities;

import app.response2.UserConnectionResponse;

// provide a task runner to post a user connection response to the UI thread
class MessageResponsePoster
		implements Runnable {

	final MessageRequestTask task;
	final UserConnectionResponse response;


	MessageResponsePoster(
			MessageRequestTask task, UserConnectionResponse response) {

		this.task = task;
		this.response = response;
	}


	@Override
	public void run() {
		// Moves the response onto the UI thread because parsing it updates views and shows
		// dialogs.
		task.activity.runOnUiThread(new MessageResponseUiTask( this));
	}
}
