package com.dranetro.common.barcode.model;

public class EmailInfo {
    private String address;
    private String body;
    private String subject;
    private int type;

    /**
     * Strings fall back to empty text; type falls back to 0 when email is null.
     */
    public EmailInfo(c.b.a.a.g.e.a_2.f email) {
        this.address = (email != null && email.c != null) ? email.c : "";
        this.body = (email != null && email.e != null) ? email.e : "";
        this.subject = (email != null && email.d != null) ? email.d : "";
        this.type = (email != null) ? email.b : 0;

    }


    @Override
    public String toString() {
        return EmailInfo.class.getName() + "[address=" + address + ",body=" + body + ",subject=" + subject + ",type=" + type + ']';
    }
}
