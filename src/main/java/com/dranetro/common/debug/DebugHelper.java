/*
 * Static helpers for debug switches, a service-mode command, applying server configuration, and
 * SSL and fingerprint callbacks, sharing state through the AppLogger and AppSettings singletons.
 * applyStrictModePolicies and buildDebugInfo read or set logger flags. handleQikkeyCommand hands a
 * command to ServiceMode and toasts the outcome. applyJobDetails copies an AppConfigResponse into
 * AppSettings and resolves the client colors. CertificateChecker builds a keystore-backed
 * TrustManagerFactory from two asset certificates when constructed, and its methods later check
 * certificates from WebView SSL events against it. BiometricCallback forwards fingerprint results
 * to a listener.
 */
package com.dranetro.common.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.StrictMode;
import android.widget.Toast;

import com.dranetro.common.debug.AppLogger;
import app.download.ServiceMode;
import app.response2.AppConfigResponse;
import app.html.DigitUtils;

import com.dranetro.common.ColorRes;
import com.dranetro.common.StringIds;
import com.dranetro.common.api.VosRequestFactory;
import com.dranetro.common.ui.graphics.ViewUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The outer class keeps no fields; every method either works through singletons or belongs to one
 * of the nested classes, which carry their own state.
 */
final public class DebugHelper {

