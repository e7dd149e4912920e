/*
 * An immutable pair of a target fragment tag and a module code. getLabel and getFieldId are second
 * names for the same two values, so a link row can be read like other form rows.
 */
package com.dranetro.common.form.field;

/**
 * A link to the next screen of a form: the tag (class name) of the fragment to open and the module
 * code it is opened with. The empty action has no tag and the code -1, so it links nowhere.
 */
public class LinkAction {

	/**
	 * Both fields are final, so an action never changes its target after construction.
	 */
	private final String tag;
	private final int moduleCode;

	public LinkAction() {
		this(null, -1);
	}

	public LinkAction(String tag, int moduleCode) {
		this.tag = tag;
		this.moduleCode = moduleCode;
	}

	public String getTag() {
		return tag;
	}

	/** The label of a link row is the tag of the screen it opens. */
	public String getLabel() {
		return tag;
	}

	public int getModuleCode() {
		return moduleCode;
	}

	/** The field id of a link row is the module code of the screen it opens. */
	public int getFieldId() {
		return moduleCode;
	}
}
