/*
 * Postal address plus phone, used as a value object. equals and hashCode both look at all six
 * string fields, and toJson writes them under the same lowercase keys that the Gson annotations
 * use. The fixed serialVersionUID keeps Java-serialized instances readable as long as the field
 * layout stays the same.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Address implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName(value="addr1")
	private String addr1 = null;
	@SerializedName(value="addr2")
	private String addr2 = null;
	@SerializedName(value="city")
	private String city = null;
	@SerializedName(value="state")
	private String state = null;
	@SerializedName(value="zip")
	private String zip = null;
	@SerializedName(value="phone")
	private String phone = null;
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Address other = (Address) obj;
		if (addr1 == null) {
			if (other.addr1 != null)
				return false;
		} else if (!addr1.equals(other.addr1))
			return false;
		if (addr2 == null) {
			if (other.addr2 != null)
				return false;
		} else if (!addr2.equals(other.addr2))
			return false;
		if (city == null) {
			if (other.city != null)
				return false;
		} else if (!city.equals(other.city))
			return false;
		if (state == null) {
			if (other.state != null)
				return false;
		} else if (!state.equals(other.state))
			return false;
		if (phone == null) {
			if (other.phone != null)
				return false;
		} else if (!phone.equals(other.phone))
			return false;
		if (zip == null) {
			if (other.zip != null)
				return false;
		} else if (!zip.equals(other.zip))
			return false;
		return true;
	}

	public String getAddr1() {
		return addr1;
	}

	public String getAddr2() {
		return addr2;
	}

	public String getCity() {
		return city;
	}

	public String getPhone() {
		return phone;
	}

	public String getState() {
		return state;
	}

	public String getZip() {
		return zip;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((addr1 == null) ? 0 : addr1.hashCode());
		result = prime * result + ((addr2 == null) ? 0 : addr2.hashCode());
		result = prime * result + ((city == null) ? 0 : city.hashCode());
		result = prime * result + ((state == null) ? 0 : state.hashCode());
		result = prime * result + ((zip == null) ? 0 : zip.hashCode());
		result = prime * result + ((phone == null) ? 0 : phone.hashCode());
		return result;
	}

	public void setAddr1(String addr1) {
		this.addr1 = addr1;
	}

	public void setAddr2(String addr2) {
		this.addr2 = addr2;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setZip(String zip) {
		this.zip = zip;
	}
	
	public String toJson(){
		 // Null fields are written as empty strings, so a blank Address still produces all six
		 // keys, each with the value "".
		 return "{"
                 +"\"addr1\":\""+(addr1==null?"":addr1)
                 +"\",\"addr2\":\""+(addr2==null?"":addr2)
                 +"\",\"city\":\""+(city==null?"":city)
                 +"\",\"state\":\""+(state==null?"":state)
                 +"\",\"zip\":\""+(zip==null?"":zip)
                 +"\",\"phone\":\""+(phone==null?"":phone)
                 +"\"}";
	}
	
	@Override
	public String toString() {
		return getClass().getName() + "[addr1=" + addr1 + ", addr2=" + addr2 
				+ ", city=" + city + ", state=" + state + ", zip=" + zip + ", phone=" + phone + "]";
	}
	
}
