package com.dranetro.common.registration;

/**
 * Provides a callback for returning results to parent controllers.
 */
public interface ResultCallback {

    void onCancel();
    
    /**
     * Receives the outcome of a child screen together with the request code it was opened with.
     */
    void onResult(boolean result, int requestCode);

    void showMessage(String message);
}
