/*
 * Text holder for an apply-flow message, keeping the given text as its value.
 */
package com.dranetro.common.apply.state;

public class ApplyMessageItem extends TextHolder {

	public ApplyMessageItem(String text) {
		this.value=text;
	}
}
