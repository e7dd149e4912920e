package com.dranetro.common.barcode.model;

/**
 * Unlike the other models, only a null dl gives empty strings; null fields inside a non-null dl
 * are kept as null and print as "null".
 */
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
     * The assignment order has no effect; each field is read independently.
     */
    public DriverLicense(c.b.a.a.g.e.a_2.e dl) {
        this.city = (dl != null) ? dl.h : "";
        this.street = (dl != null) ? dl.g : "";
        this.state = (dl != null) ? dl.i : "";
        this.zip = (dl != null) ? dl.j : "";
        this.birthDate = (dl != null) ? dl.n : "";
        this.documentType = (dl != null) ? dl.b : "";
        this.firstName = (dl != null) ? dl.c : "";
        this.gender = (dl != null) ? dl.f : "";
        this.issueDate = (dl != null) ? dl.l : "";
        this.issuingCountry = (dl != null) ? dl.o : "";
        this.lastName = (dl != null) ? dl.e : "";
        this.licenseNumber = (dl != null) ? dl.k : "";
        this.middleName = (dl != null) ? dl.d : "";

    }

    @Override
    public String toString() {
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
