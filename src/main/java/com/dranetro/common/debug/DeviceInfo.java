/*
 * Gathers app and device facts as static helpers: version name and code, OS release and API level,
 * model, the secure Android id, manufacturer and screen metrics, and network state. The app values
 * come from the PackageManager entry for this package. A missing entry or a null field becomes ""
 * or "0" rather than null, so callers can join the results straight into text.
 */
package com.dranetro.common.debug;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/** The device and app facts sent with requests and shown in the support texts. */
public class DeviceInfo {

    /**
     * A failed lookup prints the trace and returns null, which each caller below checks.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null && info.versionName != null ? info.versionName : "";
    }

    /**
     * Gives the same value as getVersionName.
     */
    public static String getAppVersion(Context context) {
        return getVersionName(context);
    }

    /** The version name and the version code, e.g. ["3.1", "45"]. */
    public static String[] getVersionParts(Context context) {
        PackageInfo info = getPackageInfo(context);
        // With no package info the pair is ["", "0"]; the info is read twice, once here and once
        // inside getVersionName.
        return new String[]{getVersionName(context), info != null ? String.valueOf(info.versionCode) : "0"};
    }

    /** The OS release and its API level, e.g. ["14", "34"]. */
    public static String[] getVersionInfo(Context context) {
        return new String[]{Build.VERSION.RELEASE, String.valueOf(Build.VERSION.SDK_INT)};
    }

    public static String getDeviceType() {
        return "Android";
    }

    public static String getPlatform() {
        // Joins the fixed name with the release, e.g. "Android 14".
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getModel() {
        return Build.MODEL != null ? Build.MODEL : "";
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID may be null; the empty string stands for that case.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }

    public static String getDeviceDetails(Context context) {
        // Screen size is in physical pixels from DeviceUtils; the result is three lines, the last
        // like "Screen: 1080x2400 @420dpi".
        DisplayMetrics metrics = DeviceUtils.getDisplayMetrics(context);
        return "Manufacturer: " + Build.MANUFACTURER + "\n"
                + "OS: " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")\n"
                + "Screen: " + metrics.widthPixels + "x" + metrics.heightPixels + " @" + metrics.densityDpi + "dpi";
    }

    public static boolean isConnected(Context context) {
        return DeviceUtils.isNetworkConnected(context);
    }
}
