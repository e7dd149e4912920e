package com.dranetro.common.scancard.model;

/**
 * Subclass of {@link ScanRecord} that
 * only carries a scan card id.
 */ 
public class ScanRecordById extends ScanRecord
{

    /**
     * Constructor
     * @param strCardId
     */
    public ScanRecordById(String strCardId)
    {
        // The terminal id stays null and the count stays -1.
        super();
        setCardId(strCardId);
    }
}
