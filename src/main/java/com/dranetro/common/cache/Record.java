package com.dranetro.common.cache;

/**
 * Provides superclass for record objects carrying a title, date and id.
 */
public class Record {

    protected String title = "";
    protected long dateId = 0;
    protected String id = "";
    protected String eventId = "";
    protected String data = "";

    public Record() {
        // The no-argument and title-only constructors stamp the current time as the date id.
        this("");
    }

    /**
     * Here the title is empty and the given date id is kept, even when it is 0.
     */
    public Record(long dateId) {
        this("", dateId);
    }

    public Record(String title) {
        this(title, System.currentTimeMillis());
    }

    public Record(String title, long dateId) {
        // The id is the date id as text, for example 1700 gives id "1700".
        this(title, dateId, String.valueOf(dateId), "");
    }

    public Record(String title, long dateId, String id, String data) {
        this.title = title;
        this.dateId = dateId;
        this.id = id;
        // The event id starts out equal to the id but can later be changed on its own.
        this.eventId = id;
        this.data = data;
    }

    /**
     * With a date id of zero or less the key uses the current time, so it changes from one call to
     * the next.
     */
    public String getUniqueKey() {
        return getTitle() + "_" + (dateId <= 0 ? System.currentTimeMillis() : dateId);
    }

    /**
     * Get the data field.
     * 
     * @return  the data field
     */
    public String getData() {
        return data;
    }

    /**
     * Get the date id.
     * 
     * @return  the date id
     */
    public long getDateId() {
        return dateId;
    }

    /**
     * Get the title of the record.
     * 
     * @return  the title of the record
     */
    public String getTitle() {
        return title;
    }

    public String getEventId() {
        return this.eventId;
    }

    /**
     * Set the data element.
     * 
     * @param data  the data element
     */
    public void setData(String data) {
        this.data = data;
    }

    /**
     * Set the date id.
     * 
     * @param dateId  the date id
     */
    public void setDateId(long dateId) {
        this.dateId = dateId;
    }

    /**
     * Set the title of the record.
     * 
     * @param title  the title of the record
     */
    public void setTitle(String title) {
        this.title = title;
    }

    // Stores the given unique key as this record's id.
    public void setUniqueKey(String key) {
        this.id = key;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Get the string representation of the object.
     * 
     * @return  the string representation of the object
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return this.getClass().getName() + "[title=" + title
                + ", dateId=" + dateId + ", strId=" + id + ", strData=" + data
                + ", strEventId=" + eventId + "]";
    }
}
