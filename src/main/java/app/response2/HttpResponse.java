package app.response2;

/**
 * Class represents a standard HTTP response.  This class is used
 * internally by all HTTP requests.
 *
 */
public class HttpResponse {

    /** HTTP response status */
    private transient int responseCode;

    /** HTTP response: content-date */
    private transient long date;

    /** HTTP response: content-length */
    private transient long length;

    /** HTTP response message */
    private transient String strResponseMessage;

    /** HTTP response: content-type */
    private transient String strContentType;

    /** HTTP response encoding */
    private transient String strEncoding;

    /** Exception message */
    private transient String strException;

    /** General error message */
    private transient String strGeneralMessage;

    /** Url */
    private transient String strUrl;

    /** App expired */
    private transient boolean bAppExpired;

    /** Service/Server unavailable */
    private transient boolean bServiceUnavailable;

    /** Server/service connection timeout */
    private transient boolean bConnectionTO;

    /** HTTP response data */
    private transient String strResponseData;

    /**
     * Constructor
     */
    public HttpResponse() {
        // Defaults to status 500 with an empty URL, so a response that is never filled in reads as
        // a server error rather than as success.
        this(500, "");
    }

    /**
     * Constructor
     * @param code
     * @param strUrl
     */
    public HttpResponse(int code, String strUrl) {
        // Every field gets an explicit starting value here. All fields are transient, so Java
        // serialization and Gson both skip them and the state must be built through the setters.
        this.date                   = 0L;
        this.length                 = 0L;
        this.strResponseMessage     = null;
        this.strEncoding            = null;
        this.bAppExpired            = false;
        this.bServiceUnavailable    = false;
        this.bConnectionTO          = false;

        this.strContentType         = null;

        // The code is stored exactly as passed, with no range check. Any int, including negative
        // values, is kept.
        this.responseCode           = code;
        this.strResponseData        = null;
        this.strException           = null;
        this.strGeneralMessage      = null;
        this.strUrl                 = strUrl;
    }

    /**
     * Determines if application has expired
     * @return
     */
    public boolean isAppExpired() {
        return this.bAppExpired;
    }

    /**
     * Determines if the service/server is unavailable: the flag, or a 503 whose message says so
     * @return
     */
    public boolean isServiceUnavailable() {
        return this.bServiceUnavailable || (this.responseCode == 503 && this.strResponseMessage != null
                && this.strResponseMessage.toLowerCase().contains("service unavailable"));
    }

    /**
     * Determines if the server could not be reached (connection timed out)
     * @return
     */
    public boolean isOffline() {
        return this.bConnectionTO;
    }

    /**
     * Returns response content-type
     * @return Mime Type (in string)
     */
    public String getContentType() {
        return this.strContentType;
    }

    /**
     * Exception encountered
     * @return
     */
    public String getException() {
        return this.strException;
    }

    /**
     * General error message
     * @return
     */
    public String getGeneralMessage() {
        return this.strGeneralMessage;
    }

    /**
     * Response status
     * @return int
     */
    public int getResponseCode() {
        return this.responseCode;
    }

    /**
     * Response data
     * @return
     */
    public String getResponseData() {
        return this.strResponseData;
    }

    /**
     * Response message
     * @return
     */
    public String getResponseMessage() {
        return this.strResponseMessage;
    }

    /**
     * URL
     * @return
     */
    public String getUrl() {
        return this.strUrl;
    }

