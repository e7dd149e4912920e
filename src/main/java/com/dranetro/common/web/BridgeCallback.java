/*
 * Contract for delivering either a string result or a string error.
 */
package com.dranetro.common.web;

public interface BridgeCallback {
    void onResult(String result);
    void onError(String error);
}
