/*
 * Reads the device owner's profile from the Android contacts provider into a ContactSummary, then
 * copies that summary into the registration record held by the RegistrationSession singleton.
 * ProfileLoader.loadDetails runs a fixed sequence of loaders. Each loader issues a query built by
 * ContactQueries against the profile's data directory and writes its results into the same summary
 * object. Later loaders depend on ids set by earlier ones: the base query fills the contact id and
 * photo URI, and the name query stores the raw contact id through setPhotoId, which the address,
 * email and phone loaders use when no contact id exists. updateProfile maps the summary's name,
 * home address, phones, emails and photo bytes onto the record, choosing among several phone and
 * email kinds by fixed priority.
 */
package com.dranetro.common.registration;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;

import app.html.DigitUtils;
import com.dranetro.common.attachment.AttachmentProcessor;
import com.dranetro.common.cache.Address2;
import com.dranetro.common.cache.ContactSummary;
import com.dranetro.common.cache.PersonName;
import com.dranetro.common.database.FileStorage;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.services.core.detail.ContactLink;
import com.dranetro.gsimobilewslib.services.exception.ServiceErrorHandler;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Holds only static members and nested helpers. updateProfile and the nested ProfileLoader are the
 * public entry points, while ContactQueries is private to this class.
 */
public final class ProfileUpdater {
    /**
     * Copies a loaded ContactSummary into the session's registration record, section by section.
     * Each section runs only when both the summary part and the matching record part are non-null,
     * so a missing part leaves that record section as it was. Name and address strings default to
     * "" when the summary value is null, so they overwrite earlier contents. Phone and email slots
     * are written only when a candidate exists, so slots not chosen keep whatever the record held
     * before.
     */
    public static void updateProfile(ContactSummary contactSummary) {
        // A null summary leaves the session and its record untouched.
        if (contactSummary == null) {
            return;
        }

        PersonName personName;

        /* Verify contents are not empty */
        if (RegistrationSession.getInstance().getRecord() == null) {
            // Creates a record when none exists yet, so the copy below has a target. The test
            // after it reads the record again, and every section is skipped if the record is still
            // null.
            RegistrationSession.getInstance().resetRecord();
        }

        if (RegistrationSession.getInstance().getRecord() != null) {
            /* Name */
            personName = contactSummary.getNameInfoSummary();
            // Name fields are copied only when both the summary's name and the record's name
            // object exist.
            if (personName != null) {
                /* Verify Name object is not null */
                if (RegistrationSession.getInstance().getRecord().getNameInfo() != null) {
                    // Middle, last and first names come from middle, family and given. A null
                    // value becomes "", so whatever the record held before is replaced either way.
                    RegistrationSession.getInstance().getRecord().getNameInfo().setMiddle(contactSummary.getNameInfoSummary().getMiddle() != null ? contactSummary.getNameInfoSummary().getMiddle() : "");
                    RegistrationSession.getInstance().getRecord().getNameInfo().setLastName(contactSummary.getNameInfoSummary().getFamily() != null ? contactSummary.getNameInfoSummary().getFamily() : "");
                    RegistrationSession.getInstance().getRecord().getNameInfo().setFirstName(contactSummary.getNameInfoSummary().getGiven() != null ? contactSummary.getNameInfoSummary().getGiven() : "");

                    /* Verify Prefix */
                    if (contactSummary.getNameInfoSummary().getPrefix() != null && !("".equals(contactSummary.getNameInfoSummary().getPrefix().trim()))) {
                        // Only one of prefix, suffix and display name is examined. A non-blank
                        // prefix wins even when it is none of ms, mrs or mr; in that case no
                        // option is chosen and the suffix is not looked at. Matching is
                        // case-insensitive on trimmed text, so " MRS " selects option 1 with "0",
                        // while "Mrs." with its dot matches none of the exact words here.
                        if (("ms".equals(contactSummary.getNameInfoSummary().getPrefix().toLowerCase().trim())) ||
                                ("mrs".equals(contactSummary.getNameInfoSummary().getPrefix().toLowerCase().trim()))) {
                            RegistrationSession.getInstance().getRecord().getDemographicInfo().selectOption(1, "0");
                        } else if ("mr".equals(contactSummary.getNameInfoSummary().getPrefix().toLowerCase().trim())) {
                            RegistrationSession.getInstance().getRecord().getDemographicInfo().selectOption(1, "1");
                        }

                    /* Verify Suffix */
                    } else if (contactSummary.getNameInfoSummary().getSuffix() != null && !("".equals(contactSummary.getNameInfoSummary().getSuffix().trim()))) {
                        // Reached only when the prefix is null or blank. The exact words jr or sr
                        // select "1"; any other non-blank suffix sets nothing and also keeps the
                        // display name from being checked.
                        if (("jr".equals(contactSummary.getNameInfoSummary().getSuffix().toLowerCase().trim())) ||
                                ("sr".equals(contactSummary.getNameInfoSummary().getSuffix().toLowerCase().trim()))) {
                            RegistrationSession.getInstance().getRecord().getDemographicInfo().selectOption(1, "1");
                        }

                    /* Verify Display Name */
                    } else if (contactSummary.getNameInfoSummary().getDisplayName() != null && !("".equals(contactSummary.getNameInfoSummary().getDisplayName().trim()))) {
                        // Reached only when prefix and suffix are both null or blank. Unlike the
                        // checks above, this is a substring test that needs the dot, so a display
                        // name ending in "Jr." selects "1" because its lowered text contains
                        // "jr.".
                        if ((contactSummary.getNameInfoSummary().getDisplayName().toLowerCase().trim().contains("jr.")) ||
                                (contactSummary.getNameInfoSummary().getDisplayName().toLowerCase().trim().contains("sr.")) ||
                                (contactSummary.getNameInfoSummary().getDisplayName().toLowerCase().trim().contains("mr."))) {
                            // The dot matters: "mrs." does not contain "mr." because the s sits
                            // between the r and the dot, so a display name beginning with Mrs.
                            // does not select "1" through this test.
                            RegistrationSession.getInstance().getRecord().getDemographicInfo().selectOption(1, "1");
                        } else if (contactSummary.getNameInfoSummary().getPrefix() != null &&
                                (contactSummary.getNameInfoSummary().getPrefix().toLowerCase().trim().contains("ms.") ||
                                contactSummary.getNameInfoSummary().getPrefix().toLowerCase().trim().contains("mrs."))) {
                            RegistrationSession.getInstance().getRecord().getDemographicInfo().selectOption(1, "0");
                        }
                    }
                }
            }

            /* Home Address */
            if (contactSummary.getHomeAddressSummary() != null) {
                // Runs only when the record has a residential section. Without one, the home
                // summary still feeds the mailing section below.
                if (RegistrationSession.getInstance().getRecord().getResidentialAddressInfo() != null) {
                    /* A street marks the address as entered */
                    boolean contentsDetected = ((contactSummary.getHomeAddressSummary().getStreet() != null && !"".equals(contactSummary.getHomeAddressSummary().getStreet().trim())));
                    // A non-blank street sets the homeless flag to "No" and selects option "0".
                    // Without a street, both are set to "", which clears any earlier choice rather
                    // than keeping it.
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setHomeless(contentsDetected ? "No" : "");
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().selectMatchingOption(contentsDetected ? "0" : "");
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setAddress1(contactSummary.getHomeAddressSummary().getStreet() != null ? contactSummary.getHomeAddressSummary().getStreet() : "");
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setAddress2(contactSummary.getHomeAddressSummary().getPostBox() != null ? contactSummary.getHomeAddressSummary().getPostBox() : "");
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setZip(contactSummary.getHomeAddressSummary().getPostCode() != null ? contactSummary.getHomeAddressSummary().getPostCode() : "");
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setCity(contactSummary.getHomeAddressSummary().getCity() != null ? contactSummary.getHomeAddressSummary().getCity() : "");
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setState(contactSummary.getHomeAddressSummary().getState() != null ? contactSummary.getHomeAddressSummary().getState() : "");
                    // The single state value from the summary fills both the state and the
                    // state-of-residency fields.
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setStateOfResidency(contactSummary.getHomeAddressSummary().getState() != null ? contactSummary.getHomeAddressSummary().getState() : "");
                    // The directions are always cleared and never copied from the summary.
                    RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setDirections("");

                    // A country of three or more characters is cut to its first two, so "USA"
                    // becomes "US", while a two-character value is kept as is. Null or empty
                    // clears the country. This test does not trim, so a value of two spaces is
                    // stored unchanged.
                    if (contactSummary.getHomeAddressSummary().getCountry() != null &&
                            !("".equals(contactSummary.getHomeAddressSummary().getCountry()))) {
                        RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setCountry(contactSummary.getHomeAddressSummary().getCountry().length() >= 3 ? contactSummary.getHomeAddressSummary().getCountry().substring(0, 2) : contactSummary.getHomeAddressSummary().getCountry());
                    } else {
                        RegistrationSession.getInstance().getRecord().getResidentialAddressInfo().setCountry("");
                    }
                }
            }

            /* Other Address */
            if (contactSummary.getHomeAddressSummary() != null) {
                // The other address is filled from the home summary, not from a separate source.
                // Address line 2 and county are always blanked, and the country is copied whole
                // rather than cut to two characters as above.
                if (RegistrationSession.getInstance().getRecord().getMailingAddressInfo() != null) {
                    // Mailing street, zip, city and state mirror the home values, each defaulting
                    // to "" when the summary value is null.
                    RegistrationSession.getInstance().getRecord().getMailingAddressInfo().setMailAddress1(contactSummary.getHomeAddressSummary().getStreet() != null ? contactSummary.getHomeAddressSummary().getStreet() : "");
                    RegistrationSession.getInstance().getRecord().getMailingAddressInfo().setMailAddress2("");
                    RegistrationSession.getInstance().getRecord().getMailingAddressInfo().setMailZip(contactSummary.getHomeAddressSummary().getPostCode() != null ? contactSummary.getHomeAddressSummary().getPostCode() : "");
                    RegistrationSession.getInstance().getRecord().getMailingAddressInfo().setMailCity(contactSummary.getHomeAddressSummary().getCity() != null ? contactSummary.getHomeAddressSummary().getCity() : "");
                    RegistrationSession.getInstance().getRecord().getMailingAddressInfo().setMailState(contactSummary.getHomeAddressSummary().getState() != null ? contactSummary.getHomeAddressSummary().getState() : "");
                    RegistrationSession.getInstance().getRecord().getMailingAddressInfo().setMailCounty("");
                    RegistrationSession.getInstance().getRecord().getMailingAddressInfo().setMailCountry(contactSummary.getHomeAddressSummary().getCountry() != null ? contactSummary.getHomeAddressSummary().getCountry() : "");
                }
            }

            /* Phone Information */
            if (contactSummary.getPhoneInfo() != null) {
                // Phone slots are filled only when the record has a phone section. Each of the
                // eight flags below counts a number as present when it is non-null and not blank
                // after trimming.
                if (RegistrationSession.getInstance().getRecord().getPhoneNumberInfo() != null) {
                    /* Home Phone */
                    boolean isHomePhoneValid = false;
                    if (contactSummary.getPhoneInfo().getHomePhone() != null && !("".equals(contactSummary.getPhoneInfo().getHomePhone().trim()))) {
                        isHomePhoneValid = true;
                    }

                    /* Work Phone */
                    boolean isWorkPhoneValid = false;
                    if (contactSummary.getPhoneInfo().getWorkPhone() != null && !("".equals(contactSummary.getPhoneInfo().getWorkPhone().trim()))) {
                        isWorkPhoneValid = true;
                    }

                    /* Fax Home Phone */
                    boolean isFaxHomePhoneValid = false;
                    // The three fax flags only feed the fax choice further down; they never fill
                    // the prime, alternate or text-message phone.
                    if (contactSummary.getPhoneInfo().getHomeFax() != null && !("".equals(contactSummary.getPhoneInfo().getHomeFax().trim()))) {
                        isFaxHomePhoneValid = true;
                    }

                    /* Other Phone */
                    boolean isOtherPhoneValid = false;
                    if (contactSummary.getPhoneInfo().getOtherPhone() != null && !("".equals(contactSummary.getPhoneInfo().getOtherPhone().trim()))) {
                        isOtherPhoneValid = true;
                    }

                    /* Other Fax Phone */
                    boolean isOtherFaxPhoneValid = false;
                    if (contactSummary.getPhoneInfo().getOtherFax() != null && !("".equals(contactSummary.getPhoneInfo().getOtherFax().trim()))) {
                        isOtherFaxPhoneValid = true;
                    }

                    /* Mobile Phone */
                    boolean isMobilePhoneValid = false;
                    // Mobile presence decides the outer branch below, so a present mobile number
                    // always takes the prime slot.
                    if (contactSummary.getPhoneInfo().getMobilePhone() != null && !("".equals(contactSummary.getPhoneInfo().getMobilePhone().trim()))) {
                        isMobilePhoneValid = true;
                    }

                    /* Fax Work Phone */
                    boolean isFaxWorkPhoneValid = false;
                    if (contactSummary.getPhoneInfo().getWorkFax() != null && !("".equals(contactSummary.getPhoneInfo().getWorkFax().trim()))) {
                        isFaxWorkPhoneValid = true;
                    }

                    /* Work Mobile Phone */
                    boolean isWorkMobilePhoneValid = false;
                    if (contactSummary.getPhoneInfo().getWorkMobile() != null && !("".equals(contactSummary.getPhoneInfo().getWorkMobile().trim()))) {
                        isWorkMobilePhoneValid = true;
                    }

                    /* Phone */
                    if (isMobilePhoneValid) {
                        // The prime phone comes from the first present kind in the order mobile,
                        // work mobile, work, home, other. Each branch then picks an alternate from
                        // the kinds after it. For example, with only work and home present, prime
                        // and text-message get the work number and the alternate gets the home
                        // number. Every number passes through DigitUtils.extractDigits before
                        // being stored.
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setPrimePhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getMobilePhone()));
                        // With a mobile prime, the alternate and the text-message phone both come
                        // from the work mobile, or else from the work phone.
                        if (isWorkMobilePhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkMobile()));
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setTextMsgPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkMobile()));
                        } else if (isWorkPhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkPhone()));
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setTextMsgPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkPhone()));
                        } else if (isHomePhoneValid) {
                            // Home or other serves as the alternate when no work number exists. In
                            // these cases the text-message phone is not written and keeps its
                            // earlier value.
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getHomePhone()));
                        } else if (isOtherPhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getOtherPhone()));
                        }
                    } else if (isWorkMobilePhoneValid) {
                        // Without a mobile number, the work mobile becomes both the prime and the
                        // text-message phone.
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setPrimePhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkMobile()));
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setTextMsgPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkMobile()));
                        if (isWorkPhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkPhone()));
                            // When a work phone also exists, it becomes the alternate and replaces
                            // the text-message phone set just above. So with work mobile and work
                            // both present, the text-message slot ends up holding the work number.
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setTextMsgPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkPhone()));
                        } else if (isHomePhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getHomePhone()));
                        } else if (isOtherPhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getOtherPhone()));
                        }
                    } else if (isWorkPhoneValid) {
                        // Work as prime also fills the text-message phone; home, or else other,
                        // becomes the alternate.
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setPrimePhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkPhone()));
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setTextMsgPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkPhone()));
                        if (isHomePhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getHomePhone()));
                        } else if (isOtherPhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getOtherPhone()));
                        }
                    } else if (isHomePhoneValid) {
                        // Home as prime sets no text-message phone, and other is the only
                        // candidate for the alternate.
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setPrimePhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getHomePhone()));
                        if (isOtherPhoneValid) {
                            RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setAltPhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getOtherPhone()));
                        }
                    } else if (isOtherPhoneValid) {
                        // Other alone fills only the prime phone. When no phone kind is present,
                        // none of the phone slots in this section are written.
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setPrimePhone(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getOtherPhone()));
                    }

                    /* Fax */
                    if (isFaxWorkPhoneValid) {
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setFax(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getWorkFax()));
                    } else if (isFaxHomePhoneValid) {
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setFax(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getHomeFax()));
                    } else if (isOtherFaxPhoneValid) {
                        RegistrationSession.getInstance().getRecord().getPhoneNumberInfo().setFax(DigitUtils.extractDigits(contactSummary.getPhoneInfo().getOtherFax()));
                    }
                }
            }

            /* Email Information */
            if (contactSummary.getEmailInfo() != null) {
                if (RegistrationSession.getInstance().getRecord().getEmailInfo() != null) {
                    // Emails count as present when non-null and not blank after trimming. Unlike
                    // phones, they are stored as given, without trimming or digit extraction.
                    boolean isHomeEmailValid = false;
                    if (contactSummary.getEmailInfo().getHomeEmail() != null && !("".equals(contactSummary.getEmailInfo().getHomeEmail().trim()))) {
                        isHomeEmailValid = true;
                    }

                    boolean isWorkEmailValid = false;
                    if (contactSummary.getEmailInfo().getWorkEmail() != null && !("".equals(contactSummary.getEmailInfo().getWorkEmail().trim()))) {
                        isWorkEmailValid = true;
                    }

                    boolean isOtherEmailValid = false;
                    if (contactSummary.getEmailInfo().getOtherEmail() != null && !("".equals(contactSummary.getEmailInfo().getOtherEmail().trim()))) {
                        isOtherEmailValid = true;
                    }

                    boolean isMobileEmailValid = false;
                    if (contactSummary.getEmailInfo().getMobileEmail() != null && !("".equals(contactSummary.getEmailInfo().getMobileEmail().trim()))) {
                        isMobileEmailValid = true;
                    }

                    // The primary email follows the order home, work, other, mobile, and the
                    // secondary is the first present kind after the primary. With only other and
                    // mobile present, the primary is other and the secondary is mobile. With a
                    // single address, only the primary is written and the secondary keeps its
                    // earlier value.
                    if (isHomeEmailValid) {
                        RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailPrimary(contactSummary.getEmailInfo().getHomeEmail());
                        if (isWorkEmailValid) {
                            RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailSecondary(contactSummary.getEmailInfo().getWorkEmail());
                        } else if (isOtherEmailValid) {
                            RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailSecondary(contactSummary.getEmailInfo().getOtherEmail());
                        } else if (isMobileEmailValid) {
                            RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailSecondary(contactSummary.getEmailInfo().getMobileEmail());
                        }
                    } else if (isWorkEmailValid) {
                        RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailPrimary(contactSummary.getEmailInfo().getWorkEmail());
                        if (isOtherEmailValid) {
                            RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailSecondary(contactSummary.getEmailInfo().getOtherEmail());
                        } else if (isMobileEmailValid) {
                            RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailSecondary(contactSummary.getEmailInfo().getMobileEmail());
                        }
                    } else if (isOtherEmailValid) {
                        RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailPrimary(contactSummary.getEmailInfo().getOtherEmail());
                        if (isMobileEmailValid) {
                            RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailSecondary(contactSummary.getEmailInfo().getMobileEmail());
                        }
                    } else if (isMobileEmailValid) {
                        RegistrationSession.getInstance().getRecord().getEmailInfo().setEmailPrimary(contactSummary.getEmailInfo().getMobileEmail());
                    }
                }
            }

            /* Photo Details */
            if (contactSummary.getPhotoInfo().getPhotoData() != null) {
                // The photo bytes go to the session itself rather than to the record, and only
                // when loadPhotoDetails read some. A summary without bytes leaves any earlier
                // session bytes in place.
                RegistrationSession.getInstance().setPhotoBytes(contactSummary.getPhotoInfo().getPhotoData());
            }
        }
    }

    /**
     * Builds the content-resolver queries used by ProfileLoader: a URI, a projection chosen by
     * cursor type and a selection chosen by selection type. The int constants are switch keys
     * inside separate switches, so values shared across groups do not clash; for example
     * NAME_ID_DETAILS, EMAIL_ID_DETAILS and PHONE_ID_DETAILS are all 10. The key-name lookups
     * produce labels for log lines only.
     */
    private static class ContactQueries {
        /**
         * Projection key for the base contact columns. loadBaseDetails passes it as both cursor
         * type and code.
         */
        private static final int NULL_CURSOR = 0;
        /**
         * The cursor and selection types EMAIL, EMAIL_R, ADDRESS, ADDRESS_R, NAME, PHONE, PHONE_R
         * and CONTACT_ID take the distinct values 1 to 8. They must stay distinct because
         * buildSelection and selectionTypeName switch on them together.
         */
        private static final int NAME = 5;
        /**
         * The *_DETAILS codes are multiples of ten from 10 to 60. They are read only by the
         * key-name lookups that build log labels.
         */
        private static final int NAME_DETAILS = 50;
        private static final int NAME_ID_DETAILS = 10;
        private static final int NAME_ID_DETAILS_ALT = 60;
        private static final int NAME_LOOK_UP_DETAILS = 30;
        private static final int NAME_SORT_KEY_DETAILS = 40;
        private static final int NAME_VALUE_DETAILS = 20;
        private static final int EMAIL = 1;
        private static final int EMAIL_ID_DETAILS = 10;
        private static final int EMAIL_ID_SORT_KEY_DETAILS = 50;
        private static final int EMAIL_ID_SORT_KEY_DETAILS_ALT = 60;
        private static final int EMAIL_LOOK_UP_DETAILS = 30;
        private static final int EMAIL_NAME_DETAILS = 20;
        private static final int EMAIL_ROW_ID_DETAILS = 40;
        /**
         * The _R variants make buildSelection test the raw contact id instead of the contact id,
         * when an id is supplied.
         */
        private static final int EMAIL_R = 2;
        private static final int ADDRESS = 3;
        private static final int ADDRESS_R = 4;
        private static final int CONTACT_ID = 8;
        private static final int CONTACT_ID_CONTACT_ID = 10;
        private static final int CONTACT_ID_ID = 20;
        private static final int CONTACT_ID_LOOK_UP_DETAILS = 30;
        private static final int CONTACT_ID_SORT_KEY_DETAILS = 40;
        private static final int PHONE = 6;
        private static final int PHONE_DETAILS_ALT = 60;
        private static final int PHONE_ID_DETAILS = 10;
        private static final int PHONE_ID_SORT_KEY_DETAILS = 50;
        private static final int PHONE_NAME_DETAILS = 20;
        private static final int PHONE_LOOK_UP_DETAILS = 30;
        private static final int PHONE_R = 7;
        private static final int PHONE_SORT_KEY_DETAILS = 40;

        /**
         * Maps a code to a log label. Any code other than the six listed, including ADDRESS itself
         * (3), gives "". The labels are keyed by the NAME_* codes, so code 10 reads
         * CONTACT_ID_TO_ADDRESS.
         */
        static String addressQueryName(int type) {
            String strAddressKey = "";
            switch (type) {
                case NAME_ID_DETAILS:
                    strAddressKey = "CONTACT_ID_TO_ADDRESS";
                    break;
                case NAME_VALUE_DETAILS:
                    strAddressKey = "DISPLAY_NAME_TO_ADDRESS";
                    break;
                case NAME_LOOK_UP_DETAILS:
                    strAddressKey = "LOOK_UP_TO_ADDRESS";
                    break;
                case NAME_SORT_KEY_DETAILS:
                    strAddressKey = "ROW_ID_TO_ADDRESS";
                    break;
                case NAME_DETAILS:
                    strAddressKey = "SORT_KEY_TO_ADDRESS";
                    break;
                case NAME_ID_DETAILS_ALT:
                    strAddressKey = "SORT_KEY_ALT_TO_ADDRESS";
                    break;
                default:
                    break;
            }

            return strAddressKey;
        }

        /**
         * Returns the same URI for every input, the data directory under the profile's content
         * URI. cursorType and code only feed the log line, so every query in this class reads the
         * device owner's profile data rows.
         */
        static Uri buildQueryUri(int cursorType, int code) {
            Uri uri;
            AppLogger.getInstance().info("Profile", "getContentQueryUri --- START, cursor key:" + getCursorKeyName(cursorType, code));
            AppLogger.getInstance().info("Profile", "getContentQueryUri --- default condition");
            // The data directory holds rows of every MIME type for the profile, which is why
            // buildSelection adds a mimetype filter for the typed queries.
            uri = Uri.withAppendedPath(ContactsContract.Profile.CONTENT_URI, ContactsContract.Contacts.Data.CONTENT_DIRECTORY);
            return uri;
        }

        /**
         * Runs one query and returns the open cursor, or null if the query throws; the caller owns
         * the cursor and must close it. The first vararg is the id bound into the selection. It is
         * accepted only for the selection types EMAIL, ADDRESS, CONTACT_ID, NAME and PHONE. For
         * EMAIL_R, ADDRESS_R, PHONE_R or -1 the id is dropped and bOptional becomes false.
         */
        static Cursor queryCursor(Context context, int cursorType, int code, int selectionType, String... fnString) {
            Cursor cursor = null;
            Uri uri = null;
            String strSelection = "";
            // A null fnString array, an empty array or a null first element all yield "", so no id
            // is bound.
            String strOptional = (((selectionType == EMAIL) ||
                    (selectionType == ADDRESS) ||
                    (selectionType == CONTACT_ID) ||
                    (selectionType == NAME) ||
                    (selectionType == PHONE)) &&
                    (fnString != null) && (fnString.length > 0) &&
                    (fnString[0] != null))
                    ? fnString[0]
                    : "";

            AppLogger.getInstance().info("Profile", "getCursorInstance --- START - code:" + code + ", cursor key:" + getCursorKeyName(cursorType, code) + ", strOptional:" + strOptional);

            // A whitespace-only id also counts as absent. For example, ADDRESS_R with id "42"
            // gives bOptional false, so buildSelection returns only the mimetype filter, without a
            // raw_contact_id clause.
            boolean bOptional = !("".equals(strOptional.trim()));
            strSelection = buildSelection(selectionType, bOptional);
            AppLogger.getInstance().info("Profile", "getCursorInstance --- strSelection:" + (strSelection != null ? strSelection : ""));

            uri = buildQueryUri(cursorType, code);
            AppLogger.getInstance().info("Profile", "getCursorInstance --- mUri:" + (uri != null ? uri.toString() : ""));

            if (uri != null) {
                try {
                    String[] strProjection = projectionFor(cursorType);
                    // Exactly one argument is passed when an id was taken, otherwise null. A null
                    // selection from buildSelection means no filter, as with the base query's type
                    // -1, which returns every profile data row.
                    String[] strArguments = (bOptional) ? new String[]{strOptional} : null;
                    cursor = context.getContentResolver().query(
                            uri,
                            strProjection,
                            strSelection,
                            strArguments,
                            null);
                } catch (Exception e) {
                    // Any failure, such as a SecurityException when the contacts permission is
                    // missing, is printed and yields a null cursor. Every loader checks for null
                    // before reading.
                    e.printStackTrace();
                }
            }

            return cursor;
        }

        /**
         * Dispatches to the label lookup for the cursor type, for logging. Unknown types such as
         * NULL_CURSOR give "". In this file the code always equals the cursor type, for example
         * NAME with code 5, and no lookup lists such a code, so the logged key is empty.
         */
        static String getCursorKeyName(int cursorType, int code) {
            AppLogger.getInstance().info("Profile", "getCursorKeyName --- START");
            String strReturn = "";
            switch (cursorType) {
                case EMAIL:
                    strReturn = emailQueryName(code);
                    break;
                case ADDRESS:
                    strReturn = addressQueryName(code);
                    break;
                case CONTACT_ID:
                    strReturn = contactIdQueryName(code);
                    break;
                case NAME:
                    strReturn = nameQueryName(code);
                    break;
                case PHONE:
                    strReturn = phoneQueryName(code);
                    break;
                default:
                    break;
            }

            return strReturn;
        }

        /**
         * Codes 10 to 60 give a label; anything else, including EMAIL (1), gives "".
         */
        static String emailQueryName(int queryCode) {
            String strEmailKey = "";
            switch (queryCode) {
                case EMAIL_ID_DETAILS:
                    strEmailKey = "CONTACT_ID_TO_EMAIL";
                    break;
                case EMAIL_NAME_DETAILS:
                    strEmailKey = "DISPLAY_NAME_TO_EMAIL";
                    break;
                case EMAIL_LOOK_UP_DETAILS:
                    strEmailKey = "LOOK_UP_TO_EMAIL";
                    break;
                case EMAIL_ROW_ID_DETAILS:
                    strEmailKey = "ROW_ID_TO_EMAIL";
                    break;
                case EMAIL_ID_SORT_KEY_DETAILS:
                    strEmailKey = "SORT_KEY_TO_EMAIL";
                    break;
                case EMAIL_ID_SORT_KEY_DETAILS_ALT:
                    strEmailKey = "SORT_KEY_ALT_TO_EMAIL";
                    break;
                default:
                    break;
            }

            return strEmailKey;
        }

        /**
         * Chooses the columns to request for a cursor type; an unknown type yields an empty array
         * rather than null. Readers look columns up with getColumnIndex and fall back to a default
         * when it returns -1. So a column missing from the projection gives "" or -1 instead of an
         * exception.
         */
        static String[] projectionFor(int cursorType) {
            String[] output = null;
            switch (cursorType) {
                case NULL_CURSOR:
                    // Base projection read by loadBaseDetails: display names and their source,
                    // ids, the lookup key, photo ids and URIs, and both sort keys.
                    String[] strCollect1 = {ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                        ContactsContract.Contacts.DISPLAY_NAME_SOURCE,
                        ContactsContract.Contacts._ID,
                        ContactsContract.Data.CONTACT_ID,
                        ContactsContract.Contacts.LOOKUP_KEY,
                        ContactsContract.Contacts.NAME_RAW_CONTACT_ID,
                        ContactsContract.Contacts.PHOTO_FILE_ID,
                        ContactsContract.Contacts.PHOTO_ID,
                        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
                        ContactsContract.Contacts.PHOTO_URI,
                        ContactsContract.Contacts.SORT_KEY_ALTERNATIVE,
                        ContactsContract.Contacts.SORT_KEY_PRIMARY,};

                    output = strCollect1;
                    break;
                case EMAIL:
                    // The email columns use generic data names. DATA1 and DATA2 are the columns
                    // that Email.DATA and Email.TYPE resolve to, which is what loadEmailDetails
                    // reads.
                    String[] strCollect2 = {ContactsContract.Contacts.Data._ID,
                        ContactsContract.Contacts.Data.DATA1,
                        ContactsContract.Data.CONTACT_ID,
                        ContactsContract.Contacts.Data.DATA2,
                        ContactsContract.Data.LOOKUP_KEY,
                        ContactsContract.Contacts.Data.DATA4,
                        ContactsContract.Contacts.Data.RAW_CONTACT_ID,
                        ContactsContract.Contacts.SORT_KEY_PRIMARY};

                    output = strCollect2;
                    break;
                case ADDRESS:
                    // Postal columns read by loadAddressDetails. TYPE decides whether a row
                    // becomes the home or the work address.
                    String[] strCollect3 = {ContactsContract.CommonDataKinds.StructuredPostal.CITY,
                        ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY,
                        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                        ContactsContract.CommonDataKinds.StructuredPostal._ID,
                        ContactsContract.CommonDataKinds.StructuredPostal.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.StructuredPostal.SORT_KEY_ALTERNATIVE,
                        ContactsContract.CommonDataKinds.StructuredPostal.SORT_KEY_PRIMARY,
                        ContactsContract.CommonDataKinds.StructuredPostal.STREET,
                        ContactsContract.CommonDataKinds.StructuredPostal.REGION,
                        ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE,
                        ContactsContract.CommonDataKinds.StructuredPostal.POBOX,
                        ContactsContract.CommonDataKinds.StructuredPostal.NEIGHBORHOOD,
                        ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS,
                        ContactsContract.CommonDataKinds.StructuredPostal.TYPE};

                    output = strCollect3;
                    break;
                case CONTACT_ID:
                    // Columns for the contact-id query, whose _ID and CONTACT_ID pairs become
                    // ContactLink entries.
                    String[] strCollect4 = {ContactsContract.Contacts.Data._ID,
                        ContactsContract.Data.CONTACT_ID,
                        ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE,
                        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
                        ContactsContract.Contacts.DISPLAY_NAME_SOURCE,
                        ContactsContract.Contacts.SORT_KEY_ALTERNATIVE,
                        ContactsContract.Contacts.SORT_KEY_PRIMARY,
                        ContactsContract.RawContacts.SOURCE_ID};

                    output = strCollect4;
                    break;
                case NAME:
                    // Structured-name columns. RAW_CONTACT_ID is what loadNameDetails stores
                    // through setPhotoId.
                    String[] strCollect5 = {ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        ContactsContract.CommonDataKinds.StructuredName._ID,
                        ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME,
                        ContactsContract.CommonDataKinds.StructuredName.PREFIX,
                        ContactsContract.CommonDataKinds.StructuredName.RAW_CONTACT_ID,
                        ContactsContract.CommonDataKinds.StructuredName.SORT_KEY_PRIMARY,
                        ContactsContract.CommonDataKinds.StructuredName.SUFFIX};

                    output = strCollect5;
                    break;
                case PHONE:
                    // loadPhoneDetails reads only NUMBER and TYPE from these phone columns.
                    String[] strCollect6 = {ContactsContract.CommonDataKinds.Phone._ID,
                        ContactsContract.CommonDataKinds.Phone.LABEL,
                        ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER,
                        ContactsContract.CommonDataKinds.Phone.NUMBER,
                        ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.Contacts.DISPLAY_NAME};

                    output = strCollect6;
                    break;
                default:
                    output = new String[]{};
            }

            return output;
        }

        /**
         * Builds the WHERE clause: a mimetype equality for the typed kinds, prefixed with an id
         * test when bOptional is true. The _R kinds test raw_contact_id and the others contact_id.
         * CONTACT_ID always yields contact_id=? with no mimetype, and unknown types give null,
         * meaning no filter. For example, PHONE with an id gives contact_id=? AND
         * mimetype='<Phone.CONTENT_ITEM_TYPE>'.
         */
        static String buildSelection(int selectionType, boolean bOptional) {
            String strSelection = "";

            AppLogger.getInstance().info("Profile", "getContentQueryUri --- START, selectionType:" + selectionTypeName(selectionType));
            switch (selectionType) {
                case CONTACT_ID:
                    strSelection = "contact_id=?";
                    break;
                case NAME:
                    // The mimetype constant is inlined as a quoted literal; only the id travels as
                    // a bound argument, matching the single element queryCursor passes.
                    strSelection = (bOptional ? "contact_id=? AND " : "") +
                            ContactsContract.Contacts.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'";
                    break;
                case EMAIL:
                case EMAIL_R:
                    strSelection = (bOptional ? ((selectionType == EMAIL_R) ? ContactsContract.Contacts.Data.RAW_CONTACT_ID : "contact_id") + "=? AND " : "") +
                            ContactsContract.Contacts.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE + "'";
                    break;
                case ADDRESS:
                case ADDRESS_R:
                    strSelection = (bOptional ? ((selectionType == ADDRESS_R) ? ContactsContract.Contacts.Data.RAW_CONTACT_ID : "contact_id") + "=? AND " : "") +
                            ContactsContract.Contacts.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE + "'";
                    break;
                case PHONE:
                case PHONE_R:
                    strSelection = (bOptional ? ((selectionType == PHONE_R) ? ContactsContract.Contacts.Data.RAW_CONTACT_ID : "contact_id") + "=? AND " : "") +
                            ContactsContract.Contacts.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE + "'";
                    break;
                default:
                    strSelection = null;
            }

            return strSelection;
        }

        /**
         * Log label for a selection type; any other value, such as the -1 from the base query,
         * gives "".
         */
        static String selectionTypeName(int selectionType) {
            String strSelection = "";
            switch (selectionType) {
                case EMAIL:
                    strSelection = "EMAIL";
                    break;
                case EMAIL_R:
                    strSelection = "EMAIL_R";
                    break;
                case ADDRESS:
                    strSelection = "ADDRESS";
                    break;
                case ADDRESS_R:
                    strSelection = "ADDRESS_R";
                    break;
                case CONTACT_ID:
                    strSelection = "CONTACT_ID";
                    break;
                case NAME:
                    strSelection = "NAME";
                    break;
                case PHONE:
                    strSelection = "PHONE";
                    break;
                case PHONE_R:
                    strSelection = "PHONE_R";
                    break;
                default:
                    break;
            }

            return strSelection;
        }

        /**
         * Label lookup over the NAME_* codes. NAME itself (5) is not among them and gives "".
         */
        static String nameQueryName(int queryCode) {
            String strNameKey = "";
            switch (queryCode) {
                case NAME_ID_DETAILS:
                    strNameKey = "CONTACT_ID_TO_NAME";
                    break;
                case NAME_VALUE_DETAILS:
                    strNameKey = "DISPLAY_NAME_TO_NAME";
                    break;
                case NAME_LOOK_UP_DETAILS:
                    strNameKey = "LOOK_UP_TO_NAME";
                    break;
                case NAME_SORT_KEY_DETAILS:
                    strNameKey = "ROW_ID_TO_NAME";
                    break;
                case NAME_DETAILS:
                    strNameKey = "SORT_KEY_TO_NAME";
                    break;
                case NAME_ID_DETAILS_ALT:
                    strNameKey = "SORT_KEY_ALT_TO_NAME";
                    break;
                default:
                    break;
            }

            return strNameKey;
        }

        /**
         * Label lookup over the PHONE_* codes 10 to 60. PHONE itself (6) gives "".
         */
        static String phoneQueryName(int queryCode) {
            String strPhoneKey = "";
            switch (queryCode) {
                case PHONE_ID_DETAILS:
                    strPhoneKey = "CONTACT_ID_TO_PHONE";
                    break;
                case PHONE_NAME_DETAILS:
                    strPhoneKey = "DISPLAY_NAME_TO_PHONE";
                    break;
                case PHONE_LOOK_UP_DETAILS:
                    strPhoneKey = "LOOK_UP_TO_PHONE";
                    break;
                case PHONE_SORT_KEY_DETAILS:
                    strPhoneKey = "ROW_ID_TO_PHONE";
                    break;
                case PHONE_ID_SORT_KEY_DETAILS:
                    strPhoneKey = "SORT_KEY_TO_PHONE";
                    break;
                case PHONE_DETAILS_ALT:
                    strPhoneKey = "SORT_KEY_ALT_TO_PHONE";
                    break;
                default:
                    break;
            }

            return strPhoneKey;
        }

        /**
         * Only the four codes 10 to 40 are labelled; CONTACT_ID (8) gives "".
         */
        static String contactIdQueryName(int queryCode) {
            String strContactIdKey = "";
            switch (queryCode) {
                case CONTACT_ID_CONTACT_ID:
                    strContactIdKey = "DISPLAY_NAME_TO_CONTACT_ID";
                    break;
                case CONTACT_ID_ID:
                    strContactIdKey = "ID_TO_CONTACT_ID";
                    break;
                case CONTACT_ID_LOOK_UP_DETAILS:
                    strContactIdKey = "LOOK_UP_TO_CONTACT_ID";
                    break;
                case CONTACT_ID_SORT_KEY_DETAILS:
                    strContactIdKey = "SORT_KEY_TO_CONTACT_ID";
                    break;
                default:
                    break;
            }

            return strContactIdKey;
        }
    }

    /**
     * Loads the profile into a fresh ContactSummary through loadDetails, which calls the private
     * loaders in a fixed order; each loader reads ids that earlier ones stored on the summary. The
     * class holds no fields, so one instance can serve repeated loads.
     */
    public static class ProfileLoader {
        /**
         * Reads the first row of an unfiltered profile data query and copies its display names,
         * contact id, lookup key, raw-contact and photo ids, photo URIs and sort keys into the
         * summary. Passing -1 as the selection type makes buildSelection return null and
         * queryCursor bind no id, so every data row of the profile matches. If the cursor is null
         * or empty, nothing is written.
         */
        private void loadBaseDetails(Context context, ContactSummary contactSummary) {
            Cursor c = null;
            AppLogger.getInstance().info("Profile", "accessBaseUserDetails --- START");
            try {
                c = ContactQueries.queryCursor(
                        context,
                        ContactQueries.NULL_CURSOR,
                        ContactQueries.NULL_CURSOR,
                        -1);
                if ((c != null) && (c.getCount() > 0)) {
                    AppLogger.getInstance().info("Profile", "accessBaseUserDetails --- valid size:" + c.getCount());
                    AttachmentProcessor.AttachmentLoader.logCursorColumns("Profile", c);
                    if (c.moveToFirst()) {
                        AppLogger.getInstance().info("Profile", "accessBaseUserDetails --- move to first");
                        // Each column is read only when the cursor exposes it. Absent columns give
                        // "" for strings and -1 for numbers.
                        String strDisplayName = (c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) : "";
                        String strDisplayNameAlt = (c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_ALTERNATIVE)) : "";
                        // The primary display name is read from the DISPLAY_NAME column, so it
                        // holds the same value as strDisplayName.
                        String strDisplayNamePrimary = (c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)) : "";
                        String strDisplayNameSource = (c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_SOURCE) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME_SOURCE)) : "";
                        // The contact id comes from the data row's CONTACT_ID, or -1 when absent.
                        // Later loaders need getContactId() > 0 to use it and otherwise fall back
                        // or stop.
                        long uId = (c.getColumnIndex(ContactsContract.Data.CONTACT_ID) != -1) ? c.getLong(c.getColumnIndex(ContactsContract.Data.CONTACT_ID)) : -1;
                        String strKey = (c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY)) : "";
                        int nameRawContactId = (c.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID) != -1) ? c.getInt(c.getColumnIndex(ContactsContract.Contacts.NAME_RAW_CONTACT_ID)) : -1;
                        int photoFileId = (c.getColumnIndex(ContactsContract.Contacts.PHOTO_FILE_ID) != -1) ? c.getInt(c.getColumnIndex(ContactsContract.Contacts.PHOTO_FILE_ID)) : -1;
                        int photoId = (c.getColumnIndex(ContactsContract.Contacts.PHOTO_ID) != -1) ? c.getInt(c.getColumnIndex(ContactsContract.Contacts.PHOTO_ID)) : -1;
                        String photoThumbnailUri = (c.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI)) : "";
                        String photoUri = (c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.PHOTO_URI)) : "";
                        String strSortKeyAlt = (c.getColumnIndex(ContactsContract.Contacts.SORT_KEY_ALTERNATIVE) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.SORT_KEY_ALTERNATIVE)) : "";
                        String strSortKeyPrimary = (c.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY) != -1) ? c.getString(c.getColumnIndex(ContactsContract.Contacts.SORT_KEY_PRIMARY)) : "";
                        int nPhoneContacts = (c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER) != -1) ? c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) : -1;
                        AppLogger.getInstance().info("Profile", "accessBaseUserDetails --- strSortKeyAlt:" + (strSortKeyAlt != null ? strSortKeyAlt : "") + ", strSortKeyPrimary:" + (strSortKeyPrimary != null ? strSortKeyPrimary : "") + ", uId:" + uId + ", strSortKeyPrimary:" + (strSortKeyPrimary != null ? strSortKeyPrimary : ""));
                        // Only the display name goes into the name summary here.
                        // loadContactDetails needs it to be non-blank before it runs.
                        contactSummary.getNameInfoSummary().setDisplayName(strDisplayName);
                        AppLogger.getInstance().info("Profile", "accessBaseUserDetails --- lookup key:" + (strKey != null ? strKey : ""));
                        contactSummary.setNameRawContactId(nameRawContactId);
                        contactSummary.setPhotoFileId(photoFileId);
                        contactSummary.setLookup(strKey);
                        contactSummary.setDisplayNameAlt(strDisplayNameAlt);
                        contactSummary.setDisplayNamePrimary(strDisplayNamePrimary);
                        contactSummary.setDisplayNameSource(strDisplayNameSource);
                        contactSummary.setSortKeyPrimary(strSortKeyPrimary);
                        contactSummary.setSortKeyAlt(strSortKeyAlt);
                        contactSummary.setContactId(uId);
                        // The photo id and the phone-count value are stored as strings, so a
                        // missing column becomes "-1".
                        contactSummary.getPhotoInfo().setPhotoId(String.valueOf(photoId));
                        contactSummary.getPhotoInfo().setPhoneNumberCode(String.valueOf(nPhoneContacts));
                        // The photo URI stored here is the one loadPhotoDetails later opens.
                        contactSummary.getPhotoInfo().setPhotoUri(photoUri);
                        contactSummary.getPhotoInfo().setThumbnailPhotoUri(photoThumbnailUri);
                    } else {
                        AppLogger.getInstance().info("Profile", "accessBaseUserDetails --- no move to first");
                    }
                } else {
                    AppLogger.getInstance().info("Profile", "accessBaseUserDetails --- no cursor");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Collects the (data row id, contact id) pairs of every row for the profile's contact id
         * into the summary's details list. It runs only when the display name from loadBaseDetails
         * is non-blank and the contact id is positive; otherwise the list is neither created nor
         * cleared. The first contact id seen also becomes the data version while that is still -1.
         */
        private void loadContactDetails(Context context, ContactSummary contactSummary) {
            AppLogger.getInstance().info("Profile", "accessContactDetails --- START");
            boolean bValid = true;
            String strDisplayName = null;
            // The assignment inside the test keeps the name for the trim check. The null test must
            // come first, or trim would throw.
            if ((strDisplayName = contactSummary.getNameInfoSummary().getDisplayName()) == null) {
                bValid = false;
            }

            if (bValid && "".equals(strDisplayName.trim())) {
                bValid = false;
            }

            if (bValid) {
                AppLogger.getInstance().info("Profile", "accessContactDetails --- display name:" + contactSummary.getNameInfoSummary().getDisplayName());
                Cursor c = null;
                try {
                    if (contactSummary.getContactId() > 0) {
                        AppLogger.getInstance().info("Profile", "accessContactDetails --- id");
                        String strId = String.valueOf(contactSummary.getContactId());
                        // The list is reset before filling, so loading twice into one summary does
                        // not duplicate links.
                        if (contactSummary.getDetails() == null) {
                            contactSummary.setDetails(new ArrayList<ContactLink>());
                        } else {
                            contactSummary.getDetails().clear();
                        }

                        // CONTACT_ID serves as projection, code and selection type, so the query
                        // filters by contact_id=? bound to the id string, for example "17" for
                        // contact 17.
                        c = ContactQueries.queryCursor(
                                context,
                                ContactQueries.CONTACT_ID,
                                ContactQueries.CONTACT_ID,
                                ContactQueries.CONTACT_ID,
                                strId);
                        if (c != null) {
                            AppLogger.getInstance().info("Profile", "accessContactDetails --- has cursor");
                            AttachmentProcessor.AttachmentLoader.logCursorColumns("Profile", c);
                            if (c.getCount() > 0) {
                                AppLogger.getInstance().info("Profile", "accessContactDetails --- valid size:" + c.getCount());
                                if (c.moveToFirst()) {
                                    AppLogger.getInstance().info("Profile", "accessContactDetails --- move to first");
                                    do {
                                        long lId = (c.getColumnIndex(ContactsContract.Contacts.Data._ID) != -1) ? c.getLong(c.getColumnIndex(ContactsContract.Contacts.Data._ID)) : -1;
                                        long lContactId = -1;
                                        if (c.getColumnIndex(ContactsContract.Data.CONTACT_ID) != -1) {
                                            AppLogger.getInstance().info("Profile", "accessContactDetails --- has contact id column");
                                            lContactId = c.getLong(c.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                                        } else {
                                            AppLogger.getInstance().info("Profile", "accessContactDetails --- does not have contact id column");
                                        }

                                        AppLogger.getInstance().info("Profile", "accessContactDetails --- results:" + lId + "|" + lContactId);
                                        // Rows missing either id are logged but not linked.
                                        if ((lContactId != -1) && (lId != -1)) {
                                            contactSummary.getDetails().add(new ContactLink(lId, lContactId));
                                        }

                                        // Only the first row with a contact id sets the version.
                                        // Every row matching contact_id=? carries the same contact
                                        // id, so the rest would not change it.
                                        if ((contactSummary.getDataVersion() == -1) && (lContactId != -1)) {
                                            contactSummary.setDataVersion(lContactId);
                                        }
                                    } while (c.moveToNext());
                                } else {
                                    AppLogger.getInstance().info("Profile", "accessContactDetails --- no move to first");
                                }
                            } else {
                                AppLogger.getInstance().info("Profile", "accessContactDetails --- invalid size");
                            }
                        } else {
                            AppLogger.getInstance().info("Profile", "accessContactDetails --- cursor is null");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (c != null) {
                            c.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Fills prefix, suffix, middle, family and given names from the first structured-name row,
         * and stores that row's raw contact id through setPhotoId. The query uses the contact id
         * when it is positive, else the value already held by getPhotoId; with neither, the method
         * returns at once. NAME keeps the bound id, giving contact_id=? AND the structured-name
         * mimetype.
         */
        private void loadNameDetails(Context context, ContactSummary contactSummary) {
            AppLogger.getInstance().info("Profile", "findNameDetails --- START");
            long lData = 0;
            String strId = "";
            Cursor c = null;
            if (contactSummary.getContactId() > 0) {
                lData = contactSummary.getContactId();
            } else if (contactSummary.getPhotoId() > 0) {
                // With no contact id, the getPhotoId value is still bound into contact_id=?,
                // because NAME always filters by contact id.
                lData = contactSummary.getPhotoId();
            } else {
                return;
            }

            strId = String.valueOf(lData);

            try {
                c = ContactQueries.queryCursor(
                        context,
                        ContactQueries.NAME,
                        ContactQueries.NAME,
                        ContactQueries.NAME,
                        strId);
                if ((c != null) && (c.getCount() > 0)) {
                    AttachmentProcessor.AttachmentLoader.logCursorColumns("Profile", c);
                    AppLogger.getInstance().info("Profile", "findNameDetails --- valid size:" + c.getCount());
                    if (c.moveToFirst()) {
                        AppLogger.getInstance().info("Profile", "findNameDetails --- move to first");
                        long lId = (c.getColumnIndex(ContactsContract.Contacts.Data.RAW_CONTACT_ID) != -1) ? c.getLong(c.getColumnIndex(ContactsContract.Contacts.Data.RAW_CONTACT_ID)) : -1;
                        AppLogger.getInstance().info("Profile", "findNameDetails --- raw contact id associated with the name:" + lId);
                        String strPrefix =
                                (c.getColumnIndex(StructuredName.PREFIX) != -1) ? c.getString(c.getColumnIndex(StructuredName.PREFIX)) : "";
                        String strSuffix =
                                (c.getColumnIndex(StructuredName.SUFFIX) != -1) ? c.getString(c.getColumnIndex(StructuredName.SUFFIX)) : "";
                        String strMiddle =
                                (c.getColumnIndex(StructuredName.MIDDLE_NAME) != -1) ? c.getString(c.getColumnIndex(StructuredName.MIDDLE_NAME)) : "";
                        String strFamily =
                                (c.getColumnIndex(StructuredName.FAMILY_NAME) != -1) ? c.getString(c.getColumnIndex(StructuredName.FAMILY_NAME)) : "";
                        String strGivenName =
                                (c.getColumnIndex(StructuredName.GIVEN_NAME) != -1) ? c.getString(c.getColumnIndex(StructuredName.GIVEN_NAME)) : "";
                        // Values are set even when empty or null, so a row without a prefix clears
                        // any prefix held before.
                        contactSummary.getNameInfoSummary().setPrefix(strPrefix);
                        contactSummary.getNameInfoSummary().setSuffix(strSuffix);
                        contactSummary.getNameInfoSummary().setMiddle(strMiddle);
                        contactSummary.getNameInfoSummary().setFamily(strFamily);
                        contactSummary.getNameInfoSummary().setGiven(strGivenName);
                        // The raw contact id replaces the stored photo id only when the column was
                        // present. The address, email and phone loaders use that value when the
                        // contact id is not positive.
                        if (lId != -1) {
                            contactSummary.setPhotoId(lId);
                        }
                    } else {
                        AppLogger.getInstance().info("Profile", "findNameDetails --- no move to first");
                    }
                } else {
                    AppLogger.getInstance().info("Profile", "findNameDetails --- cursor does not possess information to collect");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Reads the whole stream behind the photo URI from loadBaseDetails into memory and stores
         * the bytes on the summary's photo info. A null or blank URI, or a null stream from
         * FileStorage.openContentUriStream, leaves the photo data unset, and updateProfile then
         * skips the session photo.
         */
        private void loadPhotoDetails(Context context, ContactSummary contactSummary) {
            AppLogger.getInstance().info("Profile", "findPhotoDetails --- START");
            ByteArrayOutputStream buffer = null;

            if ((contactSummary.getPhotoInfo().getPhotoUri() != null) &&
                    !("".equals(contactSummary.getPhotoInfo().getPhotoUri().trim()))) {
                AppLogger.getInstance().info("Profile", "findPhotoDetails --- photo uri valid");
                String strPath = contactSummary.getPhotoInfo().getPhotoUri();
                FileInputStream in = null;
                try {
                    if ((in = FileStorage.openContentUriStream(context, strPath)) != null) {
                        buffer = new ByteArrayOutputStream();
                        int nRead = 0;
                        int BUFFER_SIZE = 1024;
                        byte[] byData = new byte[BUFFER_SIZE];
                        // Each read moves at most 1024 bytes into the buffer until read returns
                        // -1, so a 3000-byte photo needs at least three reads.
                        while ((nRead = in.read(byData, 0, byData.length)) != -1) {
                            buffer.write(byData, 0, nRead);
                        }

                        // Data is stored only after the loop ends, so an exception mid-read leaves
                        // the photo data unset rather than partial.
                        contactSummary.getPhotoInfo().setPhotoData(buffer.toByteArray());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }

                        if (buffer != null) {
                            buffer.close();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Turns each postal row into an Address2 and files it by type. Home rows set the home
         * summary, work rows the work summary, and other rows become home only if no home is set
         * yet. Because home rows overwrite, a home row that follows an other row replaces it, and
         * with two home rows the later one wins.
         */
        private void loadAddressDetails(Context context, ContactSummary contactSummary) {
            AppLogger.getInstance().info("Profile", "findProfileAddressDetails --- START");
            String strId = "";
            int cursorType = -1;
            Cursor c = null;
            // ADDRESS filters by contact id. ADDRESS_R is chosen only when the contact id is not
            // positive but getPhotoId is.
            if (contactSummary.getContactId() > 0) {
                cursorType = ContactQueries.ADDRESS;
            } else if (contactSummary.getPhotoId() > 0) {
                cursorType = ContactQueries.ADDRESS_R;
            } else {
                return;
            }

            if (cursorType == ContactQueries.ADDRESS) {
                strId = String.valueOf(contactSummary.getContactId());
            } else if (cursorType == ContactQueries.ADDRESS_R) {
                // On this path getPhotoId is already known to be positive, so the contact-id
                // alternative in the expression is not taken.
                strId = String.valueOf(contactSummary.getPhotoId() > 0 ? contactSummary.getPhotoId() : contactSummary.getContactId());
            }

            try {
                // The projection comes from ADDRESS in both cases, while cursorType acts as the
                // selection type. For ADDRESS_R queryCursor drops the id, so every postal row of
                // the profile is read.
                c = ContactQueries.queryCursor(
                        context,
                        ContactQueries.ADDRESS,
                        ContactQueries.ADDRESS,
                        cursorType,
                        strId);
                if (c != null) {
                    AppLogger.getInstance().info("Profile", "findProfileAddressDetails --- has cursor");
                    if (c.getCount() > 0) {
                        AppLogger.getInstance().info("Profile", "findProfileAddressDetails --- valid size:" + c.getCount());
                        AttachmentProcessor.AttachmentLoader.logCursorColumns("Profile", c);
                        if (c.moveToFirst()) {
                            AppLogger.getInstance().info("Profile", "findProfileAddressDetails --- move to first");
                            do {
                                String strPoBox =
                                        (c.getColumnIndex(StructuredPostal.POBOX) != -1) ? c.getString(c.getColumnIndex(StructuredPostal.POBOX)) : "";
                                String strNeighborhood =
                                        (c.getColumnIndex(StructuredPostal.NEIGHBORHOOD) != -1) ? c.getString(c.getColumnIndex(StructuredPostal.NEIGHBORHOOD)) : "";
                                String strRegion =
                                        (c.getColumnIndex(StructuredPostal.REGION) != -1) ? c.getString(c.getColumnIndex(StructuredPostal.REGION)) : "";
                                String strFullAddress =
                                        (c.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS) != -1) ? c.getString(c.getColumnIndex(StructuredPostal.FORMATTED_ADDRESS)) : "";
                                String strPoCode =
                                        (c.getColumnIndex(StructuredPostal.POSTCODE) != -1) ? c.getString(c.getColumnIndex(StructuredPostal.POSTCODE)) : "";
                                String strStreet =
                                        (c.getColumnIndex(StructuredPostal.STREET) != -1) ? c.getString(c.getColumnIndex(StructuredPostal.STREET)) : "";
                                String strCity =
                                        (c.getColumnIndex(StructuredPostal.CITY) != -1) ? c.getString(c.getColumnIndex(StructuredPostal.CITY)) : "";
                                String strCountry =
                                        (c.getColumnIndex(StructuredPostal.COUNTRY) != -1) ? c.getString(c.getColumnIndex(StructuredPostal.COUNTRY)) : "";
                                int nType =
                                        (c.getColumnIndex(StructuredPostal.TYPE) != -1) ? c.getInt(c.getColumnIndex(StructuredPostal.TYPE)) : -1;
                                // strData only feeds the log, and blank parts are skipped. For
                                // example, a row with only city "Paris" and type 1 gives "Paris|
                                // type:1".
                                String strData = ((strFullAddress != null) && !("".equals(strFullAddress.trim())) ? strFullAddress + "|" : "") +
                                        ((strPoCode != null) && !("".equals(strPoCode.trim())) ? strPoCode + "|" : "") +
                                        ((strStreet != null) && !("".equals(strStreet.trim())) ? strStreet + "|" : "") +
                                        ((strCity != null) && !("".equals(strCity.trim())) ? strCity + "|" : "") +
                                        ((strCountry != null) && !("".equals(strCountry.trim())) ? strCountry + "|" : "") +
                                        " type:" +
                                        nType;
                                AppLogger.getInstance().info("Profile", "findProfileAddressDetails --- results:" + strData);
                                Address2 address = new Address2();
                                address.setType(nType);
                                address.setFullAddress(strFullAddress);
                                address.setCity(strCity);
                                address.setCountry(strCountry);
                                address.setNeighborhood(strNeighborhood);
                                address.setPostBox(strPoBox);
                                address.setPostCode(strPoCode);
                                // The provider's REGION column becomes the address state, which
                                // updateProfile copies into both state fields.
                                address.setState(strRegion);
                                address.setStreet(strStreet);
                                // Rows of custom type, or of type -1 when the column is missing,
                                // are built but then dropped.
                                switch (nType) {
                                    case StructuredPostal.TYPE_HOME:
                                        contactSummary.setHomeAddressSummary(address);
                                        break;
                                    case StructuredPostal.TYPE_WORK:
                                        contactSummary.setWorkAddressSummary(address);
                                        break;
                                    case StructuredPostal.TYPE_OTHER:
                                        // An other-typed row fills home only while home is still
                                        // null.
                                        if (contactSummary.getHomeAddressSummary() == null) {
                                            contactSummary.setHomeAddressSummary(address);
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            } while (c.moveToNext());
                        } else {
                            AppLogger.getInstance().info("Profile", "findProfileAddressDetails --- no move to first");
                        }
                    } else {
                        AppLogger.getInstance().info("Profile", "findProfileAddressDetails --- cursor does not possess information to collect");
                    }
                } else {
                    AppLogger.getInstance().info("Profile", "findProfileAddressDetails --- no cursor");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Reads every email row and stores each address by type into the summary's email info. For
         * repeated types the last row wins. Uses EMAIL with the contact id when positive,
         * otherwise EMAIL_R with getPhotoId; for EMAIL_R queryCursor binds no id, so every email
         * row of the profile matches.
         */
        private void loadEmailDetails(Context context, ContactSummary contactSummary) {
            AppLogger.getInstance().info("Profile", "findProfileEmailDetails --- START");
            long lData = 0;
            String strId = "";
            int cursorType = -1;

            Cursor c = null;
            if (contactSummary.getContactId() > 0) {
                lData = contactSummary.getContactId();
                cursorType = ContactQueries.EMAIL;
            } else if (contactSummary.getPhotoId() > 0) {
                lData = contactSummary.getPhotoId();
                cursorType = ContactQueries.EMAIL_R;
            } else {
                return;
            }

            strId = String.valueOf(lData);

            try {
                c = ContactQueries.queryCursor(
                        context,
                        ContactQueries.EMAIL,
                        ContactQueries.EMAIL,
                        cursorType,
                        strId);
                if ((c != null) && (c.getCount() > 0)) {
                    AttachmentProcessor.AttachmentLoader.logCursorColumns("Profile", c);
                    AppLogger.getInstance().info("Profile", "findProfileEmailDetails --- valid size:" + c.getCount());
                    if (c.moveToFirst()) {
                        AppLogger.getInstance().info("Profile", "findProfileEmailDetails --- move to first");
                        do {
                            // Email.DATA resolves to DATA1 and Email.TYPE to DATA2, both present
                            // in the EMAIL projection.
                            String strEmail =
                                    (c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA) != -1) ? c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA)) : "";
                            int nType =
                                    (c.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE) != -1) ? c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE)) : -1;
                            String strData = ((strEmail != null) && !("".equals(strEmail.trim())) ? strEmail + "|" : "") + " type:" + nType;
                            AppLogger.getInstance().info("Profile", "findProfileEmailDetails --- results:" + strData);
                            // There is no default branch: rows of custom or unknown type, or -1
                            // when the column is missing, leave the email info unchanged.
                            switch (nType) {
                                case ContactsContract.CommonDataKinds.Email.TYPE_WORK:
                                    contactSummary.getEmailInfo().setWorkEmail(strEmail);
                                    break;
                                case ContactsContract.CommonDataKinds.Email.TYPE_HOME:
                                    contactSummary.getEmailInfo().setHomeEmail(strEmail);
                                    break;
                                case ContactsContract.CommonDataKinds.Email.TYPE_OTHER:
                                    contactSummary.getEmailInfo().setOtherEmail(strEmail);
                                    break;
                                case ContactsContract.CommonDataKinds.Email.TYPE_MOBILE:
                                    contactSummary.getEmailInfo().setMobileEmail(strEmail);
                                    break;
                            }
                        } while (c.moveToNext());
                    } else {
                        AppLogger.getInstance().info("Profile", "findProfileEmailDetails --- no move to first");
                    }
                } else {
                    AppLogger.getInstance().info("Profile", "findProfileEmailDetails --- cursor does not possess information to collect");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Reads every phone row and stores each number by type into the summary's phone info,
         * choosing PHONE with the contact id or PHONE_R with getPhotoId in the same way as the
         * email loader. For PHONE_R no id is bound, so every phone row of the profile matches.
         */
        private void loadPhoneDetails(Context context, ContactSummary contactSummary) {
            AppLogger.getInstance().info("Profile", "findProfilePhoneDetails --- START");
            long lData = 0;
            String strId = "";
            int cursorType = -1;

            Cursor c = null;
            if (contactSummary.getContactId() > 0) {
                lData = contactSummary.getContactId();
                cursorType = ContactQueries.PHONE;
            } else if (contactSummary.getPhotoId() > 0) {
                lData = contactSummary.getPhotoId();
                cursorType = ContactQueries.PHONE_R;
            } else {
                return;
            }

            strId = String.valueOf(lData);

            try {
                c = ContactQueries.queryCursor(
                        context,
                        ContactQueries.PHONE,
                        ContactQueries.PHONE,
                        cursorType,
                        strId);
                // Unlike the address and email loaders, this one does not call logCursorColumns.
                if ((c != null) && (c.getCount() > 0)) {
                    AppLogger.getInstance().info("Profile", "findProfilePhoneDetails --- valid size:" + c.getCount());
                    if (c.moveToFirst()) {
                        AppLogger.getInstance().info("Profile", "findProfilePhoneDetails --- move to first");
                        do {
                            String strPhone =
                                    (c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER) != -1) ? c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)) : "";
                            int nType =
                                    (c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE) != -1) ? c.getInt(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE)) : -1;
                            String strData = ((strPhone != null) && !("".equals(strPhone.trim())) ? strPhone : "") + " type:" + nType;
                            AppLogger.getInstance().info("Profile", "findProfilePhoneDetails --- results:" + strData);
                            // Eight phone types map to eight fields. Others, such as main or
                            // pager, are only logged. Repeated types keep the last row, so two
                            // mobile rows leave the second number.
                            switch (nType) {
                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                                    contactSummary.getPhoneInfo().setWorkPhone(strPhone);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                                    contactSummary.getPhoneInfo().setHomePhone(strPhone);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                                    contactSummary.getPhoneInfo().setMobilePhone(strPhone);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
                                    contactSummary.getPhoneInfo().setWorkFax(strPhone);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX:
                                    contactSummary.getPhoneInfo().setOtherFax(strPhone);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE:
                                    contactSummary.getPhoneInfo().setWorkMobile(strPhone);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME:
                                    contactSummary.getPhoneInfo().setHomeFax(strPhone);
                                    break;
                                case ContactsContract.CommonDataKinds.Phone.TYPE_OTHER:
                                    contactSummary.getPhoneInfo().setOtherPhone(strPhone);
                                    break;
                                default:
                                    AppLogger.getInstance().info("Profile", "findProfilePhoneDetails --- invalid type");
                                    break;
                            }
                        } while (c.moveToNext());
                    } else {
                        AppLogger.getInstance().info("Profile", "findProfilePhoneDetails --- no move to first");
                    }
                } else {
                    AppLogger.getInstance().info("Profile", "findProfilePhoneDetails --- cursor does not possess information to collect");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (c != null) {
                        c.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Builds and returns a new summary by running the loaders in order. Base details must come
         * first because they supply the contact id, display name and photo URI the others check.
         * Name details must precede address, email and phone because they store the raw contact id
         * those loaders fall back on. Each loader catches its own errors, so a failed step leaves
         * its fields at defaults and the rest still run.
         */
        public ContactSummary loadDetails(Context context) {
            AppLogger.getInstance().info("Profile", "getDetails --- START");

            ContactSummary contactSummary = new ContactSummary();
            try {
                /* Base Details */
                loadBaseDetails(context, contactSummary);
                AppLogger.getInstance().info("Profile", "getDetails --- id:" + contactSummary.getContactId() + ", rawContactId:" + contactSummary.getPhotoId() + ", nameRawContactId:" + contactSummary.getNameRawContactId() + ", photoId:" + contactSummary.getPhotoFileId());
                /* Contact Link Details */
                loadContactDetails(context, contactSummary);

                /* Name Details */
                loadNameDetails(context, contactSummary);

                /* Photo Details */
                loadPhotoDetails(context, contactSummary);
                AppLogger.getInstance().info("Profile", "getDetails --- id:" + contactSummary.getContactId() + ", rawContactId:" + contactSummary.getPhotoId() + ", nameRawContactId:" + contactSummary.getNameRawContactId() + ", photoId:" + contactSummary.getPhotoFileId());

                /* Address Details */
                loadAddressDetails(context, contactSummary);
                /* Email Details */
                loadEmailDetails(context, contactSummary);
                /* Phone Details */
                loadPhoneDetails(context, contactSummary);

                AppLogger.getInstance().info("Profile", "getDetails --- details:" + contactSummary.toString());
            } catch (Exception e) {
                e.printStackTrace();
                String strError = ServiceErrorHandler.describeException(e);
                AppLogger.getInstance().info("Profile", "getDetails --- exception:" + strError);
                // Returning null means no summary is available; passing that null to updateProfile
                // changes nothing.
                return null;
            }

            return contactSummary;
        }
    }

}
