/*
 * Text holder that pairs a name with its value; the priority field starts at -1.
 */
package com.dranetro.common.apply.state;

public class PriorityItem extends TextHolder {

	private String name;
	private int priority;
	
	
	public PriorityItem(final String name, String value) {
		this.name = name;
		this.value = value;
		this.priority=-1;
		
	}
	public String getName() {
		return this.name;
	}
	
}
