/*
 * Copies a Mobile Vision person name into strings for logging, turning a null name or any null
 * part into an empty string; ContactInfo builds one for every contact it wraps.
 */
package com.dranetro.common.barcode.model;

public class PersonName {
    private String formattedName;
    private String firstName;
    private String lastName;
    private String middleName;
    private String prefix;
    private String pronunciation;
    private String suffix;

    public PersonName(com.google.android.gms.vision.barcode.Barcode.PersonName personName) {

        this.formattedName = (personName != null && personName.formattedName != null) ? personName.formattedName : "";
        this.pronunciation = (personName != null && personName.pronunciation != null) ? personName.pronunciation : "";
        this.prefix = (personName != null && personName.prefix != null) ? personName.prefix : "";
        // The library's first, middle and last parts are stored as firstName, middleName and
        // lastName.
        this.firstName = (personName != null && personName.first != null) ? personName.first : "";
        this.middleName = (personName != null && personName.middle != null) ? personName.middle : "";
        this.lastName = (personName != null && personName.last != null) ? personName.last : "";
        this.suffix = (personName != null && personName.suffix != null) ? personName.suffix : "";


    }

    @Override
    public String toString() {
        // Output order differs from assignment order: last name is printed before middle, e.g.
        // strFirst=A,strLast=C,strMiddle=B.
        return PersonName.class.getName() + "[strFormattedName=" + formattedName + ",strFirst=" + firstName +
                ",strLast=" + lastName + ",strMiddle=" + middleName + ",strPrefix=" + prefix +
                ",strPronunciation=" + pronunciation + ",strSuffix=" + suffix + ']';
    }
}
