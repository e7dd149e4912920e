/*
 * An immutable pair of two long ids, set once in the constructor and read through getters.
 */
package com.dranetro.common.services.core.detail;

/**
 * Links one contact data row to the contact it belongs to.
 */
public class ContactLink {

	/**
	 * Neither id is checked; any long, including 0 or a negative value, is kept as given.
	 */
	private final long id;
	private final long contactId;

	/**
	 * @param id the data row id
	 * @param contactId the id of the contact owning the row
	 */
	public ContactLink(long id, long contactId) {
		this.id = id;
		this.contactId = contactId;
	}

	public long getId() {
		return id;
	}

	public long getContactId() {
		return contactId;
	}
}
