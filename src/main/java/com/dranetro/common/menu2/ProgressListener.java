/*
 * Receives progress updates given as a percentage value.
 */
package com.dranetro.common.menu2;

public interface ProgressListener {
    public void onProgress(int percent);
}
