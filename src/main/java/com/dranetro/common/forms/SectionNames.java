/*
 * Maps a numeric section id to a fixed upper-case name string through a single switch, holding no
 * state.
 */
package com.dranetro.common.forms;

public class SectionNames {

    /**
     * Ids 4 to 9, 11 to 27 and 50 have names; for example 18 returns SOSA_MILITARY and 50 returns
     * DATA_INPUT_SELECTOR. Any other id, including 10 and 0 to 3, falls out of the switch and gets
     * an empty string, never null.
     */
    public static String getSectionName(int sectionId) {
        switch (sectionId) {
            case 50: {
                return "DATA_INPUT_SELECTOR";
            }
            case 4: {
                return "SOSA_SELECT";
            }
            case 5: {
                return "SOSA_TITLE";
            }
            case 6: {
                return "SOSA_NAME";
            }
            case 7: {
                return "SOSA_ADDRESS";
            }
            case 8: {
                return "SOSA_CONTACT_INFO";
            }
            case 9: {
                return "SOSA_EMP_PREFERENCES";
            }
            case 11: {
                return "SOSA_CRIMINAL";
            }
            case 12: {
                return "SOSA_EDU";
            }
            case 13: {
                return "SOSA_EDU_TRAINING";
            }
            case 14: {
                return "SOSA_LICENSE_CERTS";
            }
            case 15: {
                return "SOSA_SPECIALIZATION";
            }
            case 16: {
                return "SOSA_EMP";
            }
            case 17: {
                return "SOSA_YOUTH";
            }
            case 18: {
                return "SOSA_MILITARY";
            }
            case 19: {
                return "SOSA_EMP_HISTORY";
            }
            case 20: {
                return "JOB_ORDER_INFO";
            }
            case 21: {
                return "ADDITIONAL_QUESTIONS";
            }
            case 22: {
                return "CERTIFICATION";
            }
            case 23: {
                return "APPLICATION_STATUS";
            }
            case 24: {
                return "APPLICATION_RESULTS";
            }
            case 25: {
                return "SOSA_CERT_DATA_ENTRY";
            }
            case 26: {
                return "SOSA_EDU_DATA_ENTRY";
            }
            case 27: {
                return "SOSA_EMP_DATA_ENTRY";
            }
        }
        return "";
    }
}
