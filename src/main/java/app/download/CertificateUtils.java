/*
 * Checks whether the TLS server behind a request presents the same public key as one of the
 * supplied X.509 certificates, and picks the URL the caller should continue to.
 * getCertificateErrorUrl strips path segments from the request URL, connects once to read the
 * server's leaf certificate, then parses each supplied stream through readPublicKey and compares
 * the keys by their string form. The URL returned is built from the request's unstripped URL in
 * both outcomes.
 */
package app.download;

import com.dranetro.common.debug.AppLogger;

import com.dranetro.gsimobilewslib.services.requests.BaseHttpRequest;
import com.dranetro.gsimobilewslib.services.requests.VosUserConnectionRequest;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;

public class CertificateUtils {
    /**
     * Compares the server's public key with the bundled certificates; returns the request URL on a match,
     * otherwise the matching "/certerror" URL.
     */
    public static String getCertificateErrorUrl(InputStream[] certStreamArray, VosUserConnectionRequest req) throws IOException, CertificateException {
        String url;
        AppLogger.getInstance().log("CU", "CertificateUtils --- req:" + (req == null ? "" : req) + ", certStream:" + (certStreamArray == null ? "" : certStreamArray));
        BaseHttpRequest baseRequest = req.getBaseHttpRequest();
        String destinationUrl = baseRequest.getUrl();
        if (destinationUrl.contains("configuration")) {
            destinationUrl = destinationUrl.replace("/configuration", "");
        }
        if (destinationUrl.contains("authentication")) {
            destinationUrl = destinationUrl.replace("/authentication", "");
        }
        URL urlObj = new URL(destinationUrl);
        // The cast requires an https URL; an http URL yields a connection that is not an
        // HttpsURLConnection and the cast throws ClassCastException.
        HttpsURLConnection con = (HttpsURLConnection) urlObj.openConnection();
        con.connect();
        Certificate[] certificates = con.getServerCertificates();
        // Index 0 is the server's own certificate, and only its key is compared, not the rest of
        // the chain.
        PublicKey publicKey = ((X509Certificate) certificates[0]).getPublicKey();
        // Keys are compared as toString text, so a bundled certificate matches only when its key
        // prints identically.
        String publicKeyString = publicKey.toString();
        con.disconnect();
        boolean certificateFound = false;
        if (certStreamArray != null) {
            for (InputStream cert : certStreamArray) {
                PublicKey pk = readPublicKey(cert);
                AppLogger.getInstance().log("CU", "CertificateUtils --- loadCertificateAndGetPublicKey:" + pk);
                if (publicKeyString.equals(pk.toString())) {
                    AppLogger.getInstance().log("CU", "CertificateUtils --- matching publicKey; certificate found:" + publicKeyString);
                    certificateFound = true;
                    break;
                }
            }
        }
        String redirectUrl = baseRequest.getUrl();
        if (certificateFound) {
            url = redirectUrl;
        } else {
            if (redirectUrl.contains("authentication")) {
                redirectUrl = redirectUrl.replace("authentication", "configuration");
            }
            url = redirectUrl + "/certerror";
        }
        return url;
    }

    /**
     * Parses exactly one certificate from the stream and closes it after a successful parse; a
     * malformed certificate throws CertificateException out of getCertificateErrorUrl.
     */
    private static PublicKey readPublicKey(InputStream inputStream) throws IOException, CertificateException {
        CertificateFactory fact = CertificateFactory.getInstance("X.509");
        Certificate cert = fact.generateCertificate(inputStream);
        inputStream.close();
        return cert.getPublicKey();
    }

}
