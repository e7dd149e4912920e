/*
 * Holds the settings and entered values for an account's username, password, confirmation password
 * and security question, each with displayed and required flags, plus length and pattern limits.
 * fromJson builds an instance from a named child object of a JSON document, and toJson writes the
 * same keys back out as JSON text, so every field except confirmPassword and cloneCount passes
 * through both. copy and clone each produce a new instance stamped with the source's cloneCount
 * before it is incremented, and both leave the security question list shared by reference with the
 * source.
 */
package app.account.settings;

import java.util.ArrayList;

import org.json.JSONObject;

import app.html.HtmlUtil;
import app.html.StringEscaper;

public class CredentialSettings implements Cloneable {
	private boolean usernameDisplayed = false;
	private boolean usernameRequired = false;
	/**
	 * Null until set; toJson writes a null username as an empty quoted string.
	 */
	private String username = null;
	private boolean passwordDisplayed = false;
	private boolean passwordRequired = false;
	private String password = null;
	/**
	 * Set only through setConfirmPassword and carried over by copy and clone; fromJson never reads
	 * it, and toJson and toString never write it.
	 */
	private String confirmPassword = null;
	private boolean passwordConfirmDisplayed = false;
	private boolean passwordConfirmRequired = false;
	/**
	 * toJson passes this value and passwordPattern through StringEscaper.escapeQuotes before
	 * quoting them.
	 */
	private String usernamePattern = null;
	/**
	 * fromJson leaves each of the four length limits at 0 when its JSON key is missing or its
	 * value is not an Integer.
	 */
	private int minUsernameLength = 0;
	private int maxUsernameLength = 0;
	private boolean usernameIsScancardId = false;
	private boolean usernameMixedCaseWithNumber = false;
	private int minPasswordLength = 0;
	private int maxPasswordLength = 0;
	private String passwordPattern = null;
	private boolean passwordCanMatchUsername = false;
	private boolean allowDefaultPasswordUsage = false;
	private String passwordResetDefault = null;
	private boolean passwordMixedCaseWithNumber = false;
	private boolean securityQuestionDisplayed = false;
	private boolean securityQuestionRequired = false;
	/**
	 * Null until set; securityQuestionsJson writes a null or empty list as [], and
	 * getSelectedSecurityQuestion returns null for either.
	 */
	private ArrayList<SelectionOption> securityQuestions = null;
	private boolean securityQuestionResponseDisplayed = false;
	private boolean securityQuestionResponseRequired = false;
	private String securityQuestionResponse = null;
	/**
	 * Each copy or clone call gives the new object the current value and then increments this
	 * instance's value; toJson and toString leave it out.
	 */
	private int cloneCount = 0;
	
	public CredentialSettings() {
		super();
	}
	
