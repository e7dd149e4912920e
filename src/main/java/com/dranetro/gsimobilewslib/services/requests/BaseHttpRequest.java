/*
 * Holds a URL and two timeout values for an HTTP call. It renders them as a JSON-like string or as
 * a debug string.
 */
package com.dranetro.gsimobilewslib.services.requests;

import java.io.Serializable;

public class BaseHttpRequest implements Serializable {

	private static final long serialVersionUID = 5748369210L;

	/**
	 * All three fields are transient, so Java serialization of an owning object drops them, and
	 * they come back as zero or null.
	 */
	private transient int connectionTimeout;

	private transient int readTimeout;

	private transient String url;

	public BaseHttpRequest() {
		this(null);
	}

	public BaseHttpRequest(String strUrl) {
		// Defaults are 7000 for the connection timeout and 3500 for the read timeout. The
		// no-argument constructor also lands here, with a null URL.
		this(strUrl, 7000, 3500);
	}

	public BaseHttpRequest(String strUrl, int conTO, int rTO) {
		url = strUrl;
		connectionTimeout = conTO;
		readTimeout = rTO;
	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	public String getUrl() {
		return url;
	}

	public void setConnectionTimeout(int conTO) {
		connectionTimeout = conTO;
	}

	public void setReadTimeout(int rTO) {
		readTimeout = rTO;
	}

	public void setUrl(String strUrl) {
		url = strUrl;
	}

	public String toJson() {
		return "{\"strURL\":\"" + ((url != null) ? url : "") + "\","
				+ "\"connectionTO\":\"" + connectionTimeout + "," + "\"responseTO\":\"" + readTimeout
				+ "}";
	}

	public String toString() {
		return getClass().getName() + "[strURL=" + url + ", connectionTO="
				+ connectionTimeout + ", responseTO="
				+ readTimeout + "]";
	}

}
