/*
 * Holds the unread-message summary from one count request, next to the HTTP result from
 * BaseResponse.
 */
package app.response;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.communications.model.NewMessageCount;

/**
 * The number of unread messages (communications/messages/new).
 */
public class UnreadCountResponse extends BaseResponse {

	private NewMessageCount summary;

	public NewMessageCount getSummary() {
		return summary;
	}

	public void setSummary(NewMessageCount summary) {
		this.summary = summary;
	}

	@Override
	public String toString() {
		// A missing summary prints as empty text, and the BaseResponse fields are left out.
		return UnreadCountResponse.class.getName() + "[summary=" + (summary != null ? summary.toString() : "") + "]";
	}
}
