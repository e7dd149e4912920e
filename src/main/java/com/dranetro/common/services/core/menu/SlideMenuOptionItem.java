/*
 * Base menu item that also keeps a running int count and an optional array of choice strings.
 */
package com.dranetro.common.services.core.menu;

public class SlideMenuOptionItem extends SlideMenuBaseItem {
	
	private int count;
	private String[] choices;

	public SlideMenuOptionItem(String label, String description, int type) {
		super(label, description, type);
		count = 0;
		// Choices stay null until setChoices is called, so readers must handle a null array.
		choices = null;
	}
	
	public int getCount() {
		return count;
	}

	public String[] getChoices() {
		return choices;
	}
	
	public void setCount(int count) {
		this.count = count;
	}

	public void setChoices(String[] choices) {
		this.choices = choices;
	}
	
	/**
	 * Adds to the current total; a negative argument lowers it, and int overflow wraps around.
	 */
	public void addCount(int countAdd) {
		count += countAdd;
	}
	
}
