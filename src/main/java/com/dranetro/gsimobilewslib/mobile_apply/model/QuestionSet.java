/*
 * Models one question of an application question set: its id, response type, required and
 * multiple-answer flags, question text and an array of choice details, with Gson field names set
 * by the annotations. The static getQuestions walks a JSON array stored under a caller-given key
 * and builds one QuestionSet for each non-empty JSON object in it, filling the choice details in
 * array order. toJson builds its JSON text by hand and relies on detailJsonList to render each
 * non-null detail through that detail's own toJson. Instances are plain mutable holders with
 * setters and no synchronization.
 */
package com.dranetro.gsimobilewslib.mobile_apply.model;

import com.dranetro.common.debug.AppLogger;
import app.html.HtmlUtil;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A class to store the entire question set.
 * 
 */
public class QuestionSet implements Serializable {

	private static final long serialVersionUID = 2413766242921758783L;

	/**
	 * These -1 and null defaults only apply to instances built directly, because getQuestions
	 * writes 0 for an id or response type it cannot read.
	 */
	@SerializedName("ID")
	private int id = -1;

	@SerializedName("ResponseType")
	private int responseType = -1;

	@SerializedName("QuestionRequired")
	private boolean questionRequired = false;

	@SerializedName("Question")
	private String question = null;

	@SerializedName("MultipleAnswersAllowed")
	private boolean multipleAnswers = false;

	@SerializedName("MultipleChoiceAnswers")
	private MultipleChoiceAnswerDetails[] multipleChoiceAnswers = null;

	/**
	 * Get a string for the details list.
	 * 
	 * @return
	 */
	private ArrayList<String> detailJsonList() {
		// An absent or empty choice array gives an empty list, which toJson prints as [].
		// Otherwise the strings are joined by ArrayList.toString as [a, b] with no added quotes,
		// so each detail's JSON text appears as a nested value.
		ArrayList<String> aryDetails = new ArrayList<String>();
		if (null != multipleChoiceAnswers && multipleChoiceAnswers.length > 0) {
			for(MultipleChoiceAnswerDetails detail : multipleChoiceAnswers) {
				if (null != detail) {
					aryDetails.add(detail.toJson());
				}
			}
		}
		return aryDetails;
	}
	
