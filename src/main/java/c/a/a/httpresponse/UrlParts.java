/*
 * Splits a java.net.URL into its named parts and keeps them for display through toString.
 */
package c.a.a.httpresponse;

import java.net.URL;

public class UrlParts {
	/**
	 * Only userInfo has an explicit initializer, but all eight fields are null until parseUrl
	 * runs.
	 */
	private String path, host, authority, file, query, protocol, ref, userInfo = null;

	/**
	 * Any part the URL lacks, such as a query or fragment, is stored as an empty string. If an
	 * exception occurs, for example on a null url, fields set before it keep their new values and
	 * the rest keep their old ones, and the toString text is still returned.
	 */
	public String parseUrl(URL url) {
		try {
			this.path = (url.getPath() != null)?url.getPath():"";
			this.host = (url.getHost() != null)?url.getHost():"";
			this.authority = (url.getAuthority() != null)?url.getAuthority():"";
			this.file = (url.getFile() != null)?url.getFile():"";
			this.protocol = (url.getProtocol() != null)?url.getProtocol():"";
			this.query = (url.getQuery() != null)?url.getQuery():"";
			this.ref = (url.getRef() != null)?url.getRef():"";
			this.userInfo = (url.getUserInfo() != null)?url.getUserInfo():"";
		}catch(Exception e) {
			e.printStackTrace();
		}
		return this.toString();
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(UrlParts.class.getName()).append("[")
			.append("strPath=").append(this.path).append(",")
			.append("strHost=").append(this.host).append(",")
			.append("strAuthority=").append(this.authority).append(",")
			.append("strFile=").append(this.file).append(",")
			.append("strQuery=").append(this.query).append(",")
			.append("strProtocol=").append(this.protocol).append(",")
			.append("strRef=").append(this.ref).append(",")
			.append("strUserInfo=").append(this.userInfo)
			.append("]");
		return sb.toString();
	}
	
}
