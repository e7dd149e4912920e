/*
 * Bundles the monitored posts from one fetch with the request that produced them, on top of the
 * HTTP result, message and maintenance flag from BaseResponse.
 */
package app.response;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.communications.model.MonitorPosts;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Response holding the monitored job posts returned for a request.
 */
public class PostsResponse extends BaseResponse {

	/**
	 * transient keeps the request out of Java serialization of the response, so after
	 * deserializing it reads as null.
	 */
	private transient VosUserConnectionRequest request = null;
	private ArrayList<MonitorPosts> posts = null;

	public ArrayList<MonitorPosts> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<MonitorPosts> posts) {
		this.posts = posts;
	}

	public VosUserConnectionRequest getRequest() {
		return request;
	}

	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(PostsResponse.class.getName());
		sb.append("[");
		sb.append("posts=");
		// A null list and an empty one both print as "[]".
		sb.append( ((posts!=null && posts.size()>0) ? Arrays.toString(posts.toArray()) : "[]"));
		sb.append(", ");
		sb.append("request=");
		// The request prints through its own toString, or as "null" when none was set.
		sb.append(request);
		sb.append(", ");
		sb.append("baseHttpResponse=");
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
