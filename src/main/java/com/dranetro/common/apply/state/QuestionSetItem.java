/*
 * Text holder that also carries a QuestionSet, which is null until a subclass or package code
 * assigns the protected field.
 */
package com.dranetro.common.apply.state;

import com.dranetro.gsimobilewslib.mobile_apply.model.QuestionSet;

public class QuestionSetItem extends TextHolder {
	protected QuestionSet questionSet; 	
	
	
	public QuestionSet getQuestionSet() {
		return this.questionSet;
	}
	
}
