/*
 * Keeps one shared, in-memory job application form and writes the user's edits into it. A single
 * instance, reached through getInstance, holds several things: the loaded form response, the
 * section list, the location options, the last server response and the language entry chosen for
 * editing. setHolder must supply the form before the form-editing methods do anything, since those
 * methods return early while the holder or its detail is missing. Text inputs are routed by
 * numeric view or input-type codes to ApplicationForm setters, and option picks toggle
 * SurveyOption selections. Certificate, education, employment and language lists are added to,
 * replaced in or removed from by id. Most getters hand back empty defaults instead of null, so
 * screens can read before data arrives.
 */
package com.dranetro.common.forms;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.form.field.InputField;
import com.dranetro.common.services.geography.model.ResourceRequest;
import app.application.api.LanguageProficiency;
import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import app.application.form.Certificate2;
import app.application.form.EducationRecord;
import app.application.form.EmploymentRecord;
import app.application.form.ApplicationItem;
import app.html.DigitUtils;
import app.response2.BaseResponse;
import c.a.a.httpresponse.UserConnectionResponse;
import c.a.a.httpresponse.ConnectionDetail;
import c.a.a.httpresponse.ConnectionListResponse;

import java.util.ArrayList;
import java.util.Locale;

public class ProfileManager {
    /**
     * The one shared instance; setBooleanOption returns this field so calls can be chained.
     */
    private static ProfileManager instance = null;

    /**
     * Creates the instance on the first call and reuses it afterwards, so all callers read and
     * change one form state.
     */
    public static ProfileManager getInstance() {
        if (instance == null) {
            instance = new ProfileManager();
        }
        return instance;
    }

    /**
     * Monitor held while the holder, section, location and response references are swapped, and
     * while a language list is changed through addLanguage or editLanguage; the other list and
     * field updates run without it.
     */
    private final Object lock = new Object();
    /**
     * Root of the form being edited; nearly every public method reads or writes holder.getDetail()
     * and returns without effect while this is null.
     */
    private UserConnectionResponse holder = null; // keeps application form data
    /**
     * Read only by getSectionItems, which falls back to an empty list when this or its summaries
     * are null.
     */
    private ConnectionListResponse sectionHolder = null; // keeps section items data
    /**
     * Entry the user picked for editing; updateSpokenLanguage and updateWrittenLanguage find the
     * list item to replace by comparing against it, so setSelectedLanguage must run before
     * editLanguage.
     */
    private LanguageProficiency selectedLanguage = null; // keeps the selected language item
    /**
     * Source of getLocationEntries; replaced under the lock by setLocationData.
     */
    private ResourceRequest locationData = null;
    /**
     * Last server reply; getResponseText and isSuccessful derive their results from it.
     */
    private ConnectionDetail response = null;

    /**
     * Adds or replaces a spoken entry keyed by language id, compared case-insensitively after
     * trimming. A null or empty list is replaced by a new one holding only the item. Otherwise the
     * first usable entry with the same language decides: if it is equal by equals(), nothing
     * changes; if it differs, it is replaced in place. With no matching language the item is
     * appended. Callers hold the lock and have already checked holder and its detail.
     */
    private void insertSpokenLanguage(LanguageProficiency LangFluencyItem) {
        if (holder.getDetail().getSpokenLanguageList() == null || holder.getDetail().getSpokenLanguageList().size() <= 0) {
            ArrayList<LanguageProficiency> sosaResponseSpokenLanguageList = new ArrayList<LanguageProficiency>();
            sosaResponseSpokenLanguageList.add(LangFluencyItem);
            holder.getDetail().setSpokenLanguageList(sosaResponseSpokenLanguageList);
        } else {
            AppLogger.getInstance().info("SDM", "addSpokenLanguageInternal --- has a valid spoken collection");
            // Iterate thru the list and find if something matches first. If no, then add.
            int indexToUpdate = -1;
            // Only a same-language match turns this off, and that match also ends the loop, so a
            // list without one reaches the append at the end.
            boolean shouldAdd = true;
            for (int i = 0; i < holder.getDetail().getSpokenLanguageList().size(); i++) {
                // Entries that are null or carry a null or blank proficiency id are passed over,
                // so they can neither block the new item nor be replaced by it.
                if (holder.getDetail().getSpokenLanguageList().get(i) != null
                        && holder.getDetail().getSpokenLanguageList().get(i).getProficiencyId() != null
                        && !"".equals(holder.getDetail().getSpokenLanguageList().get(i).getProficiencyId().trim())) {
                    // Example: an existing " EN " and a new "en" both become "en" here and count
                    // as the same language.
                    if (holder.getDetail().getSpokenLanguageList().get(i).getLanguageId().toLowerCase(Locale.US).trim()
                            .equals(LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim()) ) {
                        shouldAdd = false; // reset
                        AppLogger.getInstance().info("SDM", "addSpokenLanguageInternal --- id match");
                        // Relies on LanguageProficiency.equals: an identical item leaves the list
                        // untouched, and the method returns below without appending.
                        if (holder.getDetail().getSpokenLanguageList().get(i).equals(LangFluencyItem)) {
                            indexToUpdate = -1; // reset -- do not update
                        }
                        else {
                            AppLogger.getInstance().info("SDM", "addSpokenLanguageInternal --- not equal");
                            indexToUpdate = i; // update this
                        }
                        break; // done
                    }
                    else {
                        AppLogger.getInstance().info("SDM", "addSpokenLanguageInternal --- item:" + holder.getDetail().getSpokenLanguageList().get(i).getLanguageId());
                        shouldAdd = true;
                        continue;
                    }
                }
            }

            if (indexToUpdate != -1) {
                AppLogger.getInstance().info("SDM", "addSpokenLanguageInternal --- has an index to update");
                // With a single entry the list is cleared and execution falls through to the
                // append at the end, so the new item becomes the only entry. With more entries the
                // item is written into the matched slot and the method returns.
                if (holder.getDetail().getSpokenLanguageList().size() == 1) {
                    holder.getDetail().getSpokenLanguageList().clear();
                } else {
                    // set returns the previous element, which is kept only for the log line.
                    LanguageProficiency oldData = holder.getDetail().getSpokenLanguageList().set(indexToUpdate, null); // set to null
                    AppLogger.getInstance().info("SDM", "addSpokenLanguageInternal --- old data:" + (oldData != null ? oldData.toString() : ""));
                    // replace with new
                    holder.getDetail().getSpokenLanguageList().set(indexToUpdate, LangFluencyItem);
                    return; // so we won't add
                }
            } else {
                // Reached only when a same-language entry was found that already equals the item.
                if (!shouldAdd) { // don't add
                    return;
                }
                else {
                    // continue here for add
                    AppLogger.getInstance().info("SDM", "addSpokenLanguageInternal --- has data to add, item:" + LangFluencyItem.toString());
                }
            }
            // Runs for a new language, or as the replacement after the single-entry clear above.
            holder.getDetail().getSpokenLanguageList().add(LangFluencyItem);
        }
    }

