package com.dranetro.common.barcode.model;

import android.util.SparseArray;

/**
 * Barcode POJO to share results
 */
public class BarcodeResults {
    /**
     * Holds the array as given; no copy is made.
     */
    private SparseArray<c.b.a.a.g.e.a_2> barcodes;

    public BarcodeResults(SparseArray<c.b.a.a.g.e.a_2> barcodes) {
        this.barcodes = barcodes;
    }

    public SparseArray<c.b.a.a.g.e.a_2> getBarcodes() {
        return barcodes;
    }


}
