/*
 * Maps the app's request codes to Android permission sets, checks or requests them, and opens
 * system settings and the fingerprint prompt. permissionsFor is the one table that both
 * hasPermission and requestPermission read, so a code added there serves both. The code is handed
 * back in the activity's permission result, which lets the caller tell which request was answered.
 * The other helpers are stateless wrappers around platform queries.
 */
package com.dranetro.common.debug;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import com.dranetro.common.StringIds;

/**
 * Runtime permissions, the system settings screens and the fingerprint prompt. Permissions are
 * asked for by request code: 6868 camera, 5115 phone, 1712 calendar, 4114 location, 1070 storage
 * (6 is the storage check of the file viewer).
 */
public class ActivityNavigator {

    /**
     * Storage codes depend on the API level: on 33 and later they ask only for READ_MEDIA_IMAGES,
     * earlier for the external storage read and write pair. Unknown codes give an empty array, so
     * hasPermission reports true for them.
     */
    private static String[] permissionsFor(int code) {
        switch (code) {
            case 6868:
                return new String[]{Manifest.permission.CAMERA};
            case 5115:
                return new String[]{Manifest.permission.CALL_PHONE};
            case 1712:
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case 4114:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case 6:
            case 1070:
                return Build.VERSION.SDK_INT >= 33
                        ? new String[]{Manifest.permission.READ_MEDIA_IMAGES}
                        : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                return new String[0];
        }
    }

    /**
     * Every permission of the code must be granted, and the first denial returns false; for
     * example, code 4114 with fine location granted but coarse denied gives false.
     */
    public static boolean hasPermission(Context context, int code) {
        if (context == null) {
            return false;
        }
        for (String permission : permissionsFor(code)) {
            // WRITE_EXTERNAL_STORAGE is not granted on API 29+, where apps write their own files
            // without it.
            if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission) && Build.VERSION.SDK_INT >= 29) {
                continue;
            }
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for the whole set at once; the system answers in onRequestPermissionsResult with the
     * same code. A null or finishing activity is skipped.
     */
    public static void requestPermission(Activity activity, int code) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ActivityCompat.requestPermissions(activity, permissionsFor(code), code);
    }

    /**
     * Always requests CAMERA alone, whatever the code; the code only tags the result.
     */
    public static void requestCameraPermission(Activity activity, int code) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, code);
    }

    /** The location rationale to show before asking again, or "" when none is needed. */
    public static String getRationaleMessage(Activity activity) {
        // Only fine location is checked; the platform reports a rationale after an earlier denial
        // that was not marked "don't ask again".
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return AppUtils.getString2(activity, StringIds.locationRationale);
        }
        return "";
    }

    public static boolean isApiAtLeast(int level) {
        return Build.VERSION.SDK_INT >= level;
    }

    public static boolean isTablet(Context context) {
        // Masks screenLayout down to its size bits and accepts large or xlarge, a different test
        // from AppSettings.isTablet, which uses a 600 dp smallest width.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isDeviceSecure(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A missing KeyguardManager counts as not secure.
        return keyguard != null && keyguard.isKeyguardSecure();
    }

    public static boolean isBiometricAvailable(Context context) {
        return FingerprintManagerCompat.from(context).isHardwareDetected();
    }

    public static boolean isFingerprintConfigured(Context context) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(context);
        // Hardware alone is not enough; at least one fingerprint must be enrolled.
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public static void showBiometricPrompt(Context context, CancellationSignal cancel,
                                           FingerprintManagerCompat.AuthenticationCallback callback, Handler handler) {
        // Uses no crypto object and no flags; results arrive on the callback through the handler,
        // and cancel stops the scan.
        FingerprintManagerCompat.from(context).authenticate(null, 0, cancel, callback, handler);
    }

    public static void openSecuritySettings(Activity activity, int code) {
        activity.startActivityForResult(new Intent(Settings.ACTION_SECURITY_SETTINGS), code);
    }

    /** The app's own page in the system settings, where denied permissions can be granted. */
    public static void openAppSettings(Activity activity, int code) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, code);
    }

    /**
     * Opens the app's settings page whatever the code; the code is passed on only as the result
     * request code.
     */
    public static void navigate(Activity activity, int code) {
        openAppSettings(activity, code);
    }
}
