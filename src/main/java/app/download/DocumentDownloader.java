/*
 * Downloads remote documents and saves them as local files, returning FileProvider content URIs
 * that other apps can open. getDocumentUri and downloadAuthorizedUri open a connection through
 * openHttpsConnection and copy the response body to a file with writeStreamToUri.
 * processUrlRequest takes a different path: requestWebResource asks for the resource without
 * following redirects; on a redirect, fetchRedirectedPdf downloads a fixed fallback document; the
 * bytes are then written to a timestamped .pdf by writePdfToUri. No state is shared between calls.
 * Errors are printed and turned into null, empty strings or empty arrays instead of being thrown.
 */
package app.download;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.html.MimeTypes;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;
import com.dranetro.gsimobilewslib.services.requests.BinaryPayload;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * getDocumentFile and createSslContext are called without a qualifier, so they come from
 * DocumentUtils or its supertypes.
 */
public class DocumentDownloader extends DocumentUtils {

    /**
     * subParams[0] is the file name and subParams[1] the FileProvider authority. A null stream, a
     * missing or blank name, or a missing or blank authority gives null with nothing written. The
     * input stream is read to the end but not closed here; the caller's try-with-resources closes
     * it.
     */
    private static Uri writeStreamToUri(InputStream is, Context context, String... subParams) {
        AppLogger.getInstance().log("SDRM", "convertDataStreamToFileUri --- START");
        String fileName = (subParams != null && subParams.length > 0) ? subParams[0] : "";
        String authority = (subParams != null && subParams.length > 1) ? subParams[1] : "";

        if(is != null && fileName != null && !"".equals(fileName.trim()) && authority != null && !"".equals(authority.trim())) {
            File file = getDocumentFile(context, fileName);
            // A null result from getDocumentFile means there is no place to write, so the stream
            // is left unread.
            if (file == null)
                return null;

            try (FileOutputStream out = new FileOutputStream(file)) {
                int read;
                byte[] bytes = new byte[1024];
                // The copy uses 1 KB chunks, so a 2,500-byte body takes three reads (1024, 1024,
                // 452) before read returns -1.
                while ((read = is.read(bytes)) != -1) {
                    out.write(bytes, 0, read);
                }
                // The URI is built only after the whole body is copied; try-with-resources then
                // closes the file as the method returns. Any failure while copying or building the
                // URI falls through to null.
                return FileProvider.getUriForFile(context, authority, file);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * isReady carries the redirect flag set by requestWebResource. A 301, 302 or 303 response
     * switches to the fallback download. Otherwise the payload's data is returned, which
     * requestWebResource fills only on a 200. context is used only by the fallback, to build its
     * SSL context.
     */
    private static byte[] loadWebResource(Context context, String strUrl) {
        AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- START, strUrl:" + (strUrl != null ? strUrl : ""));
        BinaryPayload payload = requestWebResource(strUrl);
        return payload.isReady() ? fetchRedirectedPdf(context) : payload.getData();
    }

    /**
     * Returns a connected HttpsURLConnection only when the server answers 200. A null URL, a
     * non-200 code, or any exception while opening gives null. The timeouts are 7.5 s to connect
     * and 15 s per read.
     */
    private static HttpsURLConnection openHttpsConnection(String urlString, String lang) {
        AppLogger.getInstance().log("SDRM", "getClient --- START");
        if(urlString == null)
            return null;

        HttpsURLConnection urlConnection = null;
        try {
            urlConnection = (HttpsURLConnection) new URL(urlString).openConnection();
            urlConnection.setReadTimeout(15000);
            urlConnection.setConnectTimeout(7500);
            // The value is checked after lowercasing, but the cookie is built from the original
            // lang. The header carries "lang=" with the value, without the domain and path
            // attributes.
            if(lang != null && !"".equals(lang.toLowerCase(Locale.US).trim())) {
                urlConnection.setRequestProperty("Cookie", createLangCookie(lang).toString());
            }
            urlConnection.connect();
            // getResponseCode sends the request and waits for the status line. Any code other than
            // 200, including redirects the connection does not follow, drops to the cleanup below.
            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK)
                return urlConnection;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a returned connection is disconnected by the caller; any other one is closed here
        if(urlConnection != null) {
            try {
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Any exception from getInputStream, such as an error status or a dropped connection, becomes
     * null. Callers pass that null on: writeStreamToUri returns null for it and readStreamBytes
     * returns an empty array.
     */
    private static InputStream openInputStream(HttpURLConnection urlConnection) {
        AppLogger.getInstance().log("SDRM", "getClientDataStream --- START");
        try {
            return urlConnection.getInputStream();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The cookie is created with "en" and then setValue replaces that value with lang, so the
     * value sent is always the caller's lang. Version 0 selects the plain name=value cookie
     * format.
     */
    private static HttpCookie createLangCookie(String lang) {
        AppLogger.getInstance().log("SDRM", "getCookie --- START");
        HttpCookie cookie = new HttpCookie("lang", "en");
        cookie.setDomain("app.example");
        cookie.setPath("/");
        cookie.setVersion(0);
        cookie.setValue(lang);
        return cookie;
    }

    /**
     * The path must contain a dot, because the saved file's extension is the text after the last
     * dot. For example, ".../files/report.pdf" is saved as "remoteFile.pdf". A null or blank path
     * gives null.
     */
    private static Uri downloadHttpDoc(Context context, String httpStr, String authority) {
        AppLogger.getInstance().log("SDRM", "getDoc --- START");
        if(httpStr != null && !"".equals(httpStr.trim())) {
            if(!httpStr.contains("."))
                return null;
            // A null lang means no Cookie header is sent for this download.
            HttpURLConnection urlConnection = openHttpsConnection(httpStr, null);
            if(urlConnection == null)
                return null;

            Uri uri;
            // The input stream may be null; try-with-resources skips closing a null resource, and
            // writeStreamToUri returns null for it.
            try (InputStream is = openInputStream(urlConnection)) {
                uri = writeStreamToUri(is, context, "remoteFile." + httpStr.substring(httpStr.lastIndexOf(".") + 1), authority);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // This finally block runs after try-with-resources has closed the stream, so the
                // connection is released only after reading has stopped.
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return uri;
        }
        return null;
    }

    /**
     * Works like downloadHttpDoc but calls getInputStream directly. A failure to open the stream
     * is therefore caught here and returns null; it does not reach writeStreamToUri as a null
     * stream.
     */
    private static Uri downloadHttpsDoc(Context context, String httpSecureStr, String authority) {
        AppLogger.getInstance().log("SDRM", "getSecureDoc --- START");
        if(httpSecureStr != null && !"".equals(httpSecureStr.trim())) {
            if(!httpSecureStr.contains("."))
                return null;

            HttpsURLConnection urlConnection = openHttpsConnection(httpSecureStr, null);
            if(urlConnection == null)
                return null;

            Uri uri;
            try(InputStream is = urlConnection.getInputStream()) {
                uri = writeStreamToUri(is, context, "remoteFile." + httpSecureStr.substring(httpSecureStr.lastIndexOf(".") + 1), authority);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return uri;
        }
        return null;
    }

    /**
     * Every call writes a new file named from the current time in milliseconds, such as
     * "<millis>.pdf". byteArr must not be null. An empty array still creates an empty file and
     * returns its URI. A failed write or a failed URI lookup gives null.
     */
    private static Uri writePdfToUri(Context context, String authority, byte[] byteArr) {
        AppLogger.getInstance().log("SDRM", "getUriFileLocation --- START");

        File file = getDocumentFile(context, System.currentTimeMillis() + ".pdf");
        if (file == null)
            return null;

        Uri uriLocation = null;
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (byteArr.length > 0) {
                out.write(byteArr, 0, byteArr.length);
            }
            AppLogger.getInstance().log("SDRM", "getUriFileLocation --- getUriForFile and return Uri");
            uriLocation = FileProvider.getUriForFile(context, authority, file);
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().log("SDRM", "getUriFileLocation --- exception");
            uriLocation = null;
        }
        return uriLocation;
    }

    /**
     * A null connection gives null. A failure while opening or closing the stream gives an empty
     * array. The connection itself is not disconnected here; each caller does that in its own
     * finally block.
     */
    private static byte[] readConnectionBytes(HttpsURLConnection urlConnection) {
        AppLogger.getInstance().log("SoDo", "processDataStream ---- START");
        if(urlConnection == null)
            return null;

        try (InputStream is = openInputStream(urlConnection)) {
            return readStreamBytes(is);
        } catch (Exception e) {
            e.printStackTrace();
            return new byte[0];
        }
    }

    /**
     * Always returns a payload, even after an exception. In that case it holds only what was set
     * before the failure: the status code may be unset, the ready flag false and the data empty.
     * The data is filled only for a 200 response.
     */
    private static BinaryPayload requestWebResource(String strUrl) {
        BinaryPayload payload = new BinaryPayload();

        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(strUrl);
            AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- open connection, path:" + (url.getPath() != null ? url.getPath() : "") + ", URL:" + url);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(50000);
            urlConnection.setReadTimeout(25000);
            // Automatic redirects are turned off so that getResponseCode reports the 3xx status
            // itself. If they were followed, the code would be the target's and the fallback
            // branch in loadWebResource would never be chosen.
            urlConnection.setInstanceFollowRedirects(false);
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; Android 5.0; SM-G900P Build/LRX21T) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/71.0.3578.98 Mobile Safari/537.36");

            AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- get response code:");
            int responseCode = urlConnection.getResponseCode();
            payload.setCode(responseCode);

            boolean redirect = false;
            String contentType = urlConnection.getContentType();
            AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- contentType:" + (contentType != null ? contentType : ""));
            switch (responseCode) {
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- redirect " + HttpURLConnection.HTTP_MOVED_TEMP);
                    redirect = true;
                    break;
                default:
                    AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- no redirect, response code:" + responseCode);
                    break;
            }

            // The ready flag is true only for 301, 302 and 303. Any other status, such as 404,
            // leaves it false and the data unset, so loadWebResource returns null.
            payload.setReady(redirect);
            if(payload.getCode() == HttpURLConnection.HTTP_OK)
                payload.setData(readConnectionBytes(urlConnection));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return payload;
    }

    // Fallback document fetched when the requested web resource answers with a redirect
    private static byte[] fetchRedirectedPdf(Context context) {
        // Returns the body only on a 200. Any other status or any exception gives null, which
        // processUrlRequest treats as no data.
        HttpsURLConnection urlConnection = null;
        try {
            AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- redirect");
            SSLContext sslContext = createSslContext(context);
            URL url = new URL("https://docs.example/webdocs/Resources/Items/English-Report%20Weekly%20Earnings.pdf");
            urlConnection = (HttpsURLConnection) url.openConnection();
            // If createSslContext returns null, the connection keeps the platform's default socket
            // factory.
            if(sslContext != null) {
                urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            urlConnection.setConnectTimeout(40000);
            urlConnection.setReadTimeout(20000);
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8");
            // "identity" asks the server not to compress the body, so the bytes read can be saved
            // as they arrive.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.setRequestProperty("Accept-Language", "en-US,en;q=0.9,es;q=0.8,fr;q=0.7");
            urlConnection.setRequestProperty("Cache-Control", "max-age=0");
            urlConnection.setRequestProperty("Cookie", "_ga=GA1.2.000000000.0000000000");
            urlConnection.setRequestProperty("Host", "docs.example");
            urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 8.0; en-us; google_sdk Build/OREO) AppleWebKit/534.30 (KHTML, like Gecko) Version/4.0 Safari/534.30;");

            int responseCode = urlConnection.getResponseCode();
            AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- redirect --- response code:" + responseCode);
            if(responseCode == HttpURLConnection.HTTP_OK) {
                AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- redirect --- 200");
                return readConnectionBytes(urlConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.getInstance().log("SDRM", "generateUriFromWebResource --- exception:" + ServiceErrorHandler.describeException(e));
        } finally {
            if(urlConnection != null) {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * A null or blank authority gives null before any network call. A null redirectUrl also gives
     * null, through openHttpsConnection. A non-blank lang is sent as a cookie.
     */
    public static Uri downloadAuthorizedUri(Context context, String lang, String redirectUrl, String authority) {
        if(authority != null && !"".equals(authority.toLowerCase(Locale.US).trim())) {
            HttpsURLConnection urlConnection = openHttpsConnection(redirectUrl, lang);
            if(urlConnection == null)
                return null;

            Uri uri;
            try (InputStream is = urlConnection.getInputStream()) {
                // The extension comes from the response's Content-Type through MimeTypes. The file
                // is named "<millis>.<extension>".
                String contentType = MimeTypes.mimeTypeToExtension(urlConnection.getContentType());
                uri = writeStreamToUri(is, context, System.currentTimeMillis() + "." + contentType, authority);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                try {
                    urlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return uri;
        }
        return null;
    }

    /**
     * Returns an empty string when no bytes arrive, including a null result or an empty array, or
     * when the file cannot be written. Otherwise it returns the content URI as a string.
     */
    public static String processUrlRequest(Context context, String strUrl, String authority) {
        AppLogger.getInstance().log("SDRM", "processUrlRequest --- START");

        byte[] byteArr = loadWebResource(context, strUrl);
        if(byteArr == null || byteArr.length <= 0) {
            AppLogger.getInstance().log("SDRM", "processUrlRequest --- no data, return empty string");
            return "";
        }

        AppLogger.getInstance().log("SDRM", "processUrlRequest --- has data");
        Uri uri = writePdfToUri(context, authority, byteArr);
        return uri != null ? uri.toString() : "";
    }

    public static String getDocumentUri(Context context, String strPath, String authority) {
        if(authority != null && !"".equals(authority.trim())) {
            Uri uri = null;
            if(strPath != null && !"".equals(strPath.toLowerCase(Locale.US).trim())) {
                if (strPath.toLowerCase(Locale.US).contains("https:")) {
                    uri = downloadHttpsDoc(context, strPath, authority);
                } else {
                    uri = downloadHttpDoc(context, strPath, authority);
                }
            }
            return uri != null ? uri.toString() : "";
        }
        return null;
    }

    /**
     * A null stream gives an empty array. A read error also gives an empty array, and any bytes
     * already read are thrown away. The stream is not closed here; the caller's try-with-resources
     * closes it.
     */
    private static byte[] readStreamBytes(InputStream is) {
        if(is == null)
            return new byte[0];

        try (ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            int read;
            byte[] data = new byte[1024];
            while((read = is.read(data)) != -1) {
                out.write(data, 0, read);
            }
            return out.toByteArray();

        } catch (Exception e){
            e.printStackTrace();
        }
        return new byte[0];
    }
}
