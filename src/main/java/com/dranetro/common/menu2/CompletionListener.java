/*
 * Notifies whether an operation was cancelled or completed, with outcome details.
 */
package com.dranetro.common.menu2;

public interface CompletionListener {
    public void onCancelled();
    public void onCompleted(boolean success, boolean networkError, String errorMsg);
}
