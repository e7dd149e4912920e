/*
 * Adds an integer id, defaulting to 0, and a list of integer resume entries to the connection
 * request it extends.
 */
package com.dranetro.gsimobilewslib.employer.model;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

/**
 * A request object carrying an id and a resume list.
 */
public class EmpDataDetailsRequest extends VosUserConnectionRequest {
	private int id = 0;
	public int getId() { return id; }
	public void setId(int id) { this.id = id; }

	/**
	 * Null until set; the getter returns this same list, not a copy.
	 */
	private ArrayList<Integer> resumeList = null;
	public ArrayList<Integer> getResumeList() { return resumeList; }
	public void setResumeList(ArrayList<Integer> resumeList) { this.resumeList = resumeList; }
}
