package com.dranetro.common.services.resume.model;

import app.html.DigitUtils;

import com.dranetro.common.services.core.detail.DetailData;

import java.util.ArrayList;

/**
 * Data lists used for selecting resume details
 *
 */
public class ResumeDetailLists {

	private ArrayList<DetailData> educationData = null;
	private ArrayList<DetailData> experienceData = null;
	private ArrayList<DetailData> skillData = null;
	private ArrayList<DetailData> certificationData = null;

	/** the three levels of the field list (top, second and third), its preset items and the sections */
	private ArrayList<DetailData> topLevelItems = null;
	private ArrayList<DetailData> secondLevelItems = null;
	private ArrayList<DetailData> thirdLevelItems = null;
	private ArrayList<DetailData> presetItems = null;
	private ArrayList<DetailData> sections = null;


	/**
	 * @param code
	 * @return true if the code has six characters
	 */
	private boolean isSixDigitCode(String code) {
		// This counts characters after trimming, not digits, so the numeric check is made
		// separately.
		return code != null && !"".equals(code.trim())
						&& code.trim().length() == 6;
	}

	/**
	 * @return the experienceData
	 */
	public ArrayList<DetailData> getExperienceData() {
		return experienceData;
	}

	/**
	 * @return the skillData
	 */
	public ArrayList<DetailData> getSkillData() {
		return skillData;
	}

	/**
	 * @return the certificationData
	 */
	public ArrayList<DetailData> getCertificationData() {
		return certificationData;
	}

	/**
	 * @return the educationData
	 */
	public ArrayList<DetailData> getEducationData() {
		return educationData;
	}

	/**
	 * @param code
	 * @return boolean
	 */
	public boolean isValidCipCode(String code) {
		// A valid CIP code is numeric and exactly six characters after trimming, e.g. " 110101 "
		// is accepted.
		return code != null
				&& DigitUtils.isNumeric(code.trim()) && isSixDigitCode(code.trim());
	}

	/**
	 * @param experienceData
	 */
	public void setExperienceData(ArrayList<DetailData> experienceData) {
		this.experienceData = experienceData;
	}

	/**
	 * @param skillData
	 */
	public void setSkillData(ArrayList<DetailData> skillData) {
		this.skillData = skillData;
	}

	/**
	 * @param certificationData
	 */
	public void setCertificationData(ArrayList<DetailData> certificationData) {
		this.certificationData = certificationData;
	}

	/**
	 * @param educationData
	 */
	public void setEducationData(ArrayList<DetailData> educationData) {
		this.educationData = educationData;
	}

	public ArrayList<DetailData> getTopLevelItems() {
		return topLevelItems;
	}

	public ArrayList<DetailData> getSecondLevelItems() {
		return secondLevelItems;
	}

	public void setSecondLevelItems(ArrayList<DetailData> secondLevelItems) {
		this.secondLevelItems = secondLevelItems;
	}

	public ArrayList<DetailData> getThirdLevelItems() {
		return thirdLevelItems;
	}

	public void setThirdLevelItems(ArrayList<DetailData> thirdLevelItems) {
		this.thirdLevelItems = thirdLevelItems;
	}

	public ArrayList<DetailData> getPresetItems() {
		return presetItems;
	}

	public void setTopLevelItems(ArrayList<DetailData> topLevelItems) {
		this.topLevelItems = topLevelItems;
	}

	public void setPresetItems(ArrayList<DetailData> presetItems) {
		this.presetItems = presetItems;
	}

	public ArrayList<DetailData> getSections() {
		return sections;
	}
}