	/**
	 * Build a list of QuestionSet objects from an application JSON object.
	 * 
	 * @param jsonObjApplication
	 * @param strQuestionSet
	 * @return
	 */
	public static ArrayList<QuestionSet> getQuestions(JSONObject jsonObjApplication, String strQuestionSet) {
		// ary stays null until a non-empty array is found. If an exception is thrown partway
		// through the loop, the questions already added are kept and returned.
		ArrayList<QuestionSet> ary = null;
		
		AppLogger.getInstance().log("QS", "getQuestions --- START");

		try {
			// A null jsonObjApplication throws here, and the catch below handles it, so the method
			// returns an empty list.
			if (jsonObjApplication.has(strQuestionSet) && jsonObjApplication.get(strQuestionSet) != null
					&& jsonObjApplication.get(strQuestionSet) instanceof JSONArray) {
				AppLogger.getInstance().log("QS", "getQuestions --- has Question Set Key");
				JSONArray jsonArray = jsonObjApplication.getJSONArray(strQuestionSet);
				if (null != jsonArray && jsonArray.length() > 0) {
					AppLogger.getInstance().log("QS", "getQuestions --- greater than 0");
					ary = new ArrayList<QuestionSet>();
					for (int i = 0; i < jsonArray.length(); i++) {
						// Entries that are not JSON objects are skipped, so the result can be
						// shorter than the source array and its indices need not match.
						if (jsonArray.get(i) != null && jsonArray.get(i) instanceof JSONObject) {
							AppLogger.getInstance().log("QS", "getQuestions --- has object");
							JSONObject jsonObjQuestion = (JSONObject) jsonArray.get(i);
							// org.json returns null from names() for an object with no keys, so
							// empty objects produce no QuestionSet.
							if (null != jsonObjQuestion.names()) {
								QuestionSet questionSet = new QuestionSet();
								// When hasValueOfType does not report an Integer under "ID", the
								// id is set to 0 rather than the field default -1. ResponseType
								// below follows the same rule.
								questionSet.setId(HtmlUtil.hasValueOfType(jsonObjQuestion, "ID", Integer.class)
										? jsonObjQuestion.getInt("ID") : 0);
								questionSet
										.setResponseType(HtmlUtil.hasValueOfType(jsonObjQuestion, "ResponseType", Integer.class)
												? jsonObjQuestion.getInt("ResponseType") : 0);
								questionSet.setQuestionRequired(HtmlUtil.hasTrueBoolean(jsonObjQuestion, "QuestionRequired"));
								questionSet.setMultipleAnswers(HtmlUtil.hasTrueBoolean(jsonObjQuestion, "MultipleAnswers"));
								questionSet.setQuestion(HtmlUtil.optString(jsonObjQuestion, "Question"));
								if (jsonObjQuestion.has("MultipleChoiceAnswers") && jsonObjQuestion.get("MultipleChoiceAnswers") != null
										&& jsonObjQuestion.get("MultipleChoiceAnswers") instanceof JSONArray) {
									AppLogger.getInstance().log("QS", "getQuestions --- multiple choice answers");
									JSONArray jsonAryAnswers = (JSONArray) jsonObjQuestion.get("MultipleChoiceAnswers");
									// An empty answer array leaves multipleChoiceAnswers null
									// instead of setting a zero-length array.
									if (jsonAryAnswers.length() > 0) {
										// The array is sized to the JSON array, and every index j
										// receives either a parsed entry or a stub, so the
										// positions match the source and no slot stays null.
										MultipleChoiceAnswerDetails[] answers = new MultipleChoiceAnswerDetails[jsonAryAnswers
												.length()];
										AppLogger.getInstance().log("QS", "getQuestions --- answers size is greater than 0");
										for (int j = 0; j < jsonAryAnswers.length(); j++) {
											if (jsonAryAnswers.get(j) != null && jsonAryAnswers.get(j) instanceof JSONObject) {
												AppLogger.getInstance().log("QS", "getQuestions --- answers size is greater than 0");
												JSONObject objAnswer = (JSONObject) jsonAryAnswers.get(j);
												MultipleChoiceAnswerDetails details = new MultipleChoiceAnswerDetails();
												if (null != objAnswer.names()) {
													AppLogger.getInstance().log("QS", "getQuestions --- has names");
													details.setId(HtmlUtil.hasValueOfType(objAnswer, "ID", Integer.class)
															? objAnswer.getInt("ID") : 0);
													details.setItem(HtmlUtil.optString(objAnswer, "Item"));
												}
												// An answer object with no keys still stores a
												// default details entry, so its position is kept.
												answers[j] = details;
											}
											else {
												AppLogger.getInstance().log("QS", "getQuestions --- no names, add stub");
												answers[j] = new MultipleChoiceAnswerDetails();
											}
										}
										questionSet.setMultipleChoiceAnswers(answers);
									}
								}
								ary.add(questionSet);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			AppLogger.getInstance().log("QS", "getQuestions --- exception");
			e.printStackTrace();
		}

		// Callers never receive null. Every failure or empty input ends as an empty list.
		if (null == ary) {
			ary = new ArrayList<QuestionSet>();
		}

		return ary;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @return the multipleAnswers
	 */
	public boolean getMultipleAnswers() {
		return multipleAnswers;
	}

	/**
	 * @return the multipleChoiceAnswers
	 */
	public MultipleChoiceAnswerDetails[] getMultipleChoiceAnswers() {
		return multipleChoiceAnswers;
	}

	/**
	 * @return the question
	 */
	public String getQuestion() {
		return question;
	}

	/**
	 * @return the questionRequired
	 */
	public boolean getQuestionRequired() {
		return questionRequired;
	}

	/**
	 * @return the responseType
	 */
	public int getResponseType() {
		return responseType;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @param multipleAnswers
	 *            the multipleAnswers to set
	 */
	public void setMultipleAnswers(boolean multipleAnswers) {
		this.multipleAnswers = multipleAnswers;
	}

	/**
	 * @param multipleChoiceAnswers
	 *            the multipleChoiceAnswers to set
	 */
	public void setMultipleChoiceAnswers(MultipleChoiceAnswerDetails[] multipleChoiceAnswers) {
		this.multipleChoiceAnswers = multipleChoiceAnswers;
	}

	/**
	 * @param question
	 *            the question to set
	 */
	public void setQuestion(String question) {
		this.question = question;
	}

	/**
	 * @param questionRequired
	 *            the questionRequired to set
	 */
	public void setQuestionRequired(boolean questionRequired) {
		this.questionRequired = questionRequired;
	}

	/**
	 * @param responseType
	 *            the responseType to set
	 */
	public void setResponseType(int responseType) {
		this.responseType = responseType;
	}

	/**
	 * Get a JSON data string for this object.
	 * 
	 * @return
	 */
	public String toJson() {
		StringBuilder sbJson = new StringBuilder("{");;
		sbJson.append("\"id\":");
		sbJson.append(id);
		sbJson.append(",\"responseType\":");
		sbJson.append(responseType);
		sbJson.append(",\"questionRequired\":");
		sbJson.append(questionRequired);
		sbJson.append(",\"question\":\"");
		// A null question is written as an empty string. Other text is appended unchanged between
		// the quotes.
		sbJson.append(null == question ? "" : question);
		sbJson.append("\",\"multipleAnswers\":");
		sbJson.append(multipleAnswers);
		sbJson.append(",\"details\":");
		// For example, id 5 and response type 2 with no choices gives
		// {"id":5,"responseType":2,"questionRequired":false,"question":"","multipleAnswers":false,"details":[]}.
		sbJson.append(detailJsonList());
		sbJson.append("}");
		
		return sbJson.toString();
	}

	/**
	 * Get a string for this object.
	 * 
	 * @return
	 */
	public String toString() {
		StringBuilder sbOut = new StringBuilder(getClass().getName());
		sbOut.append("[id=");
		sbOut.append(id);
		sbOut.append(",responseType=");
		sbOut.append(responseType);
		sbOut.append(",questionRequired=");
		sbOut.append(questionRequired);
		sbOut.append(",question=");
		sbOut.append(question);
		sbOut.append(",multipleAnswers=");
		sbOut.append(multipleAnswers);
		sbOut.append(",details=");
		// A non-null array is appended through the array's identity-based toString, so the
		// individual choices are not listed. A null array prints as empty.
		sbOut.append(null == multipleChoiceAnswers ? "" : multipleChoiceAnswers);
		sbOut.append("]");

		return sbOut.toString();
	}

}
