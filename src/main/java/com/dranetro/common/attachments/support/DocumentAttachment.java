package com.dranetro.common.attachments.support;

import android.net.Uri;

import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

/**
 * FileAttachment that can be built around a content Uri and carry a description.
 */
public class DocumentAttachment extends FileAttachment {
    private String description;

    public DocumentAttachment() {
        // Delegates with a null Uri so both constructors share one path.
        this(null);
    }

    public DocumentAttachment(Uri uri) {
        super();
        description = null;
        this.uri = uri;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The attachment to send: a copy named by the description the user entered (blank keeps the
     * display name).
     */
    public FileAttachment toFileAttachment(String description) {
        setDescription(description);
        return copyWithDisplayName(description);
    }
}
