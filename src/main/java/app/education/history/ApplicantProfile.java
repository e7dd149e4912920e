/*
 * Holds one applicant's profile: a contact record, four lists of employment, reference,
 * certificate and education entries, plus an id, an ids string, opt-in flags and a modified flag.
 * All of these are reached through plain getters and setters that store and return the same object
 * references. isEmpty judges only the contact record and the four lists, and toString prints just
 * those five sections.
 */
package app.education.history;

import java.util.ArrayList;

public class ApplicantProfile
{
	
	/**
	 * Each of these five stays null until its setter runs; isEmpty treats a null list and an empty
	 * list alike, while toString prints null for one and [] for the other.
	 */
	private ContactRecord contactInfo;
	private ArrayList<EmploymentHistory> empHistory;
	private ArrayList<Reference> references;
	private ArrayList<CertificateRecord> certificates;
	private ArrayList<EducationHistory> education;

	/**
	 * Profile id on the server (0 until stored), the federal ids string, the contact opt-in
	 * flags and whether the profile was modified since it was loaded.
	 */
	private int profileId;
	private String federalIds;
	private boolean optInEmail;
	private boolean optInPhone;
	private boolean optInText;
	private boolean optInMail;
	private boolean optInJobAlerts;
	private boolean optInNewsletter;
	private boolean modified;

	/**
	 * Free slot for caller data; transient, so default Java serialization leaves it out, and
	 * neither isEmpty nor toString reads it.
	 */
	private transient Object tag;

	/**
	 * Starts with no sections; profileId, federalIds and the flags keep the Java defaults of 0,
	 * null and false.
	 */
	public ApplicantProfile()
	{
		contactInfo = null;
		empHistory = null;
		references = null;
		certificates = null;
		education = null;
		
		tag = null;
	}

	/**
	 * @return the certificates
	 */
	public ArrayList<CertificateRecord> getCertificates() {
		// Returns the stored list itself rather than a copy, so adding to it changes this profile;
		// it may be null.
		return certificates;
	}

	/**
	 * @return the contactInfo
	 */
	public ContactRecord getContactInfo() {
		return contactInfo;
	}

	
	
	/**
	 * @return the education
	 */
	public ArrayList<EducationHistory> getEducation() {
		return education;
	}

	/**
	 * @return the empHistory
	 */
	public ArrayList<EmploymentHistory> getEmpHistory() {
		return empHistory;
	}

	/**
	 * @return the references
	 */
	public ArrayList<Reference> getReferences() {
		return references;
	}

	public boolean isEmpty()
	{
		// Example: contact null, empHistory an empty list and the other three null gives true; one
		// reference in its list gives false. The opt-in flags, profile id and modified flag never
		// affect the result.
		return contactInfo== null 
		&& (empHistory== null || empHistory.size() == 0)
		&& (references== null || references.size() == 0)
		&& (certificates== null || certificates.size() == 0)
		&& (education== null || education.size() == 0);
	}
	
	/**
	 * @param certificates the certificates to set
	 */
	public void setCertificates(ArrayList<CertificateRecord> certificates) {
		// Keeps the caller's list reference, so later changes to that list show through this
		// profile.
		this.certificates = certificates;
	}

	/**
	 * @param contactInfo the contactInfo to set
	 */
	public void setContactInfo(ContactRecord contactInfo) {
		this.contactInfo = contactInfo;
	}

	/**
	 * @param education the education to set
	 */
	public void setEducation(ArrayList<EducationHistory> education) {
		this.education = education;
	}

	/**
	 * @param empHistory the empHistory to set
	 */
	public void setEmpHistory(ArrayList<EmploymentHistory> empHistory) {
		this.empHistory = empHistory;
	}

	/**
	 * @param references the references to set
	 */
	public void setReferences(ArrayList<Reference> references) {
		this.references = references;
	}

	public int getProfileId() { return profileId; }
	public void setFederalIds(String federalIds) { this.federalIds = federalIds; }
	public boolean isOptInEmail() { return optInEmail; }
	public void setOptInEmail(boolean optInEmail) { this.optInEmail = optInEmail; }
	public boolean isOptInPhone() { return optInPhone; }
	public void setOptInPhone(boolean optInPhone) { this.optInPhone = optInPhone; }
	public boolean isOptInText() { return optInText; }
	public void setOptInText(boolean optInText) { this.optInText = optInText; }
	public boolean isOptInMail() { return optInMail; }
	public void setOptInMail(boolean optInMail) { this.optInMail = optInMail; }
	public boolean isOptInJobAlerts() { return optInJobAlerts; }
	public void setOptInJobAlerts(boolean optInJobAlerts) { this.optInJobAlerts = optInJobAlerts; }
	public boolean isOptInNewsletter() { return optInNewsletter; }
	public void setOptInNewsletter(boolean optInNewsletter) { this.optInNewsletter = optInNewsletter; }
	public boolean isModified() { return modified; }
	/**
	 * modified is only stored here; nothing in this class sets it when a section changes, so
	 * callers set it themselves.
	 */
	public void setModified(boolean modified) { this.modified = modified; }

	@Override
	public String toString()
	{
		StringBuilder str = new StringBuilder();
		
		// Output is the qualified class name and then the five sections in brackets, e.g.
		// app.education.history.ApplicantProfile[contactInfo=null, empHistory=[], ...]; the id and
		// the flags are left out.
		str.append(ApplicantProfile.class.getName());
		str.append("[contactInfo=").append(contactInfo);
		str.append(", empHistory=").append(empHistory);
		str.append(", references=").append(references);
		str.append(", certificates=").append(certificates);
		str.append(", education=").append(education);
		str.append("]");
		
		return str.toString();
	}
	
	
}
