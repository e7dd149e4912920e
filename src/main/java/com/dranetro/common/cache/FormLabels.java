/*
 * Maps integer form field ids to display data: buildLabel turns an id into label text,
 * isSectionField tests whether an id belongs to a fixed set, and getFieldKey turns an id into an
 * uppercase key string. Every method is static, reads only its arguments (and, for buildLabel, the
 * text AppUtils.getString2 supplies), and can be called in any order. The methods share only the
 * integer id scheme, which spans 0 to 124, but the three switches do not cover exactly the same
 * ids. An id a method does not handle yields an empty label, false, or an "unknown" key, so no
 * method returns null for any int.
 */
package com.dranetro.common.cache;

import android.content.Context;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * The class declares no fields, only static methods, so it keeps no state of its own between calls
 * and needs no instance.
 */
public class FormLabels {

    /**
     * Builds the label for one field id by concatenating an optional mandatory marker with the
     * text AppUtils.getString2 returns for the StringIds constant chosen by the switch; context is
     * passed through to that lookup unchanged, and isError changes the result only when
     * isMandatory is true.
     */
    public static String buildLabel(Context context, int fieldId, boolean isMandatory, boolean isError) {
        // Starts empty so that a non-mandatory field's label is just the looked-up text with no
        // prefix.
        String mandatory = "";
        // Assigned and read only inside the mandatory branch, so it needs no initial value.
        String color;
        if (isMandatory) {
            // The quote characters are escaped so the attribute value ends up quoted in the
            // markup; with isMandatory true and isError true the prefix is <font
            // color="red">*</font>, and with isError false it is the same element with color
            // "#ffffff".
            if (isError) color = "\"red\""; else color = "\"#ffffff\"";
            // The marker is a single asterisk wrapped in an HTML font element, so whatever shows
            // the label must treat the returned string as HTML for the colour to apply rather than
            // appear as literal tags.
            mandatory = "<font color="+ color +">*</font>";
        }
        // Each case returns at once, so no case falls through; ids 0 to 123 map one to one onto
        // StringIds constants apart from the special cases noted below, and the marker is
        // prepended the same way in every branch.
        switch (fieldId) {
            // Ids 0 to 10 cover the login and account fields; the numbering is only meaningful
            // together with getFieldKey and isSectionField, which use the same integers.
            case 0:
                return mandatory + AppUtils.getString2(context, StringIds.LOGIN_TITLE);
            case 1:
                return mandatory + AppUtils.getString2(context, StringIds.QUICK_REG_NOTICE);
            case 2:
                return mandatory + AppUtils.getString2(context, StringIds.U_NAME);
            case 3:
                return mandatory + AppUtils.getString2(context, StringIds.U_NAME_DESCRIPTION);
            case 4:
                return mandatory + AppUtils.getString2(context, StringIds.PWD);
            case 5:
                return mandatory + AppUtils.getString2(context, StringIds.PWD_CONFIRM);
            case 6:
                return mandatory + AppUtils.getString2(context, StringIds.PWD_DESCRIPTION);
            case 7:
                return mandatory + AppUtils.getString2(context, StringIds.SEC_QUESTION);
            case 8:
                return mandatory + AppUtils.getString2(context, StringIds.SEC_QUESTION_RESPONSE);
            // Id 9 is followed by the display photo and name fields; each group in the switch
            // starts with its own title constant, such as NAME_TITLE at 11 or SSN_TITLE at 15.
            case 9:
                return mandatory + AppUtils.getString2(context, StringIds.SEC_QUESTION_DESCRIPTION);
            case 10:
                return mandatory + AppUtils.getString2(context, StringIds.DISPLAY_PHOTO);
            case 11:
                return mandatory + AppUtils.getString2(context, StringIds.NAME_TITLE);
            case 12:
                return mandatory + AppUtils.getString2(context, StringIds.NAME_FIRST);
            case 13:
                return mandatory + AppUtils.getString2(context, StringIds.NAME_MIDDLE);
            case 14:
                return mandatory + AppUtils.getString2(context, StringIds.NAME_LAST);
            case 15:
                return mandatory + AppUtils.getString2(context, StringIds.SSN_TITLE);
            case 16:
                return mandatory + AppUtils.getString2(context, StringIds.SSN_ENTRY);
            case 17:
                return mandatory + AppUtils.getString2(context, StringIds.SSN_DESCRIPTION);
            case 18:
                return mandatory + AppUtils.getString2(context, StringIds.SSN_CONFIRM);
            // Id 19 reads the same constant, SSN_DESCRIPTION, as id 17, so both ids produce
            // identical label text.
            case 19:
                return mandatory + AppUtils.getString2(context, StringIds.SSN_DESCRIPTION);
            case 20:
                return mandatory + AppUtils.getString2(context, StringIds.PHONE_NUMBER_TITLE);
            case 21:
                return mandatory + AppUtils.getString2(context, StringIds.PRIMARY_PHONE);
            case 22:
                return mandatory + AppUtils.getString2(context, StringIds.PRIMARY_PHONE_EXT);
            case 23:
                return mandatory + AppUtils.getString2(context, StringIds.PHONE_PRIMARY_TYPE);
            case 24:
                return mandatory + AppUtils.getString2(context, StringIds.PHONE_ALTERNATIVE);
            case 25:
                return mandatory + AppUtils.getString2(context, StringIds.PHONE_ALTERNATIVE_EXT);
            case 26:
                return mandatory + AppUtils.getString2(context, StringIds.PHONE_ALT_TYPE);
            case 27:
                return mandatory + AppUtils.getString2(context, StringIds.PHONE_SMS);
            case 28:
                return mandatory + AppUtils.getString2(context, StringIds.PHONE_NOTIFICATION_DISCLAIMER);
            case 29:
                return mandatory + AppUtils.getString2(context, StringIds.PHONE_FAX);
            case 30:
                return mandatory + AppUtils.getString2(context, StringIds.EMAIL_TITLE);
            case 31:
                return mandatory + AppUtils.getString2(context, StringIds.EMAIL_DISCLAIMER);
            case 32:
                return mandatory + AppUtils.getString2(context, StringIds.EMAIL_FIELD);
            case 33:
                return mandatory + AppUtils.getString2(context, StringIds.CONFIRM_EMAIL);
            case 34:
                return mandatory + AppUtils.getString2(context, StringIds.SECONDARY_EMAIL);
            case 35:
                return mandatory + AppUtils.getString2(context, StringIds.CONFIRM_SECONDARY_EMAIL);
            case 36:
                return mandatory + AppUtils.getString2(context, StringIds.PRIMARY_LOC_TITLE);
            case 37:
                return mandatory + AppUtils.getString2(context, StringIds.PRIMARY_LOC_COUNTRY);
            case 38:
                return mandatory + AppUtils.getString2(context, StringIds.PRIMARY_LOC_WORK_AUTHORIZATION);
            case 39:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_TITLE);
            case 40:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_HOMELESS);
            case 41:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_LINE1);
            case 42:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_LINE2);
            case 43:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_COUNTRY);
            case 44:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_STATE);
            case 45:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_CITY);
            case 46:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_COUNTY);
            case 47:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_ZIP);
            case 48:
                return mandatory + AppUtils.getString2(context, StringIds.RESIDENTIAL_ADDR_SOR);
            case 49:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_PREFERENCE);
            case 50:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_TITLE);
            case 51:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_LINE1);
            case 52:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_LINE2);
            case 53:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_STATE);
            case 54:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_COUNTRY);
            case 55:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_CITY);
            case 56:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_COUNTY);
            case 57:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_ZIP);
            case 58:
                return mandatory + AppUtils.getString2(context, StringIds.MAILING_ADDR_DIRECTIONS);
            case 59:
                return mandatory + AppUtils.getString2(context, StringIds.DEMOGRAPHICS_TITLE);
            case 60:
                return mandatory + AppUtils.getString2(context, StringIds.DEMOGRAPHICS_DOB);
            case 61:
                return mandatory + AppUtils.getString2(context, StringIds.DEMOGRAPHICS_DOB_CONFIRM);
            case 62:
                return mandatory + AppUtils.getString2(context, StringIds.DEMOGRAPHICS_AGE);
            case 63:
                return mandatory + AppUtils.getString2(context, StringIds.DEMOGRAPHICS_GENDER);
            case 64:
                return mandatory + AppUtils.getString2(context, StringIds.DEMOGRAPHICS_DRAFT_STATUS);
            case 65:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TITLE);
            case 66:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_DISCLAIMER);
            case 67:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_ENLISTED_OR_SPOUSE);
            case 68:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_CAREGIVER);
            case 69:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_INJURED);
            case 70:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_SPOUSE);
            // The braces give tag1 its own scope so the name cannot clash with a variable declared
            // in another case of the same switch.
            case 71: {
                // The argument text is looked up first, because it has to exist before the main
                // text can be filled in on the next line.
                String tag1 = AppUtils.getString2(context, StringIds.MILITARY_GUARD_ARG);
                // String.replace swaps every literal "{0}" for tag1, not just the first; if the
                // looked-up text contains no "{0}" it is returned unchanged, and for a text such
                // as "Member of {0}" with tag1 "X" the label becomes "Member of X" plus any
                // marker.
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_GUARD).replace("{0}", tag1);
            }
            case 72:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_RETIREMENT);
            case 73:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_DISCHARGED);
            case 74:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_SERVICE_STATUS_OR_DISABILITY);
            case 75:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TRANSITION_TITLE);
            case 76:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TRANSITION_DESCRIPTION);
            case 77:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TRANSITION_TYPE);
            case 78:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TRANSITION_PROJECTED);
            case 79:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TRANSITION_ITP);
            case 80:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TRANSITION_FORCE_REDUX);
            case 81:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_TITLE);
            case 82:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_DESCRIPTION);
            case 83:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_QUANTITY);
            case 84:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_ENTRY_DATE);
            case 85:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_DISCHARGE_DATE);
            case 86:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_ENTRY_DATE2);
            case 87:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_DIS_DATE2);
            case 88:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_ENTRY_DATE3);
            case 89:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_DIS_DATE3);
            case 90:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_CAMPAIGN_LEGACY);
            case 91:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_BRANCH);
            case 92:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TOUR_DISCHARGE_TYPE);
            case 93:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_SVC_SPECIALTY);
            case 94:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_CAMPAIGN_BADGE);
            case 95:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_RESERVES);
            case 96:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_VET_DISABLED);
            case 97:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_DISABLED_PERCENT);
            case 98:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_HOMELESS);
            case 99:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_VR);
            case 100:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_INCARCERATION);
            case 101:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_WEEKS_UN);
            case 102:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_RECENTLY_SEPARATED);
            case 103:
                return mandatory + AppUtils.getString2(context, StringIds.MILITARY_TAPWORKSHOP);
            case 104:
                return mandatory + AppUtils.getString2(context, StringIds.MANDATORY_DISCLAIMER_OPTIONS);
            case 105:
                return mandatory + AppUtils.getString2(context, StringIds.CITIZENSHIP_TITLE);
            case 106:
                return mandatory + AppUtils.getString2(context, StringIds.CITIZENSHIP_RESPONSE);
            case 107:
                return mandatory + AppUtils.getString2(context, StringIds.CITIZENSHIP_DOC_NUMBER);
            case 108:
                return mandatory + AppUtils.getString2(context, StringIds.CITIZENSHIP_DOC_EXP);
            case 109:
                return mandatory + AppUtils.getString2(context, StringIds.DISABILITY_TITLE);
            case 110:
                return mandatory + AppUtils.getString2(context, StringIds.DISABILITY_QUERY);
            case 111:
                return mandatory + AppUtils.getString2(context, StringIds.DISABILITY_DISCLAIMER);
            case 112:
                return mandatory + AppUtils.getString2(context, StringIds.ETHNIC_ORIGIN_TITLE);
            case 113:
                return mandatory + AppUtils.getString2(context, StringIds.ETHNIC_ORIGIN_LATINO);
            case 114:
                return mandatory + AppUtils.getString2(context, StringIds.ETHNIC_ORIGIN_HAITIAN);
            case 115:
                return mandatory + AppUtils.getString2(context, StringIds.ETHNIC_ORIGIN_RACE);
            // This case is numbered 117 and follows 115 directly, so id 116 has no case in this
            // switch and reaches the default branch.
            case 117:
                return mandatory + AppUtils.getString2(context, StringIds.ETHNIC_ORIGIN_HERITAGE);
            case 118:
                return mandatory + AppUtils.getString2(context, StringIds.LANGUAGE_SEC_LANG);
            case 119:
                return mandatory + AppUtils.getString2(context, StringIds.LANGUAGE_SEC_LANG_FLUENCY);
            case 120:
                return mandatory + AppUtils.getString2(context, StringIds.LANGUAGE_SEC_LANG_ASSIST);
            case 121:
                return mandatory + AppUtils.getString2(context, StringIds.LANGUAGE_SEC_LANG_TTY);
            case 122:
                return mandatory + AppUtils.getString2(context, StringIds.LANGUAGE_SEC_LANG_INTERPRET);
            case 123:
                return mandatory + AppUtils.getString2(context, StringIds.LANGUAGE_ENGLISH_PROF);

            // The default drops the marker as well, so an unhandled id such as 124 returns "" even
            // when isMandatory is true, and callers can test for an empty result to detect that.
            default:
                return "";
        }
    }

    /**
     * Pure test on the id alone, needing no Context; it returns true for fifty ids in total,
     * twelve listed in the condition below and thirty-eight as case labels in the switch that
     * follows.
     */
    public static boolean isSectionField(int fieldId) {
        // Scattered ids are tested in one condition before the switch; the order of the
        // comparisons does not affect the result, and none of these twelve ids appears again among
        // the case labels below.
        if (fieldId == 7 || fieldId == 23 || fieldId == 26 ||
                fieldId == 40 || fieldId == 60 ||
                fieldId == 106 || fieldId == 108 ||
                fieldId == 110 ||
                fieldId == 37 || fieldId == 38 ||
                fieldId == 63 || fieldId == 64) {
            // An early return keeps the switch below from ever seeing these ids.
            return true;
        }

        // Contiguous runs of ids are written as stacked case labels that fall through to a shared
        // return.
        switch (fieldId) {
            // Ids 67 to 74 fall through the blank line straight into the labels for 83 onward,
            // because a blank line does not end a case, so both runs reach the single return true
            // further down.
            case 67:
            case 68:
            case 69:
            case 70:
            case 71:
            case 72:
            case 73:
            case 74:

            // Ids 75 to 82 have no label between these two runs, so for example id 80 goes to the
            // default branch and gives false.
            case 83:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 100:
            case 101:
            case 102:
            case 103:
                // All twenty-nine ids from 67 to 74 and from 83 to 103 end here.
                return true;

            // Only 113 to 115 within the 112 to 116 range return true here; 112 and 116 reach the
            // default.
            case 113:
            case 114:
            case 115:
                return true;
            // Ids 118 to 123 form the last true run; 117 has no label and so gives false.
            case 118:
            case 119:
            case 120:
            case 121:
            case 122:
            case 123:
                return true;

            // Any other int, including negative values and 124, yields false.
            default:
                return false;
        }
    }

    /**
     * Returns a fixed uppercase key for an id without touching Context, StringIds or AppUtils, so
     * it works even where no resources are available; every branch returns a literal or a
     * concatenation, so the result is never null.
     */
    public static String getFieldKey(int fieldId) {
        switch (fieldId) {
            // Ids 0 to 10 use the same names as the StringIds constants that buildLabel reads for
            // those ids, so a key can be matched against the label built for the same field.
            case 0: return "LOGIN_TITLE";
            case 1: return "QUICK_REG_NOTICE";
            case 2: return "U_NAME";
            case 3: return "U_NAME_DESCRIPTION";
            case 4: return "PWD";
            case 5: return "PWD_CONFIRM";
            case 6: return "PWD_DESCRIPTION";
            case 7: return "SEC_QUESTION";
            case 8: return "SEC_QUESTION_RESPONSE";
            case 9: return "SEC_QUESTION_DESCRIPTION";
            case 10: return "DISPLAY_PHOTO";

            case 11: return "NAME_TITLE";
            case 12: return "NAME_FIRST";
            case 13: return "NAME_MIDDLE";
            case 14: return "NAME_LAST";

            case 15: return "SSN_TITLE";
            case 16: return "SSN_ENTRY";
            // Ids 17 and 19 get distinct keys here, SSN_ENTRY_DESCRIPTION and
            // SSN_CONFIRM_DESCRIPTION, although buildLabel reads one constant for both, so keys
            // stay unique per id even where labels repeat.
            case 17: return "SSN_ENTRY_DESCRIPTION";
            case 18: return "SSN_CONFIRM";
            case 19: return "SSN_CONFIRM_DESCRIPTION";

            case 20: return "PHONE_NUMBER_TITLE";
            case 21: return "PRIMARY_PHONE";
            case 22: return "PRIMARY_PHONE_EXT";
            case 23: return "PHONE_PRIMARY_TYPE";
            case 24: return "PHONE_ALTERNATIVE";
            case 25: return "PHONE_ALTERNATIVE_EXT";
            case 26: return "PHONE_ALT_TYPE";
            case 27: return "PHONE_SMS";
            case 28: return "PHONE_NOTIFICATION_DISCLAIMER";
            case 29: return "PHONE_FAX";

            case 30: return "EMAIL_TITLE";
            case 31: return "EMAIL_DISCLAIMER";
            case 32: return "EMAIL_FIELD";
            case 33: return "CONFIRM_EMAIL";
            case 34: return "SECONDARY_EMAIL";
            case 35:  return "CONFIRM_SECONDARY_EMAIL";

            case 36: return "PRIMARY_LOC_TITLE";
            case 37: return "PRIMARY_LOC_COUNTRY";
            case 38: return "PRIMARY_LOC_WORK_AUTHORIZATION"; // work authorization

            case 39: return "RESIDENTIAL_ADDR_TITLE";
            case 40: return "RESIDENTIAL_ADDR_HOMELESS";
            case 41: return "RESIDENTIAL_ADDR_LINE1";
            case 42: return "RESIDENTIAL_ADDR_LINE2";
            case 43: return "RESIDENTIAL_ADDR_COUNTRY";
            case 44: return "RESIDENTIAL_ADDR_STATE";
            case 45: return "RESIDENTIAL_ADDR_CITY";
            case 46: return "RESIDENTIAL_ADDR_COUNTY";
            case 47: return "RESIDENTIAL_ADDR_ZIP";
            case 48: return "RESIDENTIAL_ADDR_SOR";

            case 49: return "MAILING_ADDR_PREFERENCE";
            case 50: return "MAILING_ADDR_TITLE";
            case 51: return "MAILING_ADDR_LINE1";
            case 52: return "MAILING_ADDR_LINE2";
            case 53: return "MAILING_ADDR_STATE";
            case 54: return "MAILING_ADDR_COUNTRY";
            case 55: return "MAILING_ADDR_CITY";
            case 56: return "MAILING_ADDR_COUNTY";
            case 57: return "MAILING_ADDR_ZIP";
            case 58: return "MAILING_ADDR_DIRECTIONS";

            case 59: return "DEMOGRAPHICS_TITLE";
            case 60: return "DEMOGRAPHICS_DOB";
            case 61: return "DEMOGRAPHICS_DOB_CONFIRM";
            case 62: return "DEMOGRAPHICS_AGE";
            case 63: return "DEMOGRAPHICS_GENDER";
            case 64: return "DEMOGRAPHICS_DRAFT_STATUS";

            case 65: return "MILITARY_TITLE";
            case 66: return "MILITARY_DISCLAIMER";
            case 67: return "MILITARY_ENLISTED_OR_SPOUSE";
            case 68: return "MILITARY_CAREGIVER";
            case 69: return "MILITARY_INJURED";
            case 70: return "MILITARY_SPOUSE";
            // Only the key is returned here; the "{0}" substitution done in buildLabel for id 71
            // has no counterpart in this method.
            case 71: return "MILITARY_GUARD";
            case 72: return "MILITARY_RETIREMENT";
            case 73: return "MILITARY_DISCHARGED";
            case 74: return "MILITARY_SERVICE_STATUS_OR_DISABILITY";

            case 75: return "MILITARY_TRANSITION_TITLE";
            case 76: return "MILITARY_TRANSITION_DESCRIPTION";
            case 77: return "MILITARY_TRANSITION_TYPE";
            case 78: return "MILITARY_TRANSITION_PROJECTED";
            case 79: return "MILITARY_TRANSITION_ITP";
            case 80: return "MILITARY_TRANSITION_FORCE_REDUX";

            case 81: return "MILITARY_TOUR_TITLE";
            case 82: return "MILITARY_TOUR_DESCRIPTION";
            case 83: return "MILITARY_TOUR_QUANTITY";
            case 84: return "MILITARY_TOUR_ENTRY_DATE";
            case 85: return "MILITARY_TOUR_DISCHARGE_DATE";

            case 86: return "MILITARY_TOUR_ENTRY_DATE2";
            case 87: return "MILITARY_TOUR_DIS_DATE2";
            case 88: return "MILITARY_TOUR_ENTRY_DATE3";
            case 89: return "MILITARY_TOUR_DIS_DATE3";

            case 90: return "MILITARY_CAMPAIGN_LEGACY";
            case 91: return "MILITARY_BRANCH";
            case 92: return "MILITARY_TOUR_DISCHARGE_TYPE";
            case 93: return "MILITARY_SVC_SPECIALTY";
            case 94: return "MILITARY_CAMPAIGN_BADGE";
            case 95: return "MILITARY_RESERVES";
            case 96: return "MILITARY_VET_DISABLED";
            case 97: return "MILITARY_DISABLED_PERCENT";
            case 98: return "MILITARY_HOMELESS";
            case 99: return "MILITARY_VR";
            case 100: return "MILITARY_INCARCERATION";
            case 101: return "MILITARY_WEEKS_UN";
            case 102: return "MILITARY_RECENTLY_SEPARATED";
            case 103: return "MILITARY_TAPWORKSHOP";

            case 104: return "MANDATORY_DISCLAIMER_OPTIONS";
            case 105: return "CITIZENSHIP_TITLE";
            case 106: return "CITIZENSHIP_RESPONSE";
            case 107: return "CITIZENSHIP_DOC_NUMBER";
            case 108: return "CITIZENSHIP_DOC_EXP";

            case 109: return "DISABILITY_TITLE";
            case 110: return "DISABILITY_QUERY";
            case 111: return "DISABILITY_DISCLAIMER";

            case 112: return "ETHNIC_ORIGIN_TITLE";
            case 113: return "ETHNIC_ORIGIN_LATINO";
            case 114: return "ETHNIC_ORIGIN_HAITIAN";
            case 115: return "ETHNIC_ORIGIN_RACE";
            // Here 116 maps to ETHNIC_ORIGIN_HERITAGE and there is no case for 117, so
            // getFieldKey(117) returns "unknown 117", while buildLabel has a case for 117 and none
            // for 116.
            case 116: return "ETHNIC_ORIGIN_HERITAGE";

            case 118: return "LANGUAGE_SEC_LANG";
            case 119: return "LANGUAGE_SEC_LANG_FLUENCY";
            case 120: return "LANGUAGE_SEC_LANG_ASSIST";
            case 121: return "LANGUAGE_SEC_LANG_TTY";
            case 122: return "LANGUAGE_SEC_LANG_INTERPRET";
            case 123: return "LANGUAGE_ENGLISH_PROF";

            // Id 124 appears only in this switch; buildLabel returns "" for it and isSectionField
            // returns false.
            case 124: return "QR_FINISH";
            // The id is appended as decimal text, so getFieldKey(-1) returns "unknown -1" and
            // getFieldKey(200) returns "unknown 200", letting different unhandled ids still give
            // different strings.
            default: return "unknown " + fieldId;
        }
    }
}
