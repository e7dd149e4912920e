/*
 * Turns a RegistrationQuery into three views of the same registration form, and keeps the form
 * model cached between runs. cacheRegistrationFormModel copies a JSON asset into the q_reg_stub
 * preference. initQuickRegistration later parses that preference into the RegistrationSession
 * record, so the asset must be cached before a cold start can find any data.
 * RegistrationDataMapper is the entry point: toItemList drives RegistrationItemBuilder for display
 * rows, toSparseArray drives SparseEntryFiller for id-keyed values, and toErrorReport drives
 * RegistrationValidator for a newline-joined message list. The builder and the filler key their
 * output by the same integer field ids, and the validator passes those ids to getSelectedOption,
 * so renumbering a field means changing every place that uses it.
 */
package com.dranetro.common.registration;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;

import app.html.DigitUtils;
import app.html.EmailValidator;
import app.account.settings.CitizenAnswer;
import app.account.settings.CodeItem;
import app.account.settings.CredentialSettings;
import app.account.settings.MilitaryService;
import app.account.settings.MultipleTours;
import app.account.settings.RegistrationQuery;
import app.account.settings.SecondaryLanguage;
import app.account.settings.VeteranQuestion;

import com.dranetro.common.StringIds;
import com.dranetro.common.database.FileStorage;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.cache.CacheRecord;
import com.dranetro.common.cache.FieldEntry;
import com.dranetro.gsimobilewslib.services.model.CodedOption;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Only static members and nested classes live here. The class is final, so it cannot be
 * subclassed.
 */
public final class RegistrationUtils {

    // current time with some digits swapped for vowels, followed by the swapped digits
    public static String createTimestampToken() {
        // Each replace maps one digit to a letter, and letters are never digits, so the order of
        // the five calls does not change the result. Digits 2, 3, 4, 6 and 8 stay as they are. The
        // suffix is concatenated after all the replacements, so it keeps its digits. For example,
        // a clock reading of 1059273 becomes EAIU2O3, and the token is EAIU2O301579.
        return String.valueOf(System.currentTimeMillis()).replace("0", "A").replace("1", "E").replace("5", "I")
                .replace("7", "O").replace("9", "U") + "01579";
    }

    /**
     * Makes sure RegistrationSession holds a record to use as the master copy. An existing session
     * record is reused as is, and preferences are not read again. Otherwise the JSON under
     * q_reg_stub, written by cacheRegistrationFormModel, is parsed and stored. Returns false only
     * when there is no session record and that preference is null or blank; every other path
     * returns true.
     */
    public static boolean initQuickRegistration(Context context) {
        AppLogger.getInstance().log("SA", "initQuickReg --- START");

        if (RegistrationSession.getInstance().getSavedRecord() == null) {
            RegistrationQuery qReg;
            AppLogger.getInstance().log("SA", "initQuickReg --- parse into object");

            // parse the cached quick registration data and keep it as the session record
            String content = AppUtils.SessionPrefs.getPrefString(context, "q_reg_stub");
            // A value made only of whitespace counts as no data, the same as null, so a preference
            // holding just spaces never reaches the parser.
            if (content == null || "".equals(content.trim())) {
                AppLogger.getInstance().log("SA", "initQuickReg --- no data");
                return false;
            } else {
                AppLogger.getInstance().log("SA", "initQuickReg --- has quick reg data:" + content);
                // fromJsonString turns the cached text into the RegistrationQuery that the later
                // mapping and validation calls work on.
                qReg = RegistrationQuery.fromJsonString(content);
            }

            // Once the parsed record is stored, the next call takes the branch that reuses it, so
            // the preference is parsed only while no session record is set.
            RegistrationSession.getInstance().setSavedRecord(qReg);
            AppLogger.getInstance().log("SA", "initQuickReg --- newly minted record to use as master:" +
                    RegistrationSession.getInstance().getSavedRecord().toString());
        } else {
            // use the contents found
            AppLogger.getInstance().log("SA", "initQuickReg --- instance available --- " +
                    "record to use as master:" + RegistrationSession.getInstance().getSavedRecord().toString());
        }

        return true;
    }

