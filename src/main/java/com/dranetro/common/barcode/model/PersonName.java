package com.dranetro.common.barcode.model;

public class PersonName {
    private String formattedName;
    private String firstName;
    private String lastName;
    private String middleName;
    private String prefix;
    private String pronunciation;
    private String suffix;

    /**
     * Every field falls back to an empty string when the name or the field is null, so toString
     * prints no "null".
     */
    public PersonName(c.b.a.a.g.e.a_2.h personName) {

        this.formattedName = (personName != null && personName.b != null) ? personName.b : "";
        this.pronunciation = (personName != null && personName.c != null) ? personName.c : "";
        this.prefix = (personName != null && personName.d != null) ? personName.d : "";
        this.firstName = (personName != null && personName.e != null) ? personName.e : "";
        this.middleName = (personName != null && personName.f != null) ? personName.f : "";
        this.lastName = (personName != null && personName.g != null) ? personName.g : "";
        this.suffix = (personName != null && personName.h != null) ? personName.h : "";


    }

    @Override
    public String toString() {
        return PersonName.class.getName() + "[strFormattedName=" + formattedName + ",strFirst=" + firstName +
                ",strLast=" + lastName + ",strMiddle=" + middleName + ",strPrefix=" + prefix +
                ",strPronunciation=" + pronunciation + ",strSuffix=" + suffix + ']';
    }
}
