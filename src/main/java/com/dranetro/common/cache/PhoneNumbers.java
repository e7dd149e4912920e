package com.dranetro.common.cache;

/**
 * Provides a phone number item within the Contacts model.
 */
public class PhoneNumbers {

    private String homePhone = "";
    private String workPhone = "";
    private String otherPhone = "";
    private String mobilePhone = "";
    private String homeFax = "";
    private String workFax = "";
    private String otherFax = "";
    private String workMobile = "";

    /**
     * Numbers are taken by position in the order home, work, other, mobile, home fax, work fax,
     * other fax, work mobile; for example, four arguments leave all the fax numbers and the work
     * mobile empty.
     */
    public PhoneNumbers(String... numbers) {
        homePhone = (numbers != null && numbers.length > 0) ? numbers[0] : "";
        workPhone = (numbers != null && numbers.length > 1) ? numbers[1] : "";
        otherPhone = (numbers != null && numbers.length > 2) ? numbers[2] : "";
        mobilePhone = (numbers != null && numbers.length > 3) ? numbers[3] : "";
        homeFax = (numbers != null && numbers.length > 4) ? numbers[4] : "";
        workFax = (numbers != null && numbers.length > 5) ? numbers[5] : "";
        otherFax = (numbers != null && numbers.length > 6) ? numbers[6] : "";
        workMobile = (numbers != null && numbers.length > 7) ? numbers[7] : "";
    }

    /**
     * Returns the home fax number.
     *
     * @return the home fax number
     */
    public String getHomeFax() {
        return homeFax;
    }
    /**
     * Returns the home phone number.
     *
     * @return the home phone number
     */
    public String getHomePhone() {
        return homePhone;
    }
    /**
     * Returns the mobile, e.g. cellular, phone number.
     *
     * @return the mobile, e.g. cellular, phone number
     */
    public String getMobilePhone() {
        return mobilePhone;
    }
    /**
     * Returns the other fax number.
     *
     * @return the other fax number
     */
    public String getOtherFax() {
        return otherFax;
    }
    /**
     * Returns the other phone number.
     *
     * @return the other phone number
     */
    public String getOtherPhone() {
        return otherPhone;
    }
    /**
     * Returns the work fax number.
     *
     * @return the work fax number
     */
    public String getWorkFax() {
        return workFax;
    }
    /**
     * Returns the work mobile, e.g. cellular, phone number.
     *
     * @return the work mobile, e.g. cellular, phone number
     */
    public String getWorkMobile() {
        return workMobile;
    }
    /**
     * Returns the work phone number.
     *
     * @return the work phone number
     */
    public String getWorkPhone() {
        return workPhone;
    }

    /**
     * Set the home fax number.
     * 
     * @param homeFax  the home fax number
     */
    public void setHomeFax(String homeFax) {
        // Setters accept null; only the constructor guarantees empty strings.
        this.homeFax = homeFax;
    }

    /**
     * Set the home phone number.
     * 
     * @param homePhone  the home phone number
     */
    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    /**
     * Set the mobile phone number.
     * 
     * @param mobilePhone  the mobile phone number
     */
    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    /**
     * Set the other fax number.
     * 
     * @param otherFax  the other fax number
     */
    public void setOtherFax(String otherFax) {
        this.otherFax = otherFax;
    }

    /**
     * Set the other phone number.
     * 
     * @param otherPhone  the other phone number
     */
    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }

    /**
     * Set the work fax number.
     * 
     * @param workFax  the work fax number
     */
    public void setWorkFax(String workFax) {
        this.workFax = workFax;
    }

    /**
     * Set the work mobile phone number.
     * 
     * @param workMobile  the work mobile phone number
     */
    public void setWorkMobile(String workMobile) {
        this.workMobile = workMobile;
    }

    /**
     * Set the work phone number.
     * 
     * @param workPhone  the work phone number
     */
    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    /**
     * Get the string representation of the object.
     * 
     * @return  the string representation of the object
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return PhoneNumbers.class.getName() + "[strHomePhone=" + homePhone + ",strWorkPhone="
                + workPhone + ",strOtherPhone=" + otherPhone + ",strMobilePhone=" + mobilePhone
                + ",strHomeFax=" + homeFax + ",strWorkFax=" + workFax + ",strOtherFax=" + otherFax
                + ",strWorkMobile=" + workMobile + "]";
    }
}
