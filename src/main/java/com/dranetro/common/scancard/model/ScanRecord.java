package com.dranetro.common.scancard.model;

/**
 * Holds a scan card id, a terminal id
 * and a count.
 */
public class ScanRecord
{

    /**
     * Scan card id
     */
    private String cardId;

    /**
     * Count, -1 by default.
     */
    private int count;

    /**
     * Id of the terminal device.
     */
    private String terminalId;

    /**
     * Constructor
     */
    public ScanRecord()
    {
        // The default count is -1 and both ids are null.
        this(null, null, -1);
    }

    /**
     * Constructor
     * @param cardId
     * @param terminalId
     * @param count
     */
    public ScanRecord(String cardId, String terminalId, int count)
    {
        super();
        this.cardId = cardId;
        this.terminalId = terminalId;
        this.count = count;
    }

    public String getTerminalId()
    {
        return terminalId;
    }

    public int getCount()
    {
        return count;
    }

    public String getCardId()
    {
        return cardId;
    }

    //
    // Setters
    //

    public void setCardId(String strCardId)
    {
        // Only the card id has a setter, so the terminal id and count are fixed once constructed.
        this.cardId = strCardId;
    }
}
