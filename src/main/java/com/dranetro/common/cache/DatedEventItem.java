/*
 * An EventItem whose title is the contact id; the constructors then replace the Record-assigned
 * date id, id and event id with the given values.
 */
package com.dranetro.common.cache;

/**
 * Provides a dated data object and type.
 */
public class DatedEventItem extends EventItem {

    public DatedEventItem(int messageType, String contactId) {
        this(messageType, contactId, "", 0);
    }

    public DatedEventItem(int messageType, String contactId, String data, long dateId) {
        super(messageType, contactId);
        this.dateId = dateId;
        this.id = data;
        this.eventId = data;
    }
}
