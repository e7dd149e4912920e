/*
 * Holds the job post lists returned for a connection request, together with the inherited HTTP
 * response, coordinates, message and maintenance flag. toString renders all of them in one
 * bracketed line.
 */
package app.posts.response;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.employer.model.JobPostList;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;
import java.util.Arrays;


/**
 * Response holding job post lists for a request.
 */
public class PostListResponse extends BaseResponse {

	private VosUserConnectionRequest request = null;
	/**
	 * Stays null until setPosts is called. getPosts returns this same list reference, so changes
	 * made through it show up here.
	 */
	private ArrayList<JobPostList> posts = null;
	
	
	public ArrayList<JobPostList> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<JobPostList> posts) {
		this.posts = posts;
	}
	
	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(PostListResponse.class.getName());
		sb.append("[");
		sb.append("post=");
		// A null list and an empty list both print as "[]", so the output does not tell them
		// apart. A two-element list prints each element's own toString inside brackets.
		sb.append( ((posts!=null && posts.size()>0) ? Arrays.toString(posts.toArray()) : "[]"));
		sb.append(", ");
		sb.append("request=");
		sb.append(request);
		sb.append(", ");
		sb.append("baseHttpResponse=");
		sb.append(httpResponse);
		sb.append(", ");
		sb.append("geoCoordinates=");
		sb.append(userLatLng);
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