    /**
     * Determines if the response data carries the application expired message
     * @return
     */
    public boolean hasAppExpiredMessage() {
        // This is a plain substring match on the raw body, not a JSON parse. It only matches when
        // the key is spelled exactly as shown and is followed directly by the value text, with no
        // whitespace around the colon. A null body returns false.
        if (getResponseData() != null && (getResponseData().contains("kSmessage\":\"APPLICATION EXPIRED"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Sets the app expired flag
     * @param flag
     */
    public void setAppExpired(boolean flag) {
        // This flag is only ever raised from outside the class, for example by
        // AppConfigResponse.populateFromResponse. Nothing in this class sets it from the data.
        bAppExpired = flag;
    }

    /**
     * Sets the connection TO flag
     * @param flag
     */
    public void setConnectionTimedOut(boolean flag) {
        bConnectionTO = flag;
    }

    /**
     * Sets the response type (mime type: text, html...)
     * @param strContentType
     */
    public void setContentType(String strContentType) {
        this.strContentType = strContentType;
    }

    /**
     * Sets the date
     * @param date
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Sets the encoding
     * @param strEncoding
     */
    public void setEncoding(String strEncoding) {
        this.strEncoding = strEncoding;
    }

    /**
     * Sets the exception message
     * @param strException
     */
    public void setException(String strException) {
        this.strException = strException;
    }

    /**
     * Sets the general error message
     * @param strGeneralMessage
     */
    public void setGeneralMessage(String strGeneralMessage) {
        this.strGeneralMessage = strGeneralMessage;
    }

    /**
     * Sets the response length
     * @param length
     */
    public void setLength(long length) {
        this.length = length;
    }

    /**
     * Sets the response status code
     * @param c
     */
    public void setResponseCode(int c) {
        // Overwrites the code set by the constructor, including the default of 500.
        responseCode = c;
    }

    /**
     * Sets the response data
     * @param strResponseData
     */
    public void setResponseData(String strResponseData) {
        this.strResponseData = strResponseData;
    }

    /**
     * Sets the response message
     * @param strResponseMessage
     */
    public void setResponseMessage(String strResponseMessage) {
        this.strResponseMessage = strResponseMessage;
    }

    @Override
    public String toString() {
        // The output lists every field, including the full response body, so it can be long. Null
        // fields print as the text "null".
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append(HttpResponse.class.getName());
        strBuffer.append("[");

        strBuffer.append("responseCode=");
        strBuffer.append(this.responseCode);

        strBuffer.append(", date=");
        strBuffer.append(this.date);

        strBuffer.append(", length=");
        strBuffer.append(this.length);

        strBuffer.append(", strResponseMessage=");
        strBuffer.append(this.strResponseMessage);

        strBuffer.append(", strContentType=");
        strBuffer.append(this.strContentType);

        strBuffer.append(", strEncoding=");
        strBuffer.append(this.strEncoding);

        strBuffer.append(", strException=");
        strBuffer.append(this.strException);

        strBuffer.append(", strGeneralMessage=");
        strBuffer.append(this.strGeneralMessage);

        strBuffer.append(", strUrl=");
        strBuffer.append(this.strUrl);

        strBuffer.append(", bAppExpired=");
        strBuffer.append(this.bAppExpired);

        strBuffer.append(", bServiceUnavailable=");
        strBuffer.append(this.bServiceUnavailable);

        strBuffer.append(", bConnectionTO=");
        strBuffer.append(this.bConnectionTO);

        strBuffer.append(", strResponseData=");
        strBuffer.append(this.strResponseData);

        strBuffer.append("]");
        return strBuffer.toString();
    }

    /**
     * Sets the url string
     * @param strUrl
     */
    public void setUrl(String strUrl) {
        this.strUrl = strUrl;
    }

    /**
     * Returns the response in pseudo-JSON format
     * @return
     */
    public String toJson() {
        // String fields are appended without escaping and wrapped in quotes. A null therefore
        // becomes "null" in quotes, and a body containing quotes or backslashes yields text that a
        // JSON parser will reject. That is why this is called pseudo-JSON.
        StringBuilder strBuffer = new StringBuilder();
        strBuffer.append("{");
        strBuffer.append("\"ResponseCode\":");
        strBuffer.append(this.responseCode);

        strBuffer.append(",\"Content-Date\":");
        strBuffer.append(this.date);

        strBuffer.append(",\"Content-Length\":");
        strBuffer.append(this.length);

        strBuffer.append(",\"ResponseMessage\":\"");
        strBuffer.append(this.strResponseMessage);

        strBuffer.append("\",\"ContentType\":\"");
        strBuffer.append(this.strContentType);

        strBuffer.append("\",\"Content-Encoding\":\"");
        strBuffer.append(this.strEncoding);

        strBuffer.append("\",\"ResponseData\":\"");
        strBuffer.append(this.strResponseData);

        strBuffer.append("\",\"Exception\":\"");
        strBuffer.append(this.strException);

        strBuffer.append("\",\"GeneralMessage\":\"");
        strBuffer.append(this.strGeneralMessage);

        strBuffer.append("\",\"Url\":\"");
        strBuffer.append(this.strUrl);

        // Boolean and numeric values are appended without quotes, so these keys do hold JSON
        // literals.
        strBuffer.append("\",\"AppExpired\":");
        strBuffer.append(this.bAppExpired);

        strBuffer.append(",\"ServiceUnavailable\":");
        strBuffer.append(this.bServiceUnavailable);

        strBuffer.append(",\"ConnectionTO\":");
        strBuffer.append(this.bConnectionTO);
        strBuffer.append("}");
        return strBuffer.toString();
    }
}
