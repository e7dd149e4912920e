package com.dranetro.common.cache;

import java.util.ArrayList;

import com.dranetro.common.services.core.detail.ContactLink;

/**
 * Cached summary of one contact. The nested detail objects are never null after construction,
 * while the display names, account fields and raw contact key start null. The id and version
 * fields use -1 to mean "not set".
 */
public class ContactSummary {

	private String displayNamePrimary;
	private String displayNameAlt;
	private String displayNameSource;

	private Photo photoInfo;
	
	private Email emailInfo;
	private PhoneNumbers phoneInfo;
	private Address2 homeAddressSummary;
	private Address2 otherAddressSummary;
	private Address2 workAddressSummary;

	private PersonName nameInfoSummary;
	
	private String accountName = null;
	private String accountType = null;
	private String rawContactKey = null;

	private String sortKeyAlt = "";
	private String sortKeyPrimary = "";
	
	private String lookup = "";
	
	/**
	 * -1 means no contact id has been assigned yet. Check for it before using the value as a key.
	 */
	private long contactId = -1;

	/**
	 * -1 means "no photo". photoFileId uses the same convention separately.
	 */
	private long photoId = -1;
	private int photoFileId = -1;
	
	//raw contact for persons name
	private int nameRawContactId = -1;
	
	/**
	 * Stays -1 until setDataVersion is called, so a freshly built summary can be told apart from a
	 * loaded one.
	 */
	private long dataVersion = -1;
	
	/**
	 * Starts as an empty list, but setDetails replaces it with whatever it is given, including
	 * null.
	 */
	private ArrayList<ContactLink> details =  new ArrayList<ContactLink>();

	public ContactSummary() {
		super();
		// Must run here so the getters for phone, name, photo, email and address return objects
		// rather than null on a new summary.
		initFields();
	}
	
	
	/**
	 * Creates an empty instance of each nested detail object, so callers can fill them in place
	 * without null checks.
	 */
	private void initFields() {
		
		//init
		phoneInfo = new PhoneNumbers();
		nameInfoSummary =new PersonName();
		
		photoInfo = new Photo();
		emailInfo = new Email();
		
		homeAddressSummary = new Address2();
        workAddressSummary = new Address2();
        otherAddressSummary = new Address2();
	} //end init


	/**
	 * @return the dataVersion
	 */
	public long getDataVersion() {
		return dataVersion;
	}

	/**
	 * @return the details
	 */
	public ArrayList<ContactLink> getDetails() {
		// Returns the live list itself, so changes made by the caller change this summary.
		return details;
	}

	/**
	 * @return the emailInfo
	 */
	public Email getEmailInfo() {
		return emailInfo;
	}
	
	/**
	 * @return the homeAddressSummary
	 */
	public Address2 getHomeAddressSummary() {
		return homeAddressSummary;
	}
	
	/**
	 * @return the contactId
	 */
	public long getContactId() {
		return contactId;
	}
	
	/**
	 * @return the nameInfoSummary
	 */
	public PersonName getNameInfoSummary() {
		return nameInfoSummary;
	}
	
	/**
	 * @return the nameRawContactId
	 */
	public int getNameRawContactId() {
		return nameRawContactId;
	}
	
	
	/**
	 * @return the phoneInfo
	 */
	public PhoneNumbers getPhoneInfo() {
		return phoneInfo;
	}
	
	/**
	 * @return the photoFileId
	 */
	public int getPhotoFileId() {
		return photoFileId;
	}
	
	/**
	 * @return the photoInfo
	 */
	public Photo getPhotoInfo() {
		return photoInfo;
	}
	
	/**
	 * @return the photoId
	 */
	public long getPhotoId() {
		return photoId;
	}

	/**
	 * @param dataVersion the dataVersion to set
	 */
	public void setDataVersion(long dataVersion) {
		this.dataVersion = dataVersion;
	}

	/**
	 * @param details the details to set
	 */
	public void setDetails(ArrayList<ContactLink> details) {
		this.details = details;
	}

	/**
	 * @param strDisplayNameAlt the strDisplayNameAlt to set
	 */
	public void setDisplayNameAlt(String strDisplayNameAlt) {
		this.displayNameAlt = strDisplayNameAlt;
	}

	/**
	 * @param strDisplayNamePrimary the strDisplayNamePrimary to set
	 */
	public void setDisplayNamePrimary(String strDisplayNamePrimary) {
		this.displayNamePrimary = strDisplayNamePrimary;
	}


	/**
	 * @param displayNameSource the displayNameSource to set
	 */
	public void setDisplayNameSource(String displayNameSource) {
		this.displayNameSource = displayNameSource;
	}


	/**
	 * @param mailingAddressSummary the homeAddressSummary to set
	 */
	public void setHomeAddressSummary(Address2 mailingAddressSummary) {
		// Only the home address is replaced. The other and work addresses are kept.
		this.homeAddressSummary = mailingAddressSummary;
	}


	/**
	 * @param contactId the contactId to set
	 */
	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	/**
	 * @param lookup the lookup to set
	 */
	public void setLookup(String lookup) {
		this.lookup = lookup;
	}

	/**
	 * @param nameRawContactId the nameRawContactId to set
	 */
	public void setNameRawContactId(int nameRawContactId) {
		this.nameRawContactId = nameRawContactId;
	}

	/**
	 * @param photoFileId the photoFileId to set
	 */
	public void setPhotoFileId(int photoFileId) {
		this.photoFileId = photoFileId;
	}
	
	/**
	 * @param photoId the photoId to set
	 */
	public void setPhotoId(long photoId) {
		this.photoId = photoId;
	}

	
	/**
	 * @param sortKeyPrimary the sortKeyPrimary to set
	 */
	public void setSortKeyPrimary(String sortKeyPrimary) {
		this.sortKeyPrimary = sortKeyPrimary;
	}
	
	/**
	 * @param sortKeyAlt the sortKeyAlt to set
	 */
	public void setSortKeyAlt(String sortKeyAlt) {
		this.sortKeyAlt = sortKeyAlt;
	}
	
    /**
	 * @param workAddressSummary the workAddressSummary to set
	 */
	public void setWorkAddressSummary(Address2 workAddressSummary) {
		this.workAddressSummary = workAddressSummary;
	}
	
	
	
	/**
	 * Leaves out contactId, photoId, dataVersion, the account fields, the raw contact key and
	 * details, so log output cannot be used to identify the record by id.
	 */
	@Override
	public String toString() {
		return ContactSummary.class.getName() + "[strDisplayNameAlt="
		+ displayNameAlt + ",strDisplayNamePrime="
		+ displayNamePrimary + ",strDisplayNameSrc="
		+ displayNameSource + ",strSortKeyAlt="
		+ sortKeyAlt + ",strSortKeyPrimary="
		+ sortKeyPrimary + ",strLookup=" + lookup
		+ ",nameRawContactId=" + nameRawContactId
        + ",photoFileId="
		+ photoFileId + ",mPhoneInfo="
		+ phoneInfo + ",nameInfoSummary="
		+ nameInfoSummary + ",mPhotoInfo="
		+ photoInfo + ",mEmailInfo="
		+ emailInfo + ",homeAddressSummary="
		+ homeAddressSummary + ",workAddressSummary="
		+ workAddressSummary + ",otherAddressSummary="
		+ otherAddressSummary + "]";
	}
	
	
} //end ContactSummary
