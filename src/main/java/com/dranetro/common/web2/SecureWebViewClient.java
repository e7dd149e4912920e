/*
 * A WebViewClient that forwards page lifecycle events to a LoggingWebViewClient callback and
 * decides SSL errors itself. onReceivedSslError first passes the error to the callback and then
 * runs handleSslError, which cancels every primary error except SSL_UNTRUSTED. An untrusted
 * certificate is parsed first. It is then accepted through the CertificateChecker (canTrust or
 * certificatesEqual), or let through when the callback reports debug mode, or refused. The
 * describe helpers and errorCodeName only build log text, and the checker, callback and SOSA flag
 * are fixed in the constructor.
 */
package com.dranetro.common.web2;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.debug.AppUtils.JobDomainHelper;
import com.dranetro.common.debug.DebugHelper.CertificateChecker;
import com.dranetro.common.web.LoggingWebViewClient;
import app.download.ServiceMode;

public class SecureWebViewClient extends WebViewClient
{
    // Core
    private CertificateChecker certificateChecker;
    /**
     * May be null; every use checks it, and without it most events are only logged.
     */
    private LoggingWebViewClient callback;
    /**
     * Read only for a log line in the untrusted-certificate path.
     */
    private boolean sosaApp;

    public SecureWebViewClient(Context ctx, LoggingWebViewClient cb)
    {
        // The domain suffix is read from the StringIds.domain_suffix string through
        // AppUtils.getString2 before delegating.
        this(ctx, AppUtils.getString2(ctx, StringIds.domain_suffix), cb);
    }

    /**
     * Creates a new Secure WebView Client instance.
     */
    private SecureWebViewClient(Context ctx, String domainSuffix, LoggingWebViewClient cb)
    {
        // Set state
        super();

        // Create properties
        sosaApp = JobDomainHelper.isSosaApp(ctx);
        // The checker gets the domain suffix and whether ServiceMode reports production mode; both
        // trust paths in handleSslError, and the certificate parsing, go through it.
        certificateChecker = new CertificateChecker(ctx, domainSuffix, ServiceMode.isProdMode(ctx));
        callback = cb;
    }


    // Checking certificates details (incl. fingerprints) for equality
    private boolean certificatesEqual(SslError error)
    {
        // Log
        AppLogger.getInstance().i("WWC", "certificates are equal?" + (certificateChecker != null && certificateChecker.compareCertificates(error)));

        // Return result
        return certificateChecker != null && certificateChecker.compareCertificates(error);
    }


    // Describe SSL Errors
    private String describeSslErrors(SslError error)
    {
        // Return
        return (error != null ? ("SSL_DATE_INVALID=" + error.hasError(SslError.SSL_DATE_INVALID) + ", SSL_EXPIRED=" + error.hasError(SslError.SSL_EXPIRED) + ", SSL_IDMISMATCH=" + error.hasError(SslError.SSL_IDMISMATCH) + ", SSL_NOTYETVALID=" + error.hasError(SslError.SSL_NOTYETVALID) + ", SSL_INVALID=" + error.hasError(SslError.SSL_INVALID) + ", SSL_UNTRUSTED=" + error.hasError(SslError.SSL_UNTRUSTED)) : "");
    }


