package com.dranetro.common.registration;

/**
 * Provides a completion listener to close a saved item.
 */
public interface CompletionListener {

    /**
     * Called once the saved item can be closed.
     */
    void onComplete();
}
