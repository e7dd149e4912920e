/*
 * Holds a slide menu entry's title, subtitle, icon name, link and visible and enabled flags.
 * Values are set one by one through setters.
 */
package com.dranetro.common.services.core.menu;

public class SlideMenuEntry {

	private String title;
	private String subtitle;
	private String iconName;
	private String linkUrl;
	private boolean visible;
	private boolean enabled;

	/**
	 * The four-argument constructor is private, so every instance starts with all four strings
	 * null and both flags false.
	 */
	public SlideMenuEntry() {
		this(null, null, null, null);
	}

	/**
	 * Visibility and enabled state are not parameters here; they start false and change only
	 * through setVisible and setEnabled.
	 */
	private SlideMenuEntry(String title, String subtitle, String iconName, String linkUrl) {
		this.title = title;
		this.subtitle = subtitle;
		this.iconName = iconName;
		this.linkUrl = linkUrl;
		visible = false;
		enabled = false;
	}

	public String getTitle() {
		return title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public String getIconName() {
		return iconName;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setIconName(String iconName) {

		this.iconName = iconName;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

}
