/*
 * Holds the barcode array it is given as a reference, without copying, and returns that same array
 * from getBarcodes; null is stored as is.
 */
package com.dranetro.common.barcode.model;

import android.util.SparseArray;

/**
 * Barcode POJO to share results
 */
public class BarcodeResults {
    private SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodes;

    public BarcodeResults(SparseArray<com.google.android.gms.vision.barcode.Barcode> barcodes) {
        this.barcodes = barcodes;
    }

    public SparseArray<com.google.android.gms.vision.barcode.Barcode> getBarcodes() {
        return barcodes;
    }


}
