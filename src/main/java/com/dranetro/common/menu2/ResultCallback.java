/*
 * Receives the outcome of an operation as a success flag and an error message.
 */
package com.dranetro.common.menu2;

public interface ResultCallback {
    public void onResult(boolean success, String errorMsg);
}