	/**
	 * Returns null rather than throwing when jsonObj is null, startingElement is null or blank,
	 * the key is missing, the value under it is not a JSONObject, or any read throws. Otherwise it
	 * sets every field except confirmPassword and cloneCount from the child object. Example: with
	 * startingElement "Cred", the input {"Cred":[1]} gives null because the value is an array.
	 */
	public static CredentialSettings fromJson(JSONObject jsonObj, String startingElement) {
		CredentialSettings obj = null;
		
		// trim() makes a whitespace-only element name count as blank, so "  " yields null without
		// the JSON being read.
		if (jsonObj != null && startingElement != null && !"".equals(startingElement.trim())) {
		
			try {
				// get is called only after has confirms the key, and the instanceof test lets an
				// array or scalar under the key fall through with obj still null.
				if (jsonObj.has(startingElement) && jsonObj.get(startingElement) != null && jsonObj.get(startingElement) instanceof org.json.JSONObject) {
					JSONObject dataObj = (JSONObject) jsonObj.get(startingElement);
					// The instance is created only once the child object is found; if any later
					// read throws, the catch resets it to null.
					obj = new CredentialSettings();
					obj.setUsernameDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "UsrNm_IsDisplayed"));
					obj.setUsernameRequired(HtmlUtil.hasTrueBoolean(dataObj, "UsrNm_IsRequired"));
					obj.setUsername(HtmlUtil.optString(dataObj, "UsrNm"));
					obj.setPasswordDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "Pwd_IsDisplayed"));
					obj.setPasswordRequired(HtmlUtil.hasTrueBoolean(dataObj, "Pwd_IsRequired"));
					obj.setPassword(HtmlUtil.optString(dataObj, "Pwd"));
					obj.setPasswordConfirmDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "PwdConfirm_IsDisplayed"));
					obj.setPasswordConfirmRequired(HtmlUtil.hasTrueBoolean(dataObj, "PwdConfirm_IsRequired"));
					obj.setUsernamePattern(HtmlUtil.optString(dataObj, "UsernamePattern"));
					// getInt runs only after HtmlUtil.hasValueOfType accepts the value as an
					// Integer; otherwise 0 is stored.
					obj.setMinUsernameLength((HtmlUtil.hasValueOfType(dataObj, "MinUsernameLength", Integer.class)) ? dataObj.getInt("MinUsernameLength") : 0);
					obj.setMaxUsernameLength((HtmlUtil.hasValueOfType(dataObj, "MaxUsernameLength", Integer.class)) ? dataObj.getInt("MaxUsernameLength") : 0);
					obj.setUsernameIsScancardId(HtmlUtil.hasTrueBoolean(dataObj, "UsernameIsScancardId"));
					obj.setUsernameMixedCaseWithNumber(HtmlUtil.hasTrueBoolean(dataObj, "UserNameMixedCaseWithNumber"));
					obj.setMinPasswordLength((HtmlUtil.hasValueOfType(dataObj, "MinPasswordLength", Integer.class)) ? dataObj.getInt("MinPasswordLength") : 0);
					obj.setMaxPasswordLength((HtmlUtil.hasValueOfType(dataObj, "MaxPasswordLength", Integer.class)) ? dataObj.getInt("MaxPasswordLength") : 0);
					obj.setPasswordPattern(HtmlUtil.optString(dataObj, "PasswordPattern"));
					obj.setPasswordCanMatchUsername(HtmlUtil.hasTrueBoolean(dataObj, "PasswordCanMatchUserName"));
					obj.setAllowDefaultPasswordUsage(HtmlUtil.hasTrueBoolean(dataObj, "AllowDefaultPasswordUsage"));
					obj.setPasswordResetDefault(HtmlUtil.optString(dataObj, "PasswordResetDefault"));
					obj.setPasswordMixedCaseWithNumber(HtmlUtil.hasTrueBoolean(dataObj, "PasswordMixedCaseWithNumber"));
					obj.setSecurityQuestionDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "SecurityQuestion_IsDisplayed"));
					obj.setSecurityQuestionRequired(HtmlUtil.hasTrueBoolean(dataObj, "SecurityQuestion_IsRequired"));
					// The list comes from SelectionOption.parseList under the key
					// SecurityQuestionList, and whatever it returns, including null, is stored as
					// it is.
					obj.setSecurityQuestions(SelectionOption.parseList(dataObj, "SecurityQuestionList"));
					obj.setSecurityQuestionResponseDisplayed(HtmlUtil.hasTrueBoolean(dataObj, "SecurityQuestionResponse_IsDisplayed"));
					obj.setSecurityQuestionResponseRequired(HtmlUtil.hasTrueBoolean(dataObj, "SecurityQuestionResponse_IsRequired"));
					obj.setSecurityQuestionResponse(HtmlUtil.optString(dataObj, "SecurityQuestionResponse"));
				}
			} catch (Exception ex) {
				// The trace goes to standard error and nothing is rethrown, so callers see only
				// the null result.
				ex.printStackTrace();
				// A partially parsed object is discarded
				obj = null;
			}
		}
		
		return obj;
	}
	
	/**
	 * Builds the array text for SecurityQuestionList by joining each non-null entry's toJson
	 * output with commas. Example: a list [a, null, b] gives "[" + a.toJson() + "," + b.toJson() +
	 * "]". A list holding only nulls gives "[]" through the first branch, and a null or empty list
	 * gives "[]" through the else branch.
	 */
	private String securityQuestionsJson() {
		StringBuilder jsonString = new StringBuilder();
		
		if (securityQuestions != null && securityQuestions.size() != 0) {
			jsonString.append("[");
			
			// nCount counts the entries actually written, not the loop index, so a comma goes
			// before every written entry except the first, even when null entries are skipped.
			int nCount = 0;
			for (int n = 0; n < securityQuestions.size(); n++) {
				if (securityQuestions.get(n) != null) {
					if (nCount > 0) {
						jsonString.append(",");
					}
					jsonString.append(securityQuestions.get(n).toJson());
					nCount++;
				}
			}
			
			jsonString.append("]");
		} else {
			jsonString.append("[]");
		}
		
		return jsonString.toString();
	}
	
	public String getSecurityQuestionResponse() {
		return securityQuestionResponse;
	}

	public boolean isSecurityQuestionResponseRequired() {
		return securityQuestionResponseRequired;
	}

	public String getUsernamePattern() {
		return usernamePattern;
	}

	public String getUsername() {
		return username;
	}

	public boolean isUsernameRequired() {
		return usernameRequired;
	}

	public void setAllowDefaultPasswordUsage(boolean allowDefaultPasswordUsage) {
		this.allowDefaultPasswordUsage = allowDefaultPasswordUsage;
	}

	public void setPasswordDisplayed(boolean passwordDisplayed) {
		this.passwordDisplayed = passwordDisplayed;
	}

	public void setUsernameDisplayed(boolean usernameDisplayed) {
		this.usernameDisplayed = usernameDisplayed;
	}

	public void setSecurityQuestionResponseDisplayed(boolean securityQuestionResponseDisplayed) {
		this.securityQuestionResponseDisplayed = securityQuestionResponseDisplayed;
	}

	/**
	 * copy and clone use this to stamp the new instance; because it is public, any caller can also
	 * overwrite the counter.
	 */
	public void setCloneCount(int cloneCount) {
		this.cloneCount = cloneCount;
	}

	public void setMaxPasswordLength(int maxPasswordLength) {
		this.maxPasswordLength = maxPasswordLength;
	}

	public void setMaxUsernameLength(int maxUsernameLength) {
		this.maxUsernameLength = maxUsernameLength;
	}

	public void setMinPasswordLength(int minPasswordLength) {
		this.minPasswordLength = minPasswordLength;
	}

	public void setMinUsernameLength(int minUsernameLength) {
		this.minUsernameLength = minUsernameLength;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setPasswordCanMatchUsername(boolean passwordCanMatchUsername) {
		this.passwordCanMatchUsername = passwordCanMatchUsername;
	}

	public void setConfirmPassword(String confirmPassword) {
		this.confirmPassword = confirmPassword;
	}

	public void setPasswordConfirmDisplayed(boolean passwordConfirmDisplayed) {
		this.passwordConfirmDisplayed = passwordConfirmDisplayed;
	}

	public void setPasswordConfirmRequired(boolean passwordConfirmRequired) {
		this.passwordConfirmRequired = passwordConfirmRequired;
	}

	public void setPasswordRequired(boolean passwordRequired) {
		this.passwordRequired = passwordRequired;
	}

	public void setPasswordMixedCaseWithNumber(boolean passwordMixedCaseWithNumber) {
		this.passwordMixedCaseWithNumber = passwordMixedCaseWithNumber;
	}

	public void setPasswordPattern(String passwordPattern) {
		this.passwordPattern = passwordPattern;
	}

	public void setPasswordResetDefault(String passwordResetDefault) {
		this.passwordResetDefault = passwordResetDefault;
	}

	public void setSecurityQuestions(ArrayList<SelectionOption> securityQuestions) {
		this.securityQuestions = securityQuestions;
	}

	public void setSecurityQuestionDisplayed(boolean securityQuestionDisplayed) {
		this.securityQuestionDisplayed = securityQuestionDisplayed;
	}

	public void setSecurityQuestionRequired(boolean securityQuestionRequired) {
		this.securityQuestionRequired = securityQuestionRequired;
	}

	public void setSecurityQuestionResponse(String securityQuestionResponse) {
		this.securityQuestionResponse = securityQuestionResponse;
	}

	public void setSecurityQuestionResponseRequired(boolean securityQuestionResponseRequired) {
		this.securityQuestionResponseRequired = securityQuestionResponseRequired;
	}

	public void setUsernameMixedCaseWithNumber(boolean usernameMixedCaseWithNumber) {
		this.usernameMixedCaseWithNumber = usernameMixedCaseWithNumber;
	}

	public void setUsernameIsScancardId(boolean usernameIsScancardId) {
		this.usernameIsScancardId = usernameIsScancardId;
	}

	public void setUsernamePattern(String usernamePattern) {
		this.usernamePattern = usernamePattern;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setUsernameRequired(boolean usernameRequired) {
		this.usernameRequired = usernameRequired;
	}

	/**
	 * Builds a fresh instance field by field through the setters. The securityQuestions list is
	 * passed by reference, so changes to that list made through either instance are seen by both.
	 */
	public CredentialSettings copy() {
		CredentialSettings copyObj = new CredentialSettings();
		
		copyObj.setAllowDefaultPasswordUsage(this.allowDefaultPasswordUsage);
		copyObj.setUsernameMixedCaseWithNumber(this.usernameMixedCaseWithNumber);
		copyObj.setUsername(this.username);
		copyObj.setUsernameDisplayed(this.usernameDisplayed);
		copyObj.setUsernameRequired(this.usernameRequired);
		copyObj.setUsernameIsScancardId(this.usernameIsScancardId);
		copyObj.setMaxUsernameLength(this.maxUsernameLength);
		copyObj.setMinUsernameLength(this.minUsernameLength);
		copyObj.setUsernamePattern(this.usernamePattern);
		copyObj.setPasswordDisplayed(this.passwordDisplayed);
		copyObj.setPassword(this.password);
		copyObj.setPasswordPattern(this.passwordPattern);
		copyObj.setPasswordCanMatchUsername(this.passwordCanMatchUsername);
		copyObj.setConfirmPassword(this.confirmPassword);
		copyObj.setPasswordMixedCaseWithNumber(this.passwordMixedCaseWithNumber);
		copyObj.setPasswordResetDefault(this.passwordResetDefault);
		copyObj.setPasswordRequired(this.passwordRequired);
		copyObj.setPasswordConfirmDisplayed(this.passwordConfirmDisplayed);
		copyObj.setPasswordConfirmRequired(this.passwordConfirmRequired);
		copyObj.setMaxPasswordLength(this.maxPasswordLength);
		copyObj.setMinPasswordLength(this.minPasswordLength);
		copyObj.setSecurityQuestionDisplayed(this.securityQuestionDisplayed);
		copyObj.setSecurityQuestionRequired(this.securityQuestionRequired);
		copyObj.setSecurityQuestions(this.securityQuestions);
		copyObj.setSecurityQuestionResponse(this.securityQuestionResponse);
		copyObj.setSecurityQuestionResponseRequired(this.securityQuestionResponseRequired);
		copyObj.setSecurityQuestionResponseDisplayed(this.securityQuestionResponseDisplayed);
		// Post-increment: the copy receives the count as it was before this call, and the source's
		// count then rises by one. Example: a source at 2 yields a copy holding 2 and is left at
		// 3.
		copyObj.setCloneCount((this.cloneCount++));
		
		return copyObj;
	}

	/**
	 * Scans the list in order and returns the first entry whose isSelected is true, so when
	 * several entries are selected only the earliest is returned. Returns null when the list is
	 * null, empty or has no selected entry.
	 */
	public SelectionOption getSelectedSecurityQuestion() {
		if (securityQuestions != null && securityQuestions.size() > 0) {
			for (int n = 0; n < securityQuestions.size(); n++) {
				if (securityQuestions.get(n).isSelected()) {
					return securityQuestions.get(n);
				}
			}
		}
		
		return null;
	}

	/**
	 * Object.clone makes a shallow field copy, so the clone shares the securityQuestions list with
	 * the source; cloneCount is then stamped the same way copy does it. If super.clone throws, the
	 * trace is printed and a copy() result is returned instead.
	 */
	@Override
	public Object clone() {
		CredentialSettings obj = null;
		
		try {
			obj = (CredentialSettings) super.clone();
			// super.clone has already carried cloneCount over; this call sets the clone to the
			// pre-increment value and also increments the source's counter.
			obj.setCloneCount((this.cloneCount++));
		} catch (Exception ex) {
			ex.printStackTrace();
			obj = this.copy();
		}
		
		return obj;
	}

	public boolean isPasswordDisplayed() {
		return passwordDisplayed;
	}

	public boolean isUsernameDisplayed() {
		return usernameDisplayed;
	}

	public boolean isSecurityQuestionResponseDisplayed() {
		return securityQuestionResponseDisplayed;
	}

	public int getMaxPasswordLength() {
		return maxPasswordLength;
	}
	
	/**
	 * Hand-builds a JSON object under the same key names that fromJson reads. Booleans and ints
	 * are appended bare, and strings are quoted, with null written as an empty string. Example: a
	 * null username and a minUsernameLength of 6 give "UsrNm":"" and "MinUsernameLength":6.
	 */
	public String toJson() {
		StringBuilder jsonString = new StringBuilder();
		
		jsonString.append("{");
		jsonString.append("\"UsrNm_IsDisplayed\":").append(usernameDisplayed).append(",");
		jsonString.append("\"UsrNm_IsRequired\":").append(usernameRequired).append(",");
		jsonString.append("\"UsrNm\":\"").append((username != null) ? username : "").append("\",");
		jsonString.append("\"Pwd_IsDisplayed\":").append(passwordDisplayed).append(",");
		jsonString.append("\"Pwd_IsRequired\":").append(passwordRequired).append(",");
		jsonString.append("\"Pwd\":\"").append((password != null) ? password : "").append("\",");
		jsonString.append("\"PwdConfirm_IsDisplayed\":").append(passwordConfirmDisplayed).append(",");
		jsonString.append("\"PwdConfirm_IsRequired\":").append(passwordConfirmRequired).append(",");
		// Only the two pattern values go through StringEscaper.escapeQuotes before they are
		// quoted.
		jsonString.append("\"UsernamePattern\":\"").append(StringEscaper.escapeQuotes((usernamePattern != null) ? usernamePattern : "", false)).append("\",");
		jsonString.append("\"MinUsernameLength\":").append(minUsernameLength).append(",");
		jsonString.append("\"MaxUsernameLength\":").append(maxUsernameLength).append(",");
		jsonString.append("\"UsernameIsScancardId\":").append(usernameIsScancardId).append(",");
		jsonString.append("\"UserNameMixedCaseWithNumber\":").append(usernameMixedCaseWithNumber).append(",");
		jsonString.append("\"MinPasswordLength\":").append(minPasswordLength).append(",");
		jsonString.append("\"MaxPasswordLength\":").append(maxPasswordLength).append(",");
		jsonString.append("\"PasswordPattern\":\"").append(StringEscaper.escapeQuotes((passwordPattern != null) ? passwordPattern : "", false)).append("\",");
		jsonString.append("\"PasswordCanMatchUserName\":").append(passwordCanMatchUsername).append(",");
		jsonString.append("\"AllowDefaultPasswordUsage\":").append(allowDefaultPasswordUsage).append(",");
		jsonString.append("\"PasswordResetDefault\":\"").append((passwordResetDefault != null) ? passwordResetDefault : "").append("\",");
		jsonString.append("\"PasswordMixedCaseWithNumber\":").append(passwordMixedCaseWithNumber).append(",");
		jsonString.append("\"SecurityQuestion_IsDisplayed\":").append(securityQuestionDisplayed).append(",");
		jsonString.append("\"SecurityQuestion_IsRequired\":").append(securityQuestionRequired).append(",");
		// securityQuestionsJson supplies the array text, which is appended without quotes so that
		// it stays a JSON array.
		jsonString.append("\"SecurityQuestionList\":").append(securityQuestionsJson()).append(",");
		jsonString.append("\"SecurityQuestionResponse_IsDisplayed\":").append(securityQuestionResponseDisplayed).append(",");
		jsonString.append("\"SecurityQuestionResponse_IsRequired\":").append(securityQuestionResponseRequired).append(",");
		// The last pair ends without a comma, directly before the closing brace.
		jsonString.append("\"SecurityQuestionResponse\":\"").append((securityQuestionResponse != null) ? securityQuestionResponse : "").append("\"");
		jsonString.append("}");
		
		return jsonString.toString();
	}

	public int getMaxUsernameLength() {
		return maxUsernameLength;
	}

	public int getMinPasswordLength() {
		return minPasswordLength;
	}

	public int getMinUsernameLength() {
		return minUsernameLength;
	}

	public String getPassword() {
		return password;
	}

	public String getConfirmPassword() {
		return confirmPassword;
	}

	public boolean isPasswordConfirmDisplayed() {
		return passwordConfirmDisplayed;
	}

	public boolean isPasswordConfirmRequired() {
		return passwordConfirmRequired;
	}

	public boolean isPasswordRequired() {
		return passwordRequired;
	}

	public String getPasswordPattern() {
		return passwordPattern;
	}

	public ArrayList<SelectionOption> getSecurityQuestions() {
		return securityQuestions;
	}

	public boolean isSecurityQuestionDisplayed() {
		return securityQuestionDisplayed;
	}

	public boolean isSecurityQuestionRequired() {
		return securityQuestionRequired;
	}

	/**
	 * Produces debug text with its own short labels rather than the JSON keys. The security
	 * question list appears only as its size, or as an empty value when null, and confirmPassword
	 * and cloneCount are left out.
	 */
	@Override
	public String toString() {
		StringBuilder strBldr = new StringBuilder();
		
		strBldr.append(CredentialSettings.class.getName());
		strBldr.append("[");
		strBldr.append("bDisplayUsrNm=").append(usernameDisplayed);
		strBldr.append(",bUsrNmIsRequired=").append(usernameRequired);
		strBldr.append(",strUsrNm=").append(username);
		strBldr.append(",bDisplayPwd=").append(passwordDisplayed);
		strBldr.append(",bPwdIsRequired=").append(passwordRequired);
		strBldr.append(",strPwd=").append(password);
		strBldr.append(",bPwdConfirmIsDisplayed=").append(passwordConfirmDisplayed);
		strBldr.append(",bPwdConfirmIsRequired=").append(passwordConfirmRequired);
		strBldr.append(",strUsernamePattern=").append(usernamePattern);
		strBldr.append(",minUsernameLength=").append(minUsernameLength);
		strBldr.append(",maxUsernameLength=").append(maxUsernameLength);
		strBldr.append(",bUsernameIsScancardId=").append(usernameIsScancardId);
		strBldr.append(",bUserNameMixedCaseWithNumber=").append(usernameMixedCaseWithNumber);
		strBldr.append(",minPasswordLength=").append(minPasswordLength);
		strBldr.append(",maxPasswordLength=").append(maxPasswordLength);
		strBldr.append(",strPwdPattern=").append(passwordPattern);
		strBldr.append(",bPwdCanMatchUN=").append(passwordCanMatchUsername);
		strBldr.append(",bAllowDefaultPasswordUsage=").append(allowDefaultPasswordUsage);
		strBldr.append(",strPwdResetDefault=").append(passwordResetDefault);
		strBldr.append(",bPwdMixedCaseWithNum=").append(passwordMixedCaseWithNumber);
		strBldr.append(",bSecQuestionIsDisplayed=").append(securityQuestionDisplayed);
		strBldr.append(",bSecQuestionIsRequired=").append(securityQuestionRequired);
		strBldr.append(",secQuestionList=").append((securityQuestions != null) ? securityQuestions.size() : "");
		strBldr.append(",bIsSecQuestionRespDisplayed=").append(securityQuestionResponseDisplayed);
		strBldr.append(",bSecQuestionRespIsRequired=").append(securityQuestionResponseRequired);
		strBldr.append(",strSecQuestionResp=").append(securityQuestionResponse);
		strBldr.append("]");		
		
		return strBldr.toString();
	}
}
