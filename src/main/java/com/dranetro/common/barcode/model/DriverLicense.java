/*
 * Copies the fields of a Mobile Vision driver license into strings for logging, grouping address
 * parts under city, state, street and zip. Nothing is validated or parsed; dates stay as the
 * strings the library supplies.
 */
package com.dranetro.common.barcode.model;

public class DriverLicense {
    private String documentType;
    private String firstName;
    private String middleName;
    private String lastName;
    private String gender;
    private String city;
    private String state;
    private String street;
    private String zip;
    private String birthDate;
    private String issueDate;
    private String issuingCountry;
    private String licenseNumber;


    /**
     * Only a null license yields empty strings; a null field of a present license is copied as
     * null and toString then prints it as the text null, unlike the other model classes.
     */
    public DriverLicense(com.google.android.gms.vision.barcode.Barcode.DriverLicense dl) {
        this.city = (dl != null) ? dl.addressCity : "";
        this.street = (dl != null) ? dl.addressStreet : "";
        this.state = (dl != null) ? dl.addressState : "";
        this.zip = (dl != null) ? dl.addressZip : "";
        this.birthDate = (dl != null) ? dl.birthDate : "";
        this.documentType = (dl != null) ? dl.documentType : "";
        this.firstName = (dl != null) ? dl.firstName : "";
        this.gender = (dl != null) ? dl.gender : "";
        this.issueDate = (dl != null) ? dl.issueDate : "";
        this.issuingCountry = (dl != null) ? dl.issuingCountry : "";
        this.lastName = (dl != null) ? dl.lastName : "";
        this.licenseNumber = (dl != null) ? dl.licenseNumber : "";
        this.middleName = (dl != null) ? dl.middleName : "";

    }

    @Override
    public String toString() {
        // Fields are printed in alphabetical order of their str-prefixed labels, not declaration
        // order, separated by bare commas, e.g. city appears first as strAddressCity.
        return DriverLicense.class.getName() + "[" +
                "strAddressCity=" + city + ',' +
                "strAddressState=" + state + ',' +
                "strAddressStreet=" + street + ',' +
                "strAddressZip=" + zip + ',' +
                "strBirthDate=" + birthDate + ',' +
                "strDocumentType=" + documentType + ',' +
                "strFirstName=" + firstName + ',' +
                "strGender=" + gender + ',' +
                "strIssueDate=" + issueDate + ',' +
                "strIssuingCountry=" + issuingCountry + ',' +
                "strLastName=" + lastName + ',' +
                "strLicenseNumber=" + licenseNumber + ',' +
                "strMiddleName=" + middleName + ']';
    }
}
