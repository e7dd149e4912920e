package com.dranetro.common.cache;

/**
 * Provides a name item within the Account object.
 */
public class PersonName {

    private String prefix = null;
    private String displayName = null;
    private String suffix = null;
    private String middle = null;
    private String given = null;
    private String family = null;
    /**
     * lastName has no accessor; it only appears in toString and stays null there.
     */
    private String lastName = null;

    /**
     * Get the displayed name of the account holder.
     * 
     * @return  the displayed name of the account holder
     */
    public String getDisplayName() {
        // Any of these getters may return null when nothing has been set.
        return displayName;
    }

    /**
     * Get the family, or last name, of the account holder.
     * 
     * @return  the family, or last name, of the account holder
     */
    public String getFamily() {
        return family;
    }

    /**
     * Get the given, or first name, of the account holder.
     * 
     * @return  the given, or first name, of the account holder
     */
    public String getGiven() {
        return given;
    }

    /**
     * Get the middle name of the account holder.
     * 
     * @return  the middle name of the account holder
     */
    public String getMiddle() {
        return middle;
    }

    /**
     * Get the prefix associated with the account holder's name, e.g. "Mr.," "Dr.," etc.
     * 
     * @return  the prefix associated with the account holder's name
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Get the suffix associated with the account holder's name, e.g. "Jr.," "Sr.," "III," etc.
     * 
     * @return  the suffix associated with the account holder's name
     */
    public String getSuffix() {
        return suffix;
    }

    /**
     * Set the displayed name.
     * 
     * @param displayName  the displayed name
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    /**
     * Set the family, or last name, of the account holder.
     * 
     * @param family  the family, or last name, of the account holder
     */
    public void setFamily(String family) {
        // The family name is kept apart from lastName.
        this.family = family;
    }

    /**
     * Set the given, or first name of the account holder.
     * 
     * @param given  the given, or first name of the account holder
     */
    public void setGiven(String given) {
        this.given = given;
    }

    /**
     * Set the middle name of the account holder.
     * 
     * @param middle  the middle name of the account holder
     */
    public void setMiddle(String middle) {
        this.middle = middle;
    }

    /**
     * Set the prefix associated with the account holder's name, e.g. "Mr.," "Dr.," etc.
     * 
     * @param prefix  the prefix associated with the account holder's name
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Set the suffix associated with the account holder's name, e.g. "Jr.," "Sr.," "III," etc.
     * 
     * @param suffix  the suffix associated with the account holder's name
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * Get the string representation of the object.
     * 
     * @return  the string representation of the object
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return PersonName.class.getName() + "[strPrefix=" + prefix + ",strDisplayName=" + displayName
                + ",strSuffix=" + suffix + ",strMiddle=" + middle + ",strGiven=" + given + ",strFamily=" + family
                + ",strLastName=" + lastName + "]";
    }
}
