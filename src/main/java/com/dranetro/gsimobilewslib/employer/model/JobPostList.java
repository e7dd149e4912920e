/*
 * Holds one job post summary together with the paging figures of the response it came from.
 * parseJobPosts turns a JSON response's "PostList" array into one object per entry. It stamps each
 * entry with the response-level Count, PageCount and Total, so any single post can report the
 * paging state. copy builds a new instance through the setters, and the getters expose the parsed
 * values.
 */
package com.dranetro.gsimobilewslib.employer.model;

import app.html.HtmlUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class JobPostList{
	/**
	 * pageIndex, rank, position and flags are never read from JSON; they change only through their
	 * setters or through copy.
	 */
	private int pageIndex = 0;
	private String title = null;
	private String description = null;
	private String summary = null;
	private int postId = 0;
	private int count = 0;
	private int rank = 0;
	private int position = 0;
	private int flags = 0;
	private int total = 0;
	private int pageCount = 0;
	private String createdDate = null;
	private String author = null;
	private String url = null;
	private String location = null;
	private String company = null;
	private String salary = null;
	
	
	
	/**
	 * Reads the "PostList" array of the given JSON string; each entry also gets the list's
	 * paging values (Count, PageCount, Total).
	 */
	public static ArrayList<JobPostList> parseJobPosts(String jsonStr){
		
		// Null or whitespace-only input returns an empty, modifiable list without parsing; for
		// example "  " trims to "" and takes this branch.
		if(jsonStr == null || "".equals(jsonStr.trim())){
			return new ArrayList<JobPostList>();
		}
		
		try{
			ArrayList<JobPostList> posts = new ArrayList<JobPostList>();
			// A malformed string makes this constructor throw, which lands in the catch below.
			JSONObject obj = new JSONObject(jsonStr);
			// A response without a PostList key yields an empty list, not an error.
			if(obj.has("PostList")){
				JSONArray list = obj.getJSONArray("PostList");
				for(int i = 0; i < list.length(); i++){
					JSONObject item = list.getJSONObject(i);
					JobPostList post = new JobPostList();
					// PostId falls back to 0 unless HtmlUtil.hasValueOfType reports an Integer
					// under that key.
					post.setPostId(HtmlUtil.hasValueOfType(item, "PostId", Integer.class) ? item.getInt("PostId") : 0);
					post.setTitle(HtmlUtil.optString(item, "Title"));
					post.setLocation(HtmlUtil.optString(item, "Location"));
					post.setCompany(HtmlUtil.optString(item, "Company"));
					post.setSalary(HtmlUtil.optString(item, "Salary"));
					// The paging values are read from the top-level obj, not from item, so every
					// post from one response carries the same Count, PageCount and Total. For
					// example, a response with Total 42 and three entries gives three posts that
					// each return 42 from getTotal.
					post.setCount(HtmlUtil.hasValueOfType(obj, "Count", Integer.class) ? obj.getInt("Count") : 0);
					post.setPageCount(HtmlUtil.hasValueOfType(obj, "PageCount", Integer.class) ? obj.getInt("PageCount") : 0);
					post.setTotal(HtmlUtil.hasValueOfType(obj, "Total", Integer.class) ? obj.getInt("Total") : 0);
					posts.add(post);
				}
			}
			
			return posts;
		}catch(Exception ex){
			// Any exception, even one part-way through the loop, discards the posts already built
			// and falls through to the empty list below.
			ex.printStackTrace();
		}
		
		return new ArrayList<JobPostList>();
		
	}
	
	/**
	 * Each value is passed to the new instance through its setter; String fields share the same
	 * references, since String is immutable.
	 */
	public JobPostList copy(){
		JobPostList post = new JobPostList();
		post.setPostId(postId);
		post.setLocation(location);
		post.setPosition(position);
		post.setCompany(company);
		post.setRank(rank);
		post.setTitle(title);
		post.setPageIndex(pageIndex);
		post.setFlags(flags);
		post.setSalary(salary);
		post.setUrl(url);
		post.setCreatedDate(createdDate);
		post.setTotal(total);
		post.setPageCount(pageCount);
		post.setCount(count);
		return post;
	}
	

	public int getCount() {
		return count;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getTotal() {
		return total;
	}

	public String getSalary() {
		return salary;
	}


	public String getTitle() {
		return title;
	}


	public String getCompany() {
		return company;
	}

	public String getLocation() {
		return location;
	}

	public int getPostId() {
		return postId;
	}


	public void setCount(int count) {
		this.count = count;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setTotal(int total) {
		this.total = total;
	}


	public void setCreatedDate(String createdDate) {
		this.createdDate = createdDate;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setPosition(int position) {
		this.position = position;
	}


	public void setLocation(String location) {
		this.location = location;
	}


	public void setPostId(int postId) {
		this.postId = postId;
	}
	
	
}
