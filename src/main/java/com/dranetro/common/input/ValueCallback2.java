package com.dranetro.common.input;

/**
 * Value callback interface
 *
 */
public interface ValueCallback2
{
    /** Notify value method */
    void onValue(Object value);
}
