package com.dranetro.gsimobilewslib.services.model;

import static org.junit.Assert.assertEquals;

import app.download.DocumentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** The view action named for a document kept in the app's documents folder. */
@RunWith(RobolectricTestRunner.class)
public class FileAttachmentTest {

    /** A kept PDF gets the MIME type application/pdf from its name, and with it the PDF action. */
    @Test
    public void aKeptPdfIsViewedAsPdf() throws Exception {
        File docs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "docs");
        docs.mkdirs();
        Files.write(new File(docs, "cv.pdf").toPath(), "%PDF-1.4".getBytes());
        FileAttachment file = DocumentUtils.getFileInfo(RuntimeEnvironment.getApplication(), "cv.pdf", "com.dranetro.efmobile.fileprovider");
        assertEquals("application/pdf", file.getMimeType());
        assertEquals("viewApplicationPdf", file.getViewAction());
    }
}
