/*
 * Holds one key/data entry for a detail list, with an optional master key, a selected flag and an
 * int type. Every shorter constructor delegates to the five-argument one and fills the gaps with a
 * null master key, false selection or a type of -1. isValid and isNotValid apply the same blank
 * check to key and data, one negating the other.
 */
package com.dranetro.common.services.core.detail;

import java.io.Serializable;

public class DetailData implements Serializable {

	private static final long serialVersionUID = -1262404314073749294L;

	protected String key;
	protected String data;
	protected String masterKey;
	protected boolean selected;
	protected int type;

	/**
	 * Starts with empty key and data, so a fresh instance reports isValid() as false until both
	 * are set.
	 */
	public DetailData() {
		this("", "", null, false, -1);
	}

	public DetailData(String key, String data) {
		this(key, data, null, false, -1);
	}

	public DetailData(String key, String data, int type) {
		this(key, data, null, false, type);
	}

	public DetailData(String key, String data, String masterKey) {
		this(key, data, masterKey, false, -1);
	}

	public DetailData(String key, String data, String masterKey, boolean selected, int type) {
		this.key = key;
		this.data = data;
		this.masterKey = masterKey;
		this.selected = selected;
		this.type = type;
	}
	
	public DetailData(String key, String data, boolean selected) {
		this(key, data, null, selected, -1);
	}

	public String getData() {
		return data;
	}

	public String getKey() {
		return key;
	}

	public String getMasterKey() {
		return masterKey;
	}

	public int getType() {
		return type;
	}

	/**
	 * Exact negation of isValid(); a null or whitespace-only key or data makes this true.
	 */
	public boolean isNotValid() {
		return !(data != null && !"".equals(data.trim()) && key != null && !"".equals(key.trim()));
	}

	public boolean isSelectedData() {
		return selected;
	}

	/**
	 * Both strings are trimmed before the empty test, so key " 7 " with data "x" passes, while key
	 * "   " fails just as a null key does.
	 */
	public boolean isValid() {
		return data != null && !"".equals(data.trim()) && key != null && !"".equals(key.trim());
	}

	public void setAsSelected(boolean selected) {
		this.selected = selected;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setMasterKey(String masterKey) {
		this.masterKey = masterKey;
	}

	/**
	 * Built from the fields directly, so null key, data or master key print as "null".
	 */
	public String toString() {
		return getClass().getName() + "[strData=" + data + ", strKey=" + key + ", strKeyOfSet=" + masterKey + ", bSelected=" + selected + ", type=" + type + "]";
	}
}
