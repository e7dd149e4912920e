/*
 * Builds a dialog with a null context through a protected constructor.
 */
package com.dranetro.common.dialog;

/**
 * Placeholder dialog created without a context.
 *
 */
public class PlaceholderDialog extends BaseDialog {

	protected PlaceholderDialog() {
		super(null);
	}
	
}
