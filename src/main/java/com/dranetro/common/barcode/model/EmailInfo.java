/*
 * Copies a Mobile Vision email into empty-string-safe fields for logging.
 */
package com.dranetro.common.barcode.model;

public class EmailInfo {
    private String address;
    private String body;
    private String subject;
    private int type;

    public EmailInfo(com.google.android.gms.vision.barcode.Barcode.Email email) {
        this.address = (email != null && email.address != null) ? email.address : "";
        this.body = (email != null && email.body != null) ? email.body : "";
        this.subject = (email != null && email.subject != null) ? email.subject : "";
        // type is the library's email type number copied as is; a null email gives 0, and the int
        // needs no null check.
        this.type = (email != null) ? email.type : 0;

    }


    @Override
    public String toString() {
        return EmailInfo.class.getName() + "[address=" + address + ",body=" + body + ",subject=" + subject + ",type=" + type + ']';
    }
}