    /**
     * Add a written fluency
     */
    private void insertWrittenLanguage(LanguageProficiency LangFluencyItem) {
        AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- written");
        boolean shouldAdd = true;
        // A null or empty list is swapped for a new list holding only this item.
        if (holder.getDetail().getWrittenSecondLangList() == null || holder.getDetail().getWrittenSecondLangList().size() <= 0) {
            AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- written --- new collection");
            ArrayList<LanguageProficiency> sosaResponseWrittenLanguageList = new ArrayList<LanguageProficiency>();
            sosaResponseWrittenLanguageList.add(LangFluencyItem);
            holder.getDetail().setWrittenSecondLangList(sosaResponseWrittenLanguageList);
            AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- getDetail():" + holder.getDetail().toString());
        } else {
            int indexToUpdate = -1;
            for (int i = 0; i < holder.getDetail().getWrittenSecondLangList().size(); i++) {
                // As with the spoken list, only entries with a non-blank proficiency id take part
                // in the match.
                if (holder.getDetail().getWrittenSecondLangList().get(i) != null
                        && holder.getDetail().getWrittenSecondLangList().get(i).getProficiencyId() != null
                        && !"".equals(holder.getDetail().getWrittenSecondLangList().get(i).getProficiencyId().trim())) {
                    if (holder.getDetail().getWrittenSecondLangList().get(i).getLanguageId().toLowerCase(Locale.US).trim()
                            .equals(LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim())) {
                        shouldAdd = false; // reset
                        AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- written");
                        // An equal entry leaves indexToUpdate at -1 and shouldAdd false, so the
                        // method returns without touching the list.
                        if (holder.getDetail().getWrittenSecondLangList().get(i).equals(LangFluencyItem)) {
                            indexToUpdate = -1; // reset -- do not update
                        }
                        else {
                            AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- not equal");
                            indexToUpdate = i; // update this
                        }
                        break; // done
                    }
                    else {
                        AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- written, item:" + holder.getDetail().getWrittenSecondLangList().get(i).toString());
                        shouldAdd = true;
                        continue;
                    }
                }
            }

            if (indexToUpdate != -1) {
                AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- set to replace, indexToUpdate:" + indexToUpdate);
                // Clearing and re-adding gives the same result as set(0, item) here, since the
                // only entry is the one matched.
                if (holder.getDetail().getWrittenSecondLangList().size() == 1) {
                    holder.getDetail().getWrittenSecondLangList().clear();
                    // replace with new
                    holder.getDetail().getWrittenSecondLangList().add(LangFluencyItem);
                    AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- getDetail():" + holder.toString());
                    return;
                } else {
                    // replace with the new
                    LanguageProficiency oldData = holder.getDetail().getWrittenSecondLangList().set(indexToUpdate, null); // clear old, set to null
                    AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- old data to be replaced:" + (oldData != null ? oldData.toString() : ""));
                    // replace with new
                    holder.getDetail().getWrittenSecondLangList().set(indexToUpdate, LangFluencyItem);
                    return;
                }
            } else {
                // Only the already-equal case reaches this return.
                if (!shouldAdd) { // don't add
                    return;
                }
            }
            // Appends when no usable entry shares the item's language.
            AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- add new, item:" + (LangFluencyItem != null ? LangFluencyItem.toString() : ""));
            holder.getDetail().getWrittenSecondLangList().add(LangFluencyItem);
            AppLogger.getInstance().info("SDM", "addWrittenLanguageInternal --- getDetail():" + holder.getDetail().toString());
        }
    }

