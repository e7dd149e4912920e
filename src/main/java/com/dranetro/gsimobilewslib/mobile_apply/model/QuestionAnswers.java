package com.dranetro.gsimobilewslib.mobile_apply.model;

import com.google.gson.annotations.SerializedName;

/**
 * QuestionAnswers class.
 * 
 */
public class QuestionAnswers {

	@SerializedName("QuestionID")
	private int questionId;

	@SerializedName("Items")
	private AnswerItem[] items;

	/**
	 * Constructor.
	 */
	public QuestionAnswers() {
		// A question id of -1 with null items marks an empty answer set.
		this(-1, null);
	}

	/**
	 * Constructor with values.
	 * 
	 * @param questionId
	 * @param applicationAnswerItems
	 */
	public QuestionAnswers(int questionId, AnswerItem[] applicationAnswerItems) {
		super();
		this.questionId = questionId;
		this.items = applicationAnswerItems;
	}

	/**
	 * @return the items
	 */
	public AnswerItem[] getItems() {
		return items;
	}

	/**
	 * @return the questionId
	 */
	public int getQuestionId() {
		return questionId;
	}

	/**
	 * String version of this class.
	 * 
	 * @return
	 */
	public String toString() {
		// Appends the array reference, not its items, and there is no "=" after the label.
		return QuestionAnswers.class.getName() + "[questionId=" + questionId + "," + "applicationAnswerItems" + items
				+ "]";
	}

}
