package com.dranetro.gsimobilewslib.mobile_apply.model;

import com.google.gson.annotations.SerializedName;

/**
 * AnswerItem class.
 * 
 */
public class AnswerItem {

	@SerializedName("ID")
	private int id;

	@SerializedName("Item")
	private String item;

	/**
	 * The transient fields are not serialized by Gson; only ID and Item go over the wire.
	 */
	private transient int questionId;

	private transient boolean validated;

	private transient boolean required;

	private transient boolean answered;

	/**
	 * Constructor.
	 */
	public AnswerItem() {
		// The defaults are an empty item text, with -1 for both the question id and the answer id.
		this("", -1, -1, false, false, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param strItem
	 * @param id
	 */
	public AnswerItem(String strItem, int id) {
		// Leaves the question id at -1 and every flag false.
		this(strItem, -1, id, false, false, false);
	}

	/**
	 * Constructor.
	 * 
	 * @param strItem
	 * @param questionId
	 * @param id
	 * @param bRequired
	 */
	public AnswerItem(String strItem, int questionId, int id, boolean bRequired) {
		// Validated and answered always start false here; only the required flag is taken from the
		// caller.
		this(strItem, questionId, id, false, false, bRequired);
	}

	/**
	 * Constructor.
	 * 
	 * @param strItem
	 * @param questionId
	 * @param id
	 * @param bValidated
	 * @param bAnswered
	 * @param bRequired
	 */
	public AnswerItem(String strItem, int questionId, int id, boolean bValidated, boolean bAnswered, boolean bRequired) {
		this.item = strItem;
		this.questionId = questionId;
		this.id = id;
		this.validated = bValidated;
		this.answered = bAnswered;
		this.required = bRequired;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the item
	 */
	public String getItem() {
		return item;
	}

	/**
	 * @return the questionId
	 */
	public int getQuestionId() {
		return questionId;
	}

	/**
	 * @return the required
	 */
	public boolean getRequired() {
		return this.required;
	}

	/**
	 * @return the validated
	 */
	public boolean getValidated() {
		return this.validated;
	}

	/**
	 * @return the answered
	 */
	public boolean getAnswered() {
		return this.answered;
	}

	/**
	 * Get a string of this class.
	 * 
	 * @return
	 */
	public String toString() {
		return AnswerItem.class.getName() + "[item=" + item + ", id=" + id + ", questionId=" + questionId + ", "
				+ "bValidated=" + validated + ", bRequired=" + required + ", bAnswered=" + answered + "]";
	}

}
