/*
 * Stores an int mode and up to three strings taken by position from a varargs list; only the first
 * two have getters, and toString reports the three slots.
 */
package com.dranetro.common.cache;

// Holds up to three cache names: primary, secondary and tertiary
public final class MultiCache
{
    private String primaryCache;
    private String tertiaryCache;
    private String secondaryCache;
    private int mode;


    public MultiCache(int mode, String... values)
    {
        this.mode = mode;
        // A null or short varargs array leaves the later slots null, so new MultiCache(1, "a")
        // sets primary to "a" and secondary and tertiary to null.
        this.primaryCache = values != null && values.length > 0 ? values[0] : null;
        this.secondaryCache = values != null && values.length > 1 ? values[1] : null;
        this.tertiaryCache = values != null && values.length > 2 ? values[2] : null;
    }


    public String getPrimaryCache() { return primaryCache; }
    public String getSecondaryCache() { return secondaryCache; }


    @Override
    public String toString()
    {
        return MultiCache.class.getName() + "[mPrimaryCache=" + primaryCache + ", mTertiaryCache="
                + tertiaryCache + ", mSecondaryCache=" + secondaryCache
                + ", mTertiaryCache=" + tertiaryCache + "]";
    }
}
