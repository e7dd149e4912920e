package com.dranetro.common.barcode.model;

import java.util.Arrays;

public class ContactInfo {
    private c.b.a.a.g.e.a_2.a_3[] addresses;
    private PersonName name;
    private String organization;
    private String title;
    private String[] urls;
    private c.b.a.a.g.e.a_2.f[] emails;
    private c.b.a.a.g.e.a_2.i[] phones;

    /**
     * Null input or fields become empty strings and zero-length arrays, so toString never sees
     * null.
     */
    public ContactInfo(c.b.a.a.g.e.a_2.d ci) {
        this.organization = (ci != null && ci.c != null) ? ci.c : "";
        // PersonName receives null when ci is null and fills its own empty defaults.
        this.name = new PersonName((ci != null) ? ci.b : null);
        this.title = (ci != null && ci.d != null) ? ci.d : "";
        // Arrays are stored as given, not copied.
        this.addresses = (ci != null && ci.h != null) ? ci.h : (new c.b.a.a.g.e.a_2.a_3[0]);
        this.urls = (ci != null && ci.g != null) ? ci.g : (new String[0]);
        this.phones = (ci != null && ci.e != null) ? ci.e : (new c.b.a.a.g.e.a_2.i[0]);
        this.emails = (ci != null && ci.f != null) ? ci.f : (new c.b.a.a.g.e.a_2.f[0]);
    }


    @Override
    public String toString() {
        return ContactInfo.class.getName() + "[strOrganization=" + organization + ",contactName=" + ((name != null) ? name.toString() : "") + ",strTitle=" + title + ",addresses=" + ((addresses != null) ? Arrays.toString(addresses) : "") + ",urls=" + ((urls != null) ? Arrays.toString(urls) : "") + ",phones=" + ((phones != null) ? Arrays.toString(phones) : "") + ",emails=" + ((emails != null) ? Arrays.toString(emails) : "") + ']';
    }
}
