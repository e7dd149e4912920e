package com.dranetro.common.cache;

import app.account.settings.RegistrationQuery;

import java.util.ArrayList;

/**
 * Provides participant information for a contact.
 */
public class ContactDetails extends Record {

    private String date = "";
    private String notes = "";
    private String address1 = "";
    private String address2 = "";
    private String city = "";
    private String county = "";
    private String state = "";
    
    /**
     * The answers list stays null until setAnswers is called, so callers must check for null.
     */
    private ArrayList<RegistrationQuery> answers = null;

    /**
     * A date id of 0 makes getUniqueKey use the current time in place of a fixed date id.
     */
    public ContactDetails() {
        this(0L);
    }

    /**
     * Passing the date id means the id field becomes its decimal text, for example 42 gives "42".
     */
    public ContactDetails(long dateId) {
        super(dateId);
    }

    /**
     * Determine whether the field provided is null or empty.
     * 
     * @param field  the field to check
     * @return  true if the field is neither null nor empty
     */
    private boolean isNotEmpty(String field) {
        // A string that contains only spaces still counts as not empty.
        return (field != null && !"".equals(field));
    }

    /**
     * Get the first address line.
     * 
     * @return  the first address line
     */
    public String getAddress1() {
        return address1;
    }

    /**
     * Get the second address line.
     * 
     * @return  the second address line
     */
    public String getAddress2() {
        return address2;
    }

    /**
     * Get the city.
     * 
     * @return  the city
     */
    public String getCity() {
        return city;
    }

    /**
     * Get the county.
     * 
     * @return  the county
     */
    public String getCounty() {
        return county;
    }

    /**
     * Get the date field.
     * 
     * @return  the date string
     */
    public String getDate() {
        return date;
    }

    /**
     * Get the notes field.
     * 
     * @return  the notes field
     */
    public String getNotes() {
        return notes;
    }

    public ArrayList<RegistrationQuery> getAnswers() {
        return answers;
    }

    /**
     * Get the state.
     * 
     * @return  the state
     */
    public String getState() {
        return state;
    }

    /**
     * Determine whether the document is complete (contains data in all values).
     * 
     * @return  true if the document is complete (contains data in all values)
     */
    public boolean isComplete() {
        return (isNotEmpty(title)
                && isNotEmpty(date)
                && isNotEmpty(notes)
                && isNotEmpty(address1)
                && isNotEmpty(address2)
                && isNotEmpty(city)
                && isNotEmpty(county)
                && isNotEmpty(state));
    }

    /**
     * Set the first address line.
     * 
     * @param address1  the first address line
     */
    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    /**
     * Get the string representation of the object.
     * 
     * @return  the string representation of the object
     * @see com.dranetro.common.cache.Record#toString()
     */
    public String toString() {
        return ContactDetails.class.getName() + "[title=" + title + ", dateId=" + dateId + ", strId=" + id
                + ", strData=" + data + ", strEventId=" + eventId
                + ", strDate=" + date + ", strNotes=" + notes
                + ", strAddress1=" + address1 + ", strAddress2=" + address2
                + ", strCity=" + city + ", strCounty=" + county
                + ", strState=" + state + "]";
    }

    /**
     * Set the second address line.
     * 
     * @param address2  the second address line
     */
    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    /**
     * Set the city.
     * 
     * @param city  the city
     */
    public void setCity(String city) {
        this.city = city;
    }

    /**
     * Set the county.
     * 
     * @param county  the county
     */
    public void setCounty(String county) {
        this.county = county;
    }

    /**
     * Set the date field.
     * 
     * @param date  the date string
     */
    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Set the notes field.
     * 
     * @param notes  the notes field
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    public void setAnswers(ArrayList<RegistrationQuery> answers) {
        this.answers = answers;
    }

    /**
     * Set the state.
     * 
     * @param state  the state
     */
    public void setState(String state) {
        this.state = state;
    }
}
