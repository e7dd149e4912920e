package com.dranetro.common.cache;

import app.account.settings.RegistrationQuery;

/**
 * Provides the information for the applicant's profile in a service based registration.
 */
public class ApplicantProfile extends Record {

    private boolean veteran = false;
    private boolean usesAccessibility = false;
    private boolean citizen = false;
    /**
     * No code path here ever sets skills, so hasSkills always returns false.
     */
    private boolean skills = false;
    private boolean requestsAssistance = false;
    
    private RegistrationQuery record = null;

    public ApplicantProfile(RegistrationQuery record) {
        // The registration id becomes the id, or an empty string when there is none.
        super("", 0, record != null && record.getRegId() != null ? record.getRegId() : "", "");
        this.record = record;
        
        if (record != null) {
            // A flag is true only for an exact, lowercase "yes" answer and only when the matching
            // info section is present.
            veteran = record.getMilitaryServiceInfo() != null && "yes".equals(record.getSelectedOption(67));
            usesAccessibility = record.getDisabilityInfo() != null && "yes".equals(record.getSelectedOption(110));
            citizen = record.getCitizenshipInfo() != null && "yes".equals(record.getSelectedOption(106));
            // Assistance is read from the ethnicity section together with answer 120.
            requestsAssistance = record.getEthnicityInfo() != null && "yes".equals(record.getSelectedOption(120));
        }
    }

    /**
     * Get the record from which the information was transformed.
     * 
     * @return  the record from which the information was transformed
     */
    public RegistrationQuery getRecord() {
        return record;
    }

    /**
     * Get whether the account holder is a citizen.
     * 
     * @return  whether the account holder is a citizen
     */
    public boolean isCitizen() {
        return citizen;
    }

    /**
     * Get whether the account holder requests assistance.
     * 
     * @return  whether the account holder requests assistance
     */
    public boolean isRequestingAssistance() {
        return requestsAssistance;
    }

    /**
     * Get whether skills were provided.
     * 
     * @return   whether skills were provided
     */
    public boolean hasSkills() {
        return skills;
    }

    /**
     * Get whether the account holder uses accessibility.
     * 
     * @return  whether the account holder uses accessibility
     */
    public boolean usesAccessibility() {
        return usesAccessibility;
    }

    /**
     * Get whether the account holder is a veteran.
     * 
     * @return  whether the account holder is a veteran
     */
    public boolean isVeteran() {
        return veteran;
    }

    /**
     * Get the string representation of the object.
     * 
     * @return  the string representation of the object
     * @see com.dranetro.common.cache.Record#toString()
     */
    public String toString() {
        return super.toString() + ", " + ApplicantProfile.class.getName() + "[bIsVet=" + veteran
                + ", bUsesAccessibility=" + usesAccessibility + ", bIsCitizen=" + citizen
                + ", bHasSkills=" + skills + ", bRequestsAssistance=" + requestsAssistance
                + ", record=" + record
                + "]";
    }
}
