package com.dranetro.common.input;

/**
 * Response callback interface
 */
public interface ResponseCallback
{
    /** Status update method */
    void onStatusChanged(int status, Object data);

    /** Message method */
    void onMessage(String message);

    /** Success */
    void onSuccess(Object data);
}
