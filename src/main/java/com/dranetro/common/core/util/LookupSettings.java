package com.dranetro.common.core.util;

import java.util.Locale;

/**
 * Settings for the bundled lookup lists (countries, states, cities) read by FilterDataLoader.
 */
public class LookupSettings {

    /**
     * The bundled lookup assets hold every value in English only; they are complete, needing no
     * translation, when the device language is English.
     */
    public static boolean hasAllValues() {
        return Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
