/*
 * Text holder that pairs a string key with its value; the order field starts at -1.
 */
package com.dranetro.common.apply.state;

public class KeyedItem extends TextHolder {

	private String key;
	private int order;
	
	public KeyedItem(final String key, String value) {
		this.key = key;
		this.value = value;
		this.order=-1;
		
	}
	public String getKey() {
		return this.key;
	}

}
