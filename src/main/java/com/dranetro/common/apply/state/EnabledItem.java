/*
 * Text holder with an on/off flag; the no-arg constructor delegates with false, so items start
 * disabled.
 */
package com.dranetro.common.apply.state;

public class EnabledItem extends TextHolder {
	private boolean enabled;
	
	public EnabledItem() {
		this(false);
	}
	public EnabledItem(boolean enabled) {		
		this.enabled=enabled;		
	}
	public boolean isEnabled() {
		return this.enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled=enabled;
	}
	
}
