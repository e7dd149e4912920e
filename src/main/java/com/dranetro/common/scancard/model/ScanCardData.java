package com.dranetro.common.scancard.model;

import com.dranetro.common.navigation.FlaggedNavigationItem;

/**
 * Title and body for a scan card message, with a processed flag.
 */
public class ScanCardData
{
	/**
	 * Indicates whether card/data has been processed
	 */
	private boolean processed;

	/**
	 * Body of the message
	 */
	private String body;

	/**
	 * Title of the message
	 */
	private String title;

    /**
     * Constructor
     */
	public ScanCardData()
    {
         // Empty title and body, so a default instance is never valid.
         this("", "", false);
    }

    /**
     * Constructor
     * @param title
     * @param body
     * @param processed
     */
    public ScanCardData(String title, String body, boolean processed)
    {
        super();
        this.title = title;
        this.body = body;
        this.processed = processed;
    }

    /**
     * This method tests the internal attributes for validity. If either the body or the title
     * is null or empty then this method will return false.
     * @return - A boolean specifying validity of the data fields.
     */
    public boolean isValid()
    {
        // A whitespace-only title or body counts as empty.
        if((body == null || "".equals(body.trim())) || (title == null || "".equals(title.trim())))
        {
            return false;
        }

        return true;
    }

    /**
     * Creates and returns a scan card wrapped in a {@link FlaggedNavigationItem}.
     */
    public FlaggedNavigationItem toCard()
    {
        // Only title and body are copied; the processed flag is not.
        FlaggedNavigationItem item = new FlaggedNavigationItem();
        item.setDescription(body);
        item.setTitle(title);
        return item;
    }


    @Override
    public String toString()
	{
		String strMe = ScanCardData.class.getName() + "[";
		strMe += "bProcessed=" + processed + ",";
		strMe += "strTitle=" + title + ",";
		strMe += "strBody=" + body + "]";
		return strMe;
	}
}
