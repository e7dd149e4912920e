/*
 * Writes a file attachment to storage off the UI thread and then opens it for viewing. run saves
 * the attachment through AttachmentFileWriter with the given authority. It then hands the
 * resulting Uri to an AttachmentPreviewer on the UI thread, which reads mimeType and requestCode
 * back from this object for the document opener.
 */
package com.dranetro.common.ui.activities;

import android.net.Uri;

import com.dranetro.common.attachments.support.AttachmentFileWriter;
import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

class AttachmentPreparer implements Runnable {

    final ResumeActivity activity;
    final FileAttachment attachment;
    final String authority;
    final String mimeType;
    final int requestCode;
    AttachmentPreparer(ResumeActivity activity, String authority, FileAttachment attachment, String mimeType, int requestCode) {
        this.activity = activity;
        this.authority = authority;
        this.attachment = attachment;
        this.mimeType = mimeType;
        this.requestCode = requestCode;
    }

    @Override
    public void run() {

        // Stops before any disk work when the state is invalid, the activity is finishing, or
        // there is no application context, since the writer is built from that context.
        if (activity.isStateInvalid() || activity.isFinishing() || activity.getApplicationContext() == null) return;

        AttachmentFileWriter writer = new AttachmentFileWriter(activity.getApplicationContext(), authority, attachment);
        Uri uri = writer.saveAttachment();

        activity.runOnUiThread(new AttachmentPreviewer(this, uri));
    }
}
