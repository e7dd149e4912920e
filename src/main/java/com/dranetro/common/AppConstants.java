/*
 * Gathers the array resource ids in one holder, so code names an array through this class instead
 * of reaching into R directly.
 */
package com.dranetro.common;

/** Array resource ids: aapt's R.array values under the names the code uses. */
public final class AppConstants
{
    /**
     * No instances: the class only holds constants.
     */
    private AppConstants() {}

    public static final int BACKGROUND_ARRAY = R.array.BACKGROUND_ARRAY;
    public static final int FILTER_MODULES = R.array.FILTER_MODULES;
    public static final int ITEM_LINK_URLS = R.array.ITEM_LINK_URLS;
    public static final int ITEM_SUBTITLES = R.array.ITEM_SUBTITLES;
    public static final int ITEM_TITLES = R.array.ITEM_TITLES;
    public static final int indexLetters = R.array.indexLetters;
    public static final int refreshChoices = R.array.refreshChoices;
    public static final int sortOptionsArray = R.array.sortOptionsArray;
}
