/*
 * Chooses the bundled lookup lists by comparing only the default locale's language code with
 * English's. A device set to English in any region, such as en_GB, gets the English lists.
 */
package com.dranetro.common.core.util;

import java.util.Locale;

/**
 * Settings for the bundled lookup lists (countries, states, cities) read by FilterDataLoader.
 */
public class LookupSettings {

    /**
     * Callers pass this as FilterDataLoader's "translated" flag: the bundled lists come in English
     * and in Spanish (the "_es" lists), and the translated ones are used when the device language is
     * not English.
     */
    public static boolean hasAllValues() {
        return !Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
