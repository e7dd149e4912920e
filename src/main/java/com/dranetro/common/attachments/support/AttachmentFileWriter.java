/*
 * Decodes an attachment's content, writes it into a docs/ folder under the app's private files
 * directory, and returns a FileProvider content Uri for that file. saveAttachment drives the
 * steps: decode, write through writeBytes, then buildUri. The write and the Uri each resolve the
 * file name again through resolveFile. getUriForFile throws when the authority or path is not
 * configured for the provider, and buildUri turns that into null.
 */
package com.dranetro.common.attachments.support;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dranetro.gsimobilewslib.communications.model.FileAttachment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AttachmentFileWriter {
    private String authority;
    private Context context;
    private FileAttachment attachment;
    public AttachmentFileWriter(Context context, String authority, FileAttachment attachment) {
        this.context = context;
        this.authority = authority;
        this.attachment = attachment;
    }
    private File resolveFile() {
        File file = null;
        if (null != attachment && attachment.hasDecodableContent()) {
            // mkdirs returns false when the folder already exists, so isDirectory covers that
            // case; if neither holds, no file is resolved.
            File dir = new File(context.getFilesDir(), "docs/");
            if (dir.mkdirs() || dir.isDirectory()) {
                // Names are lower-cased. A name with no dot gets the extension appended, with a
                // dot added when the extension lacks one, so name Report and extension PDF give
                // report.pdf.
                if (attachment.getFileName().contains(".")) {
                    file = new File(dir, attachment.getFileName().toLowerCase());
                }
                else {
                    file = new File(dir, attachment.getFileName().toLowerCase() +
                            (attachment.getFileExtension().contains(".") ? attachment.getFileExtension().toLowerCase() : "." + attachment.getFileExtension().toLowerCase()));
                }
                // A name whose canonical path leaves docs/, such as one containing ../, yields
                // null, so nothing is written or shared for it.
                if (null != file && !isInsideDir(dir, file)) {
                    file = null;
                }
            }
        }
        return file;
    }
    private static boolean isInsideDir(File dir, File file) {
        try {
            // The trailing separator keeps a sibling folder such as docs2 from matching the docs
            // prefix.
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }
    private Uri buildUri() {
        Uri uri = null;
        try {
            File f = resolveFile();
            if (null != f) {
                // A null or blank authority gives a null Uri even when the file exists.
                if (null != this.authority && !"".equals(this.authority.trim())) {
                    uri = FileProvider.getUriForFile(this.context, this.authority, f);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }

    private Uri writeBytes(byte[] data) {
        Uri uri = null;
        File file = resolveFile();
        if (null != data && null != this.context && null != file) {
            try (FileOutputStream fos = new FileOutputStream(file)) {
                fos.write(data);
                uri = Uri.fromFile(file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return uri;
    }

    public Uri saveAttachment() {
        byte[] image = this.attachment.decodeContent();
        // Empty content skips the write. buildUri does not check that the file exists, so a Uri is
        // returned whenever the name resolves, whether or not anything was written.
        if (null != image && image.length > 0) {
            writeBytes(image);
        }
        return buildUri();
    }
}
