/*
 * Holder that pairs an input string and its description with the view id it belongs to and an
 * input type, with getters only and no setters. The shorter constructors chain into the
 * four-argument one, which fills in an empty description and an input type of -1 when these are
 * not given.
 */
package com.dranetro.common.form.field;

public class InputField {
	
	private String input;
	private String inputDescription;
	private int viewId;
	private int inputType;
	
	/**
	 * Constructor
	 * @param input
	 * @param viewId
	 */
	public InputField(String input,  int viewId){
		// Chains with input type -1; the next constructor then adds an empty description.
		this(input, viewId, -1);
	}
	
	/**
	 * Constructor
	 * @param input
	 * @param viewId
	 * @param inputType
	 */
	public InputField(String input, int viewId, int inputType){
		this(input, "", viewId, inputType);
	}
	
	/**
	 * Constructor
	 * @param input
	 * @param inputDescription
	 * @param viewId
	 * @param inputType
	 */
	public InputField(String input, String inputDescription, int viewId, int inputType){
		this.input = input;
		this.inputDescription = inputDescription;
		this.viewId = viewId;
		this.inputType = inputType;
	}

	public String getInput() {
		return input;
	}

	public String getInputDescription() {
		return inputDescription;
	}

	public int getInputType() {
		return inputType;
	}

	public int getViewId() {
		return viewId;
	}

	@Override
	public String toString() {
		// Fields are joined without null checks, so a null input or description prints as the text
		// null.
		return InputField.class.getName()+"[strInput="+input+",strInputDescription="+inputDescription+",viewId="+viewId+",inputType="+inputType+"]";
	}
	
	
}
