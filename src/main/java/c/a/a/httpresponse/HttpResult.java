/*
 * Collects the outcome of one HTTPS request: status, header values, body bytes and the host and
 * path used to rebuild the address. readResponse copies the status message and header values from
 * an open HttpsURLConnection, while the body, host, path, URL and config are filled separately
 * through setters. getFullUrl, isRedirect and toString then read that stored state.
 */
package c.a.a.httpresponse;

import java.io.IOException;
import java.util.ArrayList;

import javax.net.ssl.HttpsURLConnection;

public class HttpResult {
	private int responseCode;
	private String contentType, contentEncoding, url, locationPath, exception, responseMessage, host;
	private int contentLength;
	private long contentDate, expiration;
	private byte[] data;
	private ArrayList<String> config;
	private UrlParts details;
	
	public HttpResult() {
		// -1 marks that no status has been recorded yet, and isRedirect returns false for it.
		this.responseCode = -1;
		this.contentType = null;
		this.contentLength = 0;
		this.contentEncoding = null;
		this.contentDate = 0L;
		this.url = null;
		this.locationPath = null;
		this.config = null;
		this.data = null;
		this.exception = null;
		this.details = null;
		this.expiration = 0L;
		this.responseMessage = null;
		this.host = null;
	}
	
	public String getFullUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("https://").append(host==null?"":host)
			.append(locationPath==null?"":locationPath);
		return sb.toString();
	}
	public ArrayList<String> getConfig() {
		return config;
	}
	public String getContentType() {
		return contentType;
	}
	public byte[] getData() {
		return data;
	}
	public String getLocationPath() {
		return locationPath;
	}
	
	/**
	 * True only for codes 300 through 399, so 302 gives true while 200, 400 and the initial -1
	 * give false.
	 */
	public boolean isRedirect() {
		return (responseCode >= 300 && responseCode < 400);
	}
	
	/**
	 * The status code is taken from the caller rather than read from urlConn. The other values are
	 * standard URLConnection reads: a missing length gives -1, and a missing Date or Expires
	 * header gives 0. An IOException from getResponseMessage is passed on to the caller, and the
	 * fields set before it keep their new values.
	 */
	public void readResponse(int responseCode, HttpsURLConnection urlConn) throws IOException {
		this.setResponseCode(responseCode);
		this.setResponseMessage(urlConn.getResponseMessage());
		this.setContentType(urlConn.getContentType());
		this.setContentLength(urlConn.getContentLength());
		this.setContentEncoding(urlConn.getContentEncoding());
		this.setContentDate(urlConn.getDate());
		this.setExpiration(urlConn.getExpiration());
	}
	
	public void setConfig(ArrayList<String> config) {
		this.config = config;
	}
	public void setContentEncoding(String contentEncoding) {
		this.contentEncoding = contentEncoding;
	}
	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public void setData(byte[] data) {
		this.data = data;
	}
	public void setContentDate(long contentDate) {
		this.contentDate = contentDate;
	}
	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}
	public void setHost(String host) {
		this.host = host;
	}
	public void setLocationPath(String locationPath) {
		this.locationPath = locationPath;
	}
	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}
	public void setResponseMessage(String responseMessage) {
		this.responseMessage = responseMessage;
	}
	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		// The body is reported by its byte count, or as [] when null or empty, rather than by its
		// contents.
		sb.append(HttpResult.class.getName()).append("[")
			.append("responseCode=").append(this.responseCode).append(",")
			.append("strResponseMessage=").append(this.responseMessage).append(",")
			.append("contentType=").append(this.contentType).append(",")
			.append("contentLength=").append(this.contentLength).append(",")
			.append("contentEncoding=").append(this.contentEncoding).append(",")
			.append("contentDate=").append(this.contentDate).append(",")
			.append("strException=").append(this.exception).append(",")
			.append("details=").append(this.details).append(",")
			.append("strUrl=").append(this.url).append(",")
			.append("strLocationPath=").append(this.locationPath).append(",")
			.append("expiration=").append(this.expiration).append(",")
			.append("strHost=").append(this.host).append(",")
			.append("data=").append((data == null || data.length <=0)?"[]":data.length).append(",")
			.append("config=").append(this.config)
			.append("]");
		return sb.toString();
	}
}