    /**
     * Index 0 switches the logger, index 1 the thread policy and index 2 the VM policy. A null
     * array or one shorter than three changes nothing, not even the logger. A false flag leaves
     * whatever policy was already installed in place rather than clearing it.
     */
    public static void applyStrictModePolicies(boolean[] arrEnabled) {
        if (arrEnabled != null && arrEnabled.length >= 3) {
            AppLogger.getInstance().setEnabled(arrEnabled[0]);

            if (arrEnabled[1]) {
                // StrictMode thread policies apply only to the calling thread, so this should run
                // on the thread to be watched, usually the main thread. penaltyLog reports
                // violations to the log instead of crashing.
                StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                        .detectCustomSlowCalls()
                        .detectDiskReads()
                        .detectDiskWrites()
                        .detectNetwork()
                        .penaltyLog()
                        .build());
            }

            if (arrEnabled[2]) {
                // The VM policy is process-wide and, like the thread policy, only logs what it
                // detects.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                        .detectLeakedSqlLiteObjects()
                        .detectLeakedClosableObjects()
                        .detectActivityLeaks()
                        .penaltyLog()
                        .detectLeakedRegistrationObjects()
                        .detectFileUriExposure()
                        .build());
            }
        }
    }

    /**
     * Returns an empty string for sso site codes. Otherwise it returns one newline-terminated line
     * per active debug flag, in a fixed order, so a non-empty result always ends in "\n".
     */
    public static String buildDebugInfo(Context context) {
        AppLogger.getInstance().info("CoreUiFA", "verifyClient --- START");
        // siteCode is dereferenced without a null check, so getSiteCode is expected to return a
        // non-null string.
        String siteCode = VosRequestFactory.getSiteCode(context);
        // The suffix check is case-sensitive: "abcsso" returns early but "abcSSO" does not.
        boolean certificateWarning = siteCode.endsWith("sso");

        if (certificateWarning) {
            return "";
        }

        // By De Morgan this is true when the code contains "ucon" in any case, or when
        // DigitUtils.isNumeric rejects it. Example: "1234" gives no warning and "UCON1234" gives
        // one.
        boolean siteCodeWarning = !(!siteCode.toLowerCase(Locale.US).contains("ucon")
                && DigitUtils.isNumeric(siteCode));

        return (siteCodeWarning ? "Check site code\n" : "") +
                (AppLogger.getInstance().isGeneralDebug() ? "Debugging in general\n" : "") +
                (AppLogger.getInstance().isJobDetailsDebug() ? "Debugging Job Details is on\n" : "") +
                (AppLogger.getInstance().isResumeBuilderDebug() ? "Debugging Resume Builder \n" : "") +
                (AppLogger.getInstance().isWebServicesDebug() ? "Debugging Web Services\n" : "") +
                (AppLogger.getInstance().isWebViewDebug() ? "Debugging WebView\n" : "") +
                (AppLogger.getInstance().isMobileApplyDebug() ? "Debugging Mobile Apply\n" : "") +
                (AppLogger.getInstance().isWebModulesDebug() ? "Debugging Web Modules\n" : "") +
                (AppLogger.getInstance().isEnabled() ? "Debugging Core Lib\n" : "");
    }

    /**
     * Only two command forms act; any other qikkey, including null or blank, does nothing.
     * Matching lowercases and trims, but the untrimmed qikkey is what reaches changeServiceMode.
     * Example: "  QIKKEY " with arg "x" takes the first branch.
     */
    public static void handleQikkeyCommand(Context context, String qikkey, String arg) {
        if (qikkey != null && !"".equals(qikkey.toLowerCase(Locale.US).trim()) &&
                "qikkey".equals(qikkey.toLowerCase(Locale.US).trim()) &&
                arg != null && !"".equals(arg.trim())) {

            // The first form requires a non-blank arg, so changeServiceMode always receives one
            // here.
            final String result = ServiceMode.changeServiceMode(context, qikkey, arg);

            // The site code is read after changeServiceMode returns, so whatever that call leaves
            // stored is what the toast reports.
            final String siteCode = VosRequestFactory.getSiteCode(context);

            if (result != null) {
                Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
            } else {
                // With no result message, the toast shows only a leading newline and the current
                // site code.
                Toast.makeText(context, "\n" + siteCode, Toast.LENGTH_SHORT).show();
            }
            // Returning here keeps the first form from falling into the "qikkey ucon" check below.
            return;
        }

        // The second form places no condition on arg, so arg may be null or blank when passed on.
        if (qikkey != null && !"".equals(qikkey.toLowerCase(Locale.US).trim()) &&
                "qikkey ucon".equals(qikkey.toLowerCase(Locale.US).trim())) {

            final String result = ServiceMode.changeServiceMode(context, qikkey, arg);

            final String siteCode = VosRequestFactory.getSiteCode(context);

            // A null result is shown as an empty string, so this toast always ends with a newline
            // and the site code.
            Toast.makeText(context, (result != null ? result : "") + "\n" + siteCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A null config leaves AppSettings untouched. Feature flags and texts are copied
     * unconditionally, launch messages only when non-blank, and colors depend on the
     * quickRegEnabledFlag resource.
     */
    public static void applyJobDetails(Context context, AppConfigResponse appConfig) {
        if (appConfig == null) {
            return;
        }

        // The chain works because each AppSettings setter returns the same instance, so all values
        // land on the singleton.
        AppSettings.getInstance()
                .setShowMessageCenter(appConfig.isShowMessageCenter())
                .setOnetVersion(appConfig.getOnetVersion())
                .setRedBannerBody(appConfig.getRedBannerBody())
                .setRedBannerBodyEs(appConfig.getRedBannerBodyEs())
                .setShowRedBanner(appConfig.isShowRedBanner())
                .setRememberMe(appConfig.isRememberMe())
                .setTouchId(appConfig.isTouchId())
                .setVetFeatures(appConfig.isVetFeatures())
                .setShowMobileApply(appConfig.isShowMobileApply())
                .setShowResume(appConfig.isShowResume())
                .setContactUs(appConfig.getContactUs())
                .setCustomSplashMessage(appConfig.getCustomSplashMessage())
                .setCustomSplashTitle(appConfig.getCustomSplashTitle())
                .setForgotPassword(appConfig.isForgotPassword())
                .setJobContacts(appConfig.isJobContacts())
                .setPrivacyPolicyUrl(appConfig.getPrivacyPolicyUrl())
                .setReemploymentActivities(appConfig.isReemploymentActivities())
                .setRegistration(appConfig.isRegistration())
                .setServiceCenterName(appConfig.getServiceCenterName())
                .setUseScanCardId(appConfig.isUseScanCardId())
                .setShowResumeUpload(appConfig.isShowResumeUpload())
                .setShowMsgCenterAttachments(appConfig.isShowMsgCenterAttachments())
                .setIndRegByContactCard(appConfig.isIndRegByContactCard())
                .setFieldIntakeQuickReg(appConfig.isFieldIntakeQuickReg())
                .setWeeklyCert(appConfig.isWeeklyCert())
                .setServiceCenterName(appConfig.getServiceCenterName());

        // A null or blank launch message keeps whatever value AppSettings already held rather than
        // clearing it.
        if (appConfig.getLaunchMessageE() != null && !"".equals(appConfig.getLaunchMessageE().trim())) {
            AppSettings.getInstance().setLaunchMessageE(appConfig.getLaunchMessageE());
        }
        if (appConfig.getLaunchMessageS() != null && !"".equals(appConfig.getLaunchMessageS().trim())) {
            AppSettings.getInstance().setLaunchMessageS(appConfig.getLaunchMessageS());
        }

        // Zero marks a color as not parsed, so a parsed value that happens to be 0 is also
        // replaced by the resource default below.
        int uiColor1 = 0;
        int uiColor2 = 0;

        // Initialize background color
        if (AppUtils.SessionPrefs.parseBooleanRes(context, StringIds.quickRegEnabledFlag)) {
            // Use APK defaults for quick reg
            AppSettings.getInstance().setTwitterHandle(AppUtils.getString2(context, StringIds.defaultTwitterHandle));
            // In the quick-reg branch the server colors and Twitter handle are ignored entirely,
            // and the secondary color value is not set here.
            AppSettings.getInstance().setClientColor1(AppUtils.getString2(context, StringIds.defaultClientColor1));

            // getColorSafe resolves the APK's primary color resource as the stored color value.
            AppSettings.getInstance().setClientColor1Value(ViewUtils.getColorSafe(context,
                    ColorRes.colorPrimary));
        } else {

            // Every "#" is removed, not only a leading one. Example: "#jobs" is stored as "jobs".
            // A handle without "#" is stored as given, untrimmed.
            if (appConfig.getTwitterHandle() != null && !"".equals(appConfig.getTwitterHandle().trim())) {
                AppSettings.getInstance().setTwitterHandle(appConfig.getTwitterHandle().contains("#") ? appConfig.getTwitterHandle().replace("#", "") : appConfig.getTwitterHandle());
            } else {
                // Use default
                AppSettings.getInstance().setTwitterHandle(AppUtils.
                        getString2(context, StringIds.defaultTwitterHandle));
            }

            // A non-blank value shorter than six characters skips the stored hex string but is
            // still passed to parseColor below.
            if (appConfig.getClientColor1() != null && !"".equals(appConfig.getClientColor1().trim())) {

                // Each branch strips a prefix and keeps six hex digits. "0xFF336699" becomes
                // "FF336699", whose eight characters are cut by substring(2, 8) to "336699".
                // "#336699" stays "336699" after stripping.
                if (appConfig.getClientColor1().length() >= 6) {

                    AppLogger.getInstance().info("SAC", "ope --- UI Color 1:" + appConfig.getClientColor1());

                    String strRGB;
                    // contains, not startsWith, is tested, and replace removes every "0x" in the
                    // string.
                    if (appConfig.getClientColor1().contains("0x")) {
                        strRGB = appConfig.getClientColor1().replace("0x", "");
                        AppLogger.getInstance().info("SAC", "ope --- strRGB:" + strRGB);
                        AppSettings.getInstance().setClientColor1(strRGB.length() >= 8 ? strRGB.substring(2, 8) : strRGB);

                    } else if (appConfig.getClientColor1().contains("#")) {
                        // Same cut as above: "#80336699" becomes "80336699" and then "336699".
                        strRGB = appConfig.getClientColor1().replace("#", "");
                        AppLogger.getInstance().info("SAC", "ope --- strRGB:" + strRGB);
                        AppSettings.getInstance().setClientColor1(strRGB.length() >= 8 ? strRGB.substring(2, 8) : strRGB);

                    } else {
                        // assume it is a 6 digit hex value
                        strRGB = appConfig.getClientColor1();
                        AppLogger.getInstance().info("SAC", "ope --- strRGB:" + strRGB);
                        // An unprefixed eight-character value such as "FF336699" also has its
                        // first two characters dropped.
                        AppSettings.getInstance().setClientColor1(strRGB.length() >= 8 ? strRGB.substring(2, 8) : strRGB);
                    }
                }

                // The color value is parsed from the trimmed original string, prefix included, not
                // from the stripped strRGB.
                uiColor1 = ViewUtils.parseColor(appConfig.getClientColor1().trim(), false);
            }
            if (appConfig.getClientColor2() != null && !"".equals(appConfig.getClientColor2().trim())) {
                uiColor2 = ViewUtils.parseColor(appConfig.getClientColor2().trim(), false);
            }

            // An unparsed or zero primary color falls back to the colorPrimary resource.
            AppSettings.getInstance().setClientColor1Value(uiColor1 == 0 ? ViewUtils.getColorSafe(context, ColorRes.colorPrimary) : uiColor1);

            // The secondary color falls back to the colorSecondary resource in the same way.
            if (uiColor2 != 0) {
                AppSettings.getInstance().setClientColor2Value(uiColor2);
            } else {
                // secondary color
                AppSettings.getInstance().setClientColor2Value(ViewUtils.getColorSafe(context,
                        ColorRes.colorSecondary));
            }
        }

    }

    /**
     * Holds two certificates loaded from app assets and a TrustManagerFactory whose only anchors
     * are those two. If any loading step fails, the exception is printed and the affected fields
     * stay null. The methods then report false, or the no-data codes, instead of throwing.
     */
    public static class CertificateChecker {

        /**
         * Stays null when initTrustManagers fails at any step, so callers of
         * getTrustManagerFactory must check for null.
         */
        private TrustManagerFactory trustManagerFactory = null;
        /**
         * The first asset certificate, used both as a trust anchor and for the byte-for-byte match
         * in compareCertificates.
         */
        private Certificate cert = null;
        /**
         * The second asset certificate, the alternate accepted match and second anchor.
         */
        private Certificate certFromServer = null;
        /**
         * Compared against certificate names by matchesHost. A null host makes every host check
         * fail.
         */
        private String host;

        /**
         * Asset reading and keystore setup run synchronously on the calling thread inside the
         * constructor.
         */
        public CertificateChecker(Context context, String host, boolean isLive) {
            this.host = host;
            initTrustManagers(context, isLive);
        }

        /**
         * Rebuilds a java.security Certificate from the DER bytes that SslCertificate.saveState
         * stores in its bundle. Returns null when no bytes are stored, and throws
         * CertificateException if the bytes do not parse.
         */
        private Certificate toCertificate(SslCertificate sslCert) throws CertificateException {
            AppLogger.getInstance().info("TMA", "generateHostCert ---- START");
            byte[] x509 = SslCertificate.saveState(sslCert).getByteArray("x509-certificate");
            if (x509 == null || x509.length == 0) {
                return null;
            }
            AppLogger.getInstance().info("TMA", "generateHostCert ---- has bytes");
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            AppLogger.getInstance().info("TMA", "generateHostCert ---- generate certificate");
            return cf.generateCertificate(new ByteArrayInputStream(x509));
        }

        /**
         * The isLive flag only picks the alias of the first entry; both entries are trusted the
         * same way.
         */
        private void initTrustManagers(Context context, boolean isLive) {
            AppLogger.getInstance().info("TMA", "init ---- START");
            InputStream caInput = null;
            InputStream caInput2 = null;

            try {
                // Both certificates are read as X.509, and a malformed asset throws into the catch
                // below.
                CertificateFactory cf = CertificateFactory.getInstance("X.509");

                caInput = context.getAssets().open("dranetro_com_mobile.cer");
                AppLogger.getInstance().info("TMA", "init ---- open asset");
                cert = cf.generateCertificate(caInput);
                AppLogger.getInstance().info("TMA", "init ---- generate certificate");

                caInput2 = context.getAssets().open("geosol_from_server.cer");
                certFromServer = cf.generateCertificate(caInput2);

                // Create a KeyStore containing our trusted CAs
                String keyStoreType = KeyStore.getDefaultType();
                KeyStore keyStore = KeyStore.getInstance(keyStoreType);
                // Loading with null creates an empty in-memory keystore; setCertificateEntry would
                // throw on an uninitialized keystore.
                keyStore.load(null, null);
                keyStore.setCertificateEntry(isLive ? "client_ca" : "client_debug_ca", cert);
                keyStore.setCertificateEntry("fallback_ca", certFromServer);


                // Create a TrustManager that trusts the CAs in our KeyStore
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);

                // Initialising with this keystore makes its two entries the only trust anchors, so
                // system CAs are not consulted by these trust managers.
                trustManagerFactory.init(keyStore);
                AppLogger.getInstance().info("TMA", "init ---- init factory");

            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                // Both streams are closed whether loading succeeded or not; a failure while
                // closing is only printed.
                try {
                    if (caInput != null) {
                        caInput.close();
                    }
                    if (caInput2 != null) {
                        caInput2.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * A null CName is not treated as empty, because "".equals(null) is false; only a missing
         * DName or an empty string counts.
         */
        private boolean isEmptyName(SslCertificate.DName dName) {
            return dName == null || "".equals(dName.getCName());
        }

        /**
         * When the certificate has subject alternative names, only DNS (type 2) and IP (type 7)
         * entries are tried and the common name is ignored. Only when the list is absent does it
         * fall back to the issued-to CName. sslCert must be non-null in that fallback.
         */
        private boolean matchesHost(X509Certificate certificate, SslCertificate sslCert) {
            if (host == null || certificate == null) {
                return false;
            }
            String target = host.toLowerCase(Locale.US);
            try {
                Collection<List<?>> altNames = certificate.getSubjectAlternativeNames();
                if (altNames != null) {
                    for (List<?> entry : altNames) {
                        if (entry != null && entry.size() >= 2 && entry.get(1) instanceof String
                                && (Integer.valueOf(2).equals(entry.get(0)) || Integer.valueOf(7).equals(entry.get(0)))
                                && matchesName(target, (String) entry.get(1))) {
                            return true;
                        }
                    }
                    // Alternative names were present but none matched, so the CName is
                    // deliberately not consulted.
                    return false;
                }
            } catch (CertificateParsingException e) {
                return false;
            }
            SslCertificate.DName issuedTo = sslCert.getIssuedTo();
            return issuedTo != null && issuedTo.getCName() != null && matchesName(target, issuedTo.getCName());
        }

        /**
         * The target arrives already lowercased; the pattern is lowercased here. A "*." wildcard
         * covers exactly one label: "*.example.com" matches "api.example.com", whose suffix from
         * index 3 is ".example.com". It rejects "a.b.example.com" and "example.com".
         */
        private static boolean matchesName(String target, String pattern) {
            String p = pattern.toLowerCase(Locale.US);
            if (p.startsWith("*.")) {
                int dot = target.indexOf('.');
                // dot > 0 also rejects targets that start with a dot or contain none.
                return dot > 0 && target.substring(dot).equals(p.substring(1));
            }
            return target.equals(p);
        }

        /**
         * Builds a log string of the distinguished-name parts, or an empty string for a null name.
         */
        private String describeName(SslCertificate.DName dName) {
            return dName != null ? "CName=" + dName.getCName() + ", DName=" + dName.getDName() + ", OName=" + dName.getOName() +
                    ", UName=" + dName.getUName() : "";
        }

        /**
         * Returns true only when the server's leaf certificate equals one of the two asset
         * certificates; X.509 certificate equality compares encoded bytes. Missing data, an init
         * failure or any exception gives false, with the exception logged.
         */
        public boolean compareCertificates(SslError sslError) {
            AppLogger.getInstance().info("TMA", "compareCertificates ---- START");
            try {
                // we must generate certificate from android supplied certificate in order to compare both
                final Certificate siteCert = toCertificate(sslError.getCertificate());
                AppLogger.getInstance().info("TMA", "compareCertificates ---- siteCert:" + (siteCert != null) + ", cert:" + (cert != null));

                // If the first asset failed to load, cert is null and the alternate certificate is
                // never compared either.
                if (siteCert != null && cert != null) {
                    AppLogger.getInstance().info("TMA", "compareCertificates ----siteCert and cert are not null");

                    // compare 1st certificate from website to the one we are expecting
                    if (siteCert.equals(cert)) {
                        return true;
                    }

                    // compare 1st certificate from website to the alternate one we are expecting
                    if (certFromServer == null) {
                        return false;
                    }

                    return siteCert.equals(certFromServer);
                }

            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.getInstance().error("TMA", e.toString());

            }
            return false;
        }

        /**
         * Reads the certificate from SslCertificate's private mX509Certificate field by
         * reflection. A missing field or refused access propagates to the caller as the declared
         * exceptions.
         */
        public boolean evaluateCertificate(SslCertificate sslCert) throws IllegalAccessException, NoSuchFieldException, CertificateException {
            if (sslCert != null) {
                @SuppressLint("PrivateApi") Field x509CertificateField = sslCert.getClass().getDeclaredField("mX509Certificate");
                if (x509CertificateField != null) {
                    AppLogger.getInstance().info("TMA", "evaluateSslCertificate ---- contains field mX509Certificate");

                    x509CertificateField.setAccessible(true);

                    X509Certificate x509Certificate = (X509Certificate) x509CertificateField.get(sslCert);

                    // The chain holds only the leaf, so validation succeeds only when the two
                    // anchors loaded at construction cover this certificate without any
                    // intermediates.
                    X509Certificate[] certificateChain = {x509Certificate};

                    if (trustManagerFactory != null && trustManagerFactory.getTrustManagers() != null
                            && trustManagerFactory.getTrustManagers().length > 0) {

                        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

                        // Only the first X509TrustManager is used. checkServerTrusted throws
                        // CertificateException when the certificate is not trusted, so true is
                        // returned only when it passes and the certificate names the host. If the factory failed to initialise, the
                        // method returns false.
                        for (TrustManager trustManager : trustManagers) {
                            if (trustManager != null && trustManager instanceof X509TrustManager) {
                                AppLogger.getInstance().info("TMA", "evaluateSslCertificate ---- found X509TrustManager");

                                X509TrustManager x509TrustManager = (X509TrustManager) trustManager;
                                // The "RSA" auth type string is passed regardless of the
                                // certificate's key type.
                                x509TrustManager.checkServerTrusted(certificateChain, "RSA");

                                AppLogger.getInstance().info("TMA", "evaluateSslCertificate ---- server is trusted");

                                // Passing trust is not enough; the certificate must also name the
                                // host given to the constructor.
                                return matchesHost(x509Certificate, sslCert);
                            }
                        }

                    }
                }
            }

            return false;
        }

        /**
         * May return null if initialization failed.
         */
        public TrustManagerFactory getTrustManagerFactory() {
            return trustManagerFactory;
        }

        /**
         * Returns a status code from checks run in order, the first failing check deciding. A null
         * certificate gives 4, an empty issued-to or issued-by name gives 5, missing X.509 bytes
         * give 3, otherwise 0. Debug logging runs first and prints 0 for the dates when the
         * certificate is null.
         */
        public int parseCertificate(SslCertificate sslCertificate) {
            if (AppLogger.getInstance().isGeneralDebug()) {
                AppLogger.getInstance().info("TMA",
                        "parseCertificate --- end date:" + (sslCertificate != null ? sslCertificate.getValidNotAfterDate() : 0) +
                                ", start date:" + (sslCertificate != null ? sslCertificate.getValidNotBeforeDate() : 0));

                AppLogger.getInstance().info("TMA",
                        "parseCertificate --- issuer, DName details:" + (sslCertificate != null && sslCertificate.getIssuedBy() != null ?
                                describeName(sslCertificate.getIssuedBy()) : ""));

                AppLogger.getInstance().info("TMA",
                        "parseCertificate --- issuer recipient, DName details:" + (sslCertificate != null && sslCertificate.getIssuedTo() != null ?
                                describeName(sslCertificate.getIssuedTo()) : ""));
            }

            if (sslCertificate != null) {
                // isEmptyName also treats a null DName as empty, so a non-null certificate with a
                // missing name returns 5 here.
                if (isEmptyName(sslCertificate.getIssuedTo()) || isEmptyName(sslCertificate.getIssuedBy())) {
                    return 5;
                }
                // These are the same stored bytes toCertificate parses, so code 3 means
                // compareCertificates would find no site certificate.
                final byte[] x509 = SslCertificate.saveState(sslCertificate).getByteArray("x509-certificate");
                if (x509 == null || x509.length == 0) {
                    AppLogger.getInstance().info("TMA", "parseCertificate --- no X509 data");
                    return 3;
                }
            }
            // check for null fields
            return sslCertificate == null ? 4 : sslCertificate.getIssuedBy() == null ? 2 :
                    sslCertificate.getIssuedTo() == null ? 1 : 0;
        }
    }

    /**
     * Each callback calls the superclass, logs and forwards to the listener; with a null listener
     * only the logging happens.
     */
    @SuppressLint("NewApi")
    public static class BiometricCallback extends androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationCallback {

        /**
         * Receives each callback's arguments exactly as the fingerprint framework delivered them.
         */
        public interface ResultListener {
            void onError(int error, CharSequence errorMsg);

            void onFailed();

            void onSucceeded(androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult result);
        }

        private ResultListener listener;

        public BiometricCallback(ResultListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAuthenticationError(int errorCode, CharSequence errString) {
            super.onAuthenticationError(errorCode, errString);
            // errString may be null, so an empty string is logged in its place.
            AppLogger.getInstance().info("WIT", "onError --- errorCode:" + errorCode + ", errString" + (errString != null ? errString : ""));

            if (listener != null) {
                listener.onError(errorCode, errString);
            }

        }

        @Override
        public void onAuthenticationFailed() {
            AppLogger.getInstance().info("WIT", "onFailed --- START");

            // In this callback the log line comes before the superclass call, unlike the other
            // two.
            super.onAuthenticationFailed();

            if (listener != null) {
                listener.onFailed();
            }

        }

        @Override
        public void onAuthenticationSucceeded(androidx.core.hardware.fingerprint.FingerprintManagerCompat.AuthenticationResult result) {
            super.onAuthenticationSucceeded(result);

            AppLogger.getInstance().info("WIT", "onSucceeded --- START");

            // The result object is passed through unchanged to the listener.
            if (listener != null) {
                listener.onSucceeded(result);
            }
        }

    }

}
