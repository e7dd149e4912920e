/*
 * Holds the text to store and whether DownloadRunner.save appends it to the history file or
 * overwrites it.
 */
package com.dranetro.common.history;

public class DownloadTask {
	private String text;
	private boolean append;

	public DownloadTask(String text, boolean append) {
		this.text = text;
		this.append = append;
	}

	public String getText() {
		return text;
	}

	public boolean isAppend() {
		return append;
	}
}
