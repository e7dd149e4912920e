/*
 * Writes detection results to the app log under the tag "BL". logBarcodes walks a SparseArray of
 * Mobile Vision barcodes and hands each non-null one to logBarcodeDetails. The typed sections are
 * rendered through the model classes' toString methods, which turn missing parts into empty
 * strings.
 */
package com.dranetro.common.barcode;

import android.util.SparseArray;

import com.dranetro.common.barcode.model.CalendarEvent;
import com.dranetro.common.barcode.model.ContactInfo;
import com.dranetro.common.barcode.model.DriverLicense;
import com.dranetro.common.barcode.model.EmailInfo;
import com.dranetro.common.barcode.model.UrlBookmark;
import com.dranetro.common.debug.AppLogger;

public class BarcodeLogger {


    /**
     * Every typed section is built even when that barcode type is absent, so each barcode yields
     * six lines; a null barcode prints "none" in the typed lines and "no barcode instance to log"
     * in the last.
     */
    private static void logBarcodeDetails(com.google.android.gms.vision.barcode.Barcode barcode, String method) {

        AppLogger.getInstance().i("BL", method + " --- Calendar Event:" + ((barcode != null) ? new CalendarEvent(barcode.calendarEvent) : "none"));
        AppLogger.getInstance().i("BL", method + " --- Contact Info:" + ((barcode != null) ? new ContactInfo(barcode.contactInfo) : "none"));
        AppLogger.getInstance().i("BL", method + " --- Driver's License:" + ((barcode != null) ? new DriverLicense(barcode.driverLicense) : "none"));
        AppLogger.getInstance().i("BL", method + " --- Email:" + ((barcode != null) ? new EmailInfo(barcode.email) : "none"));
        AppLogger.getInstance().i("BL", method + " --- URL Bookmark:" + ((barcode != null) ? new UrlBookmark(barcode.url) : "none"));
        // rawValueLength counts the trimmed raw value, so a raw value of " 42 " logs 2, and a
        // missing one logs 0.
        AppLogger.getInstance().i("BL", method + " --- barcode core data:" + ((barcode != null) ? "com.google.android.gms.vision.barcode[" +
                "displayValue=" + ((barcode.displayValue != null) ? barcode.displayValue : "") + ", " +
                "rawValue=" + ((barcode.rawValue != null) ? barcode.rawValue : "") + ", " +
                "format=" + barcode.format + ", " +
                "phone=" + ((barcode.phone != null && barcode.phone.number != null) ? barcode.phone.number : "") + ", " +
                "rawValueLength=" + ((barcode.rawValue != null) ? barcode.rawValue.trim().length() : "0") +
                ']' : "no barcode instance to log"));

    }


    /**
     * The summary and null-entry lines always say parseBuffer whatever method is passed; method
     * only prefixes the per-barcode lines. A null or empty array logs a single "no barcodes" line.
     */
    public static void logBarcodes(SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodeSparseArray, String method) {

        if (barcodeSparseArray != null && barcodeSparseArray.size() > 0) {

            AppLogger.getInstance().i("BL", "parseBuffer --- barcodeSparseArray size is greater than 0; array size:" + barcodeSparseArray.size());

            // Positions 0 to size()-1 are read with valueAt, so every entry is visited regardless
            // of its key.
            for (int i = 0; i < barcodeSparseArray.size(); i++) {
                if (barcodeSparseArray.valueAt(i) != null) {
                    logBarcodeDetails(barcodeSparseArray.valueAt(i), method);
                } else {
                    AppLogger.getInstance().i("BL", "parseBuffer --- barcode null");
                }

            }
        } else {
            AppLogger.getInstance().i("BL", "parseBuffer --- no barcodes");
        }

    }

}
