package com.dranetro.common.apply.state;

/**
 * Declares no members of its own, so it carries the inherited value and questionSet exactly as
 * QuestionSetItem does.
 */
public class EmptyQuestionSetItem extends QuestionSetItem {

}
