/*
 * Carries a connection's name, code and two string lists, plus the request it answers, on top of
 * the shared fields of BaseResponse; every field starts null and changes only through the setters.
 */
package c.a.a.httpresponse;

import app.response2.BaseResponse;

import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.util.ArrayList;

public class ConnectionDetail extends BaseResponse {

	/**
	 * The setters store each list by reference, so changes the caller later makes through its own
	 * reference are seen here too.
	 */
	private ArrayList<String> items;
	private ArrayList<String> otherItems;
	private String name;
	private String code;
	private VosUserConnectionRequest request;
	
	public ConnectionDetail() {
		super();
		this.request = null;
		this.name = null;
		this.code = null;
		this.items = null;
		this.otherItems = null;
	}
	
	public String getName() {
		return name;
	}
	public ArrayList<String> getItems() {
		return items;
	}
	public String getCode() {
		return code;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setItems(ArrayList<String> items) {
		this.items = items;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setOtherItems(ArrayList<String> otherItems) {
		this.otherItems = otherItems;
	}
	public void setRequest(VosUserConnectionRequest request) {
		this.request = request;
	}

}
