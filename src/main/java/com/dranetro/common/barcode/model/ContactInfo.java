/*
 * Copies a Mobile Vision contact into a loggable form: strings become empty when missing, the name
 * is wrapped in PersonName, and addresses, URLs, emails and phones are kept as the library's own
 * arrays.
 */
package com.dranetro.common.barcode.model;

import java.util.Arrays;

public class ContactInfo {
    private com.google.android.gms.vision.barcode.Barcode.Address[] addresses;
    private PersonName name;
    private String organization;
    private String title;
    private String[] urls;
    private com.google.android.gms.vision.barcode.Barcode.Email[] emails;
    private com.google.android.gms.vision.barcode.Barcode.Phone[] phones;

    public ContactInfo(com.google.android.gms.vision.barcode.Barcode.ContactInfo ci) {
        this.organization = (ci != null && ci.organization != null) ? ci.organization : "";
        // A PersonName is built even for a null contact or name, since PersonName turns null into
        // empty fields.
        this.name = new PersonName((ci != null) ? ci.name : null);
        this.title = (ci != null && ci.title != null) ? ci.title : "";
        // Missing arrays become zero-length arrays and present ones are kept by reference, so
        // toString prints [] rather than null for them.
        this.addresses = (ci != null && ci.addresses != null) ? ci.addresses : (new com.google.android.gms.vision.barcode.Barcode.Address[0]);
        this.urls = (ci != null && ci.urls != null) ? ci.urls : (new String[0]);
        this.phones = (ci != null && ci.phones != null) ? ci.phones : (new com.google.android.gms.vision.barcode.Barcode.Phone[0]);
        this.emails = (ci != null && ci.emails != null) ? ci.emails : (new com.google.android.gms.vision.barcode.Barcode.Email[0]);
    }


    @Override
    public String toString() {
        // Arrays.toString relies on each element's own toString.
        return ContactInfo.class.getName() + "[strOrganization=" + organization + ",contactName=" + ((name != null) ? name.toString() : "") + ",strTitle=" + title + ",addresses=" + ((addresses != null) ? Arrays.toString(addresses) : "") + ",urls=" + ((urls != null) ? Arrays.toString(urls) : "") + ",phones=" + ((phones != null) ? Arrays.toString(phones) : "") + ",emails=" + ((emails != null) ? Arrays.toString(emails) : "") + ']';
    }
}
