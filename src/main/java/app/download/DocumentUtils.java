/*
 * Stores and finds documents in a "docs" folder under the app's private files directory and
 * exposes them through a FileProvider content URI. getResumeDocument posts a resume request
 * through RequestSender, then saveDocumentFile Base64-decodes the returned data, writes it under a
 * name built from the response and records the URI on that response. getFileInfo and
 * writeResumeHtml use the same folder through getDocumentFile, which refuses names that resolve
 * outside it. createSslContext builds a TLS context trusting one bundled certificate chosen by
 * ServiceMode.isProdMode.
 */
package app.download;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import app.html.MimeTypes;
import com.dranetro.common.debug.AppLogger;

import com.dranetro.gsimobilewslib.mobile_apply.requests.VosResumeDocumentRequest;
import com.dranetro.gsimobilewslib.mobile_apply.responses.ResumeDocumentResponse;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.model.FileAttachment;

import app.response2.HttpResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class DocumentUtils {
    /**
     * Returns an empty FileAttachment when the name or authority is blank; otherwise normalises
     * the name the same way saveDocumentFile does (lower-cased, trimmed, spaces to underscores),
     * so "My CV.pdf" finds "my_cv.pdf".
     */
    public static FileAttachment getFileInfo(Context context, String fileName, String fileProviderAuthority) {
        if (fileName == null || "".equals(fileName.toLowerCase(Locale.US).trim())) {
            return new FileAttachment();
        }
        if (fileProviderAuthority == null || "".equals(fileProviderAuthority.toLowerCase(Locale.US).trim())) {
            return new FileAttachment();
        }
        FileAttachment fileInfo = new FileAttachment();
        File file = getDocumentFile(context, fileName.toLowerCase(Locale.US).trim().replace(" ", "_"));
        // The exists flag is set before any detail, so a missing file still yields an attachment
        // with the flag false and no path, size or URI.
        fileInfo.setExists(file != null && file.exists());
        if (file != null && file.exists()) {
            try {
                AppLogger.getInstance().log("ART", "dib --- file details - absolute path:" + file.getAbsolutePath() + ", path:" + file.getPath() + ", name:" + file.getName());
                fileInfo.setExists(file.exists());
                long fileSize = file.length();
                fileInfo.setByteLength(fileSize);
                fileInfo.setPath(file.getPath());
                fileInfo.setAbsPath(file.getAbsolutePath());
                Uri uriFile = getFileUri(context, file, fileProviderAuthority);
                if (uriFile != null) {
                    fileInfo.setUri(uriFile.normalizeScheme());
                }
                // The MIME type comes from the text after the last dot, e.g. "cv.backup.pdf" gives
                // "pdf"; a name without a dot leaves the MIME type unset.
                if (file.getName().contains(".")) {
                    String mimeType = MimeTypes.extensionToMimeType(file.getName().substring(file.getName().lastIndexOf(".") + 1));
                    fileInfo.setMimeType(mimeType);
                }
            } catch (Exception e0) {
                e0.printStackTrace();
            }
        }
        return fileInfo;
    }

    /**
     * Flag 0 is Base64.DEFAULT; invalid Base64 throws IllegalArgumentException, which is caught
     * and gives null, so saveDocumentFile then writes nothing.
     */
    private static byte[] decodeContent(String data) {
        try {
            byte[] decodedBytes = Base64.decode(data, 0);
            return decodedBytes != null ? decodedBytes : data.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e0) {
            e0.printStackTrace();
            return null;
        }
    }

    public static ResumeDocumentResponse getResumeDocument(Context context, VosResumeDocumentRequest req, String fileProviderAuthority) {
        try {
            ResumeDocumentResponse resp = fetchResumeDocument(req);
            // Saving only sets the URI fields on resp as a side effect; saveDocumentFile returns
            // quietly for a null or empty response.
            saveDocumentFile(context, resp, fileProviderAuthority);
            return resp == null ? new ResumeDocumentResponse() : resp;
        } catch (Exception e0) {
            e0.printStackTrace();
            ResumeDocumentResponse resp2 = new ResumeDocumentResponse();
            HttpResponse httpResponse = new HttpResponse();
            ServiceErrorHandler.recordException(httpResponse, e0);
            resp2.setHttpResponse(httpResponse);
            return resp2;
        }
    }

    /**
     * FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside the
     * provider's configured paths or the authority is unknown; those cases return null here.
     */
    public static Uri getFileUri(Context context, File file, String fileProviderAuthority) {
        Uri uri = null;
        try {
            uri = FileProvider.getUriForFile(context, fileProviderAuthority, file);
        } catch (Exception e0) {
            e0.printStackTrace();
        }
        return uri;
    }

    /**
     * A null request, or one without a base HTTP request, returns an empty response with no
     * network call.
     */
    private static ResumeDocumentResponse fetchResumeDocument(VosResumeDocumentRequest req) {
        AppLogger.getInstance().log("VosCSManager", "getResumeDocument - request:" + (req == null ? "" : req.toString()));
        if (req != null && req.getBaseHttpRequest() != null) {
            HttpResponse httpResponse = RequestSender.postRequest(req, true);
            // fromHttpResponse may return null; an empty response takes its place so the raw HTTP
            // response and the request can always be attached.
            ResumeDocumentResponse resumeDocumentResponse = ResumeDocumentResponse.fromHttpResponse(httpResponse);
            if (resumeDocumentResponse == null) {
                resumeDocumentResponse = new ResumeDocumentResponse();
            }
            resumeDocumentResponse.setHttpResponse(httpResponse);
            resumeDocumentResponse.setRequest(req);
            AppLogger.getInstance().log("", "getResumeDocument - response:" + resumeDocumentResponse);
            return resumeDocumentResponse;
        }
        return new ResumeDocumentResponse();
    }

    /**
     * load(null, null) creates an empty in-memory store holding only the one bundled certificate,
     * so the context accepts only server chains that validate against it; no key managers are
     * given, so no client certificate is sent. Any failure, such as a missing asset or unparsable
     * certificate, returns null.
     */
    public static SSLContext createSslContext(Context context) {
        boolean isProdMode = ServiceMode.isProdMode(context);
        try {
            AssetManager assetManager = context.getAssets();
            InputStream inputStream = assetManager.open(isProdMode ? "client_cert.cer" : "debug_cert.cer");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate clientCert = (X509Certificate) cf.generateCertificate(inputStream);
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry(isProdMode ? "client_ca" : "client_debug_ca", clientCert);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            return sslContext;
        } catch (Exception e0) {
            e0.printStackTrace();
            return null;
        }
    }

    /**
     * mkdirs returns false when the folder already exists, so isDirectory keeps an existing folder
     * usable; a name such as "../x" that resolves outside docs returns null.
     */
    protected static File getDocumentFile(Context context, String fileName) {
        if (fileName == null || "".equals(fileName.toLowerCase(Locale.US).trim())) {
            return null;
        }
        try {
            File rootDirectory = new File(context.getFilesDir(), "docs/");
            if (rootDirectory.mkdirs() || rootDirectory.isDirectory()) {
                File file = new File(rootDirectory, fileName.trim());
                // The trailing separator stops a sibling folder such as "docs2" from passing the
                // prefix test.
                String rootPath = rootDirectory.getCanonicalPath() + File.separator;
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    return null;
                }
                return file;
            }
        } catch (Exception e0) {
            e0.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Always overwrites "resume.html"; a null resumeHtml or blank authority returns null without
     * writing. getBytes() uses the platform default charset.
     */
    public static Uri writeResumeHtml(Context context, String resumeHtml, String fileProviderAuthority) {
        if (resumeHtml == null || fileProviderAuthority == null || "".equals(fileProviderAuthority.toLowerCase(Locale.US).trim())) {
            return null;
        }
        File file = getDocumentFile(context, "resume.html");
        if (file == null) {
            return null;
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(resumeHtml.trim().getBytes());
                Uri uri = getFileUri(context, file, fileProviderAuthority);
                stream.close();
                return uri;
            } catch (Throwable th0) {
                try {
                    stream.close();
                } catch (Throwable th2) {
                    th0.addSuppressed(th2);
                }
                throw th0;
            }
        } catch (Exception e0) {
            e0.printStackTrace();
            return null;
        }
    }

    /**
     * Returns without writing when data, name or authority is blank; the name is lower-cased,
     * trimmed and underscored like in getFileInfo, then getFileExtension is appended directly.
     */
    private static void saveDocumentFile(Context context, ResumeDocumentResponse dv, String fileProviderAuthority) {
        String contentUri;
        if (dv == null || dv.getData() == null || "".equals(dv.getData().trim()) || dv.getName() == null || "".equals(dv.getName().trim()) || fileProviderAuthority == null || "".equals(fileProviderAuthority.toLowerCase(Locale.US).trim())) {
            return;
        }
        byte[] decodedData = decodeContent(dv.getData());
        if (decodedData == null) {
            return;
        }
        File file = getDocumentFile(context, dv.getName().toLowerCase(Locale.US).trim().replace(" ", "_") + dv.getFileExtension());
        if (file == null) {
            return;
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                stream.write(decodedData);
                Uri uri = getFileUri(context, file, fileProviderAuthority);
                dv.setUri(uri);
                // When no URI can be made, the URI string is set to an empty string rather than
                // left null.
                if (uri != null) {
                    contentUri = uri.toString();
                } else {
                    String str = "";
                    contentUri = str;
                }
                dv.setUriString(contentUri);
                stream.close();
            } catch (Throwable th0) {
                try {
                    stream.close();
                } catch (Throwable th2) {
                    th0.addSuppressed(th2);
                }
                throw th0;
            }
        } catch (Exception e0) {
            e0.printStackTrace();
        }
    }
}