    /**
     * Update any spoken fluencyId.
     *
     * @param LangFluencyItem the new record to update
     */
    private void updateSpokenLanguage(LanguageProficiency LangFluencyItem) {
        AppLogger.getInstance().info("SDM", "editSpokenLanguageInternal --- START");
        // getSelectedLanguage never returns null; when nothing was selected it yields a fresh
        // LanguageProficiency, whose ids then decide whether any entry matches.
        LanguageProficiency itemToEdit = getInstance().getSelectedLanguage();
        AppLogger.getInstance().info("SDM", "editSpokenLanguageInternal --- itemToEdit:" + itemToEdit.toString());
        ArrayList<LanguageProficiency> sosaResponseSecondSpokenLangList = holder.getDetail().getSpokenLanguageList();
        for (int i = 0; i < sosaResponseSecondSpokenLangList.size(); i++) {
            if (sosaResponseSecondSpokenLangList.get(i) != null && sosaResponseSecondSpokenLangList.get(i).getProficiencyId() != null
                    && !"".equals(sosaResponseSecondSpokenLangList.get(i).getProficiencyId().trim())) {
                AppLogger.getInstance().info("SDM", "editSpokenLanguageInternal --- spoken language record:" + sosaResponseSecondSpokenLangList.toString());
                AppLogger.getInstance().info("SDM",
                        "editSpokenLanguageInternal --- i=:" + i
                                + ", sosaResponse.getLanguageId:" + sosaResponseSecondSpokenLangList.get(i).getLanguageId().toLowerCase(Locale.US).trim()
                                + ", LangFluencyItem.getLanguageId:" + LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim()
                                + ", sosaResponse.getFluencyId:" + sosaResponseSecondSpokenLangList.get(i).getFluencyId().toLowerCase(Locale.US).trim()
                                + ", LangFluencyItem.getFluencyId:" + LangFluencyItem.getFluencyId().toLowerCase(Locale.US).trim());
                // check for record with same modal item data only - one item already exists
                if (sosaResponseSecondSpokenLangList.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim())
                        && sosaResponseSecondSpokenLangList.get(i).getFluencyId().toLowerCase(Locale.US).trim().equals(LangFluencyItem.getFluencyId().toLowerCase(Locale.US).trim()) ) {
                    // Example: editing English/Basic to English/Fluent while an English/Fluent
                    // entry already exists ends here, leaving the list as it was up to this index.
                    AppLogger.getInstance().info("SDM", "editSpokenLanguageInternal --- item already exists!  do not update!  item:" + sosaResponseSecondSpokenLangList.get(i).toString());
                    return;
                }

                // match with the item object
                if (sosaResponseSecondSpokenLangList.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(itemToEdit.getLanguageId().toLowerCase(Locale.US).trim())
                        && sosaResponseSecondSpokenLangList.get(i).getFluencyId().toLowerCase(Locale.US).trim().equals(itemToEdit.getFluencyId().toLowerCase(Locale.US).trim()) ) {
                    AppLogger.getInstance().info("SDM", "editSpokenLanguageInternal --- matched itemToEdit, update sosaResponseSecondSpokenLangList.get(i):" + sosaResponseSecondSpokenLangList.get(i).toString());
                    // Example: with English/Basic selected, the English/Basic entry is replaced by
                    // the new item, while French/Basic is left alone because the language differs.
                    holder.getDetail().getSpokenLanguageList().set(i, LangFluencyItem); // set the new value
                } else {
                    AppLogger.getInstance().info("SDM", "editSpokenLanguageInternal --- no match, item:" + sosaResponseSecondSpokenLangList.get(i).toString());
                    continue;
                }
            }
        }
    }

    /**
     * Update a specific written fluencyId.
     *
     * @param LangFluencyItem the new record to update
     */
    private void updateWrittenLanguage(LanguageProficiency LangFluencyItem) {
        AppLogger.getInstance().info("SDM", "editWrittenLanguageInternal --- START");
        LanguageProficiency itemToEdit = getInstance().getSelectedLanguage();
        AppLogger.getInstance().info("SDM", "editWrittenLanguageInternal --- itemToEdit:" + itemToEdit.toString());
        ArrayList<LanguageProficiency> sosaResponseSecondWrittenLangList = holder.getDetail().getWrittenSecondLangList();
        for (int i = 0; i < sosaResponseSecondWrittenLangList.size(); i++) {
            if (sosaResponseSecondWrittenLangList.get(i) != null && sosaResponseSecondWrittenLangList.get(i).getProficiencyId() != null
                    && !"".equals(sosaResponseSecondWrittenLangList.get(i).getProficiencyId().trim())) {
                AppLogger.getInstance().info("SDM", "editWrittenLanguageInternal --- written language record:" + sosaResponseSecondWrittenLangList.toString());
                AppLogger.getInstance().info("SDM",
                        "editWrittenLanguageInternal --- i=:" + i
                                + ", sosaResponse.getLanguageId:" + sosaResponseSecondWrittenLangList.get(i).getLanguageId().toLowerCase(Locale.US).trim()
                                + ", LangFluencyItem.getLanguageId:" + LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim());
                // check for another record with same language only - one item already exists
                if (sosaResponseSecondWrittenLangList.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(LangFluencyItem.getLanguageId().toLowerCase(Locale.US).trim())
                        && !sosaResponseSecondWrittenLangList.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(itemToEdit.getLanguageId().toLowerCase(Locale.US).trim()) ) {
                    // Example: selected "en", new item "fr", list ["fr", "en"]: the first entry is
                    // "fr" but not "en", so the method returns and "en" stays. Keeping the same
                    // language ("en" to "en" with a new fluency) never triggers this, because the
                    // entry also equals the selected language.
                    AppLogger.getInstance().info("SDM", "editWrittenLanguageInternal --- item already exists!  do not update!  item:" + sosaResponseSecondWrittenLangList.get(i).toString());
                    return;
                }

                // match with the item object
                if (sosaResponseSecondWrittenLangList.get(i).getLanguageId().toLowerCase(Locale.US).trim().equals(itemToEdit.getLanguageId().toLowerCase(Locale.US).trim()) ) {
                    AppLogger.getInstance().info("SDM", "editWrittenLanguageInternal --- matched itemToEdit, update sosaResponseSecondWrittenLangList.get(i):" + sosaResponseSecondWrittenLangList.get(i).toString());
                    // Matching on language alone means every written entry with the selected
                    // language is replaced.
                    holder.getDetail().getWrittenSecondLangList().set(i, LangFluencyItem); // set the new value
                } else {
                    AppLogger.getInstance().info("SDM", "editWrittenLanguageInternal --- no match, item:" + sosaResponseSecondWrittenLangList.get(i).toString());
                    continue;
                }
            }
        }
    }

    // remove connected education
    public void removeEducation(String recordId) {
        if (holder == null || holder.getDetail() == null || holder.getDetail().getEducationEntries() == null
                || holder.getDetail().getEducationEntries().size() <= 0) {
            return;
        }

        EducationRecord toDelete = null;
        // Null entries and entries without a record id are skipped; the first match ends the scan.
        for (int i = 0; i < holder.getDetail().getEducationEntries().size(); i++) {
            if (holder.getDetail().getEducationEntries().get(i) != null && holder.getDetail().getEducationEntries().get(i).getRecordId() != null) {
                if (holder.getDetail().getEducationEntries().get(i).getRecordId().toLowerCase(Locale.US).trim().equals(recordId.toLowerCase(Locale.US).trim())) {
                    toDelete = holder.getDetail().getEducationEntries().get(i);
                    break;
                }
            }
        }

        if (toDelete != null) {
            // List.remove(Object) drops the first element that equals() the found entry.
            holder.getDetail().getEducationEntries().remove(toDelete);
        }
    }

    // remove connected employment
    public void removeEmployment(String empRecordId) {
        if (holder == null || holder.getDetail() == null || holder.getDetail().getEmpHistory() == null || holder.getDetail().getEmpHistory().size() <= 0) {
            return;
        }

        EmploymentRecord toDelete = null;
        for (int i = 0; i < holder.getDetail().getEmpHistory().size(); i++) {
            if (holder.getDetail().getEmpHistory().get(i) != null && holder.getDetail().getEmpHistory().get(i).getId() != null) {
                if (holder.getDetail().getEmpHistory().get(i).getId().toLowerCase(Locale.US).trim().equals(empRecordId.toLowerCase(Locale.US).trim())) {
                    toDelete = holder.getDetail().getEmpHistory().get(i);
                    break;
                }
            }
        }

        if (toDelete != null) {
            holder.getDetail().getEmpHistory().remove(toDelete);
        }
    }

    // delete language fluencyId item
    public void removeLanguage(int inputOption, LanguageProficiency LangFluencyItem) {
        AppLogger.getInstance().info("SDM", "removeLanguageRecord --- inputOption:" + inputOption + ", LangFluencyItem item:" + (LangFluencyItem != null ? LangFluencyItem.toString() : ""));
        if (LangFluencyItem == null || LangFluencyItem.getProficiencyId() == null) {
            return;
        }

        if (holder == null || holder.getDetail() == null) {
            return;
        }

        int indexToRemove = -1;
        if (inputOption == 18) { // spoken
            if (holder.getDetail().getSpokenLanguageList() == null || holder.getDetail().getSpokenLanguageList().size() <= 0) {
                return;
            }

            for (int i = 0; i < holder.getDetail().getSpokenLanguageList().size(); i++) {
                // The first entry with the same proficiency id is taken; null entries and entries
                // without an id never match.
                if (holder.getDetail().getSpokenLanguageList().get(i) != null && holder.getDetail().getSpokenLanguageList().get(i).getProficiencyId() != null
                        && LangFluencyItem.getProficiencyId().equals(holder.getDetail().getSpokenLanguageList().get(i).getProficiencyId())) {
                    indexToRemove = i;
                    AppLogger.getInstance().info("SD", "deleteRecord --- item match --- language:" + holder.getDetail().getSpokenLanguageList().get(i).toString());
                    break;
                }
                else {
                    AppLogger.getInstance().info("SD", "deleteRecord --- item that does not match, language fluency:" + (holder.getDetail().getSpokenLanguageList().get(i) != null ?
                            holder.getDetail().getSpokenLanguageList().get(i).toString() : ""));
                    continue;
                }
            }

            // No match leaves the list untouched.
            if (indexToRemove == -1) {
                return;
            }

            AppLogger.getInstance().info("SD", "deleteRecord --- found item to edit or remove --- LangFluencyItem item:" + LangFluencyItem.toString() + ", indexToRemove:"
                    + indexToRemove + ", lang size:" + holder.getDetail().getSpokenLanguageList().size());
            // A one-entry list is cleared, which has the same outcome as removing index 0. Longer
            // lists drop only the matched index and shift later entries down.
            if (holder.getDetail().getSpokenLanguageList().size() == 1) {
                holder.getDetail().getSpokenLanguageList().clear();
            } else {
                LanguageProficiency oldItem = holder.getDetail().getSpokenLanguageList().remove(indexToRemove);
                AppLogger.getInstance().info("SD", "deleteRecord --- found item to edit or remove --- oldItem:" + (oldItem != null ? oldItem : ""));
            }
        } else if (inputOption == 19) { // written
            if (holder.getDetail().getWrittenSecondLangList() == null || holder.getDetail().getWrittenSecondLangList().size() <= 0) {
                return;
            }

            for (int i = 0; i < holder.getDetail().getWrittenSecondLangList().size(); i++) {
                if (holder.getDetail().getWrittenSecondLangList().get(i) != null && holder.getDetail().getWrittenSecondLangList().get(i).getProficiencyId() != null
                        && LangFluencyItem.getProficiencyId().equals(holder.getDetail().getWrittenSecondLangList().get(i).getProficiencyId())) {
                    indexToRemove = i;
                    AppLogger.getInstance().info("SD", "deleteRecord --- item match --- language:" + holder.getDetail().getWrittenSecondLangList().get(i).toString());
                    break;
                }
                else {
                    AppLogger.getInstance().info("SD", "deleteRecord --- item that does not match, language fluency:" + (holder.getDetail().getWrittenSecondLangList().get(i) != null ?
                            holder.getDetail().getWrittenSecondLangList().get(i).toString() : ""));
                    continue;
                }
            }

            if (indexToRemove == -1) {
                return;
            }

            AppLogger.getInstance().info("SD", "deleteRecord --- found item to edit or remove --- LangFluencyItem item:" + LangFluencyItem.toString() + ", indexToRemove:"
                    + indexToRemove + ", lang size:" + holder.getDetail().getWrittenSecondLangList().size());
            if (holder.getDetail().getWrittenSecondLangList().size() == 1) {
                holder.getDetail().getWrittenSecondLangList().clear();
            } else {
                LanguageProficiency oldItem = holder.getDetail().getWrittenSecondLangList().remove(indexToRemove);
                AppLogger.getInstance().info("SD", "deleteRecord --- found item to edit or remove --- oldItem:" + (oldItem != null ? oldItem : ""));
            }
        }
    }

    // save the latest response
    public void setResponse(ConnectionDetail response) {
        synchronized (lock) {
            this.response = response;
        }
    }

    /**
     * Writes id into the form detail; ignored until a form with a detail is held.
     */
    public void setSelectedOption(int id) {
        if (holder == null || holder.getDetail() == null)
            return;
        holder.getDetail().setId(id);
    }

    // set selected language
    public void setSelectedLanguage(LanguageProficiency selectedLanguage) {
        // Not guarded by the lock. The stored item is what updateSpokenLanguage and
        // updateWrittenLanguage compare against to find the entry to replace; storing null makes
        // getSelectedLanguage return an empty item.
        this.selectedLanguage = selectedLanguage;
    }

    // set new location data
    public void setLocationData(ResourceRequest locationData) {
        synchronized (lock) {
            this.locationData = locationData;
        }
    }

    // save a section
    public void setSectionHolder(ConnectionListResponse sectionHolder) {
        synchronized (lock) {
            this.sectionHolder = sectionHolder;
        }
    }

    // save main application details
    public void setHolder(UserConnectionResponse holder) {
        synchronized (lock) {
            this.holder = holder;
        }
    }

    /**
     * Save the input as the relatives working here answer (field 7)
     *
     * @param details data to process
     */
    public void updateExtraField(InputField details) {
        if (holder == null || holder.getDetail() == null || holder.getDetail().getJobData() == null) {
            return;
        }

        if (details == null) {
            return;
        }

        holder.getDetail().getJobData().setRelatives(details.getInput() != null ? details.getInput() : "");
    }

    /**
     * Save additional fields in this form
     *
     * @param details data to save
     */
    public void updateAdditionalQuestions(InputField details) {
        AppLogger.getInstance().info("SDM",
                "updateAdditionalQuestions --- input:" + (details != null ? details.toString() : ""));
        if (holder == null || holder.getDetail() == null || details == null) {
            return;
        }

        // if view ID is 9
        if (details.getViewId() == 9) {
            AppLogger.getInstance().info("SDM", "updateAdditionalQuestions --- VIEW ID:9");
            // View 9 stores the input as special skills; a null input becomes an empty string.
            holder.getDetail().setSpecialSkills(details.getInput() != null ? details.getInput() : "");
        }
        // if view ID is 11
        else if (details.getViewId() == 11) {
            AppLogger.getInstance().info("SDM", "updateAdditionalQuestions --- VIEW ID:11");
            // View 11 always records the input as the contact method.
            holder.getDetail().setContactMethod(details.getInput() != null ? details.getInput() : "");
            // The extra note keeps the input only when the option selected for input 32 contains
            // "other (specify)", in any case; otherwise it is blanked. Example: a selected "Other
            // (Specify)" with input "Text message" sets the note to "Text message", while a
            // selected "Email" sets it to "".
            String selectedOption = holder.getDetail().getSelectedValue(32);
            boolean isOtherOption = selectedOption != null && selectedOption.toLowerCase(Locale.US).contains("other (specify)");
            holder.getDetail().setExtraNote(isOtherOption && details.getInput() != null ? details.getInput() : "");

            ArrayList<SurveyOption> LOV_SignatureOptionsList = holder.getDetail().getOptionsForInput(32);
            if (LOV_SignatureOptionsList != null && LOV_SignatureOptionsList.size() > 0) {
                int indexToUpdate = -1;
                // The loop does not stop at a match, so if several options contain "other
                // (specify)", the last one receives the input as its other description.
                for (int i = 0; i < LOV_SignatureOptionsList.size(); i++) {
                    if (LOV_SignatureOptionsList.get(i) != null && LOV_SignatureOptionsList.get(i).getDescription() != null
                            && LOV_SignatureOptionsList.get(i).getDescription().toLowerCase(Locale.US).contains("other (specify)")) {
                        indexToUpdate = i;
                    }
                }

                if (indexToUpdate != -1) {
                    AppLogger.getInstance().info("SDM", "updateAdditionalQuestions --- indexToUpdate:" + indexToUpdate);
                    // This runs whichever option is selected, so the other option's description
                    // follows every input on view 11.
                    LOV_SignatureOptionsList.get(indexToUpdate)
                            .setOtherDescription(details.getInput() != null ? details.getInput() : "");
                }
            }
        }
    }

    /**
     * Handle the special requirements in this section. Selecting a state or
     * country clears the dependent location fields.
     *
     * @param details data to process
     * @param viewId  unique ID to identify the view
     */
    public void applyDetailField(SurveyOption details, int viewId) {
        if (holder == null || holder.getDetail() == null)
            return;

        switch (viewId) {
            case 50: // field travel
                // The travel percent changes only when DigitUtils.isNumeric accepts the trimmed
                // description; otherwise the old value stays. No clamping happens here, unlike the
                // typed entry in updateDetails.
                if (details.getDescription() != null && DigitUtils.isNumeric(details.getDescription().trim())) {
                    int percent = Integer.valueOf(details.getDescription().trim());
                    holder.getDetail().setTravelPercent(percent);
                }
                break;
            case 70:
                // Zip and city (70, 71) take the description, or an empty string when the option
                // or its description is null.
                holder.getDetail().setZipCode(details != null && details.getDescription() != null ? details.getDescription() : "");
                break;
            case 71:
                holder.getDetail().setCity(details != null && details.getDescription() != null ? details.getDescription() : "");
                break;
            case 72:
                // Choosing a state (72) first blanks zip and city, since they belong to the old
                // state. It then stores the description as state and the other description as
                // submittedBy.
                holder.getDetail().setZipCode("");
                holder.getDetail().setCity("");
                holder.getDetail().setState(details != null && details.getDescription() != null ? details.getDescription() : "");
                holder.getDetail().setSubmittedBy(details != null && details.getOtherDescription() != null ? details.getOtherDescription() : "");
                break;
            case 73:
                // Choosing a country (73) stores the description and other description as country
                // and signature, then blanks zip, city, state and submittedBy.
                holder.getDetail().setCountry(details != null && details.getDescription() != null ? details.getDescription() : "");
                holder.getDetail().setSignature(details != null && details.getOtherDescription() != null ? details.getOtherDescription() : "");
                holder.getDetail().setZipCode("");
                holder.getDetail().setCity("");
                holder.getDetail().setState("");
                holder.getDetail().setSubmittedBy("");
                break;
            case 74:
                // Code 74 writes the same description into both the driver-licence issue state and
                // the signature date, and the other description into the other remark.
                holder.getDetail().setDrvLicIssueState(details != null && details.getDescription() != null ? details.getDescription() : "");
                holder.getDetail().setSignatureDate(details != null && details.getDescription() != null ? details.getDescription() : "");
                holder.getDetail().setOtherRemark(details != null && details.getOtherDescription() != null ? details.getOtherDescription() : "");
                break;
            default:
                // select the matching option if it is not selected yet, deselect all others
                ArrayList<SurveyOption> options = holder.getDetail().getOptionsForInput(viewId);
                if (options.size() > 0) {
                    for (SurveyOption surveyOption : options) {
                        if (surveyOption == null)
                            continue;
                        if (surveyOption.getId() != null && surveyOption.getId().toLowerCase(Locale.US).trim().equals(details.getId().toLowerCase(Locale.US).trim())
                                && !surveyOption.isSelected()) {
                            surveyOption.setSelected(true);
                        } else {
                            surveyOption.setSelected(false);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Remove a certificate entry
     *
     * @param recordId unique ID
     */
    public void removeCertification(String recordId) {
        if (holder == null || holder.getDetail() == null || holder.getDetail().getCertLicenses() == null
                || holder.getDetail().getCertLicenses().size() <= 0) {
            return;
        }

        Certificate2 toDelete = null;
        for (int i = 0; i < holder.getDetail().getCertLicenses().size(); i++) {
            if (holder.getDetail().getCertLicenses().get(i) != null && holder.getDetail().getCertLicenses().get(i).getId() != null) {
                if (holder.getDetail().getCertLicenses().get(i).getId().toLowerCase(Locale.US).trim().equals(recordId.toLowerCase(Locale.US).trim())) {
                    toDelete = holder.getDetail().getCertLicenses().get(i);
                    break;
                }
            }
        }

        if (toDelete != null) {
            holder.getDetail().getCertLicenses().remove(toDelete);
        }
    }

    /**
     * Save certain record to memory
     *
     * @param details entry to add
     */
    public void addEntry(Object details) {
        AppLogger.getInstance().info("SotaDM", "addEntry --- START");
        if (details == null) {
            return;
        }

        if (details instanceof Certificate2) {
            Certificate2 cert = (Certificate2) details;
            AppLogger.getInstance().info("SotaDM", "addEntry --- cert data:" + cert.toString());
            // The holder check sits inside each branch, so the log line above still runs for a
            // record when no form is loaded.
            if (holder == null || holder.getDetail() == null) {
                return;
            }
            if (holder.getDetail().getCertLicenses() == null || holder.getDetail().getCertLicenses().size() <= 0) {
                ArrayList<Certificate2> certLicList = new ArrayList<>();
                cert.setModified(true);
                certLicList.add(cert);
                holder.getDetail().setCertLicenses(certLicList);
            } else {
                boolean shouldAdd = true;
                // Entries that are null or have a null id cannot block the add.
                for (Certificate2 cert2 : holder.getDetail().getCertLicenses()) {
                    if (cert2 == null || cert2.getId() == null) {
                        continue;
                    }
                    if (cert2.getId().equals(cert.getId())) {
                        shouldAdd = false;
                        break;
                    }
                }
                // A duplicate id leaves both the list and the record's modified flag untouched.
                if (!shouldAdd) {
                    return;
                }
                cert.setModified(true);
                holder.getDetail().getCertLicenses().add(cert);
            }
        } else if (details instanceof EducationRecord) {
            EducationRecord edu = (EducationRecord) details;
            AppLogger.getInstance().info("SotaDM", "addEntry --- edu data:" + edu.toString());
            if (holder == null || holder.getDetail() == null) {
                return;
            }
            if (holder.getDetail().getEducationEntries() == null || holder.getDetail().getEducationEntries().size() <= 0) {
                ArrayList<EducationRecord> eduList = new ArrayList<>();
                edu.setModified(true);
                eduList.add(edu);
                holder.getDetail().setEducationEntries(eduList);
            } else {
                boolean shouldAdd = true;
                for (EducationRecord edu2 : holder.getDetail().getEducationEntries()) {
                    if (edu2 == null || edu2.getRecordId() == null) {
                        continue;
                    }
                    // Education records are keyed on getRecordId() instead of getId().
                    if (edu2.getRecordId().equals(edu.getRecordId())) {
                        shouldAdd = false;
                        break;
                    }
                }
                if (!shouldAdd) {
                    return;
                }
                edu.setModified(true);
                holder.getDetail().getEducationEntries().add(edu);
            }
        } else if (details instanceof EmploymentRecord) {
            EmploymentRecord emp = (EmploymentRecord) details;
            AppLogger.getInstance().info("SotaDM", "addEntry --- emp data:" + emp.toString());
            if (holder == null || holder.getDetail() == null) {
                return;
            }
            if (holder.getDetail().getEmpHistory() == null || holder.getDetail().getEmpHistory().size() <= 0) {
                ArrayList<EmploymentRecord> empList = new ArrayList<>();
                emp.setModified(true);
                empList.add(emp);
                holder.getDetail().setEmpHistory(empList);
            } else {
                boolean shouldAdd = true;
                for (EmploymentRecord emp2 : holder.getDetail().getEmpHistory()) {
                    if (emp2 == null || emp2.getId() == null) {
                        continue;
                    }
                    if (emp2.getId().equals(emp.getId())) {
                        shouldAdd = false;
                        break;
                    }
                }
                if (!shouldAdd) {
                    return;
                }
                emp.setModified(true);
                holder.getDetail().getEmpHistory().add(emp);
            }
        }
    }

    // save language fluencyId answers
    public void addLanguage(boolean bWritten, LanguageProficiency LangFluencyItem) {
        AppLogger.getInstance().info("SDM",
                "addLanguage --- START, bWritten:" + bWritten + ", item:" + (LangFluencyItem != null ? LangFluencyItem.toString() : ""));

        if (LangFluencyItem == null)
            return;

        if (holder == null || holder.getDetail() == null) {
            return;
        }

        AppLogger.getInstance().info("SDM", "addLanguage --- has detail");

        // written
        if (bWritten) {
            AppLogger.getInstance().info("SDM", "addLanguage --- written");
            synchronized (lock) {
                ProfileManager.this.insertWrittenLanguage(LangFluencyItem);
            }
        }
        // spoken
        else {
            AppLogger.getInstance().info("SDM", "addLanguage --- spoken");
            synchronized (lock) {
                ProfileManager.this.insertSpokenLanguage(LangFluencyItem);
            }
        }
    }

    // save a boolean value
    public ProfileManager setBooleanOption(int optionId, boolean option) {
        if (holder == null || holder.getDetail() == null)
            return instance;
        if (optionId == 0) {
            holder.getDetail().setAcknowledgeCert(option);
        } else {
            holder.getDetail().setAcknowledgeContactInfo(option);
        }
        return instance;
    }

    // set the proper value to the correct field
    public void setDetailValue(int viewId, String value) {
        if (holder == null || holder.getDetail() == null)
            return;
        holder.getDetail().setValueByType(viewId, value);
    }

    // save input data in the form
    private void updateDetails(InputField element) {
        if (holder == null || holder.getDetail() == null)
            return;

        if (element != null) {

            AppLogger.getInstance().info("SDM",
                    "updateDetails --- input:" + element.toString());

            // place the data to the proper fields here
            switch (element.getInputType()) {
                case 70:
                    AppLogger.getInstance().info("SDM",
                            "updateDetails --- zip");
                    holder.getDetail().setZipCode(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 71:
                    AppLogger.getInstance().info("SDM",
                            "updateDetails --- city");
                    holder.getDetail().setCity(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 72:
                    AppLogger.getInstance().info("SDM",
                            "updateDetails --- state"
                                    + ", input:" + element.toString());
                    // State (72) stores the input description as submittedBy and the input as
                    // state, without blanking zip or city as the option path in applyDetailField
                    // does.
                    holder.getDetail().setSubmittedBy(element.getInputDescription() != null
                            ? element.getInputDescription().trim() : "");
                    holder.getDetail().setState(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 73:
                    AppLogger.getInstance().info("SDM",
                            "updateDetails --- country"
                                    + ", input:" + element.toString());
                    // Country (73) stores the input as country and the input description as
                    // signature; the dependent location fields keep their values here.
                    holder.getDetail().setCountry(element.getInput() != null
                            ? element.getInput().trim() : "");
                    holder.getDetail().setSignature(element.getInputDescription() != null
                            ? element.getInputDescription().trim() : "");
                    break;
                case 74:
                    // Code 74 uses the input description for both the issue state and the
                    // signature date, and the input for the other remark.
                    holder.getDetail().setDrvLicIssueState(element.getInputDescription() != null
                            ? element.getInputDescription().trim() : "");
                    holder.getDetail().setSignatureDate(element.getInputDescription() != null
                            ? element.getInputDescription().trim() : "");
                    holder.getDetail().setOtherRemark(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 100:
                    holder.getDetail().setAddress1(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 101:
                    holder.getDetail().setAddress2(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 102:
                    holder.getDetail().setPhone(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 103:
                    holder.getDetail().setWorkPhone(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 104:
                    holder.getDetail().setEmail(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 105:
                    holder.getDetail().setOtherContact(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 106:
                    holder.getDetail().setFelonyDescription(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 107:
                    holder.getDetail().setHighSchoolNameLoc(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 109:
                    holder.getDetail().setGeo(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 110:
                    holder.getDetail().setDaysUnableToWork(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 111:
                    // Travel percent: when DigitUtils.isNumeric accepts the trimmed input, an
                    // input longer than three characters is cut to its first three, then the value
                    // is clamped to 0 to 100. Examples: "45" gives 45, "1000" becomes "100" and
                    // gives 100, and "12345" becomes "123" and is clamped to 100. A null or
                    // rejected input sets 0.
                    if (element.getInput() != null && DigitUtils.isNumeric(element.getInput().trim())) {
                        try {
                            // create substring case the number is 1000% for example, just make it 100%
                            int travel = element.getInput().trim().length() > 3
                                    ? Integer.valueOf(element.getInput().trim().substring(0, 3))
                                    : Integer.valueOf(element.getInput().trim());
                            if (travel > 100) {
                                holder.getDetail().setTravelPercent(100);
                            } else if (travel < 0) {
                                holder.getDetail().setTravelPercent(0);
                            } else {
                                holder.getDetail().setTravelPercent(travel);
                            }
                        } catch (Exception nfe) {
                            // Any exception from parsing falls back to 0 instead of leaving the
                            // previous value.
                            nfe.printStackTrace();
                            holder.getDetail().setTravelPercent(0);
                        }
                    } else {
                        holder.getDetail().setTravelPercent(0);
                    }
                    break;
                case 112:
                    holder.getDetail().setDrvLicenseNumber(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 113:
                    holder.getDetail().setFirstName(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 114:
                    // Middle name keeps at most one character: "Anne" stores "A" and "B" stores
                    // "B". An empty or blank input stores "" through the final branch, and null
                    // stores "".
                    if (element.getInput() != null && element.getInput().trim().length() > 1) {
                        holder.getDetail().setMiddleName(element.getInput().trim().substring(0, 1));
                    } else if (element.getInput() == null) {
                        holder.getDetail().setMiddleName("");
                    } else {
                        holder.getDetail().setMiddleName(element.getInput().trim()); // included sanity check
                    }
                    break;
                case 115:
                    holder.getDetail().setLastName(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 116:
                    holder.getDetail().setApplicationTitle(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 117:
                    holder.getDetail().setEmployedStateAgency(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 118:
                    holder.getDetail().setSpecialSkills(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 125:
                    holder.getDetail().setPhoneExt(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 126:
                    holder.getDetail().setAltContact(element.getInput() != null
                            ? element.getInput().trim() : "");
                    break;
                case 128:
                    // Code 128 follows the same rule as view 11 in updateAdditionalQuestions, but
                    // for input 2 and any option containing "other". The note keeps the untrimmed
                    // input only while such an option is selected. The last option whose
                    // description contains "other" receives the input as its other description.
                    String selectedOption = holder.getDetail().getSelectedValue(2);
                    boolean isOtherOption = selectedOption != null && selectedOption.toLowerCase(Locale.US).contains("other");
                    holder.getDetail().setExtraNote(isOtherOption && element.getInput() != null ? element.getInput() : "");

                    ArrayList<SurveyOption> LOVoptionsList = holder.getDetail().getOptionsForInput(2);
                    if (LOVoptionsList != null && LOVoptionsList.size() > 0) {
                        int indexToUpdate = -1;
                        for (int j = 0; j < LOVoptionsList.size(); j++) {
                            if (LOVoptionsList.get(j) != null && LOVoptionsList.get(j).getDescription() != null
                                    && LOVoptionsList.get(j).getDescription().toLowerCase(Locale.US).contains("other")) {
                                indexToUpdate = j;
                            }
                        }

                        if (indexToUpdate != -1) {
                            LOVoptionsList.get(indexToUpdate)
                                    .setOtherDescription(element.getInput() != null ? element.getInput() : "");
                        }
                    }
                    break;
                default: // no match
                    break;
            }
        }
    }

    /**
     * Process the field values and apply it to the main form
     *
     * @param fieldElements the data to apply
     */
    public void applyFieldValues(InputField[] fieldElements) {
        if (holder == null || holder.getDetail() == null)
            return;

        if (fieldElements == null || fieldElements.length == 0)
            return;

        for (InputField elementData : fieldElements) {
            if (elementData == null)
                continue;
            switch (elementData.getViewId()) {
                case 2:
                    holder.getDetail().setAltContact(elementData.getInput() != null ? elementData.getInput() : "");
                    break;
                case 3:
                    holder.getDetail().setWorkCity(elementData.getInput() != null ? elementData.getInput() : "");
                    break;
                case 4:
                    holder.getDetail().setWorkState(elementData.getInput() != null ? elementData.getInput() : "");
                    break;
                default: // no match
                    continue;
            }
        }
    }

    // save an element that was edited within the form
    public void editEntry(Object details) {
        AppLogger.getInstance().info("SotaDM", "editEntry --- START");
        if (details == null) {
            return;
        }

        if (details instanceof Certificate2) {
            Certificate2 cert = (Certificate2) details;
            AppLogger.getInstance().info("SotaDM", "editEntry --- cert data:" + cert.toString());
            if (holder == null || holder.getDetail() == null) {
                return;
            }
            if (holder.getDetail().getCertLicenses() == null || holder.getDetail().getCertLicenses().size() <= 0) {
                ArrayList<Certificate2> certLicList = new ArrayList<>();
                cert.setModified(true);
                certLicList.add(cert);
                holder.getDetail().setCertLicenses(certLicList);
            } else {
                int indexToUpdate = -1;
                for (int i = 0; i < holder.getDetail().getCertLicenses().size(); i++) {
                    if (holder.getDetail().getCertLicenses().get(i) == null || holder.getDetail().getCertLicenses().get(i).getId() == null) {
                        continue;
                    }
                    // Certificate ids are compared case-insensitively after trimming. An equal
                    // entry does not stop the scan, which goes on looking for a later, differing
                    // entry with the same id.
                    if (holder.getDetail().getCertLicenses().get(i).getId().toLowerCase(Locale.US).trim().equals(cert.getId()
                            .toLowerCase(Locale.US).trim())) {
                        if (!holder.getDetail().getCertLicenses().get(i).equals(cert)) {
                            indexToUpdate = i;
                            break;
                        }
                    }
                }

                if (indexToUpdate == -1)
                    return;

                cert.setModified(true);
                // set returns the entry it replaced, which is used only for the log.
                Certificate2 old_cert = holder.getDetail().getCertLicenses().set(indexToUpdate, cert);
                AppLogger.getInstance().info("SotaDM", "editEntry --- cert old data:" + old_cert.toString());
            }
        } else if (details instanceof EducationRecord) {
            EducationRecord edu = (EducationRecord) details;
            AppLogger.getInstance().info("SotaDM", "editEntry --- edu data:" + edu.toString());
            if (holder == null || holder.getDetail() == null) {
                return;
            }
            if (holder.getDetail().getEducationEntries() == null || holder.getDetail().getEducationEntries().size() <= 0) {
                ArrayList<EducationRecord> eduList = new ArrayList<>();
                edu.setModified(true);
                eduList.add(edu);
                holder.getDetail().setEducationEntries(eduList);
            } else {
                int indexToUpdate = -1;
                for (int i = 0; i < holder.getDetail().getEducationEntries().size(); i++) {
                    if (holder.getDetail().getEducationEntries().get(i) == null || holder.getDetail().getEducationEntries().get(i).getRecordId() == null) {
                        continue;
                    }
                    // Education record ids use the same case-insensitive, trimmed comparison as
                    // certificates.
                    if (holder.getDetail().getEducationEntries().get(i).getRecordId().toLowerCase(Locale.US).trim().equals(edu.getRecordId()
                            .toLowerCase(Locale.US).trim())) {
                        if (!holder.getDetail().getEducationEntries().get(i).equals(edu)) {
                            indexToUpdate = i;
                            break;
                        }
                    }
                }

                if (indexToUpdate == -1)
                    return;

                edu.setModified(true);
                EducationRecord old_edu = holder.getDetail().getEducationEntries().set(indexToUpdate, edu);
                AppLogger.getInstance().info("SotaDM", "editEntry --- edu old data:" + old_edu.toString());
            }
        } else if (details instanceof EmploymentRecord) {
            EmploymentRecord emp = (EmploymentRecord) details;
            AppLogger.getInstance().info("SotaDM", "editEntry --- emp data:" + emp.toString());
            if (holder == null || holder.getDetail() == null) {
                return;
            }
            if (holder.getDetail().getEmpHistory() == null || holder.getDetail().getEmpHistory().size() <= 0) {
                ArrayList<EmploymentRecord> empList = new ArrayList<>();
                emp.setModified(true);
                empList.add(emp);
                holder.getDetail().setEmpHistory(empList);
            } else {
                int indexToUpdate = -1;
                for (int i = 0; i < holder.getDetail().getEmpHistory().size(); i++) {
                    if (holder.getDetail().getEmpHistory().get(i) == null || holder.getDetail().getEmpHistory().get(i).getId() == null) {
                        continue;
                    }
                    // Employment ids are lowercased but not trimmed before comparing.
                    if (holder.getDetail().getEmpHistory().get(i).getId().toLowerCase(Locale.US).equals(emp.getId()
                            .toLowerCase(Locale.US))) {
                        if (!holder.getDetail().getEmpHistory().get(i).equals(emp)) {
                            indexToUpdate = i;
                            break;
                        }
                    }
                }

                if (indexToUpdate == -1)
                    return;

                emp.setModified(true);
                EmploymentRecord old_emp = holder.getDetail().getEmpHistory().set(indexToUpdate, emp);
                AppLogger.getInstance().info("SotaDM", "editEntry --- emp old data:" + old_emp.toString());
            }
        }
    }

    // save language fluencyId answers
    public void editLanguage(boolean bWritten, LanguageProficiency LangFluencyItem) {
        AppLogger.getInstance().info("SDM",
                "editLanguage --- bWritten:" + bWritten + ", START, item:" + (LangFluencyItem != null ? LangFluencyItem : ""));
        if (LangFluencyItem == null)
            return;

        if (holder == null || holder.getDetail() == null) {
            return;
        }

        AppLogger.getInstance().info("SDM", "editLanguage --- has detail data to update");

        // written
        if (bWritten) {
            AppLogger.getInstance().info("SDM", "editLanguage --- isWritten entry");
            synchronized (lock) {
                ProfileManager.this.updateWrittenLanguage(LangFluencyItem);
            }
        }
        // spoken
        else {
            AppLogger.getInstance().info("SDM", "editLanguage --- isSpoken entry");
            synchronized (lock) {
                ProfileManager.this.updateSpokenLanguage(LangFluencyItem);
            }
        }
    }

    /**
     * Process the input tracked in the array
     *
     * @param inputList input list to process
     */
    public void processInput(InputField[] inputList) {
        AppLogger.getInstance().info("SDM", "processInput --- START");
        if (inputList == null || inputList.length == 0) {
            return;
        }

        if (holder == null || holder.getDetail() == null)
            return;

        for (InputField data : inputList) {
            if (data == null) {
                continue;
            }

            // save user input
            updateDetails(data);
        }
    }

    // get a certificate draft
    public Certificate2 getDraftCertificate() {
        Certificate2 draftCert = null;
        if (holder != null && holder.getDetail() != null && holder.getDetail().getCertLicenses() != null
                && holder.getDetail().getCertLicenses().size() > 0) {
            for (Certificate2 cert : holder.getDetail().getCertLicenses()) {
                if (cert == null || cert.getId() == null) {
                    continue;
                }
                if ("".equals(cert.getId())) {
                    draftCert = cert.copy();
                    break;
                }
            }
        }

        // use below otherwise
        return draftCert != null ? draftCert : new Certificate2();
    }

    // get a education draft
    public EducationRecord getDraftEducation() {
        EducationRecord draftEdu = null;
        if (holder != null && holder.getDetail() != null && holder.getDetail().getEducationEntries() != null
                && holder.getDetail().getEducationEntries().size() > 0) {
            for (EducationRecord edu : holder.getDetail().getEducationEntries()) {
                if (edu == null || edu.getRecordId() == null) {
                    continue;
                }
                if ("".equals(edu.getRecordId())) {
                    draftEdu = edu.copy();
                    break;
                }
            }
        }

        // use below otherwise
        return draftEdu != null ? draftEdu : new EducationRecord();
    }

    // get an employment draft
    public EmploymentRecord getDraftEmployment() {
        EmploymentRecord draftEmploy = null;
        if (holder != null && holder.getDetail() != null && holder.getDetail().getEmpHistory() != null
                && holder.getDetail().getEmpHistory().size() > 0) {
            for (EmploymentRecord emp : holder.getDetail().getEmpHistory()) {
                if (emp == null || emp.getId() == null) {
                    continue;
                }
                if ("".equals(emp.getId())) {
                    draftEmploy = emp.copy();
                    break;
                }
            }
        }

        // use below otherwise
        return draftEmploy != null ? draftEmploy : new EmploymentRecord();
    }


    /**
     * Returns the stored reply as is, which may be null; getResponseText and isSuccessful handle
     * the null case themselves.
     */
    public ConnectionDetail getResponse() {
        return response;
    }

    // get selected language
    public LanguageProficiency getSelectedLanguage() {
        return selectedLanguage != null ? selectedLanguage : new LanguageProficiency();
    }

    // get the location data
    public ArrayList<SurveyOption> getLocationEntries() {
        return locationData != null && locationData.getInput() != null ? locationData.getInput()
                : new ArrayList<>();
    }

    // get latest response
    public String getResponseText() {
        return (response != null && response.getCode() != null) ?
                response.getCode() : "";
    }

    // get the section list
    public ArrayList<ApplicationItem> getSectionItems() {
        return sectionHolder != null && sectionHolder.getSummaries() != null
                ? sectionHolder.getSummaries() : new ArrayList<>();
    }

    // get the application form
    public ApplicationForm getDetail2() {
        return (holder != null && holder.getDetail() != null) ?
                holder.getDetail() : new ApplicationForm();
    }

    // get the entire holder
    public UserConnectionResponse getHolder() {
        return this.holder;
    }

    // get the possible answer options to populate the views
    public ArrayList<SurveyOption> getAnswerList(int id) {
        return (holder != null && holder.getDetail() != null)
                ? holder.getDetail().getOptionsForInput(id) : new ArrayList<SurveyOption>();
    }

    // get the detail Text
    public String getDetailText() {
        return (holder != null && holder.getDetail() != null)
                ? holder.getDetail().getState() : "";
    }

    // return true if the last request is successful
    public boolean isSuccessful() {
        // The last request counts as successful only when its HTTP status is exactly 200 and the
        // response carries no errors. A 200 response with any error counts as failed.
        BaseResponse resp = this.response;
        // The items list is read as the error list, and a null list counts the same as an empty
        // one.
        return resp != null && resp.getHttpResponse() != null &&
                this.response.getHttpResponse().getResponseCode() == 200 &&
                (this.response.getItems() == null || this.response.getItems().size() == 0);
    }
}
