/*
 * Downloads a document over HTTPS for an in-app preview and saves it as a single local PDF file
 * that another app can open. getPreviewUri drives the flow: fetchDocumentData sends a first
 * request without following redirects. If the server answers with a 3xx from one of two matching
 * hosts, the Set-Cookie values that pass isBookmarkValid are stored in the shared HttpResult and
 * replayed on a second request. Any non-empty body is written to docs/sotapreview.pdf under the
 * app files dir and exposed as a FileProvider content URI.
 */
package app.application.api;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.download.DocumentUtils;
import app.html.HtmlUtil;
import c.a.a.httpresponse.HttpResult;
import c.a.a.httpresponse.UrlParts;
import com.dranetro.common.debug.AppLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * Holds no per-request state; every call shares one output file, so a later preview overwrites the
 * previous one.
 */
public class DocumentPreviewLoader {
    /**
     * Used for the app files directory, for building the SSL context and for FileProvider lookups.
     */
    private final Context context;
    /**
     * Must match a FileProvider authority declared for this app, or getUriForFile throws and no
     * URI is returned.
     */
    private final String authority;

    public DocumentPreviewLoader(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    /**
     * Returns null when the URL is blank, the download fails or returns no bytes, or the file
     * cannot be written or shared. hasCookies decides whether theSid is appended to the request
     * cookies.
     */
    public Uri getPreviewUri(String theUrl, final String theSid, boolean hasCookies) {
        HttpResult result = fetchDocumentData(theUrl, theSid, hasCookies);

        AppLogger.getInstance().log(
                "SoDo", "getPreviewDocument ---- " + ((authority != null) ? authority : "") +
                ", result:" + ((result != null) ? result.toString() : "") +
                ", has content type:" + ((result != null && result.getContentType() != null) ? result.getContentType() : ""));
        return getUri(result);
    }

    /**
     * Returns null only for a null or blank URL; otherwise it always returns an HttpResult,
     * possibly with no data if both requests failed.
     */
    private HttpResult fetchDocumentData(String theUrl, final String theSid, boolean hasCookies) {
        AppLogger.getInstance().log("SoDo", "getDocumentData ---- START");
        if (theUrl == null || "".equals(theUrl.trim())) {
            return null;
        }
        HttpResult transactionResult = new HttpResult();
        transactionResult.setUrl(theUrl);
        String strHost = (theUrl.contains("/vosnet")) ?
                theUrl.substring(0, theUrl.indexOf("/vosnet")).replace("https://", "") :
                theUrl.replace("https://", "").split("/")[0];
        AppLogger.getInstance().log("SoDo", "getDocumentData ---- strHost:" + strHost);

        // Fills transactionResult in place with status, headers, data, location path and any
        // accepted cookies. The checks below read those fields.
        fetchPrimaryConnection(theUrl, strHost, transactionResult, theSid, hasCookies);
        // The second request happens only after a redirect that left at least one accepted cookie.
        // A redirect from any other host, or one with no valid cookie, ends with no data.
        if (transactionResult.isRedirect()) {
            if (transactionResult.getConfig() != null && transactionResult.getConfig().size() > 0) {
                AppLogger.getInstance().log("SoDo", "getDocumentData ---- attempt to process second part of task");
                // Set before the secondary call so transactionResult can build the follow-up URL
                // from it.
                transactionResult.setHost(strHost);
                fetchSecondaryConnection(strHost, transactionResult);
            }
        }

        return transactionResult;
    }

    /**
     * Needs non-empty data; readResponseBytes yields a zero-length array on read failure, which
     * lands here as "no URI".
     */
    private Uri getUri(HttpResult result) {
        if (result != null && result.getData() != null && result.getData().length > 0) {
            Uri uri = saveToFile(result.getData());
            AppLogger.getInstance().log(
                    "SoDo", "getPreviewDocument ---- result: has data with a length greater than 0, uri:" + ((uri != null) ? uri.toString() : ""));
            if (uri != null) {
                AppLogger.getInstance().log("SoDo", "getPreviewDocument ---- has file provider URI");
                // Returns a content URI for the same file rather than the file URI from
                // saveToFile, since Android blocks exposing file URIs to other apps.
                return getFileProviderUri();
            }
            else {
                AppLogger.getInstance().log("SoDo", "getPreviewDocument ---- no file provider URI");
            }
        }
        AppLogger.getInstance().log("SoDo", "getPreviewDocument ---- check logs --- no URI");
        return null;
    }

    /**
     * mkdirs returns false when the directory already exists, so isDirectory is also checked.
     * Returns null only when the directory can neither be made nor found.
     */
    private File getDataFile() {
        File file = new File(context.getFilesDir(), "docs/");
        boolean made = file.mkdirs();
        if (made || file.isDirectory()) {
            AppLogger.getInstance().log("SoDo", "getDataFile ---- is or is now directory");
            file = new File(file, "sotapreview.pdf");
        }
        else {
            return null;
        }

        return file;
    }

    /**
     * Any exception from getUriForFile, such as a file outside the provider's configured paths, is
     * logged and yields null.
     */
    private Uri getFileProviderUri() {
        Uri uri = null;

        try {
            File file = getDataFile();
            if (file != null) {
                uri = FileProvider.getUriForFile(context, authority, file);
            }
        }
        catch (Exception exAll) {
            exAll.printStackTrace();
            AppLogger.getInstance().log("SoDo", "getFileProviderUri ---- attempt failed");
        }
        return uri;
    }

    /**
     * Reports nothing to the caller except through transactionResult; every exception is printed
     * and swallowed, leaving whatever fields were set before it.
     */
    private void fetchPrimaryConnection(String theUrl, String strHost, HttpResult transactionResult, final String theSid, boolean hasCookies) {
        AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- START, host:" + ((strHost != null) ? strHost : ""));

        HttpsURLConnection cn = null;
        try {
            boolean isRedirect = false;
            // When no custom context is returned, the connection keeps the platform default socket
            // factory.
            SSLContext sslContext = DocumentUtils.createSslContext(context);
            URL uc = new URL(theUrl);

            // The SID itself is masked in the log.
            AppLogger.getInstance().log("SoDo", "getPrimaryConnection -- URL details:" + new UrlParts().parseUrl(uc) + ",SID:" + ((theSid != null) ? "***" : "null"));

            // The cast requires an https URL; anything else throws here and is swallowed by the
            // catch below.
            cn = (HttpsURLConnection) uc.openConnection();

            if (sslContext != null) {
                cn.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            cn.setConnectTimeout(50000);
            cn.setReadTimeout(25000);
            // Redirects are handled by hand so the Location and Set-Cookie headers of the 3xx
            // response can be read.
            cn.setInstanceFollowRedirects(false);
            cn.setRequestProperty("Accept", "text/html,application/pdf,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3");
            // Asks for an uncompressed body so the bytes saved are the document as sent.
            cn.setRequestProperty("Accept-Encoding", "identity");
            cn.setRequestProperty("Accept-Language", "en-US,en;q=0.9,es;q=0.8,fr;q=0.7");
            String strDefaultCookie = "_ga=GA1.2.0000000000.0000000000; _gid=GA1.2.0000000000.0000000000; _gat_UA-0000000-0=1";
            // The fixed default cookie is always sent; "; SID=<theSid>" is appended only when
            // hasCookies is true.
            cn.setRequestProperty("Cookie", (hasCookies) ? strDefaultCookie + "; SID=" + theSid : strDefaultCookie);

            cn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/80.0.3987.87 Safari/537.36");

            if (strHost != null) {
                cn.setRequestProperty("Host", strHost);
            }
            // The request is actually sent here, with all properties set above.
            int responseCode = cn.getResponseCode();

            // Only logs and flags redirects; just 301, 302 and 303 count as redirects, so 307 or
            // 308 falls to default and gets no follow-up.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- responseCode:OK");
                    break;

                case HttpURLConnection.HTTP_FORBIDDEN:
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- responseCode:FORBIDDEN");
                    break;

                case HttpURLConnection.HTTP_NOT_FOUND:
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- responseCode:NOT_FOUND");
                    break;

                case HttpURLConnection.HTTP_BAD_REQUEST:
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- responseCode:BAD_REQUEST");
                    break;

                case HttpURLConnection.HTTP_MOVED_TEMP:
                case HttpURLConnection.HTTP_MOVED_PERM:
                case HttpURLConnection.HTTP_SEE_OTHER:
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- is redirect:" + responseCode);
                    isRedirect = true;
                    break;

                default:
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- unsupported case, investigate:" + responseCode);
                    break;
            }

            // Called before the body is read, for every status code.
            transactionResult.readResponse(responseCode, cn);

            // Only a 200 stores a body. The empty location path marks that no follow-up is needed.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- 200");
                byte[] data = readResponseBytes(cn);
                transactionResult.setData(data);
                transactionResult.setLocationPath("");
            }
            else if (isRedirect) {
                AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- handle redirect");
                // Can be null if the redirect has no Location header; the contains call below then
                // throws into the catch.
                final String strLocation = cn.getHeaderField("Location");
                AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- handle redirect, strLocation:" + ((strLocation != null) ? strLocation : ""));

                // on this error the original URL, without scheme and host, becomes the location path
                String strNewLocation = theUrl;
                if (strLocation.contains("lblErrorMessage=GSIPage L258 no AUS")) {
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- handle redirect, strUrl:" + theUrl);
                    if (theUrl.contains("/vosnet")) {
                        strNewLocation = theUrl.replace("https://", "");
                    }
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- handle redirect, strNewLocation:" + strNewLocation);
                    if (strNewLocation.contains(strHost)) {
                        strNewLocation = strNewLocation.replace(strHost, "");
                    }
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- handle redirect, strNewLocation:" + strNewLocation);
                    transactionResult.setLocationPath(strNewLocation);
                }
                else {
                    AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- handle redirect, strLocation:" + strLocation);
                    transactionResult.setLocationPath(strLocation);
                }

                // Cookies are collected only for hosts containing one of these two substrings;
                // other hosts keep an empty config and are not followed.
                if ((strHost != null) && (strHost.contains("dranetro") || strHost.contains("workintexas"))) {
                    Map<String, List<String>> headerFields = cn.getHeaderFields();

                    // Uses the full list so each Set-Cookie value is checked separately.
                    List<String> refArrayStr = (headerFields != null && headerFields.size() > 0) ? headerFields.get("Set-Cookie") : null;

                    if (refArrayStr != null && refArrayStr.size() != 0) {
                        final String strRef = cn.getHeaderField("Set-Cookie");
                        AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- redirect - has cookies, strRef:" + ((strRef != null) ? "***" : "null"));
                        ArrayList<String> listNews = new ArrayList<>();

                        // Blank values are skipped; each remaining one must pass isBookmarkValid
                        // before it is cleaned and kept.
                        for (String el : refArrayStr) {
                            if (el != null && !"".equals(el.trim())) {
                                if (isBookmarkValid(el, hasCookies)) {
                                    final String cleaned = HtmlUtil.cleanText(el.trim(), false);
                                    listNews.add(cleaned);
                                }
                            }
                        }

                        // Replaces any earlier config, even with an empty list when no value
                        // passed.
                        transactionResult.setConfig(listNews);
                        AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- redirect - has cookies, transactionResult.getConfig() size:" + ((transactionResult.getConfig() != null) ? transactionResult.getConfig().size() : 0));
                    }
                    else {
                        // Fallback when the header map gives no list; getHeaderField returns a
                        // single value or null, and isBookmarkValid rejects null.
                        String strRef = cn.getHeaderField("Set-Cookie");
                        AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- redirect - no cookies, strRef:" + ((strRef != null) ? "***" : "null"));

                        // verify signature  path=/; secure; HttpOnly
                        if (isBookmarkValid(strRef, hasCookies)) {
                            final String cleaned = HtmlUtil.cleanText(strRef.trim(), false);
                            transactionResult.setConfig(new ArrayList<>(Collections.singletonList(cleaned)));
                            AppLogger.getInstance().log("SoDo", "getPrimaryConnection ---- redirect - no cookies, transactionResult.getConfig() size:" + ((transactionResult.getConfig() != null) ? transactionResult.getConfig().size() : 0));
                        }
                    }
                }
            }
        }
        catch (Exception exAll) {
            exAll.printStackTrace();
        }
        finally {
            // Runs whether the request succeeded or threw, so the connection is released on both
            // paths.
            if (cn != null)
                try {
                    cn.disconnect();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
        }
    }

    /**
     * Replays the accepted cookies against the redirect target. Its data replaces the primary
     * result only on a 200.
     */
    private void fetchSecondaryConnection(String strHost, HttpResult transactionResult) {
        AppLogger.getInstance().log("SoDo", "getSecondaryConnection ---- START, transaction:" + ((transactionResult != null) ? transactionResult.toString() : ""));
        if (transactionResult == null) {
            return;
        }
        // With no location path there is nothing to request; the result keeps its primary-request
        // state.
        if (transactionResult.getLocationPath() == null || "".equals(transactionResult.getLocationPath().trim())) {
            return;
        }
        AppLogger.getInstance().log("SoDo", "getSecondaryConnection ---- has directions");

        HttpsURLConnection cn = null;
        try {
            SSLContext sslContext = DocumentUtils.createSslContext(context);
            // The URL comes from transactionResult after the host and location path were set
            // earlier in the flow.
            String strUrl = transactionResult.getFullUrl();
            AppLogger.getInstance().log("SoDo", "getSecondaryConnection ---- strUrl:" + strUrl);
            URL uc = new URL(strUrl);
            AppLogger.getInstance().log("SoDo", "getPrimaryConnection -- URL details:" + new UrlParts().parseUrl(uc));
            cn = (HttpsURLConnection) uc.openConnection();

            if (sslContext != null) {
                cn.setSSLSocketFactory(sslContext.getSocketFactory());
            }
            // Shorter timeouts than the primary request: 30 s to connect, 15 s to read.
            cn.setConnectTimeout(30000);
            cn.setReadTimeout(15000);

            cn.setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/webp,image/apng,*/*;q=0.8,application/signed-exchange;v=b3");
            cn.setRequestProperty("Accept-Encoding", "identity");
            cn.setRequestProperty("Accept-Language", "en-US,en;q=0.9,es;q=0.8,fr;q=0.7");

            // addRequestProperty sends each stored cookie as its own Cookie header instead of
            // replacing the previous one.
            if (transactionResult.getConfig() != null && transactionResult.getConfig().size() > 0) {
                for (String bmk : transactionResult.getConfig()) {
                    if (bmk != null) {
                        AppLogger.getInstance().log("SoDo", "getSecondaryConnection ---- get bookmark");
                        cn.addRequestProperty("Cookie", HtmlUtil.cleanText(bmk, false));
                    }
                }
            }
            if (strHost != null) {
                cn.setRequestProperty("Host", strHost);
            }
            cn.setRequestProperty("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.87 Safari/537.36");

            int responseCode = cn.getResponseCode();
            // Headers and status of this response are read into the same result object used by the
            // first request.
            transactionResult.readResponse(responseCode, cn);
            if (responseCode == HttpURLConnection.HTTP_OK) {
                AppLogger.getInstance().log("SoDo", "getSecondaryConnection ---- redirect 200 --- get bytes");
                byte[] data = readResponseBytes(cn);
                transactionResult.setData(data);
            }
        }
        catch (Exception exAll) {
            exAll.printStackTrace();
        }
        finally {
            if (cn != null) {
                try {
                    cn.disconnect();
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts a Set-Cookie string only if it has the "path=/; secure; HttpOnly" attributes and no
     * status-line text. One of three named cookies must start its value. The value up to the first
     * ';' must be letters and digits only, and the rest of the string must match a fixed hash.
     */
    private boolean isBookmarkValid(String strCookie, boolean hasCookies) {
        // The "HTTP/1.1" and "200 OK" checks reject values that contain response status text
        // instead of a cookie.
        if (strCookie != null && strCookie.contains("path=/; secure; HttpOnly")
                && !strCookie.contains("HTTP/1.1") && !strCookie.contains("200 OK")) {
            String strFunction;

            // Branches are tried in order SID, ASP.NET_SessionId, __AntiXsrfToken. The first name
            // found picks the branch, and its failure ends with false.
            if (strCookie.contains("SID=") && strCookie.contains(";")) {
                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 1 first check of signature");
                strFunction = "SID=";
                int startPosition = strCookie.indexOf(strFunction) + strFunction.length();
                // The segment runs from after "SID=" to the first ';' in the whole string. For
                // example, "SID=ab12; path=/; secure; HttpOnly" gives "ab12".
                String strSegment = strCookie.substring(startPosition, strCookie.indexOf(";"));

                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- segment length:" + strSegment.length());
                // Removing the value makes the comparison independent of the session, e.g. "SID=;
                // path=/; secure; HttpOnly" in the example above.
                String strCompare = strCookie.replace(strSegment, "");
                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- compare:" + strCompare);

                // check for alphanumeric signature by character
                boolean signatureCheck = true;
                // Character.isLetter accepts any Unicode letter, not only ASCII.
                for (char c : strSegment.toCharArray()) {
                    if (!Character.isDigit(c) && !Character.isLetter(c)) {
                        signatureCheck = false;
                        break;
                    }
                }

                if (signatureCheck) {
                    AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- second check of signature");

                    // the cookie without its session value must hash to a known signature
                    int codeDefault = 2031906368;
                    // Compared with String.hashCode, which is stable across JVMs, so the same
                    // shape of cookie always yields the same int.
                    int liveCode = strCompare.hashCode();
                    if (codeDefault == liveCode) {
                        AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- handle redirect, segment matches");
                        return true;
                    }
                    else {
                        AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- moveOn, codeDefault:" + codeDefault + ", liveCode:" + liveCode);
                    }
                }
                else {
                    AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- NO second check of signature");
                }
            }
            else if (strCookie.contains("ASP.NET_SessionId=") && strCookie.contains(";")) {
                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 2 first check of signature");
                strFunction = "ASP.NET_SessionId=";
                int startPosition = strCookie.indexOf(strFunction) + strFunction.length();
                String strSegment = strCookie.substring(startPosition, strCookie.indexOf(";"));

                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 2 segment length:" + strSegment.length());
                String strCompare = strCookie.replace(strSegment, "");
                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 2 compare:" + strCompare);

                // check for alphanumeric signature by character
                boolean signatureCheck = true;
                for (char c : strSegment.toCharArray()) {
                    if (!Character.isDigit(c) && !Character.isLetter(c)) {
                        signatureCheck = false;
                        break;
                    }
                }

                if (signatureCheck) {
                    AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 2 - second check of signature");

                    // a second known signature is accepted only when a SID cookie was sent
                    int codeDefault = 751361519;
                    int codeWithCookies = -211021305;

                    int liveCode = strCompare.hashCode();

                    // hasCookies affects only this branch: without it, only codeDefault is
                    // accepted.
                    if (codeDefault == liveCode || (hasCookies && codeWithCookies == liveCode)) {
                        AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 2 - handle redirect, segment matches");
                        return true;
                    }
                    else {
                        AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 2 - moveOn, codeDefault:" + codeDefault + ", liveCode:" + liveCode);
                    }
                }
                else {
                    AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 2 - NO second check of signature");
                }
            }
            else if (strCookie.contains("__AntiXsrfToken=") && strCookie.contains(";")) {
                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 3 first check of signature");
                strFunction = "__AntiXsrfToken=";
                int startPosition = strCookie.indexOf(strFunction) + strFunction.length();
                String strSegment = strCookie.substring(startPosition, strCookie.indexOf(";"));

                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 3 segment length:" + strSegment.length());
                String strCompare = strCookie.replace(strSegment, "");
                AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 3 compare:" + strCompare);

                // check for alphanumeric signature by character
                boolean signatureCheck = true;
                for (char c : strSegment.toCharArray()) {
                    if (!Character.isDigit(c) && !Character.isLetter(c)) {
                        signatureCheck = false;
                        break;
                    }
                }

                if (signatureCheck) {
                    AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 3 - second check of signature");

                    int codeDefault = 1788088102;
                    int liveCode = strCompare.hashCode();
                    if (codeDefault == liveCode) {
                        AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 3 - handle redirect, segment matches");
                        return true;
                    }
                    else {
                        AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 3 - moveOn, codeDefault:" + codeDefault + ", liveCode:" + liveCode);
                    }
                }
                else {
                    AppLogger.getInstance().log("SoDo", "isBookmarkValid ---- 3 - NO second check of signature");
                }
            }
            else {
                // A cookie with the required attributes but none of the three names is rejected.
                return false;
            }
        }
        return false;
    }

    /**
     * Overwrites the one shared preview file. Returns null if there are no bytes, no context or no
     * directory, or if writing throws.
     */
    private Uri saveToFile(byte [] bytes) {
        File file = getDataFile();
        if ((bytes == null) || (context == null) || (file == null)) {
            return null;
        }

        // try-with-resources closes the stream even when write throws.
        try (FileOutputStream outputStreamWriter = new FileOutputStream(file))
        {
            outputStreamWriter.write(bytes);

            // The file URI only signals success to getUri, which then builds the content URI
            // itself.
            return Uri.fromFile(file);

        }
        catch (Exception exAll) {
            exAll.printStackTrace();
        }

        return null;
    }

    /**
     * Reads the whole body into memory in 1 KB chunks. Never returns null; failure gives an empty
     * array.
     */
    private byte [] readResponseBytes(HttpsURLConnection conn) {
        AppLogger.getInstance().log("SoDo", "processDataStream ---- START");
        try {
            try (InputStream inputStream = conn.getInputStream()) {
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
                int bufferSize = 1024;
                byte[] buffer = new byte[bufferSize];

                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    byteBuffer.write(buffer, 0, len);
                }
                byte[] result = byteBuffer.toByteArray();
                return result;
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        catch (Exception exAll) {
            exAll.printStackTrace();
        }
        // Reached only after an exception, so callers detect failure by a zero length.
        return new byte[0];
    }
}
