package com.dranetro.common.apply.state;

/**
 * Question-set item with a required flag, which is false until setRequired is called.
 */
public class RequiredItem extends QuestionSetItem {
	private boolean required;
		
	
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
}