    /**
     * Maps both WebViewClient error codes and safe-browsing threat types to names. The ERROR_
     * constants are all negative, so the threat values 0 to 3 share this switch without clashing.
     * Codes not listed give an empty string.
     */
    private String errorCodeName(int webResourceError)
    {
        switch (webResourceError)
        {
            case WebViewClient.ERROR_AUTHENTICATION:
                return "ERROR_AUTHENTICATION";
            case WebViewClient.ERROR_BAD_URL:
                return "ERROR_BAD_URL";
            case WebViewClient.ERROR_CONNECT:
                return "ERROR_CONNECT";
            case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
                return "ERROR_FAILED_SSL_HANDSHAKE";
            case WebViewClient.ERROR_FILE:
                return "ERROR_FILE";
            case WebViewClient.ERROR_FILE_NOT_FOUND:
                return "ERROR_FILE_NOT_FOUND";
            case WebViewClient.ERROR_HOST_LOOKUP:
                return "ERROR_HOST_LOOKUP";
            case WebViewClient.ERROR_IO:
                return "ERROR_IO";
            case WebViewClient.ERROR_PROXY_AUTHENTICATION:
                return "ERROR_PROXY_AUTHENTICATION";
            case WebViewClient.ERROR_REDIRECT_LOOP:
                return "ERROR_REDIRECT_LOOP";

            case WebViewClient.ERROR_TIMEOUT:
                return "ERROR_TIMEOUT";
            case WebViewClient.ERROR_TOO_MANY_REQUESTS:
                return "ERROR_TOO_MANY_REQUESTS";
            case WebViewClient.ERROR_UNKNOWN:
                return "ERROR_UNKNOWN";
            case WebViewClient.ERROR_UNSAFE_RESOURCE:
                return "ERROR_UNSAFE_RESOURCE";
            case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
                return "ERROR_UNSUPPORTED_AUTH_SCHEME";
            case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
                return "ERROR_UNSUPPORTED_SCHEME";
            case 0:
                return "SAFE_BROWSING_THREAT_UNKNOWN";
            case 1:
                return "SAFE_BROWSING_THREAT_MALWARE";
            case 2:
                return "SAFE_BROWSING_THREAT_PHISHING";
            case 3:
                return "SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE";
            default:
                return "";
        }
    }


    /**
     * Runs after the callback has seen the error, and each branch ends in exactly one call to
     * cancel or proceed on the handler.
     */
    private void handleSslError(SslErrorHandler handler, SslError error)
    {
        // Process error
        AppLogger.getInstance().i("WWC", "processReceivedSslError --- error details:" + describeSslErrors(error));
        // A null error maps to -1 and is treated like the date and validity errors. The load is
        // cancelled and the callback is told that loading stopped.
        switch (error != null ? error.getPrimaryError() : -1)
        {
            // No error details
            case -1:
            // SSL_NOTYETVALID
            case SslError.SSL_NOTYETVALID:
            // SSL_EXPIRED
            case SslError.SSL_EXPIRED:
            // SSL_IDMISMATCH
            case SslError.SSL_IDMISMATCH:
            // SSL_DATE_INVALID
            case SslError.SSL_DATE_INVALID:
            // SSL_INVALID
            case SslError.SSL_INVALID:
                // Cancel load
                handler.cancel();

                // Stop spinner
                if (callback != null)
                {
                    callback.onLoadingChanged(false);
                }
                break;

            // SSL_UNTRUSTED
            case SslError.SSL_UNTRUSTED:
            {
                AppLogger.getInstance().i("WWC", "processReceivedSslError --- untrusted");
                // With no error or no checker the result is forced to -1, so the
                // incomplete-certificate branch below cancels.
                int parseResult = error != null && certificateChecker != null ? certificateChecker.parseCertificate(error.getCertificate()) : -1;
                // parseCertificate results from -1 through 5 stop the load here; any other value
                // goes on to the trust checks.
                if (parseResult == -1 || parseResult == 1 || parseResult == 2 || parseResult == 3 || parseResult == 4 || parseResult == 5)
                {
                    // Certificate is incomplete, do not allow user to continue
                    AppLogger.getInstance().i("WWC", "processReceivedSslError --- certificate is incomplete");
                    handler.cancel();
                    if (callback != null)
                    {
                        callback.onFormResubmission();
                        // This path, unlike the refusal path below, also tells the callback that
                        // loading stopped.
                        callback.onLoadingChanged(false);
                    }
                    return;
                }

                // Basic validation & certificate fingerprint check
                AppLogger.getInstance().i("WWC", "processReceivedSslError --- basic validation");
                AppLogger.getInstance().i("WWC", "processReceivedSslError --- is SOSA app:" + sosaApp);
                // Accepted when the checker's trust managers approve the certificate or its
                // details match the checker's certificates. canTrust runs first, so
                // certificatesEqual is evaluated only when canTrust fails. If both fail but the
                // callback reports debug mode, onLoadStart is called and the code still falls
                // through to proceed.
                if (error != null && (canTrust(error) || certificatesEqual(error)))
                {
                    AppLogger.getInstance().i("WWC", "processReceivedSslError --- certificate path valid OR certifications are equal");
                }
                else if (callback != null && callback.getDebugMode())
                {
                    // Log
                    AppLogger.getInstance().i("WWC", "processReceivedSslError --- proceed flag has already been decided");

                    // Proceed (and load start)
                    callback.onLoadStart();
                }
                else
                {
                    // Prompt user for response
                    AppLogger.getInstance().i("WWC", "processReceivedSslError --- prompt for input");

                    // Cancel load
                    handler.cancel();

                    // Send notifications
                    if (callback != null)
                    {
                        // A refusal notifies the callback through onFormResubmission and
                        // onRenderProcessGone instead of onLoadingChanged.
                        callback.onFormResubmission();
                        callback.onRenderProcessGone();
                    }

                    // All done, do not proceed
                    return;
                }

                // Continue loading
                handler.proceed();
                // Returns straight after proceed, so control never reaches the cancel in the
                // default case.
                return;
            }

            // Default
            default:
                // Basic certificate check fail
                AppLogger.getInstance().i("WWC", "processReceivedSslError --- default case condition");

                // Cancel load
                handler.cancel();

                // Stop spinner
                if (callback != null)
                {
                    // Any other primary error value is cancelled in the same way as the date
                    // errors.
                    callback.onLoadingChanged(false);
                }
                break;
        }
    }


