/*
 * Carries the outcome of a feedback submission: the inherited HTTP response, coordinates, message
 * and maintenance flag, plus the feedback request that produced it. toString renders all of these
 * together in one bracketed line.
 */
package app.feedback.response;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.feedback.requests.VosUserFeedbackRequest;

public class FeedbackResponse extends BaseResponse {
	
	/**
	 * In the shown code this is only set, and only toString reads it.
	 */
	private VosUserFeedbackRequest feedbackRequest = null;

	public void setFeedbackRequest(VosUserFeedbackRequest feedbackRequest) {
		this.feedbackRequest = feedbackRequest;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(FeedbackResponse.class.getName());
		sb.append("[");
		sb.append("baseHttpResponse=");
		sb.append(httpResponse);
		sb.append(", ");
		sb.append("feedbackRequest=");
		sb.append(feedbackRequest);
		sb.append(", ");
		sb.append("geoCoordinates=");
		sb.append(userLatLng);
		sb.append(", ");
		// The inherited message field is printed under the label ksMessage.
		sb.append("ksMessage=");
		sb.append(message);
		sb.append(", ");
		sb.append("AppMaintenance=");
		sb.append(appMaintenance);
		sb.append("]");
		return sb.toString();
	}

}
