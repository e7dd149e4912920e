package com.dranetro.common.cache;

/**
 * Provides an e-mail contact within the People model.
 */
public class Email {

    private String homeEmail = "";
    private String workEmail = "";
    private String otherEmail = "";
    private String mobileEmail = "";

    /**
     * Addresses are taken by position in the order home, work, other, mobile; a null or short
     * array leaves the rest empty, for example one argument sets only the home address.
     */
    public Email(String... emails) {
        homeEmail = (emails != null && emails.length > 0) ? emails[0] : "";
        workEmail = (emails != null && emails.length > 1) ? emails[1] : "";
        otherEmail = (emails != null && emails.length > 2) ? emails[2] : "";
        mobileEmail = (emails != null && emails.length > 3) ? emails[3] : "";
    }

    /**
     * Returns the home e-mail address.
     *
     * @return the home e-mail address
     */
    public String getHomeEmail() {
        return homeEmail;
    }
    /**
     * Returns the mobile e-mail address.
     *
     * @return the mobile e-mail address
     */
    public String getMobileEmail() {
        return mobileEmail;
    }
    /**
     * Returns the other e-mail address.
     *
     * @return the other e-mail address
     */
    public String getOtherEmail() {
        return otherEmail;
    }
    /**
     * Returns the work e-mail address.
     *
     * @return the work e-mail address
     */
    public String getWorkEmail() {
        return workEmail;
    }

    /**
     * Set the home e-mail address.
     * 
     * @param homeEmail  the home e-mail address
     */
    public void setHomeEmail(String homeEmail) {
        // Setters accept null; only the constructor guarantees empty strings.
        this.homeEmail = homeEmail;
    }

    /**
     * Set the mobile e-mail address.
     * 
     * @param mobileEmail  the mobile e-mail address
     */
    public void setMobileEmail(String mobileEmail) {
        this.mobileEmail = mobileEmail;
    }

    /**
     * Set the other e-mail address.
     * 
     * @param otherEmail  the other e-mail address
     */
    public void setOtherEmail(String otherEmail) {
        this.otherEmail = otherEmail;
    }

    /**
     * Set the work e-mail address.
     * 
     * @param workEmail  the work e-mail address
     */
    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    /**
     * Returns the string representation of the object.
     *
     * @return the string representation of the object
     */
    public String toString() {
        return Email.class.getName() + "[strHomeEmail=" + homeEmail + ",strWorkEmail=" + workEmail
                + ",strOtherEmail=" + otherEmail + ",strMobileEmail=" + mobileEmail + "]";
    }
}
