package com.dranetro.common.apply.state;

/**
 * Text holder whose constructor stores the given text as its value.
 */
public class TextItem extends TextHolder {

	public TextItem(String text) {
		this.value=text;
	}
}
