/*
 * Base for the apply state items: a single mutable string value. The no-arg constructor gives ""
 * rather than null, and subclasses often assign the protected field directly.
 */
package com.dranetro.common.apply.state;

//has a value
public class TextHolder {
	protected String value;
	
	public TextHolder() {
		this("");
	}
	
	
	public TextHolder(String value) {
		this.value=value;
	}
	
	public String getValue() {
		return this.value;
	}
	public void setValue(String value) {
		this.value=value;
	}
}