    /**
     * Null fields become empty strings in the log text, and a null response gives an empty string.
     */
    private String describeResponse(WebResourceResponse response)
    {
        // Return
        return (response != null ? (response.getClass().getName() + "[encoding=" + ((response.getEncoding() != null) ? response.getEncoding() : "") + ",mimeType=" + ((response.getMimeType() != null) ? response.getMimeType() : "") + ",reasonPhrase=" + ((response.getReasonPhrase() != null) ? response.getReasonPhrase() : "") + ",statusCode=" + response.getStatusCode() + "]") : "");
    }


    /**
     * The code is logged twice, as a number and as its errorCodeName; an unlisted code shows an
     * empty name.
     */
    private String describeError(WebResourceError error)
    {
        // Return
        return (error != null ? (error.getClass().getName() + "[errorCode=" + error.getErrorCode() + ", errorCodeName=" + errorCodeName(error.getErrorCode()) + ", errorDescription=" + ((error.getDescription() != null) ? error.getDescription() : "") + "]") : "");
    }


    /**
     * isRedirect is read only on API level N and later, so older devices log false for it.
     */
    private String describeRequest(WebResourceRequest req)
    {
        // Return
        return (req != null ? (req.getClass().getName() + "[isForMainFrame=" + req.isForMainFrame() + ",isRedirect=" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && req.isRedirect()) + ",hasGesture=" + req.hasGesture() + ",url=" + ((req.getUrl() != null) ? req.getUrl() : "") +  ",method=" + ((req.getMethod() != null) ? req.getMethod() : "") + "]") : "");
    }


    /**
     * Returns true only when the checker has at least one trust manager, the primary error is
     * SSL_UNTRUSTED and evaluateCertificate accepts the certificate.
     */
    private boolean canTrust(SslError sslError)
    {
        // Log
        AppLogger.getInstance().i("WWC", "canTrust ---- START");

        // Certificate trust agent
        if (certificateChecker == null || certificateChecker.getTrustManagerFactory() == null || certificateChecker.getTrustManagerFactory().getTrustManagers() == null || certificateChecker.getTrustManagerFactory().getTrustManagers().length == 0)
        {
            return false;
        }

        // Log
        AppLogger.getInstance().i("WWC", "canTrust ---- agent instance, has trust agent, trust agent has trust managers collection that is not null or empty");

        // Any exception from reading the certificate or evaluating it is printed and counts as not
        // trusted.
        try
        {
            // Untrusted
            if (sslError.getPrimaryError() == SslError.SSL_UNTRUSTED)
            {
                // Get certificate
                AppLogger.getInstance().i("WWC", "canTrust ---- not trusted");
                SslCertificate certificate = sslError.getCertificate();

                // Log
                AppLogger.getInstance().i("WWC", "canTrust ---- Has SSL Certificate, cert details:" + (certificate != null ? certificate.toString() : ""));

                // Return result
                return certificateChecker.evaluateCertificate(certificate);
            }
            else
            {
                // Trusted site
                return false;
            }
        }
        catch (Exception e)
        {
            // Print stack trace & return
            e.printStackTrace();
            return false;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadResource(WebView view, String url)
    {
        // Update UI
        AppLogger.getInstance().trace("WWVC", "onLoadResource --- START, url:" + ((url != null) ? url : ""));

        // Notify
        if (callback != null)
        {
            // A plain pass-through after a trace log; onPageFinished and onPageStarted below
            // follow the same pattern.
            callback.onLoadResource(view, url);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        // Started
        AppLogger.getInstance().trace("WWVC", "onPageFinished --- START, url:" + ((url != null) ? url : ""));

        // Notify
        if (callback != null)
        {
            callback.onPageFinished(view, url);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
        // Started
        AppLogger.getInstance().trace("WWVC", "onPageStarted --- START, url:" + ((url != null) ? url : ""));

        // Notify
        if (callback != null)
        {
            callback.onPageStarted(view, url, favicon);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        // Started
        AppLogger.getInstance().trace("WWVC", "onReceivedError --- START, request:" + describeRequest(request) + ", error:" + ((error != null) ? describeError(error) : ""));

        // Check
        if (error != null && error.getDescription() != null && error.getDescription().toString().contains("ERR_CLEARTEXT_NOT_PERMITTED"))
        {
            // Notify
            if (callback != null)
            {
                // Only an error whose description contains ERR_CLEARTEXT_NOT_PERMITTED is acted
                // on, and it reports loading as true; all other resource errors are only logged.
                callback.onLoadingChanged(true);
            }
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse)
    {
        // Started
        AppLogger.getInstance().trace("WWVC", "onReceivedHttpError --- START, request:" + describeRequest(request) + ", error:" + ((errorResponse != null) ? describeResponse(errorResponse) : ""));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
        // Notify
        if (callback != null)
        {
            // The callback is notified first, and then handleSslError always makes the cancel or
            // proceed decision here.
            callback.onReceivedSslError(view, handler, error);
        }

        // Handle error
        handleSslError(handler, error);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback)
    {
        // Started
        AppLogger.getInstance().trace("WWVC", "onSafeBrowsingHit --- START, request:" + describeRequest(request) + ", threatType:" + errorCodeName(threatType));

        // Show default warning
        callback.showInterstitial(true);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onScaleChanged(WebView view, float oldScale, float newScale)
    {
        // Started
        AppLogger.getInstance().trace("WWVC", "onScaleChanged --- START, oldScale:" + oldScale + ", newScale" + newScale);

        // Notify
        if (callback != null)
        {
            // Forwarded after logging both scale values.
            callback.onScaleChanged(view, oldScale, newScale);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        // Without a callback no URL is overridden, so the WebView loads it itself.
        return callback != null && callback.shouldOverrideUrlLoading(view, url);
    }
}
