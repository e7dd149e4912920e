package com.dranetro.gsimobilewslib.services.exception;

/**
 * For use when a web service or web site is temporarily unavailable.
 */
public class ApplicationExpiredException
    extends Exception
{
    /**
     * serialVersionUID is fixed at 1 so serialized instances stay compatible while the class shape
     * is unchanged.
     */
    private static final long serialVersionUID = 1L;

    /** Initialize with a default detail message. */
    public ApplicationExpiredException()
    {
        this("This application is expired or is not currently available.");
    }

    /**
     * Initialize with a detail message.
     * @param msg detail message
     */
    public ApplicationExpiredException(String msg)
    {
        super(msg);
    }
}
