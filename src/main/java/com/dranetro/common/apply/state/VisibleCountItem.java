package com.dranetro.common.apply.state;

/**
 * Text holder with a visibility flag and a count. Both start at their defaults, false and 0, and
 * only the flag has a setter.
 */
public class VisibleCountItem extends TextHolder {	
	private boolean visible;
	private int count;
	
	public boolean isVisible() {
		return this.visible;
	}
	public int getCount() {
		return this.count;
	}
	
	
	public void setVisible(boolean visible) {
		this.visible=visible;
	}
}
