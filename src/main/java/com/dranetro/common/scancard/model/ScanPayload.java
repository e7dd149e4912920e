package com.dranetro.common.scancard.model;

/**
 * This class wraps the data used to
 * generate a scan card QR code.
 */
public class ScanPayload
{
    /**
     * Raw contents.
     */
    private String contents;

    /**
     * The scan card data field contents.
     */
    private String scanCardData;

    /**
     * Format data type.
     */
    private String type;

    /**
     * Mode value passed to the QR generator, -1 by default.
     */
    private int status;

    /**
     * A scaling factor, 1.0 by default.
     */
    private float scale;


    /**
     * Constructor.
     * @param contents - Given raw content
     * @param type - Format data type
     * @param scanCardData - Any associated metadata
     */
    public ScanPayload(String contents, String type, String scanCardData)
    {
        this.contents = contents;
        this.scanCardData = scanCardData;
        this.type = type;
        // A status of -1 is passed as-is to the QR generator unless setStatus changes it.
        this.status = -1;
        // The scale is stored but is not read by asArray or toString.
        this.scale  = 1.0f;
    }

    /**
     * Returns an array of the QR code properties.
     */
    public String[] asArray()
    {
        // The order is fixed at contents, type, scanCardData, and the generator gets this array.
        String[] payload = new String[3];
        // Nulls become empty strings, so the array never holds null.
        payload[0] = contents == null ? "" : contents;
        payload[1] = type     == null ? "" : type;
        payload[2] = scanCardData == null ? "" : scanCardData;
        return payload;
    }

    /**
     * Returns the mode value
     * for the payload.
     */
    public int getStatus()
    {
        return status;
    }

    /**
     * Sets the scaling factor for this payload.
     * @param scale
     */
    public void setScale(float scale)
    {
        this.scale = scale;
    }

    /**
     * Sets the mode value.
     * @param status
     */
    public void setStatus(int status)
    {
        this.status = status;
    }

    @Override
    public String toString()
	{
		String strMe = ScanPayload.class.getName() + "[";
		// Status and scale are left out of this text.
		strMe += "strContents=" + contents + ", ";
		strMe += "strType=" + type + ", ";
		strMe += "strScanCardData=" + scanCardData + "]";
		return strMe;
	}

}
