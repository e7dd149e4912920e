/*
 * Holds one lazily created instance, shared by every caller of getInstance, that keeps a list of
 * pending file attachments and a single Uri. Callers add attachments through addAttachment, which
 * drops empty ones and duplicates by timestamp. getFirstFileName then reads the list to pick a
 * name to show. setAttachments replaces the whole list and accepts null.
 */
package com.dranetro.common.attachment;

import android.net.Uri;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import java.util.ArrayList;

public class AttachmentManager {

    private static  AttachmentManager instance = null;
    private ArrayList<FileAttachment> attachments = null;
    private Uri uri = null;

    public static AttachmentManager getInstance() {
        if (instance == null) {
            instance = new AttachmentManager();
        }
        return instance;
    }

    private AttachmentManager() {}

    public void addAttachment(FileAttachment attachment) {
        // Logs before any checks, so rejected and null attachments are logged too; a null
        // attachment logs an empty suffix.
        AppLogger.getInstance().info("MCA", "attachRecord --- attachment:" + ((null != attachment) ? attachment.toString() : ""));
        if (null == attachments) {
            attachments = new ArrayList<FileAttachment>();
        }
        boolean addFile = true;
        // Only attachments with non-blank content are stored; a null attachment or whitespace-only
        // content is ignored without error.
        if (   null != attachment
            && (   null != attachment.getFileContent()
                && !"".equals(attachment.getFileContent().trim())
               )
           ) {
            if ( attachments.size() != 0 ) {
                for (int i=0; i<attachments.size(); i++) {
                    // Duplicates are decided by getTimeMillis alone: if a stored item has 1000 and
                    // a new one also has 1000, the new one is dropped even when its content
                    // differs.
                    if ((null != attachments.get(i)) && attachment.getTimeMillis() == attachments.get(i).getTimeMillis()) {
                        addFile =  false;
                        break;
                    }
                }
            }
            if (addFile) {
                attachments.add(attachment);
            }
        }
    }
    public ArrayList<FileAttachment> getAttachments() {
        return this.attachments;
    }

    public void setAttachments(ArrayList<FileAttachment> attachments) {
        this.attachments = attachments;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }

    public String getFirstFileName() {
        String strRet = "";
        if (   null != attachments
            && attachments.size() != 0
        ) {
            for (int i=0; i< attachments.size(); i++) {
                // Skips entries with zero size or a blank file or display name. Returns the
                // display name of the first entry that passes, or an empty string when none does
                // or the list is null.
                if (null != attachments.get(i)
                    && attachments.get(i).getFileSize() != 0
                    && null != attachments.get(i).getFileName()
                    && !"".equals(attachments.get(i).getFileName().trim())
                    && null != attachments.get(i).getDisplayName()
                    && !"".equals(attachments.get(i).getDisplayName().trim())
                ) {
                    strRet = attachments.get(i).getDisplayName();
                    break;
                }
            }
        }
        return strRet;
    }
}
