package com.dranetro.common.input;

/**
 * Notify callback
 */
public interface ResultCallback
{
    /**
     * Callback at item(s) update.
     */
    void onItemsUpdated(String[] items);

    /**
     * Callback at item(s) load.
     */
    void onItemsLoaded(String[] items);

    /** Notify fail */
    void onFailed(int errorStringId, String extraInfo);
}
