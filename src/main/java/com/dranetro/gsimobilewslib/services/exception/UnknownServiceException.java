package com.dranetro.gsimobilewslib.services.exception;

/**
 * Checked exception for service failures that fit no more specific category; its default message
 * says only that the cause is unknown.
 */
public class UnknownServiceException
    extends Exception
{
    private static final long serialVersionUID = 1L;

    /** Initialize with a default detail message. */
    public UnknownServiceException()
    {
        this("An unknown service exception has occurred.");
    }

    /**
     * Initialize with a detail message.
     * @param msg detail message
     */
    public UnknownServiceException(String msg)
    {
        super(msg);
    }
}
