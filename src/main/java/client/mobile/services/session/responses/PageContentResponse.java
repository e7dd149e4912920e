/*
 * Pairs a requested page address with the BaseResponse that holds its HTTP result.
 */
package client.mobile.services.session.responses;

import app.response2.BaseResponse;

/**
 * A fetched web page: the url asked for and the HTTP response holding the page text.
 */
public class PageContentResponse extends BaseResponse {

	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		// Null values print as empty text, and the message and maintenance fields are left out.
		return PageContentResponse.class.getName() + "[url=" + (url != null ? url : "")
				+ ", httpResponse=" + (getHttpResponse() != null ? getHttpResponse().toString() : "") + "]";
	}
}
