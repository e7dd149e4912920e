/*
 * Holds a message body, its attachment list and a flag for whether an attachment exists; setting
 * the list never updates the flag, so callers set both.
 */
package com.dranetro.gsimobilewslib.communications.model;

import java.util.ArrayList;

/**
 * A data object holding a message body and its attachments.
 */
public class Message2 {
	/**
	 * Null until setAttachments runs, so readers must handle null.
	 */
	protected ArrayList<FileAttachment> attachments = null;
	protected String messageBody = null;
	protected boolean hasAttachment = false;

	public ArrayList<FileAttachment> getAttachments() { return attachments; }
	public String getMessageBody() { return messageBody; }

	public boolean hasAttachment() { return hasAttachment; }

	public void setAttachments(ArrayList<FileAttachment> attachments) { this.attachments = attachments; }
	public void setHasAttachment(boolean hasAttachment) { this.hasAttachment = hasAttachment; }

	public void setMessageBody(String messageBody) { this.messageBody = messageBody; }
}