    /**
     * Copies the registration_form_model.json asset into the q_reg_stub preference, and records
     * the time of the copy under q_reg_time_stamp, so initQuickRegistration can later build the
     * session record from it. A missing or empty asset, or an exception before the writes, leaves
     * both preferences as they were. The try-with-resources block closes the asset stream on every
     * path.
     */
    public static void cacheRegistrationFormModel(Context context) {
        // open the file containing the registration form data
        try (InputStream inputStream = FileStorage.openAssetStream(context, "registration_form_model.json")) {
            // FileStorage.openAssetStream can hand back null, and in that case the method returns
            // quietly with nothing cached.
            if (inputStream == null) {
                // file not available - nothing to cache
                return;
            } else {
                // create a string builder
                StringBuilder builder = new StringBuilder();
                // read the data
                BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                // read in the file contents
                while ((line = reader.readLine()) != null) {
                    // readLine strips each line terminator, so the lines are joined with no break
                    // between them. For example, the lines {"a": and 1} are stored as {"a":1}.
                    builder.append(line);
                }

                // verify we had data to save
                if (builder.length() > 0) {
                    // store the details to storage to cache the details
                    AppUtils.SessionPrefs.setStringPref(context, "q_reg_stub",
                            builder.toString());
                    // The timestamp is written only together with non-empty content, so it dates
                    // the text this method last cached.
                    AppUtils.SessionPrefs.setLongPref(context, "q_reg_time_stamp",
                            System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            // Any failure while opening or reading is printed and swallowed. Both preference
            // writes come after the read loop, so a read that fails partway stores nothing.
            e.printStackTrace();
        }
    }

    /**
     * TextWatcher whose three callbacks do nothing, so a subclass overrides only the callback it
     * needs and reads the index it was built with.
     */
    public static class BaseTextWatcher implements TextWatcher {
        /**
         * Set once in the constructor and never changed; subclasses can read it from any callback.
         */
        protected final int index;

        public BaseTextWatcher(int index) {
            this.index = index;
        }

        @Override
        public void afterTextChanged(Editable editable) {}

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {}
    }

    /**
     * Checks a RegistrationQuery section by section. Each append method adds zero or more
     * localized messages to msgList, each followed by a newline, and never clears it, so
     * toErrorReport can run them in sequence over one builder. When the query or the checked
     * section is null, each method adds a single section-level message instead of field messages.
     * The userChoice argument is the select-option prompt text. A selection equal to it after
     * trimming counts as unanswered, just like null or blank.
     */
    public static class RegistrationValidator {
        /**
         * Returns the compiled form of the trimmed regex. It returns null when the regex is null,
         * blank or fails to compile, and a null result makes every conditionMatches call that uses
         * it return false. For example, " [a-z]+ " compiles as [a-z]+, while "[a-z" throws, is
         * logged and gives null.
         */
        Pattern compilePattern(String regex) {
            if (regex != null && !"".equals(regex.trim())) {
                try {
                    return Pattern.compile(regex.trim());
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.getInstance().log("RG", "compilePattern --- EXCEPTION:" + e.toString());
                    return null;
                }
            }
            return null;
        }

        /**
         * Returns true only when both the pattern and the value are present, the value is not
         * blank, and the whole value matches, because matches anchors at both ends: [a-z]+ accepts
         * abc but rejects abc1. The value is not trimmed here, so a caller that wants trimming
         * must pass a trimmed value.
         */
        boolean conditionMatches(Pattern pattern, String value) {
            if (pattern != null && value != null && !"".equals(value.trim())) {
                try {
                    return pattern.matcher(value).matches();
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.getInstance().log("RG", "conditionMatches --- EXCEPTION:" + e.toString());
                    return false;
                }
            }
            return false;
        }

        /**
         * Adds citizenship messages only when the citizenship section is flagged required, and a
         * section not flagged required adds nothing. A missing query or section adds the
         * citizenship message once. A required section with no selected citizen adds the same
         * message once. With a selected citizen, the description, the document number and the
         * expiry date are checked in turn.
         */
        void appendUserIdErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            if (qReg != null && qReg.getCitizenshipInfo() != null) {
                if (qReg.getCitizenshipInfo().isCitizenIsRequired()) {
                    CitizenAnswer citizen = qReg.getCitizenshipInfo().getSelectedCitizen();
                    int messageId;
                    if (citizen != null) {
                        // A blank description, or one equal to the prompt text, means no
                        // citizenship answer was picked.
                        if (citizen.getCitizenDesc() == null || "".equals(citizen.getCitizenDesc().trim())
                                || userChoice.equals(citizen.getCitizenDesc().trim())) {
                            msgList.append(AppUtils.getString2(context, StringIds.msg_citizenship_required));
                            msgList.append("\n");
                        }
                        // The document number is checked only when the selected answer flags it as
                        // required, and whitespace alone counts as empty.
                        if (citizen.isDocumentNumberIsRequired()
                                && (citizen.getDocumentNumber() == null || "".equals(citizen.getDocumentNumber().trim()))) {
                            msgList.append(AppUtils.getString2(context, StringIds.msg_alien_id_required));
                            msgList.append("\n");
                        }
                        // && binds tighter than ||, so this returns when the expiry date is not
                        // required, or when it is present and not blank. Only a required expiry
                        // date that is null or blank falls through, and then the message under
                        // msg_issuing_country_required is added.
                        if (!citizen.isDocumentExpDateIsRequired() || citizen.getDocumentExpDate() != null
                                && !"".equals(citizen.getDocumentExpDate().trim())) {
                            return;
                        }
                        messageId = StringIds.msg_issuing_country_required;
                    } else {
                        // With no selected citizen at all, the citizenship-required text is used,
                        // and the shared append below adds it once.
                        messageId = StringIds.msg_citizenship_required;
                    }
                    msgList.append(AppUtils.getString2(context, messageId));
                    msgList.append("\n");
                }
                return;
            }
            // Reached only when the query or its citizenship section is null.
            msgList.append(AppUtils.getString2(context, StringIds.msg_citizenship_required));
            msgList.append("\n");
        }

        /**
         * Checks the date of birth, its confirmation and the selections under ids 63 and 64, each
         * only when flagged required. It then checks the selection under id 110 when the
         * disability section flags it required. Dates and selections equal to the prompt text
         * count as unanswered. A missing query or demographic section adds one demographics
         * message.
         */
        void appendDemographicErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            if (qReg != null && qReg.getDemographicInfo() != null) {
                // The date of birth and its confirmation each add the same demographics text, so a
                // required pair left empty adds that text twice.
                if (qReg.getDemographicInfo().isDobRequired() && (qReg.getDemographicInfo().getDob() == null
                        || "".equals(qReg.getDemographicInfo().getDob().trim())
                        || userChoice.equals(qReg.getDemographicInfo().getDob().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_demographics_missing));
                    msgList.append("\n");
                }
                if (qReg.getDemographicInfo().isDobConfirmRequired() && (qReg.getDemographicInfo().getDobConfirm() == null
                        || "".equals(qReg.getDemographicInfo().getDobConfirm().trim())
                        || userChoice.equals(qReg.getDemographicInfo().getDobConfirm().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_demographics_missing));
                    msgList.append("\n");
                }
                if (qReg.getDemographicInfo().isGenderRequired()) {
                    // getSelectedOption is keyed by the same id that the list row and the sparse
                    // entry for this field use, so the check reads the selection those views
                    // carry.
                    String strVal = qReg.getSelectedOption(63);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_gender_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getDemographicInfo().isDraftStatusRequired()) {
                    String strVal = qReg.getSelectedOption(64);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_demographics_missing));
                        msgList.append("\n");
                    }
                }
                // The same option test on id 110 also runs in appendDisabilityErrors.
                if (qReg.getDisabilityInfo().isDisabilityRequired()) {
                    String strVal = qReg.getSelectedOption(110);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_disability_required));
                        msgList.append("\n");
                    }
                }
                return;
            }
            msgList.append(AppUtils.getString2(context, StringIds.msg_demographics_missing));
            msgList.append("\n");
        }

        /**
         * Adds the disability message when the section flags the selection under id 110 as
         * required and that selection is null, blank or the prompt text. A missing query or
         * disability section also adds this message.
         */
        void appendDisabilityErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            if (qReg != null && qReg.getDisabilityInfo() != null) {
                if (qReg.getDisabilityInfo().isDisabilityRequired()) {
                    String strVal = qReg.getSelectedOption(110);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_disability_required));
                        msgList.append("\n");
                    }
                }
                return;
            }
            msgList.append(AppUtils.getString2(context, StringIds.msg_disability_required));
            msgList.append("\n");
        }

        /**
         * Checks the four address fields, each on its own and on its trimmed value. A required
         * field fails when it is empty or EmailValidator rejects it. An optional field fails only
         * when it is filled in and rejected, so a blank optional address adds nothing. A missing
         * query or email section adds a single msg_email_missing line.
         */
        void appendEmailErrors(Context context, RegistrationQuery qReg, StringBuilder msgList) {
            if (qReg != null && qReg.getEmailInfo() != null) {
                String email = qReg.getEmailInfo().getEmailPrimary();
                // hasEmail and the three flags after it treat whitespace-only input as absent,
                // which lets a blank optional field skip validation.
                boolean hasEmail = email != null && !"".equals(qReg.getEmailInfo().getEmailPrimary().trim());
                boolean hasBackup = qReg.getEmailInfo().getEmailPrimaryConfirm() != null
                        && !"".equals(qReg.getEmailInfo().getEmailPrimaryConfirm().trim());
                boolean hasThird = qReg.getEmailInfo().getEmailSecondary() != null
                        && !"".equals(qReg.getEmailInfo().getEmailSecondary().trim());
                boolean hasFourth = qReg.getEmailInfo().getEmailSecondaryConfirm() != null
                        && !"".equals(qReg.getEmailInfo().getEmailSecondaryConfirm().trim());
                boolean debugEnabled = AppLogger.getInstance().isEnabled();
                // In the required branch, the short-circuit || runs isValid only when the address
                // is present, so trim is never called on null.
                if (qReg.getEmailInfo().isEmailPrimaryRequired()) {
                    if (!hasEmail || !new EmailValidator().isValid(qReg.getEmailInfo().getEmailPrimary().trim())) {
                        // With logging enabled, a short code string goes in front of the message,
                        // and the required and optional branches use different codes. With logging
                        // off, the message text is unchanged.
                        msgList.append(debugEnabled ? "NEoEV-" : "");
                        msgList.append(AppUtils.getString2(context, StringIds.msg_email_invalid));
                        msgList.append("\n");
                    }
                } else if (hasEmail && !new EmailValidator().isValid(qReg.getEmailInfo().getEmailPrimary().trim())) {
                    msgList.append(debugEnabled ? "EV-" : "");
                    msgList.append(AppUtils.getString2(context, StringIds.msg_email_invalid));
                    msgList.append("\n");
                }
                if (qReg.getEmailInfo().isEmailPrimaryConfirmRequired()) {
                    if (!hasBackup || !new EmailValidator().isValid(qReg.getEmailInfo().getEmailPrimaryConfirm().trim())) {
                        msgList.append(debugEnabled ? "NEoEV-" : "");
                        msgList.append(AppUtils.getString2(context, StringIds.msg_backup_email_invalid));
                        msgList.append("\n");
                    }
                } else if (hasBackup && !new EmailValidator().isValid(qReg.getEmailInfo().getEmailPrimaryConfirm().trim())) {
                    msgList.append(debugEnabled ? "EV-" : "");
                    msgList.append(AppUtils.getString2(context, StringIds.msg_backup_email_invalid));
                    msgList.append("\n");
                }
                // The secondary address and its confirmation follow the same required and optional
                // rules, each with its own message id.
                if (qReg.getEmailInfo().isEmailSecondaryRequired()) {
                    if (!hasThird || !new EmailValidator().isValid(qReg.getEmailInfo().getEmailSecondary().trim())) {
                        msgList.append(debugEnabled ? "NEoEV-" : "");
                        msgList.append(AppUtils.getString2(context, StringIds.msg_third_email_invalid));
                        msgList.append("\n");
                    }
                } else if (hasThird && !new EmailValidator().isValid(qReg.getEmailInfo().getEmailSecondary().trim())) {
                    msgList.append(debugEnabled ? "EV-" : "");
                    msgList.append(AppUtils.getString2(context, StringIds.msg_third_email_invalid));
                    msgList.append("\n");
                }
                if (qReg.getEmailInfo().isEmailSecondaryConfirmRequired()) {
                    if (!hasFourth || !new EmailValidator().isValid(qReg.getEmailInfo().getEmailSecondaryConfirm().trim())) {
                        msgList.append(debugEnabled ? "NEoEV-" : "");
                        msgList.append(AppUtils.getString2(context, StringIds.msg_fourth_email_invalid));
                        msgList.append("\n");
                    }
                } else if (hasFourth && !new EmailValidator().isValid(qReg.getEmailInfo().getEmailSecondaryConfirm().trim())) {
                    msgList.append(debugEnabled ? "EV-" : "");
                    msgList.append(AppUtils.getString2(context, StringIds.msg_fourth_email_invalid));
                    msgList.append("\n");
                }
                return;
            }
            // Reached only when the query or its email section is null.
            msgList.append(AppUtils.getString2(context, StringIds.msg_email_missing));
            msgList.append("\n");
        }

        /**
         * Only the joined race codes are read from the survey object. The other survey answers
         * come from getSelectedOption on the query.
         */
        void appendEthnicSurveyErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            // Each question is checked only when its required flag is set. A yes to the
            // language-assistance question turns on the checks of the primary language's details.
            // The yes test ignores letter case and surrounding spaces.
            if (qReg != null && qReg.getEthnicityInfo() != null) {
                if (qReg.getEthnicityInfo().isHispanicIsRequired()) {
                    String strVal = qReg.getSelectedOption(113);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_ethnicity_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getEthnicityInfo().isHaitianIsRequired()) {
                    String strVal = qReg.getSelectedOption(114);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_survey_involuntary_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getEthnicityInfo().isRaceIsRequired()) {
                    // joinRaceCodes gives one string for all the chosen race codes, so a null or
                    // blank join means none were chosen.
                    String strVal = qReg.getEthnicityInfo().joinRaceCodes();
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_race_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getEthnicityInfo().isLangSecondaryIsRequired()) {
                    // This answer adds its own message when unanswered, and it also decides below
                    // whether the language details are checked.
                    String assistance = qReg.getSelectedOption(118);
                    if (assistance == null || "".equals(assistance.trim()) || userChoice.equals(assistance.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_language_assistance_required));
                        msgList.append("\n");
                    }
                    // Lower-casing with Locale.US keeps the test independent of the device
                    // locale's case rules, so "Yes " and "YES" both pass once trimmed.
                    if (assistance != null && "yes".equals(assistance.toLowerCase(Locale.US).trim())) {
                        // When no primary language is found, the shared append at the end adds the
                        // language assistance message.
                        SecondaryLanguage language = qReg.getEthnicityInfo().findPrimaryLanguage();
                        int messageId;
                        if (language != null) {
                            if (language.isAssistanceRequired()) {
                                String strVal = language.getSelectedLabel(120);
                                // A valid label is written back into the language object, so
                                // running the validator also updates the query it checks. An empty
                                // label, or one equal to the prompt text, adds the message
                                // instead.
                                if (strVal != null && !"".equals(strVal.trim()) && !userChoice.equals(strVal.trim())) {
                                    language.setAssistance(strVal);
                                } else {
                                    msgList.append(AppUtils.getString2(context, StringIds.msg_assistance_type_required));
                                    msgList.append("\n");
                                }
                            }
                            if (language.isInterpreterRequired()) {
                                // The interpreter label is read under id 122, and the TTY label
                                // below under id 121. These are the same ids that
                                // addEthnicSurveyItems uses for those rows.
                                String strVal = language.getSelectedLabel(122);
                                if (strVal != null && !"".equals(strVal.trim()) && !userChoice.equals(strVal.trim())) {
                                    language.setInterpreter(strVal);
                                } else {
                                    msgList.append(AppUtils.getString2(context, StringIds.msg_interpreter_required));
                                    msgList.append("\n");
                                }
                            }
                            if (language.isTtyRequired()) {
                                String strVal = language.getSelectedLabel(121);
                                if (strVal != null && !"".equals(strVal.trim()) && !userChoice.equals(strVal.trim())) {
                                    language.setTty(strVal);
                                } else {
                                    msgList.append(AppUtils.getString2(context, StringIds.msg_tty_required));
                                    msgList.append("\n");
                                }
                            }
                            // If English proficiency is not required, the method returns here
                            // and the shared append below is skipped.
                            if (!language.isEnglishRequired()) {
                                return;
                            }
                            // The first selected proficiency item wins. A null list, an empty list
                            // or a list with nothing selected goes straight to the
                            // interpreter-languages message.
                            if (language.getEnglishProficiency() != null && language.getEnglishProficiency().size() > 0) {
                                CodedOption selected = null;
                                for (CodeItem item : language.getEnglishProficiency()) {
                                    if (item != null && item.isSelected()) {
                                        selected = item;
                                        break;
                                    }
                                }
                                // A selected item whose id is present and differs from the prompt
                                // text passes the check, and the method ends with no message.
                                // CodeItem is assignable to CodedOption, so getId comes from the
                                // shared type.
                                if (selected != null && selected.getId() != null
                                        && !userChoice.equals(selected.getId().trim())) {
                                    return;
                                }
                            }
                            // Reached when English proficiency is required but no acceptable
                            // selection was found.
                            messageId = StringIds.msg_interpreter_languages_required;
                        } else {
                            messageId = StringIds.msg_language_assistance_required;
                        }
                        msgList.append(AppUtils.getString2(context, messageId));
                        msgList.append("\n");
                    }
                }
                return;
            }
            // Reached only when the query or its ethnicity section is null.
            msgList.append(AppUtils.getString2(context, StringIds.msg_ethnic_survey_missing));
            msgList.append("\n");
        }

        /**
         * Checks the username, password, password confirmation and security question. The username
         * must be non-blank, within the login section's minimum and maximum lengths, and fully
         * match the username pattern. The password must do the same against the password pattern
         * and its own length limits. A username problem and a password problem add one message
         * each. The confirmation is checked against the pattern, the lengths and the password
         * itself. A missing query or login section adds one msg_login_missing line.
         */
        void appendLoginErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            if (qReg != null && qReg.getLoginInfo() != null) {
                boolean debugEnabled = AppLogger.getInstance().isEnabled();
                boolean hasUsernamePattern = qReg.getLoginInfo().getUsernamePattern() != null
                        && !"".equals(qReg.getLoginInfo().getUsernamePattern().trim());
                boolean hasPasswordPattern = qReg.getLoginInfo().getPasswordPattern() != null
                        && !"".equals(qReg.getLoginInfo().getPasswordPattern().trim());
                // An absent, blank or invalid pattern compiles to null, and conditionMatches then
                // returns false. So when there is no usable username pattern, every non-blank
                // username fails the check below.
                Pattern usernamePattern = compilePattern(qReg.getLoginInfo().getUsernamePattern());
                Pattern passwordPattern = compilePattern(qReg.getLoginInfo().getPasswordPattern());
                // The log records only whether each pattern compiled and the password pattern
                // text, never the username or the password.
                AppLogger.getInstance().log("RG",
                        new StringBuilder().append("getMissingLoginItems --- compiled 1:").append(usernamePattern != null)
                        .append(", compiled 2:").append(passwordPattern != null).append(", patterns:")
                        .append(qReg.getLoginInfo().getPasswordPattern() != null
                                ? qReg.getLoginInfo().getPasswordPattern() : "").toString());
                boolean hasUsername = qReg.getLoginInfo().getUsername() != null
                        && !"".equals(qReg.getLoginInfo().getUsername().trim());
                // The raw username is matched here, so the pattern must allow any leading or
                // trailing spaces for the value to pass.
                boolean usernameMatches = conditionMatches(usernamePattern, qReg.getLoginInfo().getUsername());
                if (!hasUsername) {
                    msgList.append(usernamePattern == null && debugEnabled ? "uP-" : "");
                    msgList.append(AppUtils.getString2(context, StringIds.msg_username_invalid));
                    msgList.append("\n");
                } else {
                    // Lengths are measured on the untrimmed value. With a minimum of 6 and a
                    // maximum of 12, "abc" is too short and "abcdefghijklm", at 13 characters, is
                    // too long.
                    boolean tooLong = qReg.getLoginInfo().getUsername().length() > qReg.getLoginInfo().getMaxUsernameLength();
                    boolean tooShort = qReg.getLoginInfo().getUsername().length() < qReg.getLoginInfo().getMinUsernameLength();
                    if (tooLong || tooShort || !usernameMatches) {
                        msgList.append(usernamePattern == null && debugEnabled ? "uP-" : "");
                        msgList.append(AppUtils.getString2(context, StringIds.msg_username_invalid));
                        msgList.append("\n");
                    }
                }
                boolean hasPassword = qReg.getLoginInfo().getPassword() != null
                        && !"".equals(qReg.getLoginInfo().getPassword().trim());
                // The password pattern sees the trimmed password, while the length checks below
                // use the untrimmed one. A null pattern makes passwordMatches false, so every
                // entered password then fails.
                boolean passwordMatches = passwordPattern != null && hasPassword
                        && conditionMatches(passwordPattern, qReg.getLoginInfo().getPassword().trim());
                boolean hasConfirm = qReg.getLoginInfo().getConfirmPassword() != null
                        && !"".equals(qReg.getLoginInfo().getConfirmPassword().trim());
                boolean confirmMatches = passwordPattern != null && hasConfirm
                        && conditionMatches(passwordPattern, qReg.getLoginInfo().getConfirmPassword().trim());
                AppLogger.getInstance().log("RG",
                        "addMissingLoginInfo -pd:" + hasPassword + ",pm:" + passwordMatches + ",pc:" + hasConfirm
                        + ",c:" + confirmMatches + ", uP:" + hasUsernamePattern + ", mPp:" + hasPasswordPattern);
                if (hasPassword) {
                    boolean tooLong = qReg.getLoginInfo().getPassword().length() > qReg.getLoginInfo().getMaxPasswordLength();
                    boolean tooShort = qReg.getLoginInfo().getPassword().length() < qReg.getLoginInfo().getMinPasswordLength();
                    if (tooLong || tooShort || !passwordMatches) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_password_invalid));
                        msgList.append("\n");
                    }
                } else {
                    // A missing password always adds the invalid-password message, and no required
                    // flag is consulted.
                    msgList.append(AppUtils.getString2(context, StringIds.msg_password_invalid));
                    msgList.append("\n");
                }
                String patternPrefix = "pwdP-";
                CredentialSettings login = qReg.getLoginInfo();
                // An empty confirmation is an error only when the section requires it. The debug
                // prefix is added only when logging is on and the password pattern did not
                // compile.
                if (!hasConfirm) {
                    if (login.isPasswordConfirmRequired()) {
                        msgList.append(passwordPattern != null || !debugEnabled ? "" : patternPrefix);
                        msgList.append(AppUtils.getString2(context, StringIds.msg_password_confirm_invalid));
                        msgList.append("\n");
                    }
                } else {
                    // Unlike the password checks above, the confirmation's lengths are measured
                    // after trimming.
                    boolean tooLong = login.getConfirmPassword().trim().length() > qReg.getLoginInfo().getMaxPasswordLength();
                    boolean tooShort = qReg.getLoginInfo().getConfirmPassword().trim().length()
                            < qReg.getLoginInfo().getMinPasswordLength();
                    // The confirmation and the password are compared through the hash codes of
                    // their untrimmed strings, and a null password hashes as 0 here. Any
                    // difference in hash adds the confirmation message.
                    int confirmHash = qReg.getLoginInfo().getConfirmPassword().hashCode();
                    int passwordHash = qReg.getLoginInfo().getPassword() != null
                            ? qReg.getLoginInfo().getPassword().hashCode() : 0;
                    if (tooShort || tooLong || !confirmMatches || passwordHash != confirmHash) {
                        if (debugEnabled) {
                            // The debug prefix reports the first condition in this order that
                            // holds: no username pattern, no password pattern, too short, too
                            // long, pattern mismatch, and otherwise the hash difference.
                            msgList.append(usernamePattern == null ? "uP-"
                                    : passwordPattern == null ? "pwdP-"
                                    : tooShort ? "LTML-" : tooLong ? "EML-" : !confirmMatches ? "PCMF-" : "EPCP-");
                        }
                        msgList.append(AppUtils.getString2(context, StringIds.msg_password_confirm_invalid));
                        msgList.append("\n");
                        // the password values themselves are never logged
                        AppLogger.getInstance().log("RG",
                                new StringBuilder().append("getMissingLoginInfo, pwd:")
                                .append(qReg.getLoginInfo().getPassword() != null ? "***" : "").append(", pwd confirm:")
                                .append(qReg.getLoginInfo().getConfirmPassword() != null ? "***" : "").toString());
                    }
                }
                // A null question, a null or blank id, or an id equal to the prompt text all count
                // as no question chosen.
                if (qReg.getLoginInfo().isSecurityQuestionRequired()) {
                    CodedOption question = qReg.getLoginInfo().getSelectedSecurityQuestion();
                    if (question == null || question.getId() == null || "".equals(question.getId().trim())
                            || userChoice.equals(question.getId().trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_security_question_required));
                        msgList.append("\n");
                    }
                }
                // The answer is tested only for blankness; it is not compared with the prompt
                // text.
                if (qReg.getLoginInfo().isSecurityQuestionResponseRequired() && (qReg.getLoginInfo().getSecurityQuestionResponse() == null
                        || "".equals(qReg.getLoginInfo().getSecurityQuestionResponse().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_security_answer_required));
                    msgList.append("\n");
                }
                return;
            }
            // Reached only when the query or its login section is null.
            msgList.append(AppUtils.getString2(context, StringIds.msg_login_missing));
            msgList.append("\n");
        }

        /**
         * Checks each mailing field that its required flag marks, testing only for null or
         * whitespace. A query whose mailing address is not displayed adds nothing. A missing query
         * or mailing section adds one message.
         */
        void appendMailingAddressErrors(Context context, RegistrationQuery qReg, StringBuilder msgList) {
            if (qReg != null && qReg.getMailingAddressInfo() != null) {
                // This display check comes before every field check, so the required flags of a
                // hidden mailing section are ignored.
                if (!qReg.isMailAddressDisplayed()) {
                    return;
                }
                if (qReg.getMailingAddressInfo().isMailAddress1Required() && (qReg.getMailingAddressInfo().getMailAddress1() == null
                        || "".equals(qReg.getMailingAddressInfo().getMailAddress1().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_mail_to_required));
                    msgList.append("\n");
                }
                if (qReg.getMailingAddressInfo().isMailAddress2Required() && (qReg.getMailingAddressInfo().getMailAddress2() == null
                        || "".equals(qReg.getMailingAddressInfo().getMailAddress2().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_mail_address_required));
                    msgList.append("\n");
                }
                if (qReg.getMailingAddressInfo().isMailCountryRequired() && (qReg.getMailingAddressInfo().getMailCountry() == null
                        || "".equals(qReg.getMailingAddressInfo().getMailCountry().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_mail_country_required));
                    msgList.append("\n");
                }
                if (qReg.getMailingAddressInfo().isMailZipRequired() && (qReg.getMailingAddressInfo().getMailZip() == null
                        || "".equals(qReg.getMailingAddressInfo().getMailZip().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_mail_zip_required));
                    msgList.append("\n");
                }
                if (qReg.getMailingAddressInfo().isMailStateRequired() && (qReg.getMailingAddressInfo().getMailState() == null
                        || "".equals(qReg.getMailingAddressInfo().getMailState().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_mail_state_required));
                    msgList.append("\n");
                }
                if (qReg.getMailingAddressInfo().isMailCountyRequired() && (qReg.getMailingAddressInfo().getMailCounty() == null
                        || "".equals(qReg.getMailingAddressInfo().getMailCounty().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_mail_county_required));
                    msgList.append("\n");
                }
                if (qReg.getMailingAddressInfo().isMailCityRequired() && (qReg.getMailingAddressInfo().getMailCity() == null
                        || "".equals(qReg.getMailingAddressInfo().getMailCity().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_mail_city_required));
                    msgList.append("\n");
                }
                return;
            }
            // Reached only when the query or its mailing section is null.
            msgList.append(AppUtils.getString2(context, StringIds.msg_mailing_address_missing));
            msgList.append("\n");
        }

        /**
         * Adds at most one military message, and adds it whenever none of the early returns fires.
         * The method returns quietly in four cases: the section is not required, the default
         * service has no description, that description is not yes, or the active veteran question
         * is answered in a way the checks accept. A missing query, section or service list, an
         * empty list, or no default service all lead to the message.
         */
        void appendMilitaryErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            // An absent or empty service list fails this test and goes straight to the message,
            // before the required flag is read.
            if (qReg != null && qReg.getMilitaryServiceInfo() != null && qReg.getMilitaryServiceInfo().getServices() != null
                    && qReg.getMilitaryServiceInfo().getServices().size() != 0) {
                if (!qReg.getMilitaryServiceInfo().isRequired()) {
                    return;
                }
                MilitaryService militaryService = qReg.getMilitaryServiceInfo().findDefaultService();
                if (militaryService != null) {
                    if (militaryService.getServiceDesc() == null) {
                        return;
                    }
                    String answer = militaryService.getServiceDesc();
                    Locale locale = Locale.US;
                    // Only a yes, in any letter case and ignoring surrounding spaces, goes on to
                    // the veteran question. Any other service answer needs nothing more.
                    if (!"yes".equals(answer.toLowerCase(locale).trim())) {
                        return;
                    }
                    VeteranQuestion veteran = militaryService.findActiveQuestion();
                    // The veteran answer must be non-blank and not the prompt text. If it is yes,
                    // militaryService.isValidAnswer must also accept the prompt text. Otherwise
                    // the spouse question must hold a non-blank value other than the prompt. For
                    // example, an answer of no with a blank spouse question fails and adds the
                    // message.
                    if (veteran != null && veteran.getQuestionDesc() != null && !"".equals(veteran.getQuestionDesc().trim())
                            && !userChoice.equals(veteran.getQuestionDesc().trim())
                            && ("yes".equals(veteran.getQuestionDesc().toLowerCase(locale).trim())
                            ? militaryService.isValidAnswer(userChoice)
                            : militaryService.getSpouseQuestion() != null && !"".equals(militaryService.getSpouseQuestion().trim())
                            && !userChoice.equals(militaryService.getSpouseQuestion().trim()))) {
                        return;
                    }
                }
            }
            // Shared ending for every case that did not return above, including a missing default
            // service or a missing veteran question.
            msgList.append(AppUtils.getString2(context, StringIds.msg_military_required));
            msgList.append("\n");
        }

        /**
         * Checks the first, last and middle names for null or whitespace-only values, each only
         * when flagged required. A missing query or name section adds one message.
         */
        void appendNameErrors(Context context, RegistrationQuery qReg, StringBuilder msgList) {
            if (qReg != null && qReg.getNameInfo() != null) {
                if (qReg.getNameInfo().isFirstNameRequired() && (qReg.getNameInfo().getFirstName() == null
                        || "".equals(qReg.getNameInfo().getFirstName().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_first_name_required));
                    msgList.append("\n");
                }
                if (qReg.getNameInfo().isLastNameRequired() && (qReg.getNameInfo().getLastName() == null
                        || "".equals(qReg.getNameInfo().getLastName().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_last_name_required));
                    msgList.append("\n");
                }
                if (qReg.getNameInfo().isMiddleRequired() && (qReg.getNameInfo().getMiddle() == null
                        || "".equals(qReg.getNameInfo().getMiddle().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_middle_name_required));
                    msgList.append("\n");
                }
                return;
            }
            msgList.append(AppUtils.getString2(context, StringIds.msg_name_missing));
            msgList.append("\n");
        }

        /**
         * Checks four phone numbers, two extensions, two phone types and two phone modes. Numbers
         * must have 10 or 11 characters and extensions at most 4, and only length is tested, not
         * which characters are used. A required value fails when absent or out of range; an
         * optional value fails only when present and out of range. A missing query or phone
         * section adds one message.
         */
        void appendContactErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            if (qReg != null && qReg.getPhoneNumberInfo() != null) {
                boolean hasHomePhone = qReg.getPhoneNumberInfo().getPrimePhone() != null
                        && !"".equals(qReg.getPhoneNumberInfo().getPrimePhone().trim());
                boolean hasHomeExtension = qReg.getPhoneNumberInfo().getPrimePhoneExt() != null
                        && !"".equals(qReg.getPhoneNumberInfo().getPrimePhoneExt().trim());
                boolean hasCellPhone = qReg.getPhoneNumberInfo().getAltPhone() != null
                        && !"".equals(qReg.getPhoneNumberInfo().getAltPhone().trim());
                boolean hasCellExtension = qReg.getPhoneNumberInfo().getAltPhoneExt() != null
                        && !"".equals(qReg.getPhoneNumberInfo().getAltPhoneExt().trim());
                boolean hasBusinessPhone = qReg.getPhoneNumberInfo().getTextMsgPhone() != null
                        && !"".equals(qReg.getPhoneNumberInfo().getTextMsgPhone().trim());
                boolean hasFax = qReg.getPhoneNumberInfo().getFax() != null
                        && !"".equals(qReg.getPhoneNumberInfo().getFax().trim());
                // For the primary number, 5551234567 has 10 characters and passes, while
                // 555-123-4567 has 12 and fails, because only the trimmed length is measured.
                if (qReg.getPhoneNumberInfo().isPrimaryPhoneIsRequired()
                        ? !hasHomePhone || qReg.getPhoneNumberInfo().getPrimePhone().trim().length() > 11
                        || qReg.getPhoneNumberInfo().getPrimePhone().trim().length() < 10
                        : hasHomePhone && (qReg.getPhoneNumberInfo().getPrimePhone().trim().length() > 11
                        || qReg.getPhoneNumberInfo().getPrimePhone().trim().length() < 10)) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_home_phone_invalid));
                    msgList.append("\n");
                }
                // An extension of 1234 passes and 12345 fails. Both extensions add the same
                // msg_phone_extension_invalid text.
                if (qReg.getPhoneNumberInfo().isPrimePhoneExtIsRequired()
                        ? !hasHomeExtension || qReg.getPhoneNumberInfo().getPrimePhoneExt().trim().length() > 4
                        : hasHomeExtension && qReg.getPhoneNumberInfo().getPrimePhoneExt().trim().length() > 4) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_phone_extension_invalid));
                    msgList.append("\n");
                }
                if (qReg.getPhoneNumberInfo().isPrimaryPhoneTypeIsRequired()) {
                    // The phone type is a selection, so it also fails when it equals the prompt
                    // text.
                    String strVal = qReg.getSelectedOption(23);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_home_phone_type_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getPhoneNumberInfo().isPrimaryPhoneModeIsRequired()) {
                    // getSelectedPhoneModeDesc is called with 0 here and with 1 in the
                    // alternate-phone check below.
                    String strVal = qReg.getPhoneNumberInfo().getSelectedPhoneModeDesc(0);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_home_phone_option_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getPhoneNumberInfo().isAltPhoneIsRequired()
                        ? !hasCellPhone || qReg.getPhoneNumberInfo().getAltPhone().trim().length() > 11
                        || qReg.getPhoneNumberInfo().getAltPhone().trim().length() < 10
                        : hasCellPhone && (qReg.getPhoneNumberInfo().getAltPhone().trim().length() > 11
                        || qReg.getPhoneNumberInfo().getAltPhone().trim().length() < 10)) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_cell_phone_invalid));
                    msgList.append("\n");
                }
                if (qReg.getPhoneNumberInfo().isAltPhoneExtIsRequired()
                        ? !hasCellExtension || qReg.getPhoneNumberInfo().getAltPhoneExt().trim().length() > 4
                        : hasCellExtension && qReg.getPhoneNumberInfo().getAltPhoneExt().trim().length() > 4) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_phone_extension_invalid));
                    msgList.append("\n");
                }
                if (qReg.getPhoneNumberInfo().isAltPhoneTypeIsRequired()) {
                    String strVal = qReg.getSelectedOption(26);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_cell_phone_type_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getPhoneNumberInfo().isAltPhoneModeIsRequired()) {
                    String strVal = qReg.getPhoneNumberInfo().getSelectedPhoneModeDesc(1);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_cell_phone_option_required));
                        msgList.append("\n");
                    }
                }
                // The text-message and fax numbers are measured without trimming, so surrounding
                // spaces count toward the 10-to-11 range. " 5551234567" has 11 characters and
                // passes, while "  5551234567" has 12 and fails.
                if (qReg.getPhoneNumberInfo().isTextMsgPhoneIsRequired()
                        ? !hasBusinessPhone || qReg.getPhoneNumberInfo().getTextMsgPhone().length() > 11
                        || qReg.getPhoneNumberInfo().getTextMsgPhone().length() < 10
                        : hasBusinessPhone && (qReg.getPhoneNumberInfo().getTextMsgPhone().length() > 11
                        || qReg.getPhoneNumberInfo().getTextMsgPhone().length() < 10)) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_business_phone_invalid));
                    msgList.append("\n");
                }
                if (qReg.getPhoneNumberInfo().isFaxIsRequired()
                        ? !hasFax || qReg.getPhoneNumberInfo().getFax().length() > 11
                        || qReg.getPhoneNumberInfo().getFax().length() < 10
                        : hasFax && (qReg.getPhoneNumberInfo().getFax().length() > 11
                        || qReg.getPhoneNumberInfo().getFax().length() < 10)) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_fax_invalid));
                    msgList.append("\n");
                }
                return;
            }
            // Reached only when the query or its phone section is null.
            msgList.append(AppUtils.getString2(context, StringIds.msg_contact_missing));
            msgList.append("\n");
        }

        /**
         * Checks the residence fields, each only when flagged required. The homeless answer is a
         * selection, so it is also compared with the prompt text. The address, directions, city,
         * state, zip, country, county and state of residency only need to be non-blank. A missing
         * query or residential section adds one message.
         */
        void appendResidenceErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            if (qReg != null && qReg.getResidentialAddressInfo() != null) {
                if (qReg.getResidentialAddressInfo().isHomelessRequired()) {
                    String strVal = qReg.getSelectedOption(40);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_delivery_stop_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getResidentialAddressInfo().isAddress1Required() && (qReg.getResidentialAddressInfo().getAddress1() == null
                        || "".equals(qReg.getResidentialAddressInfo().getAddress1().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_address_1_required));
                    msgList.append("\n");
                }
                if (qReg.getResidentialAddressInfo().isAddress2Required() && (qReg.getResidentialAddressInfo().getAddress2() == null
                        || "".equals(qReg.getResidentialAddressInfo().getAddress2().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_address_2_required));
                    msgList.append("\n");
                }
                if (qReg.getResidentialAddressInfo().isDirectionsRequired() && (qReg.getResidentialAddressInfo().getDirections() == null
                        || "".equals(qReg.getResidentialAddressInfo().getDirections().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_address_3_required));
                    msgList.append("\n");
                }
                if (qReg.getResidentialAddressInfo().isStateOfResidencyRequired() && (qReg.getResidentialAddressInfo().getStateOfResidency() == null
                        || "".equals(qReg.getResidentialAddressInfo().getStateOfResidency().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_zip_extension_required));
                    msgList.append("\n");
                }
                if (qReg.getResidentialAddressInfo().isCityRequired() && (qReg.getResidentialAddressInfo().getCity() == null
                        || "".equals(qReg.getResidentialAddressInfo().getCity().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_city_required));
                    msgList.append("\n");
                }
                if (qReg.getResidentialAddressInfo().isStateRequired() && (qReg.getResidentialAddressInfo().getState() == null
                        || "".equals(qReg.getResidentialAddressInfo().getState().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_state_required));
                    msgList.append("\n");
                }
                if (qReg.getResidentialAddressInfo().isZipRequired() && (qReg.getResidentialAddressInfo().getZip() == null
                        || "".equals(qReg.getResidentialAddressInfo().getZip().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_zip_required));
                    msgList.append("\n");
                }
                if (qReg.getResidentialAddressInfo().isCountryRequired() && (qReg.getResidentialAddressInfo().getCountry() == null
                        || "".equals(qReg.getResidentialAddressInfo().getCountry().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_country_required));
                    msgList.append("\n");
                }
                if (qReg.getResidentialAddressInfo().isCountyRequired() && (qReg.getResidentialAddressInfo().getCounty() == null
                        || "".equals(qReg.getResidentialAddressInfo().getCounty().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_county_required));
                    msgList.append("\n");
                }
                return;
            }
            msgList.append(AppUtils.getString2(context, StringIds.msg_residence_missing));
            msgList.append("\n");
        }

        /**
         * Checks the SSN and its re-entry on their trimmed values: each must be exactly 9
         * characters that DigitUtils.isNumeric accepts. A required value fails when absent or
         * malformed; an optional value fails only when present and malformed. When both are
         * present, a difference in their trimmed hash codes also adds the confirmation message.
         */
        void appendSsnErrors(Context context, RegistrationQuery qReg, StringBuilder msgList) {
            if (qReg != null && qReg.getSsnInfo() != null) {
                String ssn = qReg.getSsnInfo().getSsnTxt();
                boolean hasSsn = ssn != null && !"".equals(qReg.getSsnInfo().getSsnTxt().trim());
                boolean hasConfirm = qReg.getSsnInfo().getSsnTxtConfirm() != null
                        && !"".equals(qReg.getSsnInfo().getSsnTxtConfirm().trim());
                if (qReg.getSsnInfo().isSsnTxtRequired()
                        ? !hasSsn || !DigitUtils.isNumeric(qReg.getSsnInfo().getSsnTxt().trim())
                        || qReg.getSsnInfo().getSsnTxt().trim().length() != 9
                        : hasSsn && (!DigitUtils.isNumeric(qReg.getSsnInfo().getSsnTxt().trim())
                        || qReg.getSsnInfo().getSsnTxt().trim().length() != 9)) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_ssn_invalid));
                    msgList.append("\n");
                }
                if (qReg.getSsnInfo().isSsnReenterRequired()
                        ? !hasConfirm || !DigitUtils.isNumeric(qReg.getSsnInfo().getSsnTxtConfirm().trim())
                        || qReg.getSsnInfo().getSsnTxtConfirm().trim().length() != 9
                        : hasConfirm && (!DigitUtils.isNumeric(qReg.getSsnInfo().getSsnTxtConfirm().trim())
                        || qReg.getSsnInfo().getSsnTxtConfirm().trim().length() != 9)) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_ssn_confirm_invalid));
                    msgList.append("\n");
                }
                // This comparison runs even when a format check above has already failed. With
                // 123456789 and 12345678, the short re-entry adds the confirmation message once
                // for its length and again here for the mismatch.
                if (hasConfirm && hasSsn && qReg.getSsnInfo().getSsnTxt().trim().hashCode()
                        != qReg.getSsnInfo().getSsnTxtConfirm().trim().hashCode()) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_ssn_confirm_invalid));
                    msgList.append("\n");
                }
                return;
            }
            // A missing query or SSN section adds the SSN-invalid text rather than a separate
            // missing-section message.
            msgList.append(AppUtils.getString2(context, StringIds.msg_ssn_invalid));
            msgList.append("\n");
        }

        void appendLocaleErrors(Context context, RegistrationQuery qReg, StringBuilder msgList, String userChoice) {
            // Only the work-authorization selection is checked against the prompt text. The country
            // is checked only for blankness.
            if (qReg != null && qReg.getPrimaryLocationInfo() != null) {
                if (qReg.getPrimaryLocationInfo().isWorkRequired()) {
                    String strVal = qReg.getSelectedOption(38);
                    if (strVal == null || "".equals(strVal.trim()) || userChoice.equals(strVal.trim())) {
                        msgList.append(AppUtils.getString2(context, StringIds.msg_locale_required));
                        msgList.append("\n");
                    }
                }
                if (qReg.getPrimaryLocationInfo().isCountryRequired() && (qReg.getPrimaryLocationInfo().getCountry() == null
                        || "".equals(qReg.getPrimaryLocationInfo().getCountry().trim()))) {
                    msgList.append(AppUtils.getString2(context, StringIds.msg_campus_required));
                    msgList.append("\n");
                }
                return;
            }
            // Reached only when the query or its primary location section is null.
            msgList.append(AppUtils.getString2(context, StringIds.msg_locale_missing));
            msgList.append("\n");
        }
    }

    /**
     * Builds the display rows for the form. Each add method appends FieldEntry rows to the shared
     * list in a fixed id order, passing the stored value, the field's required flag and its
     * displayed flag. Most add methods return without rows when their section is null or not
     * displayed. Several selections fall back to the placeholder text when empty; that placeholder
     * is the same prompt text the validator treats as unanswered.
     */
    public static class RegistrationItemBuilder {
        /**
         * Adds rows 104 to 108. Row 104 is added whenever the citizenship section exists, even
         * when it is not displayed, with both flags false. The header and citizen rows follow only
         * when the section is displayed.
         */
        void addAccountItems(ArrayList<FieldEntry> details, RegistrationQuery qReg, String placeholder) {
            if (qReg.getCitizenshipInfo() == null) {
                return;
            }

            details.add(new FieldEntry(104, "", false, false));
            if (!qReg.isCitizenshipDisplayed()) {
                // all done with this block
                return;
            }
            details.add(new FieldEntry(105, ""));

            // With no selected citizen, a new CitizenAnswer is used instead, so the getters below
            // return its default values and the rows are still added.
            CitizenAnswer citizen = qReg.getCitizenshipInfo().getSelectedCitizen();
            if (citizen == null) {
                citizen = new CitizenAnswer();
            }
            // add citizen information
            boolean boolDisplayChild1 = qReg.getCitizenshipInfo().isCitizenIsDisplayed();
            // The citizen row shows the placeholder when no description is set. The document rows
            // below are displayed only when both the citizen row and their own flag are displayed.
            details.add(new FieldEntry(106, citizen.getCitizenDesc() != null && !"".equals(citizen.getCitizenDesc().trim())
                    ? citizen.getCitizenDesc() : placeholder, false, boolDisplayChild1));
            details.add(new FieldEntry(107, citizen.getDocumentNumber() != null ? citizen.getDocumentNumber() : "",
                    citizen.isDocumentNumberIsRequired(), boolDisplayChild1 && citizen.isDocumentNumberIsDisplayed()));
            details.add(new FieldEntry(108, citizen.getDocumentExpDate() != null ? citizen.getDocumentExpDate() : "",
                    citizen.isDocumentExpDateIsRequired(), boolDisplayChild1 && citizen.isDocumentExpDateIsDisplayed()));
        }

        /**
         * Adds the demographic header and rows 60 to 64. The dates come from the section, and the
         * two selections come through getSelectedOption.
         */
        void addDemographicItems(ArrayList<FieldEntry> details, RegistrationQuery qReg, String placeholder) {
            if (qReg.getDemographicInfo() == null || !qReg.isDemographicDisplayed()) {
                return;
            }

            final String LT = "QRFB";

            AppLogger.getInstance().log(LT, "addDemo --- info:" + qReg.getDemographicInfo().toString());

            String strVal;
            boolean boolVal;

            // demo expandable header
            details.add(new FieldEntry(59, ""));
            strVal = qReg.getDemographicInfo().getDob() != null ? qReg.getDemographicInfo().getDob() : "";
            boolVal = qReg.getDemographicInfo().isDobRequired();
            details.add(new FieldEntry(60, strVal, boolVal,
                    qReg.getDemographicInfo().isDobDisplayed()));
            boolVal = qReg.getDemographicInfo().isDobConfirmRequired();
            // The date-of-birth confirmation row always starts with an empty value, even when the
            // section holds a confirmation; only its required and displayed flags come from the
            // section.
            details.add(new FieldEntry(61, "", boolVal,
                    qReg.getDemographicInfo().isDobConfirmDisplayed()));
            // String.valueOf turns the age into text, so an age of 42 appears as "42".
            strVal = String.valueOf(qReg.getDemographicInfo().getAge());
            details.add(new FieldEntry(62, strVal, false,
                    qReg.getDemographicInfo().isAgeDisplayed()));
            strVal = qReg.getSelectedOption(63);
            // Only this selection is replaced by the placeholder. The selection for row 64 below
            // is passed exactly as getSelectedOption returns it.
            if (strVal == null || "".equals(strVal.trim())) strVal = placeholder;
            boolVal = qReg.getDemographicInfo().isGenderRequired();
            details.add(new FieldEntry(63, strVal, boolVal,
                    qReg.getDemographicInfo().isGenderDisplayed()));
            strVal = qReg.getSelectedOption(64);
            boolVal = qReg.getDemographicInfo().isDraftStatusRequired();
            details.add(new FieldEntry(64, strVal, boolVal,
                    qReg.getDemographicInfo().isDraftStatusDisplayed()));
        }

        /**
         * Adds the disability header, the selection under id 110 (shown as the placeholder when
         * blank), and a label row that uses the section's own label and its label-displayed flag.
         */
        void addDisabilityItems(ArrayList<FieldEntry> details, RegistrationQuery qReg, String placeholder) {
            if (qReg.getDisabilityInfo() == null || !qReg.isDisabilityDisplayed()) {
                return;
            }

            AppLogger.getInstance().log("QRFB", "addDisabilityInfo --- info:" + qReg.getDisabilityInfo().toString());

            details.add(new FieldEntry(109, ""));
            String strVal = qReg.getSelectedOption(110);
            details.add(new FieldEntry(110, strVal != null && !"".equals(strVal.trim()) ? strVal : placeholder,
                    qReg.getDisabilityInfo().isDisabilityRequired(), qReg.getDisabilityInfo().isDisabilityDisplayed()));
            details.add(new FieldEntry(111, qReg.getDisabilityInfo().getLabel(), false,
                    qReg.getDisabilityInfo().isLabelDisplayed()));
        }

        /**
         * Adds the email header, a hidden row 31, and the four addresses with their required and
         * displayed flags. Null addresses become empty strings.
         */
        void addEmailItems(ArrayList<FieldEntry> details, RegistrationQuery qReg) {
            if (qReg.getEmailInfo() == null || !qReg.isEmailDisplayed()) {
                return;
            }

            final String LT = "QRFB";

            AppLogger.getInstance().log(LT, "addEmail --- info:" + qReg.getEmailInfo().toString());

            String strVal;
            boolean boolVal;
            details.add(new FieldEntry(30, ""));
            details.add(new FieldEntry(31, "", false, false));
            strVal = qReg.getEmailInfo().getEmailPrimary() != null ? qReg.getEmailInfo().getEmailPrimary() : "";
            boolVal = qReg.getEmailInfo().isEmailPrimaryRequired();
            details.add(new FieldEntry(32, strVal, boolVal, qReg.getEmailInfo().isEmailPrimaryDisplayed()));
            strVal = qReg.getEmailInfo().getEmailPrimaryConfirm() != null ? qReg.getEmailInfo().getEmailPrimaryConfirm() : "";
            boolVal = qReg.getEmailInfo().isEmailPrimaryConfirmRequired();
            details.add(new FieldEntry(33, strVal, boolVal, qReg.getEmailInfo().isEmailPrimaryConfirmDisplayed()));
            strVal = qReg.getEmailInfo().getEmailSecondary() != null ? qReg.getEmailInfo().getEmailSecondary() : "";
            boolVal = qReg.getEmailInfo().isEmailSecondaryRequired();
            details.add(new FieldEntry(34, strVal, boolVal,
                    qReg.getEmailInfo().isEmailSecondaryDisplayed()));
            strVal = qReg.getEmailInfo().getEmailSecondaryConfirm() != null ? qReg.getEmailInfo().getEmailSecondaryConfirm() : "";
            boolVal = qReg.getEmailInfo().isEmailSecondaryConfirmRequired();
            details.add(new FieldEntry(35, strVal, boolVal,
                    qReg.getEmailInfo().isEmailSecondaryConfirmDisplayed()));
        }

        /**
         * Adds rows 112 to 124: the two survey selections, the joined race codes, and then the
         * language block. The language detail rows are shown only when the language section is
         * displayed and assistance was answered yes.
         */
        void addEthnicSurveyItems(ArrayList<FieldEntry> details, RegistrationQuery qReg, String placeholder) {
            if (qReg.getEthnicityInfo() == null || !qReg.isEthnicityDisplayed()) {
                return;
            }

            AppLogger.getInstance().log("QRFB", "addEthnicSurvey --- info:" + qReg.getEthnicityInfo().toString());

            // ethnic survey info
            details.add(new FieldEntry(112, ""));
            String participation = qReg.getSelectedOption(113);
            details.add(new FieldEntry(113, participation, qReg.getEthnicityInfo().isHispanicIsRequired(),
                    qReg.getEthnicityInfo().isHispanicIsDisplayed()));
            String involuntary = qReg.getSelectedOption(114);
            details.add(new FieldEntry(114, involuntary, qReg.getEthnicityInfo().isHaitianIsRequired(),
                    qReg.getEthnicityInfo().isHaitianIsDisplayed()));
            // The race row takes its value from joinRaceCodes rather than getSelectedOption, which
            // matches what appendEthnicSurveyErrors checks.
            details.add(new FieldEntry(115, qReg.getEthnicityInfo().joinRaceCodes(),
                    qReg.getEthnicityInfo().isRaceIsRequired(), qReg.getEthnicityInfo().isRaceIsDisplayed()));
            details.add(new FieldEntry(116, "", false, false));

            // language details only count when assistance was answered with yes
            String assistance = qReg.getSelectedOption(118);
            // Lower-casing with Locale.US and trimming makes "Yes" and " YES " both count as yes.
            // A null answer hides every detail row.
            boolean boolDisplayChild1 = qReg.getEthnicityInfo().isLangSecondaryIsDisplayed() && assistance != null
                    && "yes".equals(assistance.toLowerCase(Locale.US).trim());
            // A missing primary language is replaced by a new SecondaryLanguage, so the flags
            // below read its defaults.
            SecondaryLanguage language = qReg.getEthnicityInfo().findPrimaryLanguage();
            if (language == null) {
                language = new SecondaryLanguage();
            }
            details.add(new FieldEntry(117, ""));
            details.add(new FieldEntry(118, assistance != null && !"".equals(assistance.trim()) ? assistance : placeholder,
                    qReg.getEthnicityInfo().isLangSecondaryIsRequired(),
                    qReg.getEthnicityInfo().isLangSecondaryIsDisplayed()));
            details.add(new FieldEntry(119, qReg.getSelectedOption(119), language.isProficiencyRequired(),
                    boolDisplayChild1 && language.isProficiencyDisplayed()));
            // Row 120 is displayed on boolDisplayChild1 alone, while the other detail rows also
            // need their own displayed flag.
            details.add(new FieldEntry(120, qReg.getSelectedOption(120), language.isAssistanceRequired(),
                    boolDisplayChild1));
            details.add(new FieldEntry(121, qReg.getSelectedOption(121), language.isTtyRequired(),
                    boolDisplayChild1 && language.isTtyDisplayed()));
            details.add(new FieldEntry(122, qReg.getSelectedOption(122), language.isInterpreterRequired(),
                    boolDisplayChild1 && language.isInterpreterDisplayed()));
            details.add(new FieldEntry(123, qReg.getSelectedOption(123), language.isEnglishRequired(),
                    boolDisplayChild1 && language.isEnglishDisplayed()));
            details.add(new FieldEntry(124, ""));
        }

        /**
         * Adds the login header and the agreement row. If the login block is displayed, it then
         * adds the username, password, confirmation, security question and answer rows, their hint
         * rows, and a trailing spacer.
         */
        void addLoginItems(Context context, ArrayList<FieldEntry> details,
                           RegistrationQuery qReg, String placeholder) {
            if (qReg.getLoginInfo() == null) {
                return;
            }

            final String LT = "QRFB";

            AppLogger.getInstance().log(LT, "addLoginInfo --- login info:" + qReg.getLoginInfo().toString());

            boolean boolVal;
            String strVal, strHint;

            // login info
            details.add(new FieldEntry(0, ""));
            AppLogger.getInstance().log(LT, "addLoginInfo --- Display Registration Agreement value:"
                    + qReg.isRegAgreementDisplayed());
            // The agreement row is added before the login display check, so it is present even
            // when the rest of the login block is hidden. Its visibility comes from
            // isRegAgreementDisplayed.
            details.add(new FieldEntry(1,
                    AppUtils.getString2(context, StringIds.registration_agreement), qReg.isRegAgreementDisplayed()));
            if (!qReg.isLoginDisplayed()) {
                return;
            }

            strVal = qReg.getLoginInfo().getUsername() != null ? qReg.getLoginInfo().getUsername() : "";
            boolVal = qReg.getLoginInfo().isUsernameRequired();
            details.add(new FieldEntry(2, strVal, boolVal, qReg.getLoginInfo().isUsernameDisplayed()));
            details.add(new FieldEntry(3,
                    "", false, qReg.getLoginInfo().isUsernameDisplayed()));
            strVal = qReg.getLoginInfo().getPassword() != null ? qReg.getLoginInfo().getPassword() : "";
            details.add(new FieldEntry(4, strVal, qReg.getLoginInfo().isPasswordRequired(),
                    qReg.getLoginInfo().isPasswordDisplayed()));
            details.add(new FieldEntry(5, "",
                    qReg.getLoginInfo().isPasswordConfirmRequired(),
                    qReg.getLoginInfo().isPasswordConfirmDisplayed()));
            // This row is shown when either password row is displayed.
            details.add(new FieldEntry(6, "", false,
                    (qReg.getLoginInfo().isPasswordDisplayed() || qReg.getLoginInfo().isPasswordConfirmDisplayed())));
            CodedOption question = qReg.getLoginInfo().getSelectedSecurityQuestion();
            // The security question row shows the selected question's id, or the placeholder when
            // no question is selected or its id is blank.
            strHint = question != null && question.getId() != null &&
                    !"".equals(question.getId().trim()) ?
                    question.getId() : placeholder;
            boolVal = qReg.getLoginInfo().isSecurityQuestionRequired();
            details.add(new FieldEntry(7,
                    strHint, boolVal, qReg.getLoginInfo().isSecurityQuestionDisplayed()));
            strVal = qReg.getLoginInfo().getSecurityQuestionResponse() != null ? qReg.getLoginInfo().getSecurityQuestionResponse() : "";
            boolVal = qReg.getLoginInfo().isSecurityQuestionResponseRequired();
            details.add(new FieldEntry(8, strVal, boolVal, qReg.getLoginInfo().isSecurityQuestionResponseDisplayed()));

            details.add(new FieldEntry(9, "", false, qReg.getLoginInfo().isSecurityQuestionResponseDisplayed()));

            // spacer
            details.add(new FieldEntry(10, ""));
        }

        /**
         * Adds the mailing header and rows 51 to 58. The state row shows the code that
         * StateLookup.findStateCode returns for the stored state, or an empty string when the
         * lookup returns null.
         */
        void addMailingAddressItems(Context context, ArrayList<FieldEntry> details, RegistrationQuery qReg) {
            if (qReg.getMailingAddressInfo() == null || !qReg.isMailAddressDisplayed()) {
                return;
            }

            final String LT = "QRFB";

            AppLogger.getInstance().log(LT, "addMailingAddress --- info:" + qReg.getMailingAddressInfo().toString());

            String strVal;
            boolean boolVal;

            details.add(new FieldEntry(50, ""));
            strVal = qReg.getMailingAddressInfo().getMailAddress1() != null ? qReg.getMailingAddressInfo().getMailAddress1() : "";
            boolVal = qReg.getMailingAddressInfo().isMailAddress1Required();
            details.add(new FieldEntry(51, strVal, boolVal, qReg.getMailingAddressInfo().isMailAddress1Displayed()));
            strVal = qReg.getMailingAddressInfo().getMailAddress2() != null ? qReg.getMailingAddressInfo().getMailAddress2() : "";
            boolVal = qReg.getMailingAddressInfo().isMailAddress2Required();
            details.add(new FieldEntry(52, strVal, boolVal,
                    qReg.getMailingAddressInfo().isMailAddress2Displayed()));
            strVal = AppUtils.StateLookup.findStateCode(context, qReg.getMailingAddressInfo().getMailState());
            if (strVal == null) strVal = "";
            boolVal = qReg.getMailingAddressInfo().isMailStateRequired();
            details.add(new FieldEntry(53, strVal, boolVal,
                    qReg.getMailingAddressInfo().isMailStateDisplayed()));
            strVal = qReg.getMailingAddressInfo().getMailCountry() != null ? qReg.getMailingAddressInfo().getMailCountry() : "";
            boolVal = qReg.getMailingAddressInfo().isMailCountryRequired();
            details.add(new FieldEntry(54, strVal, boolVal,
                    qReg.getMailingAddressInfo().isMailCountryDisplayed()));
            strVal = qReg.getMailingAddressInfo().getMailCity() != null ? qReg.getMailingAddressInfo().getMailCity() : "";
            boolVal = qReg.getMailingAddressInfo().isMailCityRequired();
            details.add(new FieldEntry(55, strVal, boolVal,
                    qReg.getMailingAddressInfo().isMailCityDisplayed()));
            strVal = qReg.getMailingAddressInfo().getMailCounty() != null ? qReg.getMailingAddressInfo().getMailCounty() : "";
            boolVal = qReg.getMailingAddressInfo().isMailCountyRequired();
            details.add(new FieldEntry(56, strVal, boolVal,
                    qReg.getMailingAddressInfo().isMailCountyDisplayed()));
            strVal = qReg.getMailingAddressInfo().getMailZip() != null ? qReg.getMailingAddressInfo().getMailZip() : "";
            boolVal = qReg.getMailingAddressInfo().isMailZipRequired();
            details.add(new FieldEntry(57, strVal, boolVal,
                    qReg.getMailingAddressInfo().isMailZipDisplayed()));
            strVal = qReg.getMailingAddressInfo().getMailDirections() != null ? qReg.getMailingAddressInfo().getMailDirections() : "";
            boolVal = qReg.getMailingAddressInfo().isMailDirectionsRequired();
            details.add(new FieldEntry(58, strVal, boolVal,
                    qReg.getMailingAddressInfo().isMailDirectionsDisplayed()));
        }

        /**
         * Adds military rows 65 to 103. The section display flag, boolDisplayAll, gates most
         * visible rows. Many rows are added hidden with empty values, and most selections that
         * come back empty fall back to defaultChoice. Without a default service, only the two
         * leading rows are added.
         */
        void addMilitaryItems(ArrayList<FieldEntry> details, RegistrationQuery qReg, String defaultChoice) {
            if (qReg.getMilitaryServiceInfo() == null || !qReg.isMilitaryServiceDisplayed()) {
                return;
            }

            final String LT = "Rg";

            AppLogger.getInstance().log(LT, "addMilitaryInfo --- START, militaryInfo:" +
                    qReg.getMilitaryServiceInfo().toString());

            String strVal;
            boolean boolDisplayAll = qReg.getMilitaryServiceInfo().isDisplayed();
            details.add(new FieldEntry(65, "", false, boolDisplayAll));
            details.add(new FieldEntry(66, "", false, false));

            MilitaryService militaryChild = qReg.getMilitaryServiceInfo().findDefaultService();
            if (militaryChild == null) {
                // nothing else to do
                return;
            }
            AppLogger.getInstance().log(LT, "addMilitaryInfo --- START, militaryChild:" + militaryChild.toString());

            // A blank service description is shown as defaultChoice instead.
            strVal = militaryChild.getServiceDesc() != null && !"".equals(militaryChild.getServiceDesc().trim())
                    ? militaryChild.getServiceDesc() : defaultChoice;
            details.add(new FieldEntry(67, strVal, false, boolDisplayAll));

            // getSelectedValue is keyed by the row id. Each lookup in this run falls back to
            // defaultChoice when the result is null or blank.
            strVal = militaryChild.getSelectedValue(68);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(68, strVal, militaryChild.isPriorityStatusRequired(),
                    boolDisplayAll && militaryChild.isPriorityStatusDisplayed()));

            strVal = militaryChild.getSelectedValue(69);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(69, strVal, false, false));

            strVal = militaryChild.getSelectedValue(70);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(70, strVal, militaryChild.isSpouseRequired(), false));

            strVal = militaryChild.getSelectedValue(71);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(71, strVal, militaryChild.isFullDisabilityRequired(), false));

            strVal = militaryChild.getSelectedValue(72);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(72, strVal, militaryChild.isPowMissingRequired(),
                    boolDisplayAll && militaryChild.isPowMissingDisplayed()));

            strVal = militaryChild.getSelectedValue(73);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(73, strVal, false, false));

            strVal = militaryChild.getSelectedValue(74);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(74, strVal, militaryChild.isSpouseRequired(),
                    boolDisplayAll && militaryChild.isDeceasedOnDutyDisplayed()));

            // Rows 75 to 80 are always added empty and hidden. putMilitaryValues writes empty
            // values under the same ids.
            details.add(new FieldEntry(75, "", false, false));
            details.add(new FieldEntry(76, "", false, false));
            details.add(new FieldEntry(77, "", false, false));
            details.add(new FieldEntry(78, "", false, false));
            details.add(new FieldEntry(79, "", false, false));
            details.add(new FieldEntry(80, "", false, false));

            // A missing active question or tour is replaced by a new object, and the replacement
            // is logged. The detail rows below are then still added, with default values and
            // flags.
            VeteranQuestion mVetInfo = militaryChild.findActiveQuestion();
            if (mVetInfo == null) {
                AppLogger.getInstance().log(LT, "addMilitaryInfo - mVetInfo set to default");
                mVetInfo = new VeteranQuestion();
            }

            MultipleTours mTourInfo = mVetInfo.getSelectedMultipleTour();
            if (mTourInfo == null) {
                AppLogger.getInstance().log(LT, "addMilitaryInfo - mTourInfo set to default");
                mTourInfo = new MultipleTours();
            }

            // A detail row appears only when the section and the service's campaign flag are both
            // displayed, and each row also needs its own displayed flag.
            boolean boolDisplayDetails = militaryChild.isCampaignDisplayed();
            // This two-argument FieldEntry form passes only the id and the combined display flag,
            // with no value.
            details.add(new FieldEntry(81, boolDisplayAll && boolDisplayDetails));
            details.add(new FieldEntry(82, "", false, false));
            details.add(new FieldEntry(83, mTourInfo.getTourDesc() != null ? mTourInfo.getTourDesc() : defaultChoice,
                    false, boolDisplayAll && boolDisplayDetails));
            details.add(new FieldEntry(84, mVetInfo.getServiceEntryDate() != null ? mVetInfo.getServiceEntryDate() : "",
                    mVetInfo.getServiceEntryDateRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getServiceEntryDateDisplayed()));
            details.add(new FieldEntry(85, mVetInfo.getServiceDischargeDate() != null ? mVetInfo.getServiceDischargeDate() : "",
                    mVetInfo.getServiceDischargeDateRequired(), boolDisplayAll && boolDisplayDetails && mVetInfo.getServiceDischargeDateDisplayed()));
            details.add(new FieldEntry(86, mTourInfo.getEntryDate2() != null ? mTourInfo.getEntryDate2() : "",
                    mTourInfo.isEntryDate2Required(),
                    boolDisplayAll && boolDisplayDetails && mTourInfo.isEntryDate2Displayed()));
            details.add(new FieldEntry(87, mTourInfo.getDischargeDate2() != null ? mTourInfo.getDischargeDate2() : "",
                    mTourInfo.isDischargeDate2Required(),
                    boolDisplayAll && boolDisplayDetails && mTourInfo.isDischargeDate2Displayed()));
            details.add(new FieldEntry(88, mTourInfo.getEntryDate3() != null ? mTourInfo.getEntryDate3() : "",
                    mTourInfo.isEntryDate3Required(),
                    boolDisplayAll && boolDisplayDetails && mTourInfo.isEntryDate3Displayed()));
            details.add(new FieldEntry(89, mTourInfo.getDischargeDate3() != null ? mTourInfo.getDischargeDate3() : "",
                    mTourInfo.isDischargeDate3Required(),
                    boolDisplayAll && boolDisplayDetails && mTourInfo.isDischargeDate3Displayed()));
            // Row 90 is passed exactly as getSelectedText returns it, with no fallback to
            // defaultChoice.
            details.add(new FieldEntry(90, mVetInfo.getSelectedText(90), mVetInfo.getCampaignBadgeRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getCampaignBadgeDisplayed()));

            strVal = mVetInfo.getSelectedText(91);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(91, strVal, mVetInfo.getServiceBranchRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getServiceBranchDisplayed()));

            strVal = mVetInfo.getSelectedText(92);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(92, strVal, mVetInfo.getDischargeTypeRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getDischargeTypeDisplayed()));

            details.add(new FieldEntry(93, mVetInfo.getServiceSpecialty() != null ? mVetInfo.getServiceSpecialty() : "",
                    false, false));

            strVal = mVetInfo.getSelectedText(94);
            details.add(new FieldEntry(94, strVal == null ? "" : strVal, mVetInfo.getCampaignBadgeRequired(),
                    mVetInfo.getCampaignBadgeDisplayed()));

            strVal = mVetInfo.getSelectedText(95);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(95, strVal, mVetInfo.getMilitaryReservesRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getMilitaryReservesDisplayed()));

            strVal = mVetInfo.getSelectedText(96);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(96, strVal, mVetInfo.getDisabledVeteranRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getDisabledVeteranDisplayed()));

            strVal = mVetInfo.getSelectedText(97);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(97, strVal, mVetInfo.getDisabilityPercentageRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getDisabilityPercentageDisplayed()));

            strVal = mVetInfo.getSelectedText(98);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(98, strVal, mVetInfo.getHomelessVeteranRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getHomelessVeteranDisplayed()));

            strVal = mVetInfo.getSelectedText(99);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(99, strVal, mVetInfo.getVetVocRehabRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getVetVocRehabDisplayed()));

            strVal = mVetInfo.getSelectedText(100);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(100, strVal, mVetInfo.getIncarcerationRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getIncarcerationDisplayed()));

            strVal = mVetInfo.getSelectedText(101);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(101, strVal, mVetInfo.getWeeksUnemployedRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getWeeksUnemployedDisplayed()));

            strVal = mVetInfo.getSelectedText(102);
            strVal = strVal == null || "".equals(strVal.trim()) ? defaultChoice : strVal;
            details.add(new FieldEntry(102, strVal, mVetInfo.getRecentlySeparatedRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getRecentlySeparatedDisplayed()));

            strVal = mVetInfo.getSelectedText(103);
            strVal = strVal != null && !"".equals(strVal.trim()) ? strVal : defaultChoice;
            details.add(new FieldEntry(103, strVal, mVetInfo.getTapWorkshopRequired(),
                    boolDisplayAll && boolDisplayDetails && mVetInfo.getTapWorkshopDisplayed()));
        }

        /**
         * Adds the contact header and rows 21 to 29: the stored phone values, the two phone-type
         * selections read through getSelectedOption, and a hint row 28 that follows the
         * text-message phone's display flag.
         */
        void addContactItems(ArrayList<FieldEntry> details, RegistrationQuery qReg) {
            if (qReg.getPhoneNumberInfo() == null || !qReg.isPhoneNumberDisplayed()) {
                return;
            }

            String strVal;
            boolean boolVal;

            // contact info
            details.add(new FieldEntry(20, ""));

            strVal = qReg.getPhoneNumberInfo().getPrimePhone() != null ? qReg.getPhoneNumberInfo().getPrimePhone() : "";
            boolVal = qReg.getPhoneNumberInfo().isPrimaryPhoneIsRequired();
            details.add(new FieldEntry(21, strVal, boolVal,
                    qReg.getPhoneNumberInfo().isPrimaryPhoneIsDisplayed()));

            strVal = qReg.getPhoneNumberInfo().getPrimePhoneExt() != null ? qReg.getPhoneNumberInfo().getPrimePhoneExt() : "";
            boolVal = qReg.getPhoneNumberInfo().isPrimePhoneExtIsRequired();
            details.add(new FieldEntry(22, strVal, boolVal,
                    qReg.getPhoneNumberInfo().isPrimePhoneExtIsDisplayed()));

            strVal = qReg.getSelectedOption(23);
            boolVal = qReg.getPhoneNumberInfo().isPrimaryPhoneTypeIsRequired();
            details.add(new FieldEntry(23, strVal, boolVal,
                    qReg.getPhoneNumberInfo().isPrimaryPhoneTypeIsDisplayed()));

            strVal = qReg.getPhoneNumberInfo().getAltPhone() != null ? qReg.getPhoneNumberInfo().getAltPhone() : "";
            boolVal = qReg.getPhoneNumberInfo().isAltPhoneIsRequired();
            details.add(new FieldEntry(24, strVal, boolVal,
                    qReg.getPhoneNumberInfo().isAltPhoneIsDisplayed()));

            strVal = qReg.getPhoneNumberInfo().getAltPhoneExt() != null ? qReg.getPhoneNumberInfo().getAltPhoneExt() : "";
            boolVal = qReg.getPhoneNumberInfo().isAltPhoneExtIsRequired();
            details.add(new FieldEntry(25, strVal, boolVal,
                    qReg.getPhoneNumberInfo().isAltPhoneExtIsDisplayed()));

            strVal = qReg.getSelectedOption(26);
            boolVal = qReg.getPhoneNumberInfo().isAltPhoneTypeIsRequired();
            details.add(new FieldEntry(26, strVal, boolVal,
                    qReg.getPhoneNumberInfo().isAltPhoneTypeIsDisplayed()));

            strVal = qReg.getPhoneNumberInfo().getTextMsgPhone() != null ? qReg.getPhoneNumberInfo().getTextMsgPhone() : "";
            boolVal = qReg.getPhoneNumberInfo().isTextMsgPhoneIsRequired();
            details.add(new FieldEntry(27, strVal, boolVal,
                    qReg.getPhoneNumberInfo().isTextMsgPhoneIsDisplayed()));

            details.add(new FieldEntry(28, "",
                    false, qReg.getPhoneNumberInfo().isTextMsgPhoneIsDisplayed()));

            strVal = qReg.getPhoneNumberInfo().getFax() != null ? qReg.getPhoneNumberInfo().getFax() : "";
            boolVal = qReg.getPhoneNumberInfo().isFaxIsRequired();
            details.add(new FieldEntry(29, strVal, boolVal, qReg.getPhoneNumberInfo().isFaxIsDisplayed()));
        }

        /**
         * Adds the locale header, the country row and the work row. The work row shows
         * getAuthorizedToWork, or the placeholder when that value is blank. appendLocaleErrors
         * reads the work answer through getSelectedOption(38) instead.
         */
        void addLocaleItems(ArrayList<FieldEntry> details, RegistrationQuery qReg,
                            String placeholder) {
            if (qReg.getPrimaryLocationInfo() == null || !qReg.isPrimaryLocationDisplayed()) {
                return;
            }

            final String LT = "QRFB";

            AppLogger.getInstance().log(LT, "addPrimaryLocaleInfo --- info:" + qReg.getPrimaryLocationInfo().toString());
            String strVal;
            boolean boolVal;

            // primary locale
            details.add(new FieldEntry(36, ""));

            strVal = qReg.getPrimaryLocationInfo().getCountry() != null ? qReg.getPrimaryLocationInfo().getCountry() : "";
            boolVal = qReg.getPrimaryLocationInfo().isCountryRequired();
            details.add(new FieldEntry(37, strVal, boolVal,
                    qReg.getPrimaryLocationInfo().isCountryDisplayed()));
            boolVal = qReg.getPrimaryLocationInfo().isWorkRequired();
            if (qReg.getPrimaryLocationInfo().getAuthorizedToWork() != null && !"".equals(qReg.getPrimaryLocationInfo().getAuthorizedToWork().trim())) {
                details.add(new FieldEntry(38, qReg.getPrimaryLocationInfo().getAuthorizedToWork(), boolVal,
                        qReg.getPrimaryLocationInfo().isWorkDisplayed()));
            } else {
                details.add(new FieldEntry(38, placeholder, boolVal,
                        qReg.getPrimaryLocationInfo().isWorkDisplayed()));
            }
        }

        /**
         * Adds the residence header and rows 40 to 49. The homeless row falls back to the
         * placeholder, the country row falls back to US, and both state rows are converted through
         * StateLookup.findStateCode.
         */
        void addResidenceItems(Context context, ArrayList<FieldEntry> details,
                               RegistrationQuery qReg, String placeholder) {

            if (qReg.getResidentialAddressInfo() == null || !qReg.isResidentialAddressDisplayed()) {
                return;
            }

            String strVal;
            boolean boolVal;
            details.add(new FieldEntry(39, ""));

            strVal = qReg.getResidentialAddressInfo().getHomeless() != null && !"".equals(qReg.getResidentialAddressInfo().getHomeless().trim())
                    ? qReg.getResidentialAddressInfo().getHomeless() : placeholder;
            boolVal = qReg.getResidentialAddressInfo().isHomelessRequired();
            details.add(new FieldEntry(40, strVal, boolVal,
                    qReg.getResidentialAddressInfo().isHomelessDisplayed()));
            strVal = qReg.getResidentialAddressInfo().getAddress1() != null ? qReg.getResidentialAddressInfo().getAddress1() : "";
            boolVal = qReg.getResidentialAddressInfo().isAddress1Required();
            details.add(new FieldEntry(41, strVal, boolVal, qReg.getResidentialAddressInfo().isAddress1Displayed()));
            strVal = qReg.getResidentialAddressInfo().getAddress2() != null ? qReg.getResidentialAddressInfo().getAddress2() : "";
            boolVal = qReg.getResidentialAddressInfo().isAddress2Required();
            details.add(new FieldEntry(42, strVal, boolVal, qReg.getResidentialAddressInfo().isAddress2Displayed()));
            // Only a null country becomes US; an empty string is passed through unchanged.
            strVal = qReg.getResidentialAddressInfo().getCountry() != null ? qReg.getResidentialAddressInfo().getCountry() : "US";
            boolVal = qReg.getResidentialAddressInfo().isCountryRequired();
            details.add(new FieldEntry(43, strVal, boolVal, qReg.getResidentialAddressInfo().isCountryDisplayed()));
            String stateCode = AppUtils.StateLookup.findStateCode(context, qReg.getResidentialAddressInfo().getState());
            boolVal = qReg.getResidentialAddressInfo().isStateRequired();
            details.add(new FieldEntry(44, stateCode != null ? stateCode : "", boolVal,
                    qReg.getResidentialAddressInfo().isStateDisplayed()));
            strVal = qReg.getResidentialAddressInfo().getCity() != null ? qReg.getResidentialAddressInfo().getCity() : "";
            boolVal = qReg.getResidentialAddressInfo().isCityRequired();
            details.add(new FieldEntry(45, strVal, boolVal,
                    qReg.getResidentialAddressInfo().isCityDisplayed()));
            strVal = qReg.getResidentialAddressInfo().getCounty() != null ? qReg.getResidentialAddressInfo().getCounty() : "";
            boolVal = qReg.getResidentialAddressInfo().isCountyRequired();
            details.add(new FieldEntry(46, strVal, boolVal,
                    qReg.getResidentialAddressInfo().isCountyDisplayed()));
            strVal = qReg.getResidentialAddressInfo().getZip() != null ? qReg.getResidentialAddressInfo().getZip() : "";
            boolVal = qReg.getResidentialAddressInfo().isZipRequired();
            details.add(new FieldEntry(47, strVal, boolVal,
                    qReg.getResidentialAddressInfo().isZipDisplayed()));
            String residencyCode = AppUtils.StateLookup.findStateCode(context, qReg.getResidentialAddressInfo().getStateOfResidency());
            boolVal = qReg.getResidentialAddressInfo().isStateOfResidencyRequired();
            details.add(new FieldEntry(48, residencyCode != null ? residencyCode : "", boolVal,
                    qReg.getResidentialAddressInfo().isStateOfResidencyDisplayed()));

            // Row 49 carries the mailing section's display flag as the text true or false, and the
            // row itself is always displayed.
            details.add(new FieldEntry(49,
                    String.valueOf(qReg.isMailAddressDisplayed()), false, true));
        }

        /**
         * Adds the SSN spacer, the SSN and re-entry rows, and a hint row after each of those two.
         * Each hint row's visibility follows the row it comes after.
         */
        void addSsnItems(ArrayList<FieldEntry> details, RegistrationQuery qReg) {
            if (qReg.getSsnInfo() == null || !qReg.isSsnDisplayed()) {
                return;
            }

            final String LT = "QRFB";

            AppLogger.getInstance().log(LT, "addSsnDetails --- s s n info:" +
                    qReg.getSsnInfo().toString());

            String strVal;
            boolean boolVal;

            // spacer
            details.add(new FieldEntry(15, ""));

            // SSN
            strVal = qReg.getSsnInfo().getSsnTxt() != null ? qReg.getSsnInfo().getSsnTxt() : "";
            boolVal = qReg.getSsnInfo().isSsnTxtRequired();
            details.add(new FieldEntry(16, strVal, boolVal, qReg.getSsnInfo().isSsnTxtDisplayed()));
            // verify ssn hint
            details.add(new FieldEntry(17,
                    "", false, qReg.getSsnInfo().isSsnTxtDisplayed()));
            // verify ssn
            strVal = qReg.getSsnInfo().getSsnTxtConfirm() != null ? qReg.getSsnInfo().getSsnTxtConfirm() : "";
            boolVal = qReg.getSsnInfo().isSsnReenterRequired();
            details.add(new FieldEntry(18,
                    strVal, boolVal, qReg.getSsnInfo().isSsnReenterDisplayed()));
            details.add(new FieldEntry(19, "", false,
                    qReg.getSsnInfo().isSsnReenterDisplayed()));
        }

        /**
         * Adds the name header and the first, middle and last name rows; null names become empty
         * strings.
         */
        void addNameItems(ArrayList<FieldEntry> details, RegistrationQuery qReg) {
            if (qReg.getNameInfo() == null || !qReg.isNameDisplayed()) {
                return;
            }

            final String LT = "QRFB";

            AppLogger.getInstance().log(LT, "getNameDetails --- info:" + qReg.getNameInfo().toString());
            String strVal;
            boolean boolVal;

            details.add(new FieldEntry(11, ""));

            strVal = qReg.getNameInfo().getFirstName() != null ? qReg.getNameInfo().getFirstName() : "";
            boolVal = qReg.getNameInfo().isFirstNameRequired();
            details.add(new FieldEntry(12, strVal, boolVal, qReg.getNameInfo().isFirstNameDisplayed()));

            strVal = qReg.getNameInfo().getMiddle() != null ? qReg.getNameInfo().getMiddle() : "";
            boolVal = qReg.getNameInfo().isMiddleRequired();
            details.add(new FieldEntry(13, strVal, boolVal, qReg.getNameInfo().isMiddleDisplayed()));

            strVal = qReg.getNameInfo().getLastName() != null ? qReg.getNameInfo().getLastName() : "";
            boolVal = qReg.getNameInfo().isLastNameRequired();
            details.add(new FieldEntry(14, strVal, boolVal, qReg.getNameInfo().isLastNameDisplayed()));
        }
    }

    /**
     * Writes the stored value of every field id into a SparseArray, using empty strings for
     * headers, hints and fields it does not carry. Its methods read sections without null checks,
     * and they are called only from toSparseArray, after qReg.createMissingSections().
     */
    private static class SparseEntryFiller {

        /**
         * Fills ids 59 to 64. Unlike the list row, id 61 here carries the stored date-of-birth
         * confirmation.
         */
        void putDemographicValues(RegistrationQuery qReg,
                                  SparseArray<String> entries) {
            entries.append(59, "");
            entries.append(60,
                    qReg.getDemographicInfo().getDob() != null ?
                            qReg.getDemographicInfo().getDob() : "");
            entries.append(61,
                    qReg.getDemographicInfo().getDobConfirm() != null ?
                            qReg.getDemographicInfo().getDobConfirm() : "");
            entries.append(62,
                    String.valueOf(qReg.getDemographicInfo().getAge()));
            // Selections are stored exactly as getSelectedOption returns them, with no placeholder
            // substitution.
            entries.append(63,
                    qReg.getSelectedOption(63));
            entries.append(64,
                    qReg.getSelectedOption(64));
        }

        /**
         * Fills ids 30 to 35; the header and the hidden row get empty strings.
         */
        void putEmailValues(RegistrationQuery qReg,
                            SparseArray<String> entries) {
            entries.append(30, "");
            entries.append(31, "");
            entries.append(32,
                    qReg.getEmailInfo().getEmailPrimary() != null ?
                            qReg.getEmailInfo().getEmailPrimary() : "");
            entries.append(33,
                    qReg.getEmailInfo().getEmailPrimaryConfirm() != null ?
                            qReg.getEmailInfo().getEmailPrimaryConfirm() : "");
            entries.append(34,
                    qReg.getEmailInfo().getEmailSecondary() != null ?
                            qReg.getEmailInfo().getEmailSecondary() : "");
            entries.append(35,
                    qReg.getEmailInfo().getEmailSecondaryConfirm() != null ?
                            qReg.getEmailInfo().getEmailSecondaryConfirm() : "");
        }

        /**
         * Fills ids 105 to 124 in ascending order, covering the citizenship, disability and ethnic
         * survey blocks.
         */
        void putAccountValues(RegistrationQuery qReg,
                              SparseArray<String> entries) {
            // A new CitizenAnswer takes the place of a missing selection so that its getters can
            // be read; its null fields become empty strings.
            CitizenAnswer citizen = qReg.getCitizenshipInfo().getSelectedCitizen();
            if (citizen == null) {
                citizen = new CitizenAnswer();
            }
            entries.append(105, "");
            entries.append(106, citizen.getCitizenDesc() != null ? citizen.getCitizenDesc() : "");
            entries.append(107, citizen.getDocumentNumber() != null ? citizen.getDocumentNumber() : "");
            entries.append(108, citizen.getDocumentExpDate() != null ? citizen.getDocumentExpDate() : "");

            entries.append(109, "");
            entries.append(110, qReg.getSelectedOption(110));
            entries.append(111, qReg.getDisabilityInfo().getLabel() != null
                    ? qReg.getDisabilityInfo().getLabel() : "");

            entries.append(112, "");
            entries.append(113, qReg.getSelectedOption(113));
            entries.append(114, qReg.getSelectedOption(114));
            // The race entry uses getSelectedOption(115), while the list row for 115 uses
            // joinRaceCodes.
            entries.append(115, qReg.getSelectedOption(115));

            entries.append(116, "");
            entries.append(117, "");
            entries.append(118, qReg.getSelectedOption(118));
            entries.append(119, qReg.getSelectedOption(119));
            entries.append(120, qReg.getSelectedOption(120));
            entries.append(121, qReg.getSelectedOption(121));
            entries.append(122, qReg.getSelectedOption(122));
            entries.append(123, qReg.getSelectedOption(123));

            entries.append(124, "");
        }

        /**
         * Fills ids 0 to 10. The agreement text goes under id 1 whatever isRegAgreementDisplayed
         * returns; that flag is only logged. The confirmation and security question ids get empty
         * strings.
         */
        void putLoginValues(Context context, RegistrationQuery qReg,
                            SparseArray<String> entries) {
            entries.append(0, "");
            AppLogger.getInstance().log("Quick",
                    "getEntries --- Display Registration Agreement value:" + qReg.isRegAgreementDisplayed());
            entries.append(1,
                    AppUtils.getString2(context, StringIds.registration_agreement));
            entries.append(2,
                    qReg.getLoginInfo().getUsername() != null ?
                            qReg.getLoginInfo().getUsername() : "");
            entries.append(3, "");
            entries.append(4,
                    qReg.getLoginInfo().getPassword() != null ?
                            qReg.getLoginInfo().getPassword() : "");
            entries.append(5, "");
            entries.append(6, "");
            entries.append(7, "");
            entries.append(8,
                    qReg.getLoginInfo().getSecurityQuestionResponse() != null ?
                            qReg.getLoginInfo().getSecurityQuestionResponse() : "");
            entries.append(9, "");
            entries.append(10, "");
        }

        /**
         * Fills ids 49 to 58. Id 49 gets an empty string here, while list row 49 carries the
         * mailing display flag. Id 53 holds the stored state, not the looked-up code that the list
         * shows.
         */
        void putMailingValues(RegistrationQuery qReg,
                              SparseArray<String> entries) {
            entries.append(49, "");
            entries.append(50, "");
            entries.append(51,
                    qReg.getMailingAddressInfo().getMailAddress1() != null ?
                            qReg.getMailingAddressInfo().getMailAddress1() : "");
            entries.append(52,
                    qReg.getMailingAddressInfo().getMailAddress2() != null ?
                            qReg.getMailingAddressInfo().getMailAddress2() : "");
            entries.append(53,
                    qReg.getMailingAddressInfo().getMailState() != null ?
                            qReg.getMailingAddressInfo().getMailState() : "");
            entries.append(54,
                    qReg.getMailingAddressInfo().getMailCountry() != null ?
                            qReg.getMailingAddressInfo().getMailCountry() : "");
            entries.append(55,
                    qReg.getMailingAddressInfo().getMailCity() != null ?
                            qReg.getMailingAddressInfo().getMailCity() : "");
            entries.append(56,
                    qReg.getMailingAddressInfo().getMailCounty() != null ?
                            qReg.getMailingAddressInfo().getMailCounty() : "");
            entries.append(57,
                    qReg.getMailingAddressInfo().getMailZip() != null ?
                            qReg.getMailingAddressInfo().getMailZip() : "");
            entries.append(58,
                    qReg.getMailingAddressInfo().getMailDirections() != null ?
                            qReg.getMailingAddressInfo().getMailDirections() : "");
        }

        /**
         * Fills ids 65 to 104. A missing default service, active question or tour is replaced by a
         * new object so every getter can be read. Most ids get empty strings; the ones that carry
         * values are the service description, selection 70, the tour fields and the veteran
         * question selections.
         */
        void putMilitaryValues(RegistrationQuery qReg,
                               SparseArray<String> entries) {
            MilitaryService mService = qReg.getMilitaryServiceInfo().findDefaultService();
            if (mService == null) {
                mService = new MilitaryService();
            }
            VeteranQuestion mVetInfo = mService.findActiveQuestion();
            if (mVetInfo == null) {
                mVetInfo = new VeteranQuestion();
            }
            MultipleTours mTourInfo = mVetInfo.getSelectedMultipleTour();
            if (mTourInfo == null) {
                mTourInfo = new MultipleTours();
            }

            entries.append(65, "");
            entries.append(66, "");
            entries.append(67, mService.getServiceDesc() != null ? mService.getServiceDesc() : "");
            entries.append(68, "");
            entries.append(69, "");
            entries.append(70, mService.getSelectedValue(70));
            entries.append(71, "");
            entries.append(72, "");
            entries.append(73, "");
            entries.append(74, "");
            entries.append(75, "");
            entries.append(76, "");
            entries.append(77, "");
            entries.append(78, "");
            entries.append(79, "");
            entries.append(80, "");
            entries.append(81, "");
            entries.append(82, "");
            entries.append(83, mTourInfo.getTourDesc() != null ? mTourInfo.getTourDesc() : "");
            entries.append(84, "");
            entries.append(85, "");
            entries.append(86, mTourInfo.getEntryDate2() != null ? mTourInfo.getEntryDate2() : "");
            entries.append(87, mTourInfo.getDischargeDate2() != null ? mTourInfo.getDischargeDate2() : "");
            entries.append(88, mTourInfo.getEntryDate3() != null ? mTourInfo.getEntryDate3() : "");
            entries.append(89, mTourInfo.getDischargeDate3() != null ? mTourInfo.getDischargeDate3() : "");
            entries.append(90, mVetInfo.getSelectedText(90));
            entries.append(91, mVetInfo.getSelectedText(91));
            entries.append(92, mVetInfo.getSelectedText(92));
            entries.append(93, "");
            entries.append(94, mVetInfo.getSelectedText(94));
            entries.append(95, mVetInfo.getSelectedText(95));
            entries.append(96, mVetInfo.getSelectedText(96));
            entries.append(97, mVetInfo.getSelectedText(97));
            entries.append(98, mVetInfo.getSelectedText(98));
            entries.append(99, mVetInfo.getSelectedText(99));
            entries.append(100, mVetInfo.getSelectedText(100));
            entries.append(101, mVetInfo.getSelectedText(101));
            entries.append(102, mVetInfo.getSelectedText(102));
            entries.append(103, mVetInfo.getSelectedText(103));
            // Id 104 belongs to the citizenship block but is written here, which keeps the keys
            // ascending before putAccountValues starts at 105.
            entries.append(104, "");
        }

        /**
         * Fills ids 11 to 14; null names become empty strings.
         */
        void putNameValues(RegistrationQuery qReg,
                           SparseArray<String> entries) {
            entries.append(11, "");
            entries.append(12,
                    qReg.getNameInfo().getFirstName() != null ?
                            qReg.getNameInfo().getFirstName() : "");
            entries.append(13,
                    qReg.getNameInfo().getMiddle() != null ?
                            qReg.getNameInfo().getMiddle() : "");
            entries.append(14,
                    qReg.getNameInfo().getLastName() != null ?
                            qReg.getNameInfo().getLastName() : "");
        }

        /**
         * Fills ids 20 to 29 with the stored phone values, the two phone-type selections, and an
         * empty hint entry for 28.
         */
        void putContactValues(RegistrationQuery qReg,
                              SparseArray<String> entries) {
            entries.append(20, "");
            entries.append(21,
                    qReg.getPhoneNumberInfo().getPrimePhone() != null ?
                            qReg.getPhoneNumberInfo().getPrimePhone() : "");
            entries.append(22,
                    qReg.getPhoneNumberInfo().getPrimePhoneExt() != null ?
                            qReg.getPhoneNumberInfo().getPrimePhoneExt() : "");
            entries.append(23,
                    qReg.getPhoneNumberInfo() != null ?
                            qReg.getSelectedOption(23) : "");
            entries.append(24,
                    qReg.getPhoneNumberInfo().getAltPhone() != null ?
                            qReg.getPhoneNumberInfo().getAltPhone() : "");
            entries.append(25,
                    qReg.getPhoneNumberInfo().getAltPhoneExt() != null ?
                            qReg.getPhoneNumberInfo().getAltPhoneExt() : "");
            entries.append(26,
                    qReg.getPhoneNumberInfo() != null ?
                            qReg.getSelectedOption(26) : "");
            entries.append(27,
                    qReg.getPhoneNumberInfo().getTextMsgPhone() != null ?
                            qReg.getPhoneNumberInfo().getTextMsgPhone() : "");
            entries.append(28, "");
            entries.append(29,
                    qReg.getPhoneNumberInfo().getFax() != null ?
                            qReg.getPhoneNumberInfo().getFax() : "");
        }

        /**
         * Fills ids 36 to 48, covering both the primary location and the residential address. Ids
         * 44 and 48 hold the stored state values, not the codes that addResidenceItems shows.
         */
        void putLocaleValues(RegistrationQuery qReg,
                             SparseArray<String> entries) {
            entries.append(36, "");
            entries.append(37,
                    qReg.getPrimaryLocationInfo().getCountry() != null ?
                            qReg.getPrimaryLocationInfo().getCountry() : "");
            entries.append(38,
                    qReg.getPrimaryLocationInfo().getAuthorizedToWork() != null ?
                            qReg.getPrimaryLocationInfo().getAuthorizedToWork() : "");
            entries.append(39, "");
            entries.append(40,
                    qReg.getResidentialAddressInfo().getHomeless() != null ?
                            qReg.getResidentialAddressInfo().getHomeless() : "");
            entries.append(41,
                    qReg.getResidentialAddressInfo().getAddress1() != null ?
                            qReg.getResidentialAddressInfo().getAddress1() : "");
            entries.append(42,
                    qReg.getResidentialAddressInfo().getAddress2() != null ?
                            qReg.getResidentialAddressInfo().getAddress2() : "");
            entries.append(43,
                    qReg.getResidentialAddressInfo().getCountry() != null ?
                            qReg.getResidentialAddressInfo().getCountry() : "");
            entries.append(44,
                    qReg.getResidentialAddressInfo().getState() != null ?
                            qReg.getResidentialAddressInfo().getState() : "");
            entries.append(45,
                    qReg.getResidentialAddressInfo().getCity() != null ?
                            qReg.getResidentialAddressInfo().getCity() : "");
            entries.append(46,
                    qReg.getResidentialAddressInfo().getCounty() != null ?
                            qReg.getResidentialAddressInfo().getCounty() : "");
            entries.append(47,
                    qReg.getResidentialAddressInfo().getZip() != null ?
                            qReg.getResidentialAddressInfo().getZip() : "");
            entries.append(48,
                    qReg.getResidentialAddressInfo().getStateOfResidency() != null ?
                            qReg.getResidentialAddressInfo().getStateOfResidency() : "");
        }

        /**
         * Fills ids 15 to 19; the spacer and hint entries get empty strings.
         */
        void putSsnValues(RegistrationQuery qReg,
                          SparseArray<String> entries) {
            entries.append(15, "");
            entries.append(16,
                    qReg.getSsnInfo().getSsnTxt() != null ?
                            qReg.getSsnInfo().getSsnTxt() : "");
            entries.append(17, "");
            entries.append(18,
                    qReg.getSsnInfo().getSsnTxtConfirm() != null ?
                            qReg.getSsnInfo().getSsnTxtConfirm() : "");
            entries.append(19, "");
        }
    }

    /**
     * Public entry point that turns a RegistrationQuery into display rows, id-keyed values or an
     * error report. Each result comes from one helper run over the sections in a fixed order.
     */
    public static class RegistrationDataMapper {
        /**
         * Builds a SparseArray of every field's stored value, keyed by field id. The filler calls
         * run in ascending id order, from 0 in putLoginValues up to 124 in putAccountValues, so
         * each SparseArray.append adds a key larger than all earlier keys and takes its append
         * fast path. qReg must not be null.
         */
        public static SparseArray<String> toSparseArray(Context context, RegistrationQuery qReg) {
            // The fillers read every section without null checks, so this call comes before any of
            // them.
            qReg.createMissingSections();

            SparseEntryFiller filler = new SparseEntryFiller();
            SparseArray<String> entries = new SparseArray<>();

            // do the login page
            filler.putLoginValues(context, qReg, entries);
            // name details
            filler.putNameValues(qReg, entries);
            //  ssn
            filler.putSsnValues(qReg, entries);
            // contact information
            filler.putContactValues(qReg, entries);
            // email details
            filler.putEmailValues(qReg, entries);
            // primary locale and residence address
            filler.putLocaleValues(qReg, entries);
            // add mailing address information
            filler.putMailingValues(qReg, entries);
            // add demographic information
            filler.putDemographicValues(qReg, entries);
            // add military information
            filler.putMilitaryValues(qReg, entries);
            // account related information
            filler.putAccountValues(qReg, entries);

            return entries;
        }

        /**
         * Builds the display rows. The builder calls run in ascending id order, from login at 0
         * through the ethnic survey at 124, so the list comes out ordered by id, with the rows of
         * skipped sections left out.
         */
        public static ArrayList<FieldEntry> toItemList(Context context, RegistrationQuery qReg) {
            qReg.createMissingSections();

            // The select-option prompt is fetched once and passed as the placeholder to the
            // builders that take one. It matches the userChoice that toErrorReport uses.
            final String defaultString = AppUtils.getString2(context, StringIds.select_option);
            RegistrationItemBuilder builder = new RegistrationItemBuilder();
            ArrayList<FieldEntry> resultList = new ArrayList<>();

            // do the login page
            builder.addLoginItems(context, resultList, qReg, defaultString);
            // name details
            builder.addNameItems(resultList, qReg);
            //  ssn
            builder.addSsnItems(resultList, qReg);
            // contact information
            builder.addContactItems(resultList, qReg);
            // email details
            builder.addEmailItems(resultList, qReg);
            // primary locale information
            builder.addLocaleItems(resultList, qReg, defaultString);
            // residence address
            builder.addResidenceItems(context, resultList, qReg, defaultString);
            // add mailing address information
            builder.addMailingAddressItems(context, resultList, qReg);

            // add demographic information
            builder.addDemographicItems(resultList, qReg, defaultString);

            // add military information
            builder.addMilitaryItems(resultList, qReg, defaultString);

            // account page information
            builder.addAccountItems(resultList, qReg, defaultString);

            // add disability information
            builder.addDisabilityItems(resultList, qReg, defaultString);
            // add ethnic survey information
            builder.addEthnicSurveyItems(resultList, qReg, defaultString);

            return resultList;
        }

        /**
         * Runs every validator over the query and returns a CacheRecord whose name holds the
         * messages, each ending in a newline. Two failures A and B give A, a newline, B and a
         * newline; a query with no problems gives an empty string. createMissingSections is not
         * called here, so a null section produces that section's missing message.
         */
        public static CacheRecord toErrorReport(Context context, RegistrationQuery qReg) {
            // A null query returns a fresh CacheRecord whose name is never set here.
            if (qReg == null) {
                return new CacheRecord();
            }
            CacheRecord record = new CacheRecord();
            // The prompt text that every validator compares selections against; toItemList shows
            // the same string as its placeholder.
            String userChoice = AppUtils.getString2(context, StringIds.select_option);
            StringBuilder msgList = new StringBuilder();

            // The validators share one builder, so their messages appear in the order of these
            // calls: citizenship comes after military and before disability and the ethnic survey.
            RegistrationValidator checker = new RegistrationValidator();
            // do the login page
            checker.appendLoginErrors(context, qReg, msgList, userChoice);
            // name details
            checker.appendNameErrors(context, qReg, msgList);
            //  ssn
            checker.appendSsnErrors(context, qReg, msgList);
            // contact information
            checker.appendContactErrors(context, qReg, msgList, userChoice);
            // email details
            checker.appendEmailErrors(context, qReg, msgList);
            // primary locale information
            checker.appendLocaleErrors(context, qReg, msgList, userChoice);
            // residence address
            checker.appendResidenceErrors(context, qReg, msgList, userChoice);
            // add mailing address information
            checker.appendMailingAddressErrors(context, qReg, msgList);
            // add demographic information
            checker.appendDemographicErrors(context, qReg, msgList, userChoice);
            // add military information
            checker.appendMilitaryErrors(context, qReg, msgList, userChoice);
            // add citizenship validation information
            checker.appendUserIdErrors(context, qReg, msgList, userChoice);
            // add disability validation
            checker.appendDisabilityErrors(context, qReg, msgList, userChoice);
            // add ethnic survey information
            checker.appendEthnicSurveyErrors(context, qReg, msgList, userChoice);

            // The joined messages are stored through setName, and this method sets nothing else on
            // the record.
            record.setName(msgList.toString());
            return record;
        }
    }
}
