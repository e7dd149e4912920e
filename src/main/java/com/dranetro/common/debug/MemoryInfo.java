/*
 * Reports memory from two sources. System RAM comes from ActivityManager and is converted to
 * gigabytes; the app's own Java heap comes from Runtime and is given in megabytes.
 */
package com.dranetro.common.debug;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

/** The device memory (in GB) and the app's heap use. */
public class MemoryInfo {

    private static final double GB = 1024.0 * 1024.0 * 1024.0;

    /**
     * If the ActivityManager is unavailable, the MemoryInfo is returned unfilled, so both RAM
     * values read 0.0.
     */
    private static ActivityManager.MemoryInfo read(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            manager.getMemoryInfo(info);
        }
        return info;
    }

    public static double getAvailableRamGb(Context context) {
        // For example, 3221225472 bytes free give 3.0.
        return read(context).availMem / GB;
    }

    public static double getTotalMemory(Context context) {
        return read(context).totalMem / GB;
    }

    public static String getMemoryText() {
        Runtime runtime = Runtime.getRuntime();
        // Heap in use is allocated minus free; integer division drops the fraction, e.g. 52428800
        // bytes give 50.
        long used = (runtime.totalMemory() - runtime.freeMemory()) / (1024 * 1024);
        long max = runtime.maxMemory() / (1024 * 1024);
        return String.format(Locale.US, "Memory used: %d MB of %d MB", used, max);
    }
}
