/*
 * Last step of a request from MessageRequestTask, run on the UI thread. It checks the response
 * with parseMessageResponse and, on success, shows a confirmation text through showErrorDialog. It
 * then passes the detail and composer tags to isNavigationAllowed.
 */
package com.dranetro.common.ui.activities;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

import java.net.HttpURLConnection;

// process the user connection response from a message request on the UI thread
class MessageResponseUiTask
		implements Runnable {

	final MessageResponsePoster poster;

	MessageResponseUiTask(MessageResponsePoster poster) {
		this.poster = poster;
	}


	@Override
	public void run() {

		// stop the progress bar
		poster.task.activity.onCancelled();

		if (poster.task.activity.parseMessageResponse( poster.response)) {

			// update successful
			if (!poster.task.activity.isFinishing() && (poster.response.getHttpResponse().getResponseCode() == HttpURLConnection.HTTP_OK)) {
				int stringId;

				// Request source 1 or 2 takes priority and shows the attachment text whatever the
				// response type; otherwise type 1 gives the sent text, type 0 the deleted text and
				// any other type the replied text.
				if ((poster.response.getRequest() != null) &&
						((poster.response.getRequest().getRequestSource() == 1) ||
								(poster.response.getRequest().getRequestSource() == 2))) {
					stringId = StringIds.attachmentSent;
				}
				else if (poster.response.getType() == 1) {
					stringId = StringIds.messageSent;
				}
				else if (poster.response.getType() == 0) {
					stringId = StringIds.messageDeleted;
				}
				else {
					stringId = StringIds.messageReplied;
				}

				String message = AppUtils.getString2(poster.task.activity, stringId);
				poster.task.activity.showErrorDialog( message);
			}

			// close the detail and composer modules
			poster.task.activity.isNavigationAllowed("MessageDetailFG");
			poster.task.activity.isNavigationAllowed("MessageComposerFG");
		}
	}
}
