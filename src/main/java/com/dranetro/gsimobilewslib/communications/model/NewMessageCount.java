package com.dranetro.gsimobilewslib.communications.model;

/**
 * A data object holding the number of new messages.
 */
public class NewMessageCount {
	private int newMessagesCount = 0;

	public int getNewMessagesCount() { return newMessagesCount; }
	public void setNewMessagesCount(int newMessagesCount) { this.newMessagesCount = newMessagesCount; }

	@Override
	public String toString () {
		// Only the count is shown, wrapped in the class name.
		return NewMessageCount.class.getName() + "[" +
			"newMessagesCount=" + newMessagesCount + "]";	}
}
