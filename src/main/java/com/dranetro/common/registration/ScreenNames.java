package com.dranetro.common.registration;

/**
 * Maps screen id codes to their names for display.
 */
public class ScreenNames {

    /**
     * Maps a screen number to its code.
     * 
     * @param screenNumber  the screen number
     * @return  the mapped code, or -1 if the screen number has none
     */
    public static int mapToCode(int screenNumber) {
        // Only screens 8 to 10 have a code, and screen 10 maps to itself; every other screen
        // number gives -1.
        switch (screenNumber) {
            case 8:
                return 11;
            case 9:
                return 12;
            case 10:
                return 10;
            default:
                return -1;
        }
    }

    /**
     * Maps a form field index to its data type.
     * 
     * @param code  the index of a form field
     * @return  the data type of the field, or -1 if the index has none
     */
    public static int mapToDataType(int code) {
        // Several field indexes share one data type, for example both 44 and 48 give 10.
        switch (code) {
            case 37:
            case 43:
            case 54:
                return 20;
            case 44:
            case 48:
            case 53:
                return 10;
            case 45:
            case 55:
                return 11;
            case 46:
            case 56:
                return 12;
            case 47:
            case 57:
                return 13;
            default:
                return -1;
        }
    }

    /**
     * Codes 3 and anything above 8 have no name and return an empty string rather than null.
     */
    public static String screenName(int visibilityCode) {
        switch (visibilityCode) {
            case 0:
                return "EVENT_LIST";
            case 1:
                return "EVENT_DETAILS";
            case 2:
                return "REGISTRATION_CHOICE";
            case 4:
                return "REGISTRATION_DATA_ENTRY";
            case 5:
                return "REGISTRATION_ITEM_SELECTION";
            case 6:
                return "REGISTRATION_LOCALE_SELECTION";
            case 7:
                return "REGISTRATION_OPTION_SELECTION";
            case 8:
                return "INTAKE_LOCALE_SELECTION";
            default:
                return "";
        }
    }
}
