package com.dranetro.common.scancard.model;

import app.html.DigitUtils;

import c.a.a.terminal.Terminal;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * <h1>VosScanRequest</h1>
 * This class wraps the parameters for a service call
 * to the Vos scan card functionality.
 */
public class VosScanRequest
{
	/**
	 * Indicates if this request has been
	 * processed
	 */
	private boolean processed = false;
	
	/**
	 * Scan card ID
	 */
	private String cardId = null;
	
	/**
	 * Date of the scan
	 */
	private String date = null;
	
	/**
	 * Terminal identifier
	 */
	private String terminalId = null;
	
	/**
	 * Terminal name
	 */
	private String terminalName = null;
	
	/**
	 * Client identifier
	 */
	private String clientId = null;

    /**
     * Sendable flag
     */
	private boolean sendable = true;

    /**
     * Test flag
     */
	private boolean test;

    /**
     * Constructor
     */
    public VosScanRequest()
    {
        // By default the request is sendable and not a test.
        this(true, false);
    }

    /**
     * Constructor
     * @param sendable
     * @param isTest
     */
    public VosScanRequest(boolean sendable, boolean isTest)
    {
        super();
        this.sendable = sendable;
        this.test = isTest;
    }

    /**
	 * Formats the date of this scan, starting with
     * the value of the date member variable.
	 */
	private String formatScanDate()
	{
		try
		{
			// The current time is used when the date is missing, blank or not numeric.
			long milliSeconds = System.currentTimeMillis();

			if(date != null && !"".equals(date.trim()) && DigitUtils.isNumeric(date.trim()))
            {
                // A numeric date is read as epoch milliseconds, and the formatter prints it in the
                // device's default time zone.
                milliSeconds = Long.valueOf(date.trim());
            }

			String pattern = "yyyy-MM-dd HH:mm:ss";
			// Locale.US keeps the digits ASCII whatever the device language.
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
			return simpleDateFormat.format(new Date(milliSeconds));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			// Any failure gives an empty date value.
			return "";
		}
	} 
	
	
	//
	// Getters
	//

	public String getDate()
	{
		return date;
	}

	public String getCardId()
	{
		return cardId;
	}

	public String getTerminalId()
	{
		return terminalId;
	}

	public String getTerminalName()
	{
		return terminalName;
	}

    public boolean isTest() {
        return test;
    }

	/**
	 * Returns the sendable flag.
	 */
	public boolean isSendable()
	{
		return sendable;
	}

	/**
	 * Returns whether scan card has been
	 * processed.
	 */
	public boolean isProcessed()
	{
		return processed;
	}

    /**
     * Sets the scan card's date
     * @param date
     */
    public void setDate(String date)
	{
		this.date = date;
	}

	public void setProcessed(boolean processed)
	{
		this.processed = processed;
	}

	public void setCardId(String cardId)
	{
		this.cardId = cardId;
	}

	public void setClientId(String clientId)
	{
		this.clientId = clientId;
	}

	public void setTerminalId(String terminalId)
	{
		this.terminalId = terminalId;
	}

	public void setTerminalName(String terminalName)
	{
		this.terminalName = terminalName;
	}

	/**
     * Builds the query string necessary to invoke
     * scan card on the vos web server.
	 */
	public String buildQuery()
	{
		// The client id is always prefixed with "VOS", so a null client id gives
		// "strClientID=VOS".
		String query = ("strClientID=VOS"          + (clientId          == null ? "" : encodeValue(clientId)));
		query += ("&strCardID="                    + (cardId            == null ? "" : encodeValue(cardId)));
		query += ("&strPhysicalTerminalID="        + (terminalId        == null ? "" : encodeValue(terminalId)));
		// The id values are URL-encoded, so an id containing '&' or '=' keeps its place in the query.
		query += ("&dteScanDate="                  + formatScanDate());
		return query;
	}

	/**
	 * URL-encodes a query value as UTF-8.
	 */
	private static String encodeValue(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8");
		}
		catch(UnsupportedEncodingException ex)
		{
			ex.printStackTrace();
			return "";
		}
	}

    @Override
    public String toString()
	{
		String strMe = VosScanRequest.class.getName() + "[";
		strMe += "bProcessed=" + processed + ",";
		strMe += "strTerminalId=" + terminalId + ",";
		strMe += "strTerminalName=" + terminalName + ",";
		strMe += "strDate=" + date + ",";
		strMe += "strScanCardId=" + cardId + ", ";
		// Each call formats the date again, so without a numeric date the text shows the current
		// time.
		strMe += "body=" + buildQuery() + "]";
		return strMe;
	}


    /**
     * Every call to build returns the same instance, so later with-calls change requests that were
     * already built.
     */
    public static class VosScanRequestBuilder
	{
		private VosScanRequest request = new VosScanRequest();
		
		/**
		 * Constructor
		 * @param terminal - A terminal, may be null
		 */ 
		public VosScanRequestBuilder(Terminal terminal)
		{
			//Initialize data fields
			request.setTerminalId(terminal != null && terminal.getPhysicalId() != null ? terminal.getPhysicalId() : "");
			// A null terminal, or a terminal with null fields, leaves empty strings rather than
			// nulls.
			request.setTerminalName(terminal != null && terminal.getTerminalName() != null ? terminal.getTerminalName() : "");
		}
		
		/**
		 * Builds request
		 */
		public VosScanRequest build()
		{
			return request;
		}
		
		/**
		 * Sets the date of the scan.
		 * @param date
		 */
		public VosScanRequestBuilder withDate(String date)
		{
			request.setDate(date);
			return this;
		}
		
		/**
		 * Sets processed status
		 * @param processed
		 */
		public VosScanRequestBuilder withProcessed(boolean processed)
		{
			request.setProcessed(processed);
			return this;
		}
		
		/**
		 * Sets ScanCard
		 * @param cardId
		 */
		public VosScanRequestBuilder withCardId(String cardId)
		{
			request.setCardId(cardId);
			return this;
		}
		
		/**
		 * Sets ScanCard client ID
		 * @param clientId
		 */
		public VosScanRequestBuilder withClientId(String clientId)
		{
			request.setClientId(clientId);
			return this;
		}
	}
}
