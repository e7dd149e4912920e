package com.dranetro.gsimobilewslib.communications.model;

/**
 * A data object holding a status code, a status text and a detail message.
 */
public class MessageDetails {
	private String statusText = null;
	public String getStatusText() { return statusText; }
	public DetailMessage getDetailMessage() { return detailMessage; }
	public void setStatusCode(int statusCode) { this.statusCode = statusCode; }
	public void setStatusText(String statusText) { this.statusText = statusText; }
	public void setDetailMessage(DetailMessage detailMessage) { this.detailMessage = detailMessage; }



	/**
	 * Defaults to -1 until setStatusCode is called, so a status of -1 means no code was ever
	 * assigned; there is no getter for this field.
	 */
	private int statusCode = -1;
	private DetailMessage detailMessage = null;

}
