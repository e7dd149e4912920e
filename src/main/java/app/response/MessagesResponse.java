/*
 * Carries one messages fetch to the UI: the folder it was for and the parsed messages and
 * mailboxes, plus the HTTP result, message text and maintenance flag kept in BaseResponse.
 */
package app.response;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.communications.model.DetailMessage;
import com.dranetro.gsimobilewslib.communications.model.JobRecipient;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The messages of one mailbox folder (or a single message, type 5) with the mailboxes the user
 * can write to (communications/messages/...).
 */
public class MessagesResponse extends BaseResponse {

	/** The request source the messages were asked for: 0 inbox … 4, 5 a single message. */
	private int messageType = -1;
	/**
	 * Both lists stay null until a fetch with a non-blank body sets them, and a list that is set
	 * may be empty.
	 */
	private ArrayList<DetailMessage> messages = null;
	private ArrayList<JobRecipient> mailboxes = null;

	public int getMessageType() {
		return messageType;
	}

	/**
	 * The fetch task sets this from the request before the call is made, so even a failed fetch
	 * still reports its folder.
	 */
	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public ArrayList<DetailMessage> getMessages() {
		return messages;
	}

	public void setMessages(ArrayList<DetailMessage> messages) {
		this.messages = messages;
	}

	public ArrayList<JobRecipient> getMailboxes() {
		return mailboxes;
	}

	public void setMailboxes(ArrayList<JobRecipient> mailboxes) {
		this.mailboxes = mailboxes;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(MessagesResponse.class.getName());
		sb.append("[");
		sb.append("messageType=");
		sb.append(messageType);
		sb.append(", ");
		sb.append("messages=");
		// A null list and an empty one both print as "[]", so the log cannot tell them apart.
		sb.append( ((messages!=null && messages.size()>0) ? Arrays.toString(messages.toArray()) : "[]"));
		sb.append(", ");
		sb.append("mailboxes=");
		sb.append( ((mailboxes!=null && mailboxes.size()>0) ? Arrays.toString(mailboxes.toArray()) : "[]"));
		sb.append(", ");
		sb.append("baseHttpResponse=");
		// httpResponse, message and appMaintenance are fields of BaseResponse, read directly here.
		sb.append(httpResponse);
		sb.append(", ");
		sb.append("Message=");
		sb.append(message);
		sb.append(", ");
		sb.append("bAppMaintenance=");
		sb.append(appMaintenance);
		sb.append("]");
		return sb.toString();
	}
}
