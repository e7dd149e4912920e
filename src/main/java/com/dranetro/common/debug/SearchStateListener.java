/*
 * One-method callback interface whose implementers receive a single String argument.
 */
package com.dranetro.common.debug;

public interface SearchStateListener
{
    void onStateChanged(String appLogger);
}
