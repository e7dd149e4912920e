/*
 * User feedback request that adds a category, a comment, a reply flag and an e-mail to the
 * inherited user and device fields. getPostBody stores nothing; it rebuilds the body through
 * toJson on every call, so setter changes show up at once.
 */
package com.dranetro.gsimobilewslib.feedback.requests;

import app.html.StringEscaper;

import com.dranetro.gsimobilewslib.services.requests.VosUserRequest;
import com.google.gson.annotations.SerializedName;

public class VosUserFeedbackRequest extends VosUserRequest{
	/**
	 * These SerializedName values match the keys toJson writes, so Gson output and the hand-built
	 * body use the same names for the four fields.
	 */
	@SerializedName(value="FeedbackCategory")
	protected String feedbackCategory = null;
	@SerializedName(value="ReplyRequest")
	protected boolean replyRequest = false;
	@SerializedName(value="Comment")
	protected String comment = null;
	@SerializedName(value="UserEmail")
	protected String userEmail = null;
	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * @return the feedbackCategory
	 */
	public String getFeedbackCategory() {
		return feedbackCategory;
	}
	/**
	 * @return the postBodyJson
	 */
	public String getPostBody() {
		return toJson();
	}
	/**
	 * @return the replyRequested
	 */
	public boolean getReplyRequest() {
		return replyRequest;
	}
	/**
	 * @return the userEmail
	 */
	public String getUserEmail() {
		return userEmail;
	}
	/**
	 * @param comment the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * @param feedbackCategory the feedbackCategory to set
	 */
	public void setFeedbackCategory(String feedbackCategory) {
		this.feedbackCategory = feedbackCategory;
	}
	/**
	 * @param replyRequested the replyRequested to set
	 */
	public void setReplyRequest(boolean replyRequested) {
		this.replyRequest = replyRequested;
	}
	/**
	 * @param userEmail the userEmail to set
	 */
	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}
	
	@Override
	public String toJson() {
		
		// Null string fields become empty strings, except comment, which is passed through
		// StringEscaper.escapeQuotes with false as its second argument. replyRequest is written
		// inside quotes, so it arrives as the string "true" or "false" rather than a JSON boolean;
		// for example, false yields "ReplyRequest":"false".
		return "{\"AppName\":\"" + (appName == null? "" : appName)
				+ "\",\"ClientVersion\":\"" + (clientVersion == null? "" : clientVersion)
				+ "\",\"DeviceType\":\"" + (deviceType == null? "" : deviceType)
				+ "\",\"DeviceID\":\"" + (deviceId == null? "" : deviceId)
				+ "\",\"Language\":\"" + (language == null? "" : language)
				+ "\",\"UserEmail\":\"" + (userEmail == null? "" : userEmail)
				+ "\",\"FeedbackCategory\":\"" + (feedbackCategory == null? "" : feedbackCategory)
				+ "\",\"Comment\":\"" + StringEscaper.escapeQuotes(comment, false)
				+ "\",\"ReplyRequest\":\"" + replyRequest
				+ "\"}";
	}
	
	@Override
	public String toString(){
		return getClass().getName() + "[BaseHttpRequest=" + baseHttpRequest 
				+ ", strAppName=" + appName + ", strDebugData=" + debugData + ", strSid=" + sid 
				+ ", strSiteCode=" + siteCode + ", userCoordinates=" + userLatLng + ", UserName=" + userName
				+ ", Password=" + credential + ", dType=" + deviceType + ", clientVer=" + clientVersion
				+ ", lang=" + language + ", deviceID=" + deviceId + ", strFeedbackCategory=" + feedbackCategory
				+ ", replyRequest=" + replyRequest + ", Comment=" + comment + ", strUserEmail=" + userEmail + "]";
	}
}
