/*
 * Runs four independent root checks in sequence, with no early exit, logging the start of each and
 * any hit. The checks are: test-keys in the build tags, known su binary paths, whether "su" can be
 * executed, and whether a busybox package is installed. Any single hit makes the result true.
 */
package com.dranetro.common.debug;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public class RootDetector {

    public static boolean isRooted(Context c) {

        boolean result = false;

        AppLogger.getInstance().i("RU","checkRootMethod1 --- START");
        String build = Build.TAGS;
        // Build.TAGS containing "test-keys" marks a build signed with test keys instead of release
        // keys.
        if (build != null && build.contains("test-keys")) {
            AppLogger.getInstance().i("RU","checkRootMethod1 --- Root Detected");
            result = true;
        }

        AppLogger.getInstance().i("RU","checkRootMethod2 --- START");
        String[] paths = { "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"};
        for (String path : paths) {
            // Every listed path is checked even after a hit; a match on any one of them is enough.
            if (new File(path).exists()) {
                AppLogger.getInstance().i("RU","checkRootMethod2 --- Root Detected");
                result = true;
            }
        }

        AppLogger.getInstance().i("RU","checkRootMethod3 --- START");
        try {
            // If exec succeeds, an su binary was found on the search path. An IOException means it
            // was not found and is deliberately ignored.
            Runtime.getRuntime().exec("su");
            AppLogger.getInstance().i("RU","checkRootMethod3 --- Root Detected");
            result = true;
        } catch (IOException e) {

        }

        AppLogger.getInstance().i("RU","checkRootMethod4 --- START");
        // The context must be non-null here, since getPackageManager is called outside any try.
        PackageManager pm = c.getPackageManager();
        try {
            // NameNotFoundException means the package is absent and leaves the result unchanged.
            pm.getPackageInfo("stericson.busybox", PackageManager.GET_ACTIVITIES);
            AppLogger.getInstance().i("RU","checkRootMethod4 --- Root Detected");
            result = true;
        } catch (PackageManager.NameNotFoundException e) {

        }

        return result;
    }
}
