package app.account.settings;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.dranetro.gsimobilewslib.services.model.CodedOption;

import static app.html.HtmlUtil.hasTrueBoolean;
import static app.html.HtmlUtil.optString;

/**
 * VeteranQuestion object - Data for a veteran question.
 *
 */
public class VeteranQuestion extends IndexHolder {
    /**
     * The strings start as "" rather than null. Setters accept null, so toJsonString still guards
     * each string value.
     */
    private String questionId = "", questionDesc = "";
    private boolean questionSelected = false;

    private boolean selectionFlag = false, optionalFlag = false;

    private boolean multipleToursDisplayed = false, multipleToursRequired = false;
    /**
     * The answer lists start as null until parseList or a setter fills them. Every method that
     * reads them checks for both null and empty.
     */
    private ArrayList<MultipleTours> multipleTours = null;

    private boolean serviceEntryDateDisplayed = false, serviceEntryDateRequired = false;
    private String serviceEntryDate = "";

    private boolean serviceDischargeDateDisplayed = false, serviceDischargeDateRequired = false;
    private String serviceDischargeDate = "";

    private boolean serviceBranchDisplayed = false, serviceBranchRequired = false;
    private ArrayList<ChoiceItem> serviceBranch = null;

    private boolean dischargeTypeDisplayed = false, dischargeTypeRequired = false;
    private ArrayList<ChoiceOption2> dischargeType = null;

    private boolean serviceSpecialtyDisplayed = false, serviceSpecialtyRequired = false;
    private String serviceSpecialty = "";

    private boolean campaignBadgeDisplayed = false, campaignBadgeRequired = false;
    private String campaignBadge = "";

    private boolean militaryReservesDisplayed = false, militaryReservesRequired = false;
    private ArrayList<SelectOption> militaryReserves = null;

    private boolean disabledVeteranDisplayed = false, disabledVeteranRequired = false;
    private ArrayList<ChoiceOption> disabledVeteran = null;

    private boolean disabilityPercentageDisplayed = false, disabilityPercentageRequired = false;
    private ArrayList<SelectableOption> disabilityPercentage = null;

    private boolean homelessVeteranDisplayed = false, homelessVeteranRequired = false;
    private String homelessVeteran = "";

    /**
     * The coded option lists are final and are filled once when the object is built. Callers get
     * these same list instances back from the getters and getOptionsByCode, so any change to
     * selection made through them is stored on this question.
     */
    private final ArrayList<CodedOption> vetVocRehabOptions = createDefaultOptions();
    private boolean vetVocRehabDisplayed = false, vetVocRehabRequired = false;
    private String vetVocRehab = "";

    /**
     * The recently separated options are declared here, next to the incarceration fields, but they
     * pair with the recentlySeparated value below and with item type 99.
     */
    private final ArrayList<CodedOption> recentlySeparatedOptions = createDefaultOptions();
    private boolean incarcerationDisplayed = false, incarcerationRequired = false;
    private ArrayList<LanguageItem> incarceration = null;

    private boolean weeksUnemployedDisplayed = false, weeksUnemployedRequired = false;
    private ArrayList<ValueItem> weeksUnemployed = null;

    private boolean recentlySeparatedDisplayed = false, recentlySeparatedRequired = false;
    private String recentlySeparated = "";

    private final ArrayList<CodedOption> tapWorkshopOptions = createDefaultOptions();
    private boolean tapWorkshopDisplayed = false, tapWorkshopRequired = false;
    private String tapWorkshop = "";

    private final ArrayList<CodedOption> serviceSpecialtyOptions = createDefaultOptions();
    private final ArrayList<CodedOption> homelessVeteranOptions = createDefaultOptions();
    private final ArrayList<CodedOption> campaignBadgeOptions = createDefaultOptions();

    /**
     * Constructor
     */
    public VeteranQuestion() {
        // The value 1 is passed to IndexHolder when each question is constructed.
        super(1);
    }

    /**
     * Constructs JSON array string for a list.
     *
     * @param nList List to save
     */
    private String buildJsonArray(int nList) {
        // This tracks whether a comma is needed, so that commas go only between elements. Null
        // elements are skipped without consuming the first slot, so a list of [null, a, b]
        // produces "[a,b]".
        boolean isFirst = true;

        StringBuilder json = new StringBuilder();
        json.append("[");

        // Each case number selects the list that toJsonString writes under a fixed key, with 0 for
        // multiple tours through 7 for weeks unemployed. Any other number, or a null or empty
        // list, gives "[]".
        switch (nList) {
            case 0:     // multiple tours
                // Elements are serialised by their own toJson, and the result is inserted as is.
                if (multipleTours != null && multipleTours.size() > 0) {
                    for (MultipleTours aMultipleTours : multipleTours) {
                        if (aMultipleTours == null) continue;

                        if (isFirst) {
                            isFirst = false;
                            json.append(aMultipleTours.toJson());
                        } else {
                            json.append(",").append(aMultipleTours.toJson());
                        }
                    }
                }
                break;
            case 1:     // service branch
                if (serviceBranch != null && serviceBranch.size() > 0) {
                    for (ChoiceItem aServiceBranch : serviceBranch) {
                        if (aServiceBranch == null) continue;

                        if (isFirst) {
                            isFirst = false;
                            json.append(aServiceBranch.toJson());
                        } else {
                            json.append(",").append(aServiceBranch.toJson());
                        }
                    }
                }
                break;
            case 2:     // discharge type
                if (dischargeType != null && dischargeType.size() > 0) {
                    for (ChoiceOption2 aDischargeType : dischargeType) {
                        if (aDischargeType == null) continue;

                        if (isFirst) {
                            isFirst = false;
                            json.append(aDischargeType.toJson());
                        } else {
                            json.append(",").append(aDischargeType.toJson());
                        }
                    }
                }
                break;
            case 3:     // military reserves
                if (militaryReserves != null && militaryReserves.size() > 0) {
                    for (SelectOption militaryReserve : militaryReserves) {
                        if (militaryReserve == null) continue;

                        if (isFirst) {
                            isFirst = false;
                            json.append(militaryReserve.toJson());
                        } else {
                            json.append(",").append(militaryReserve.toJson());
                        }
                    }
                }
                break;
            case 4:     // disabled veteran
                if (disabledVeteran != null && disabledVeteran.size() > 0) {
                    for (ChoiceOption aDisabledVeteran : disabledVeteran) {
                        if (aDisabledVeteran == null) continue;

                        if (isFirst) {
                            isFirst = false;
                            json.append(aDisabledVeteran.toJson());
                        } else {
                            json.append(",").append(aDisabledVeteran.toJson());
                        }
                    }
                }
                break;
            case 5:     // disability percentage
                if (disabilityPercentage != null && disabilityPercentage.size() > 0) {
                    for (SelectableOption aDisabilityPercentage : disabilityPercentage) {
                        if (aDisabilityPercentage == null) continue;

                        if (isFirst) {
                            isFirst = false;
                            json.append(aDisabilityPercentage.toJson());
                        } else {
                            json.append(",").append(aDisabilityPercentage.toJson());
                        }
                    }
                }
                break;
            case 6:     // incarceration
                if (incarceration != null && incarceration.size() > 0) {
                    for (LanguageItem anIncarceration : incarceration) {
                        if (anIncarceration == null) continue;

                        if (isFirst) {
                            isFirst = false;
                            json.append(anIncarceration.toJson());
                        } else {
                            json.append(",").append(anIncarceration.toJson());
                        }
                    }
                }
                break;
            case 7:     // weeks unemployed
                if (weeksUnemployed != null && weeksUnemployed.size() > 0) {
                    for (ValueItem aWeeksUnemployed : weeksUnemployed) {
                        if (aWeeksUnemployed == null) continue;

                        if (isFirst) {
                            isFirst = false;
                            json.append(aWeeksUnemployed.toJson());
                        } else {
                            json.append(",").append(aWeeksUnemployed.toJson());
                        }
                    }
                }
                break;
        }

        // The brackets are always written, so callers always get a JSON array, even when it is
        // empty.
        json.append("]");

        return json.toString();
    }

    /**
     * Create default options
     */
    private ArrayList<CodedOption> createDefaultOptions() {
        // Every call builds a new list, so each field initialised from here owns its own
        // CodedOption objects. Selecting an option in one question never affects another question.
        ArrayList<CodedOption> options = new ArrayList<>();
        options.add(new CodedOption(false, "1", "Yes", "Yes"));
        options.add(new CodedOption(false, "0", "No", "No"));
        // The "None selected" entry has an empty id and starts selected. updateOptionFlags relies
        // on the empty id to return to this entry on reset.
        options.add(new CodedOption(true, "", "None selected", "None selected"));

        return options;
    }

    /**
     * Parses list of JSON object for VeteranQuestion.
     *
     * @param jsonObject JSONObject with list to process
     * @param listName   Name of the list in JSON
     *
     * @return List of VeteranQuestion, or null
     */
    public static ArrayList<VeteranQuestion> parseList(final JSONObject jsonObject, final String listName) {
        // Bail out if no jsonObject
        if (jsonObject == null) return null;

        // A blank or whitespace-only list name is treated the same as a missing one.
        if (listName == null || "".equals(listName.trim())) return null;

        try {
            // The list is read only when the named member exists and is a JSONArray. Any other
            // value type falls through to the final null.
            if (jsonObject.has(listName) && jsonObject.get(listName) != null
                    && (jsonObject.get(listName) instanceof JSONArray)) {

                JSONArray listArray = (JSONArray) jsonObject.get(listName);
                // An empty array gives null rather than an empty list. Callers must therefore
                // handle null for "no questions" as well as for bad input.
                if (listArray.length() <= 0) return null;

                ArrayList<VeteranQuestion> list = new ArrayList<>();
                for (int i = 0; i < listArray.length(); i++) {
                    // Entries that are not JSON objects are skipped. The result can therefore be
                    // shorter than the array, or even empty if no entry is an object.
                    if ((listArray.get(i) == null) || !(listArray.get(i) instanceof JSONObject)) {
                        continue;
                    }

                    JSONObject object = (JSONObject) listArray.get(i);

                    VeteranQuestion question = new VeteranQuestion();
                    // The id, description and selected flag are read from the
                    // CampaignBadgeEligibleQuestion keys. toJsonString writes these same keys
                    // back.
                    question.setQuestionId(optString(object, "CampaignBadgeEligibleQuestionId"));
                    question.setQuestionDesc(optString(object, "CampaignBadgeEligibleQuestionDesc"));
                    // hasTrueBoolean is used for every flag, so a missing key gives false, which
                    // is the same as the field default.
                    question.setQuestionSelected(hasTrueBoolean(object, "CampaignBadgeEligibleQuestionSelected"));

                    question.setMultipleToursDisplayed(hasTrueBoolean(object, "MultipleTours_IsDisplayed"));
                    question.setMultipleToursRequired(hasTrueBoolean(object, "MultipleTours_IsRequired"));
                    // The nested lists are parsed by each item type's own helper, under the key
                    // that buildJsonArray writes back.
                    question.setMultipleTours(MultipleTours.parseList(object, "MultipleTours"));

                    question.setServiceEntryDateDisplayed(hasTrueBoolean(object, "ServiceEntryDate_IsDisplayed"));
                    question.setServiceEntryDateRequired(hasTrueBoolean(object, "ServiceEntryDate_IsRequired"));
                    question.setServiceEntryDate(optString(object, "ServiceEntryDate"));

                    question.setServiceDischargeDateDisplayed(hasTrueBoolean(object, "ServiceDischargeDate_IsDisplayed"));
                    question.setServiceDischargeDateRequired(hasTrueBoolean(object, "ServiceDischargeDate_IsRequired"));
                    question.setServiceDischargeDate(optString(object, "ServiceDischargeDate"));

                    question.setServiceBranchDisplayed(hasTrueBoolean(object, "ServiceBranch_IsDisplayed"));
                    question.setServiceBranchRequired(hasTrueBoolean(object, "ServiceBranch_IsRequired"));
                    question.setServiceBranch(ChoiceItem.fromJsonList(object, "ServiceBranch"));

                    question.setDischargeTypeDisplayed(hasTrueBoolean(object, "DischargeType_IsDisplayed"));
                    question.setDischargeTypeRequired(hasTrueBoolean(object, "DischargeType_IsRequired"));
                    question.setDischargeType(ChoiceOption2.parseList(object, "DischargeType"));

                    question.setServiceSpecialtyDisplayed(hasTrueBoolean(object, "ServiceSpecialty_IsDisplayed"));
                    question.setServiceSpecialtyRequired(hasTrueBoolean(object, "ServiceSpecialty_IsRequired"));
                    question.setServiceSpecialty(optString(object, "ServiceSpecialty"));

                    question.setCampaignBadgeDisplayed(hasTrueBoolean(object, "CampaignBadge_IsDisplayed"));
                    question.setCampaignBadgeRequired(hasTrueBoolean(object, "CampaignBadge_IsRequired"));
                    question.setCampaignBadge(optString(object, "CampaignBadge"));

                    question.setMilitaryReservesDisplayed(hasTrueBoolean(object, "MilitaryReserves_IsDisplayed"));
                    question.setMilitaryReservesRequired(hasTrueBoolean(object, "MilitaryReserves_IsRequired"));
                    question.setMilitaryReserves(SelectOption.parseOptions(object, "MilitaryReserves"));

                    question.setDisabledVeteranDisplayed(hasTrueBoolean(object, "DisabledVeteran_IsDisplayed"));
                    question.setDisabledVeteranRequired(hasTrueBoolean(object, "DisabledVeteran_IsRequired"));
                    question.setDisabledVeteran(ChoiceOption.fromJsonArray(object, "DisabledVeteran"));

                    question.setDisabilityPercentageDisplayed(hasTrueBoolean(object, "DisabilityPercentage_IsDisplayed"));
                    question.setDisabilityPercentageRequired(hasTrueBoolean(object, "DisabilityPercentage_IsRequired"));
                    question.setDisabilityPercentage(SelectableOption.fromJsonArray(object, "DisabilityPercentage"));

                    question.setHomelessVeteranDisplayed(hasTrueBoolean(object, "HomelessVeteran_IsDisplayed"));
                    question.setHomelessVeteranRequired(hasTrueBoolean(object, "HomelessVeteran_IsRequired"));
                    question.setHomelessVeteran(optString(object, "HomelessVeteran"));

                    question.setVetVocRehabDisplayed(hasTrueBoolean(object, "VetVocRehab_IsDisplayed"));
                    question.setVetVocRehabRequired(hasTrueBoolean(object, "VetVocRehab_IsRequired"));
                    question.setVetVocRehab(optString(object, "VetVocRehab"));

                    question.setIncarcerationDisplayed(hasTrueBoolean(object, "Incarceration_IsDisplayed"));
                    question.setIncarcerationRequired(hasTrueBoolean(object, "Incarceration_IsRequired"));
                    question.setIncarceration(LanguageItem.fromJsonList(object, "Incarceration"));

                    question.setWeeksUnemployedDisplayed(hasTrueBoolean(object, "WeeksUnemployed_IsDisplayed"));
                    question.setWeeksUnemployedRequired(hasTrueBoolean(object, "WeeksUnemployed_IsRequired"));
                    question.setWeeksUnemployed(ValueItem.fromJsonList(object, "WeeksUnemployed"));

                    question.setRecentlySeparatedDisplayed(hasTrueBoolean(object, "RecentlySeparated_IsDisplayed"));
                    question.setRecentlySeparatedRequired(hasTrueBoolean(object, "RecentlySeparated_IsRequired"));
                    question.setRecentlySeparated(optString(object, "RecentlySeparated"));

                    question.setTapWorkshopDisplayed(hasTrueBoolean(object, "TAPWorkshop_IsDisplayed"));
                    question.setTapWorkshopRequired(hasTrueBoolean(object, "TAPWorkshop_IsRequired"));
                    question.setTapWorkshop(optString(object, "TAPWorkshop"));

                    // The question is added only after every field has been set, so an exception
                    // part way through an entry never leaves a half-filled question in the list.
                    list.add(question);
                }

                return list;
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        return null;
    }

    /**
     * Updates option flags based upon options for the item type.
     *
     * @param itemType Item type of options to update
     */
    private void updateOptionFlags(int itemType) {
        // For an item type that getOptionsByCode does not recognise, an empty list comes back, so
        // the method returns without changing anything.
        ArrayList<CodedOption> options = getOptionsByCode(itemType);
        if (options == null || options.size() <= 0) return;

        for (CodedOption anOption : options) {
            if ((anOption == null) || (anOption.getId() == null)) continue;

            // After this loop the option whose trimmed id is empty is the only one selected. With
            // the default list from createDefaultOptions that is "None selected", and "Yes" ("1")
            // and "No" ("0") are cleared. An option with a null id keeps its current flag.
            anOption.setSelected("".equals(anOption.getId().trim()));
        }
    }

    /**
     * Get discharge type displayed flag for the elibility question
     */
    public boolean getDischargeTypeDisplayed() {
        return dischargeTypeDisplayed;
    }

    /**
     * Set camapign badge displayed flag for the elibility question
     */
    public void setCampaignBadgeDisplayed(boolean campaignBadgeDisplayed) {
        this.campaignBadgeDisplayed = campaignBadgeDisplayed;
    }

    /**
     * Get discharge type required flag for the elibility question
     */
    public boolean getDischargeTypeRequired() {
        return dischargeTypeRequired;
    }

    /**
     * Set camapign badge required flag for the elibility question
     */
    public void setCampaignBadgeRequired(boolean campaignBadgeRequired) {
        this.campaignBadgeRequired = campaignBadgeRequired;
    }

    /**
     * Get vet voc rehab options for the elibility question
     */
    public ArrayList<CodedOption> getVetVocRehabOptions() {
        return vetVocRehabOptions;
    }

    /**
     * Set disability percentage options for the elibility question
     */
    public void setDisabilityPercentage(ArrayList<SelectableOption> disabilityPercentage) {
        this.disabilityPercentage = disabilityPercentage;
    }

    /**
     * Get homeless veteran value for the elibility question
     */
    public String getHomelessVeteran() {
        return homelessVeteran;
    }

    /**
     * Set disability percentage displayed flag for the elibility question
     */
    public void setDisabilityPercentageDisplayed(boolean disabilityPercentageDisplayed) {
        this.disabilityPercentageDisplayed = disabilityPercentageDisplayed;
    }

    /**
     * Get homeless veteran displayed flag for the elibility question
     */
    public boolean getHomelessVeteranDisplayed() {
        return homelessVeteranDisplayed;
    }

    /**
     * Set disability percentage required flag for the elibility question
     */
    public void setDisabilityPercentageRequired(boolean disabilityPercentageRequired) {
        this.disabilityPercentageRequired = disabilityPercentageRequired;
    }

    /**
     * Get homeless veteran required flag for the elibility question
     */
    public boolean getHomelessVeteranRequired() {
        return homelessVeteranRequired;
    }

    /**
     * Set disabled veteran options for the elibility question
     */
    public void setDisabledVeteran(ArrayList<ChoiceOption> disabledVeteran) {
        this.disabledVeteran = disabledVeteran;
    }

    /**
     * Get incarceration options for the elibility question
     */
    public ArrayList<LanguageItem> getIncarceration() {
        return incarceration;
    }

    /**
     * Set disabled veteran displayed flag for the elibility question
     */
    public void setDisabledVeteranDisplayed(boolean disabledVeteranDisplayed) {
        this.disabledVeteranDisplayed = disabledVeteranDisplayed;
    }

    /**
     * Get incarceration displayed flag for the elibility question
     */
    public boolean getIncarcerationDisplayed() {
        return incarcerationDisplayed;
    }

    /**
     * Set disabled veteran required flag for the elibility question
     */
    public void setDisabledVeteranRequired(boolean disabledVeteranRequired) {
        this.disabledVeteranRequired = disabledVeteranRequired;
    }

    /**
     * Get incarceration required flag for the elibility question
     */
    public boolean getIncarcerationRequired() {
        return incarcerationRequired;
    }

    /**
     * Set discharge type for the elibility question
     */
    public void setDischargeType(ArrayList<ChoiceOption2> dischargeType) {
        this.dischargeType = dischargeType;
    }

    /**
     * Set discharge type displayed flag for the elibility question
     */
    public void setDischargeTypeDisplayed(boolean dischargeTypeDisplayed) {
        this.dischargeTypeDisplayed = dischargeTypeDisplayed;
    }

    /**
     * Get military reserves options for the elibility question
     */
    public ArrayList<SelectOption> getMilitaryReserves() {
        return militaryReserves;
    }

    /**
     * Set discharge type required flag for the elibility question
     */
    public void setDischargeTypeRequired(boolean dischargeTypeRequired) {
        this.dischargeTypeRequired = dischargeTypeRequired;
    }

    /**
     * Get military reserves displayed flag for the elibility question
     */
    public boolean getMilitaryReservesDisplayed() {
        return militaryReservesDisplayed;
    }

    /**
     * Set homeless veteran value for the elibility question
     */
    public void setHomelessVeteran(String homelessVeteran) {
        this.homelessVeteran = homelessVeteran;
    }

    /**
     * Get military reserves required flag for the elibility question
     */
    public boolean getMilitaryReservesRequired() {
        return militaryReservesRequired;
    }

    /**
     * Set homeless veteran displayed flag for the elibility question
     */
    public void setHomelessVeteranDisplayed(boolean homelessVeteranDisplayed) {
        this.homelessVeteranDisplayed = homelessVeteranDisplayed;
    }

    /**
     * Get multiple tours options for the elibility question
     */
    public ArrayList<MultipleTours> getMultipleTours() {
        return multipleTours;
    }

    /**
     * Set homeless veteran required flag for the elibility question
     */
    public void setHomelessVeteranRequired(boolean homelessVeteranRequired) {
        this.homelessVeteranRequired = homelessVeteranRequired;
    }

    /**
     * Get currently selected multiple tours option
     */
    public MultipleTours getSelectedMultipleTour() {
        // With a null or empty list there is neither a selection nor a fallback to return.
        if (multipleTours == null || multipleTours.size() <= 0) return null;

        // This holds the fallback that is returned when no tour is selected. It is the last tour
        // whose description, lower-cased in Locale.US and trimmed, equals "no". Locale.US keeps
        // the lower-casing independent of the device locale.
        MultipleTours NO_OPTION = null;
        for (MultipleTours aTour : multipleTours) {
            if (aTour == null) continue;

            // A selected tour is returned at once, even if a "no" tour appeared earlier in the
            // list. So an explicit selection always wins over the fallback.
            if (aTour.isSelected()) return aTour;

            // A tour with a null description cannot serve as the fallback, but it could still have
            // been returned above if it was selected.
            if (aTour.getTourDesc() == null) continue;

            if ("no".equals(aTour.getTourDesc().toLowerCase(Locale.US).trim())) {
                NO_OPTION = aTour;
            }
        }

        // This is null when nothing is selected and no tour is described as "no".
        return NO_OPTION;
    }

    /**
     * Set incarceration options for the elibility question
     */
    public void setIncarceration(ArrayList<LanguageItem> incarceration) {
        this.incarceration = incarceration;
    }

    /**
     * Get multiple tours required flag for the eligibility question
     */
    public boolean getMultipleToursRequired() {
        return multipleToursRequired;
    }

    /**
     * Get recently separated value for the eligibility question
     */
    public String getRecentlySeparated() {
        return recentlySeparated;
    }

    /**
     * Set incarceration displayed flag for the elibility question
     */
    public void setIncarcerationDisplayed(boolean incarcerationDisplayed) {
        this.incarcerationDisplayed = incarcerationDisplayed;
    }

    /**
     * Get recently separated displayed flag for the eligibility question
     */
    public boolean getRecentlySeparatedDisplayed() {
        return recentlySeparatedDisplayed;
    }

    /**
     * Set incarceration required flag for the elibility question
     */
    public void setIncarcerationRequired(boolean incarcerationRequired) {
        this.incarcerationRequired = incarcerationRequired;
    }

    /**
     * Get recently separated required flag for the eligibility question
     */
    public boolean getRecentlySeparatedRequired() {
        return recentlySeparatedRequired;
    }

    /**
     * Set military reserves options for the elibility question
     */
    public void setMilitaryReserves(ArrayList<SelectOption> militaryReserves) {
        this.militaryReserves = militaryReserves;
    }

    /**
     * Get tap workshop options for the eligibility question
     */
    public ArrayList<CodedOption> getTapWorkshopOptions() {
        return tapWorkshopOptions;
    }

    /**
     * Set military reserves displayed flag for the elibility question
     */
    public void setMilitaryReservesDisplayed(boolean militaryReservesDisplayed) {
        this.militaryReservesDisplayed = militaryReservesDisplayed;
    }

    /**
     * Get the options for the given item type
     *
     * @param itemType Item type of options to get
     */
    @SuppressWarnings("WeakerAccess")
    public ArrayList<CodedOption> getOptionsByCode(int itemType) {
        // These item codes must match those used by getSelectedText and resetAnswers. For example,
        // 90 is the campaign badge in all three methods.
        switch (itemType) {
            case 90:        // campaign badge
            case 94:
                return campaignBadgeOptions;
            case 98:        // homeless veteran
                return homelessVeteranOptions;
            case 99:        // vet voc rehab
                return vetVocRehabOptions;
            case 102:       // recently separated
                return recentlySeparatedOptions;
            case 103:       // tap workshop
                return tapWorkshopOptions;
            case 93:        // service specialty
                return serviceSpecialtyOptions;
        }

        // An unknown item type gets a new empty list instead of null. Callers can iterate the
        // result safely, but anything they add to it is not kept.
        return new ArrayList<>();
    }

    /**
     * Set military reserves required flag for the elibility question
     */
    public void setMilitaryReservesRequired(boolean militaryReservesRequired) {
        this.militaryReservesRequired = militaryReservesRequired;
    }

    /**
     * Get selected text for the given item type.
     *
     * @param itemType Item type of list to search
     */
    @SuppressWarnings("WeakerAccess")
    public String getSelectedText(int itemType) {
        // When there is no selection, or the selected entry has a null description, the result is
        // "", never null.
        String selectedText = "";

        switch (itemType) {
            case 91:        // service branch
                if (serviceBranch == null || serviceBranch.size() <= 0) return selectedText;

                for (ChoiceItem aServiceBranch : serviceBranch) {
                    // The first selected entry decides the result, and any later selected entries
                    // are ignored.
                    if ((aServiceBranch == null) || !aServiceBranch.isSelected()) continue;

                    selectedText = aServiceBranch.getDescription() != null ? aServiceBranch.getDescription() : selectedText;
                    break;
                }

                break;
            case 92:        // discharge type
                if (dischargeType == null || dischargeType.size() <= 0) return selectedText;

                for (ChoiceOption2 aDischargeType : dischargeType) {
                    if ((aDischargeType == null) || !aDischargeType.isSelected()) continue;

                    selectedText = aDischargeType.getDescription() != null ? aDischargeType.getDescription() : selectedText;
                    break;
                }

                break;
            case 95:        // military reserves
                if (militaryReserves == null || militaryReserves.size() <= 0) return selectedText;

                for (SelectOption aMilitaryReserve : militaryReserves) {
                    if ((aMilitaryReserve == null) || !aMilitaryReserve.isSelected()) continue;

                    selectedText = aMilitaryReserve.getDescription() != null ? aMilitaryReserve.getDescription() : selectedText;
                    break;
                }

                break;
            case 96:        // disabled veteran
                if (disabledVeteran == null || disabledVeteran.size() <= 0) return selectedText;

                for (ChoiceOption aDisabledVeteran : disabledVeteran) {
                    if ((aDisabledVeteran == null) || !aDisabledVeteran.isSelected()) continue;

                    selectedText = aDisabledVeteran.getDescription() != null ? aDisabledVeteran.getDescription() : selectedText;
                    break;
                }

                break;
            case 97:        // disability percentage
                if (disabilityPercentage == null || disabilityPercentage.size() <= 0) return selectedText;

                for (SelectableOption aDisabilityPercentage : disabilityPercentage) {
                    if ((aDisabilityPercentage == null) || !aDisabilityPercentage.isSelected()) continue;

                    selectedText = aDisabilityPercentage.getDescription() != null ? aDisabilityPercentage.getDescription() : selectedText;
                    break;
                }

                break;
            case 100:       // incarceration
                if (incarceration == null || incarceration.size() <= 0) return selectedText;

                for (LanguageItem anIncarceration : incarceration) {
                    if ((anIncarceration == null) || !anIncarceration.isSelected()) continue;

                    selectedText = anIncarceration.getDescription() != null ? anIncarceration.getDescription() : selectedText;
                    break;
                }

                break;
            case 101:       // weeks unemployed
                if (weeksUnemployed == null || weeksUnemployed.size() <= 0) return selectedText;

                for (ValueItem aWeeksUnemployed : weeksUnemployed) {
                    if ((aWeeksUnemployed == null) || !aWeeksUnemployed.isSelected()) continue;

                    selectedText = aWeeksUnemployed.getDescription() != null ? aWeeksUnemployed.getDescription() : selectedText;
                    break;
                }

                break;
            case 90:        // campaign badge
            case 94:
                // For the coded options, the "None selected" entry is selected after a reset, so
                // this returns its description rather than "".
                if (campaignBadgeOptions == null || campaignBadgeOptions.size() <= 0) return selectedText;

                for (CodedOption anOption : campaignBadgeOptions) {
                    if ((anOption == null) || !anOption.isSelected()) continue;

                    selectedText = anOption.getDescription() != null ? anOption.getDescription() : selectedText;
                    break;
                }

                break;

            case 98:        // homeless veteran
                if (homelessVeteranOptions == null || homelessVeteranOptions.size() <= 0) return selectedText;

                for (CodedOption anOption : homelessVeteranOptions) {
                    if ((anOption == null) || !anOption.isSelected()) continue;

                    selectedText = anOption.getDescription() != null ? anOption.getDescription() : selectedText;
                    break;
                }

                break;

            case 99:        // vet voc rehab
                if (vetVocRehabOptions == null || vetVocRehabOptions.size() <= 0) return selectedText;

                for (CodedOption anOption : vetVocRehabOptions) {
                    if ((anOption == null) || !anOption.isSelected()) continue;

                    selectedText = anOption.getDescription() != null ? anOption.getDescription() : selectedText;
                    break;
                }

                break;

            case 102:       // recently separated
                if (recentlySeparatedOptions == null || recentlySeparatedOptions.size() <= 0) return selectedText;

                for (CodedOption anOption : recentlySeparatedOptions) {
                    if ((anOption == null) || !anOption.isSelected()) continue;

                    selectedText = anOption.getDescription() != null ? anOption.getDescription() : selectedText;
                    break;
                }

                break;

            case 103:       // tap workshop
                if (tapWorkshopOptions == null || tapWorkshopOptions.size() <= 0) return selectedText;

                for (CodedOption anOption : tapWorkshopOptions) {
                    if ((anOption == null) || !anOption.isSelected()) continue;

                    selectedText = anOption.getDescription() != null ? anOption.getDescription() : selectedText;
                    break;
                }

                break;

            case 93:        // service specialty
                if (serviceSpecialtyOptions == null || serviceSpecialtyOptions.size() <= 0) return selectedText;

                for (CodedOption anOption : serviceSpecialtyOptions) {
                    if ((anOption == null) || !anOption.isSelected()) continue;

                    selectedText = anOption.getDescription() != null ? anOption.getDescription() : selectedText;
                    break;
                }

                break;
        }

        // The text comes only from the list that matches itemType. Any other code gives "".
        return selectedText;
    }

    /**
     * Set multiple tours options for the elibility question
     */
    public void setMultipleTours(ArrayList<MultipleTours> multipleTours) {
        this.multipleTours = multipleTours;
    }

    /**
     * Get service branch options for the elibility question
     */
    public ArrayList<ChoiceItem> getServiceBranch() {
        return serviceBranch;
    }

    /**
     * Set multiple tours displayed flag for the elibility question
     */
    public void setMultipleToursDisplayed(boolean multipleToursDisplayed) {
        this.multipleToursDisplayed = multipleToursDisplayed;
    }

    /**
     * Get service branch displayed flag for the elibility question
     */
    public boolean getServiceBranchDisplayed() {
        return serviceBranchDisplayed;
    }

    /**
     * Set multiple tours required flag for the elibility question
     */
    public void setMultipleToursRequired(boolean multipleToursRequired) {
        this.multipleToursRequired = multipleToursRequired;
    }

    /**
     * Get service branch required flag for the elibility question
     */
    public boolean getServiceBranchRequired() {
        return serviceBranchRequired;
    }

    /**
     * Set recently separated value for the eligibility question
     */
    public void setRecentlySeparated(String recentlySeparated) {
        this.recentlySeparated = recentlySeparated;
    }

    /**
     * Get service discharge date value for the eligibility question
     */
    public String getServiceDischargeDate() {
        return serviceDischargeDate;
    }

    /**
     * Set recently separated displayed flag for the eligibility question
     */
    public void setRecentlySeparatedDisplayed(boolean recentlySeparatedDisplayed) {
        this.recentlySeparatedDisplayed = recentlySeparatedDisplayed;
    }

    /**
     * Get service discharge date displayed flag for the eligibility question
     */
    public boolean getServiceDischargeDateDisplayed() {
        return serviceDischargeDateDisplayed;
    }

    /**
     * Set recently separated required flag for the eligibility question
     */
    public void setRecentlySeparatedRequired(boolean recentlySeparatedRequired) {
        this.recentlySeparatedRequired = recentlySeparatedRequired;
    }

    /**
     * Get service discharge date required flag for the eligibility question
     */
    public boolean getServiceDischargeDateRequired() {
        return serviceDischargeDateRequired;
    }

    /**
     * Set service branch options for the elibility question
     */
    public void setServiceBranch(ArrayList<ChoiceItem> serviceBranch) {
        this.serviceBranch = serviceBranch;
    }

    /**
     * Set service branch displayed flag for the elibility question
     */
    public void setServiceBranchDisplayed(boolean serviceBranchDisplayed) {
        this.serviceBranchDisplayed = serviceBranchDisplayed;
    }

    /**
     * Get service entry date value for the eligibility question
     */
    public String getServiceEntryDate() {
        return serviceEntryDate;
    }

    /**
     * Set service branch required flag for the elibility question
     */
    public void setServiceBranchRequired(boolean serviceBranchRequired) {
        this.serviceBranchRequired = serviceBranchRequired;
    }

    /**
     * Get service entry date displayed flag for the eligibility question
     */
    public boolean getServiceEntryDateDisplayed() {
        return serviceEntryDateDisplayed;
    }

    /**
     * Get campaign badge value for the eligibility question
     */
    public String getCampaignBadge() {
        return campaignBadge;
    }

    /**
     * Get service entry date required flag for the eligibility question
     */
    public boolean getServiceEntryDateRequired() {
        return serviceEntryDateRequired;
    }

    /**
     * Get question description for the question
     */
    public String getQuestionDesc() {
        return questionDesc;
    }

    /**
     * Set service discharge date for the eligibility question
     */
    public void setServiceDischargeDate(String serviceDischargeDate) {
        this.serviceDischargeDate = serviceDischargeDate;
    }

    /**
     * Set service discharge date displayed flag for the eligibility question
     */
    public void setServiceDischargeDateDisplayed(boolean serviceDischargeDateDisplayed) {
        this.serviceDischargeDateDisplayed = serviceDischargeDateDisplayed;
    }

    /**
     * Get service specialty value for the eligibility question
     */
    public String getServiceSpecialty() {
        return serviceSpecialty;
    }

    /**
     * Set service discharge date required flag for the eligibility question
     */
    public void setServiceDischargeDateRequired(boolean serviceDischargeDateRequired) {
        this.serviceDischargeDateRequired = serviceDischargeDateRequired;
    }

    /**
     * Get service specialty required flag for the eligibility question
     */
    public boolean getServiceSpecialtyRequired() {
        return serviceSpecialtyRequired;
    }

    /**
     * Get question id for the question
     */
    public String getQuestionId() {
        return questionId;
    }

    /**
     * Set service entry date for the eligibility question
     */
    public void setServiceEntryDate(String serviceEntryDate) {
        this.serviceEntryDate = serviceEntryDate;
    }

    /**
     * Get question selected flag for the question
     */
    public boolean getQuestionSelected() {
        return questionSelected;
    }

    /**
     * Set service entry date displayed flag for the eligibility question
     */
    public void setServiceEntryDateDisplayed(boolean serviceEntryDateDisplayed) {
        this.serviceEntryDateDisplayed = serviceEntryDateDisplayed;
    }

    /**
     * Get tap workshop value for the eligibility question
     */
    public String getTapWorkshop() {
        return tapWorkshop;
    }

    /**
     * Set service entry date required flag for the eligibility question
     */
    public void setServiceEntryDateRequired(boolean serviceEntryDateRequired) {
        this.serviceEntryDateRequired = serviceEntryDateRequired;
    }

    /**
     * Get tap workshop displayed flag for the eligibility question
     */
    public boolean getTapWorkshopDisplayed() {
        return tapWorkshopDisplayed;
    }

    /**
     * Get camapign badge displayed flag for the elibility question
     */
    public boolean getCampaignBadgeDisplayed() {
        return campaignBadgeDisplayed;
    }

    /**
     * Get tap workshop required flag for the eligibility question
     */
    public boolean getTapWorkshopRequired() {
        return tapWorkshopRequired;
    }

    /**
     * Set service specialty value for the eligibility question
     */
    public void setServiceSpecialty(String serviceSpecialty) {
        this.serviceSpecialty = serviceSpecialty;
    }

    /**
     * Get service specialty options for the eligibility question
     */
    public ArrayList<CodedOption> getServiceSpecialtyOptions() {
        return serviceSpecialtyOptions;
    }

    /**
     * Get camapign badge required flag for the elibility question
     */
    public boolean getCampaignBadgeRequired() {
        return campaignBadgeRequired;
    }

    /**
     * Set service specialty displayed flag for the eligibility question
     */
    public void setServiceSpecialtyDisplayed(boolean serviceSpecialtyDisplayed) {
        this.serviceSpecialtyDisplayed = serviceSpecialtyDisplayed;
    }

    /**
     * Get vet voc rehab value for the eligibility question
     */
    public String getVetVocRehab() {
        return vetVocRehab;
    }

    /**
     * Set service specialty required flag for the eligibility question
     */
    public void setServiceSpecialtyRequired(boolean serviceSpecialtyRequired) {
        this.serviceSpecialtyRequired = serviceSpecialtyRequired;
    }

    /**
     * Get vet voc rehab displayed flag for the eligibility question
     */
    public boolean getVetVocRehabDisplayed() {
        return vetVocRehabDisplayed;
    }

    /**
     * Set tap workshop value for the eligibility question
     */
    public void setTapWorkshop(String tapWorkshop) {
        this.tapWorkshop = tapWorkshop;
    }

    /**
     * Get vet voc rehab required flag for the eligibility question
     */
    public boolean getVetVocRehabRequired() {
        return vetVocRehabRequired;
    }

    /**
     * Get homeless options for the eligibility question
     */
    public ArrayList<CodedOption> getHomelessVeteranOptions() {
        return homelessVeteranOptions;
    }

    /**
     * Get recently separated options for the eligibility question
     */
    public ArrayList<CodedOption> getRecentlySeparatedOptions() {
        return recentlySeparatedOptions;
    }

    /**
     * Set tap workshop required flag for the eligibility question
     */
    public void setTapWorkshopRequired(boolean tapWorkshopRequired) {
        this.tapWorkshopRequired = tapWorkshopRequired;
    }

    /**
     * Set tap workshop displayed flag for the eligibility question
     */
    public void setTapWorkshopDisplayed(boolean tapWorkshopDisplayed) {
        this.tapWorkshopDisplayed = tapWorkshopDisplayed;
    }

    /**
     * Get optional flag for the question
     */
    public boolean getOptionalFlag() {
        return optionalFlag;
    }

    /**
     * Get weeks unemployed options for the elibility question
     */
    public ArrayList<ValueItem> getWeeksUnemployed() {
        return weeksUnemployed;
    }

    /**
     * Get selection flag for the question
     */
    public boolean getSelectionFlag() {
        return selectionFlag;
    }

    /**
     * Get weeks unemployed displayed flag for the elibility question
     */
    public boolean getWeeksUnemployedDisplayed() {
        return weeksUnemployedDisplayed;
    }

    /**
     * Set vet voc rehab value for the eligibility question
     */
    public void setVetVocRehab(String vetVocRehab) {
        this.vetVocRehab = vetVocRehab;
    }

    /**
     * Get weeks unemployed required flag for the elibility question
     */
    public boolean getWeeksUnemployedRequired() {
        return weeksUnemployedRequired;
    }

    /**
     * Set vet voc rehab displayed flag for the elibility question
     */
    public void setVetVocRehabDisplayed(boolean vetVocRehabDisplayed) {
        this.vetVocRehabDisplayed = vetVocRehabDisplayed;
    }

    /**
     * Set vet voc rehab required flag for the elibility question
     */
    public void setVetVocRehabRequired(boolean vetVocRehabRequired) {
        this.vetVocRehabRequired = vetVocRehabRequired;
    }

    /**
     * Get camapign badge options for the elibility question
     */
    public ArrayList<CodedOption> getCampaignBadgeOptions() {
        return campaignBadgeOptions;
    }

    /**
     * Checks for a selected option with value for given 'itemType'.
     *
     * @param itemType Item type of the option to check
     * @param value    Value to search for
     */
    @SuppressWarnings("WeakerAccess")
    public boolean hasOptionWithValue(int itemType, String value) {
        // Only the list-based item types (91, 92, 95, 96, 97, 100 and 101) are searched. The coded
        // option types, such as 90, fall through and always give false.
        switch (itemType) {
            case 91:        // service branch
                // With an empty or null list there is nothing selected, so the answer is false.
                if (serviceBranch == null || serviceBranch.size() == 0) return false;

                for (ChoiceItem aServiceBranch : serviceBranch) {
                    if (aServiceBranch == null || !aServiceBranch.isSelected()) continue;

                    // Only selected entries are tested, and the match itself is decided by each
                    // item's hasDistinctDescription. One matching selected entry is enough to
                    // return true.
                    if (aServiceBranch.hasDistinctDescription(value)) return true;
                }

                return false;
            case 92: {      // discharge type
                if (dischargeType == null || dischargeType.size() == 0) return false;

                for (ChoiceOption2 aDischargeType : dischargeType) {
                    if (aDischargeType == null || !aDischargeType.isSelected()) continue;

                    if (aDischargeType.hasDistinctDescription(value)) return true;
                }

                // A discharge type with no matching selected entry breaks out here and reaches the
                // final false.
                break;
            }

            case 95:        // military reserves
                if (militaryReserves == null || militaryReserves.size() == 0) return false;

                for (SelectOption aMilitaryReserve : militaryReserves) {
                    if (aMilitaryReserve == null || !aMilitaryReserve.isSelected()) continue;

                    if (aMilitaryReserve.hasDistinctDescription(value)) return true;
                }

                break;
            case 96:        // disabled veteran
                if (disabledVeteran == null || disabledVeteran.size() == 0) return false;

                for (ChoiceOption aDisabledVeteran : disabledVeteran) {
                    if (aDisabledVeteran == null || !aDisabledVeteran.isSelected()) continue;

                    if (aDisabledVeteran.hasDistinctDescription(value)) return true;
                }

                break;

            case 97:        // disability percentage
                if (disabilityPercentage == null || disabilityPercentage.size() == 0) return false;

                for (SelectableOption aDisabilityPercentage : disabilityPercentage) {
                    if (aDisabilityPercentage == null || !aDisabilityPercentage.isSelected()) continue;

                    if (aDisabilityPercentage.hasDistinctDescription(value)) return true;
                }

                break;

            case 100:       // incarceration
                if (incarceration == null || incarceration.size() == 0) return false;

                for (LanguageItem anIncarceration : incarceration) {
                    if (anIncarceration == null || !anIncarceration.isSelected()) continue;

                    if (anIncarceration.hasDistinctDescription(value)) return true;
                }

                break;

            case 101:       // weeks unemployed
                if (weeksUnemployed == null || weeksUnemployed.size() == 0) return false;

                for (ValueItem aWeeksUnemployed : weeksUnemployed) {
                    if (aWeeksUnemployed == null || !aWeeksUnemployed.isSelected()) continue;

                    if (aWeeksUnemployed.hasDistinctDescription(value)) return true;
                }

                break;
        }

        return false;
    }

    /**
     * Set weeks unemployed options for the elibility question
     */
    public void setWeeksUnemployed(ArrayList<ValueItem> weeksUnemployed) {
        this.weeksUnemployed = weeksUnemployed;
    }

    /**
     * Get disability percentage options for the elibility question
     */
    public ArrayList<SelectableOption> getDisabilityPercentage() {
        return disabilityPercentage;
    }

    /**
     * Set weeks unemployed displayed flag for the elibility question
     */
    public void setWeeksUnemployedDisplayed(boolean weeksUnemployedDisplayed) {
        this.weeksUnemployedDisplayed = weeksUnemployedDisplayed;
    }

    /**
     * Get disability percentage displayed flag for the elibility question
     */
    public boolean getDisabilityPercentageDisplayed() {
        return disabilityPercentageDisplayed;
    }

    /**
     * Set weeks unemployed required flag for the elibility question
     */
    public void setWeeksUnemployedRequired(boolean weeksUnemployedRequired) {
        this.weeksUnemployedRequired = weeksUnemployedRequired;
    }

    /**
     * Get disability percentage required flag for the elibility question
     */
    public boolean getDisabilityPercentageRequired() {
        return disabilityPercentageRequired;
    }

    /**
     * Reset answers to choices associated with the question.
     */
    public void resetAnswers(boolean revertToDefaultMultipleTours) {
        // Reset all the options
        updateOptionFlags(90);
        // Each coded option list is reset first and then its paired string value is blanked, so
        // the list and the stored answer agree after the reset.
        campaignBadge = "";

        updateOptionFlags(98);
        homelessVeteran = "";

        updateOptionFlags(99);
        vetVocRehab = "";

        updateOptionFlags(102);
        recentlySeparated = "";

        updateOptionFlags(103);
        tapWorkshop = "";

        updateOptionFlags(93);
        serviceSpecialty = "";

        // Multiple tours are reverted only when the caller asks for it. With false, the tour
        // selections and any data held inside each tour survive the reset, while every other
        // answer is still cleared.
        if (revertToDefaultMultipleTours) {
            if (multipleTours != null && multipleTours.size() > 0) {
                for (MultipleTours aTour : multipleTours) {
                    if ((aTour == null) || (aTour.getTourId() == null)) continue;

                    // Only the tour whose trimmed id is "0" ends up selected. Every other tour is
                    // deselected and has reset() called on it, so the list falls back to a single
                    // default choice. Tours with a null id are left exactly as they were.
                    if ("0".equals(aTour.getTourId().trim())) {
                        aTour.setSelected(true);
                    } else {
                        aTour.setSelected(false);
                        aTour.reset();
                    }
                }
            }
        }

        if (dischargeType != null && dischargeType.size() > 0) {
            for (ChoiceOption2 aDischargeType : dischargeType) {
                if ((aDischargeType == null) || (aDischargeType.getId() == null)) continue;

                // As with the coded options, the entry with an empty trimmed id becomes the
                // selected one, so a blank placeholder entry, if the list has one, acts as the
                // reset state.
                aDischargeType.setSelected("".equals(aDischargeType.getId().trim()));
            }
        }

        if (serviceBranch != null && serviceBranch.size() > 0) {
            for (ChoiceItem aServiceBranch : serviceBranch) {
                if ((aServiceBranch == null) || (aServiceBranch.getId() == null)) continue;

                // Service branch follows the same rule: the entry with an empty trimmed id is
                // selected, and entries with a null id are left unchanged.
                aServiceBranch.setSelected("".equals(aServiceBranch.getId().trim()));
            }
        }

        if (militaryReserves != null && militaryReserves.size() > 0) {
            for (SelectOption aMilitaryReserve : militaryReserves) {
                if ((aMilitaryReserve == null) || (aMilitaryReserve.getId() == null)) continue;

                // Military reserves are all deselected rather than falling back to an empty-id
                // entry, so after a reset this list has no selection at all.
                aMilitaryReserve.setSelected(false);
            }
        }

        if (disabledVeteran != null && disabledVeteran.size() > 0) {
            for (ChoiceOption aDisabledVeteran : disabledVeteran) {
                if ((aDisabledVeteran == null) || (aDisabledVeteran.getId() == null)) continue;

                // Disabled veteran entries fall back to the empty-id entry in the same way.
                aDisabledVeteran.setSelected("".equals(aDisabledVeteran.getId().trim()));
            }
        }

        if (disabilityPercentage != null && disabilityPercentage.size() > 0) {
            for (SelectableOption aDisabilityPercentage : disabilityPercentage) {
                if ((aDisabilityPercentage == null) || (aDisabilityPercentage.getId() == null)) continue;

                // Disability percentage entries fall back to the empty-id entry in the same way.
                aDisabilityPercentage.setSelected("".equals(aDisabilityPercentage.getId().trim()));
            }
        }

        if (incarceration != null && incarceration.size() > 0) {
            for (LanguageItem item : incarceration) {
                if ((item == null) || (item.getId() == null)) continue;

                // Incarceration items are all deselected, like military reserves, and are not
                // moved to an empty-id entry.
                item.setSelected(false);
            }
        }

        if (weeksUnemployed != null && weeksUnemployed.size() > 0) {
            for (ValueItem aWeeksUnemployed : weeksUnemployed) {
                // Unlike the other lists, weeks unemployed is reset without checking the id, so
                // every non-null item is deselected.
                if (aWeeksUnemployed == null) continue;

                aWeeksUnemployed.setSelected(false);
            }
        }

        // The two date strings are cleared here. The multiple tours and list answers above are
        // reset by changing selection flags in place rather than by replacing the lists.
        serviceDischargeDate = "";
        serviceEntryDate = "";
    }

    /**
     * Converts member variables into CodedOption.
     */
    CodedOption toOption() {
        // Only the id, description and selected flag are carried over, with an empty
        // other-description. None of the detailed answers are included in the option.
        CodedOption option = new CodedOption();
        option.setOtherDescription("");
        option.setId(questionId);
        option.setDescription(questionDesc);
        option.setSelected(questionSelected);

        return option;
    }

    /**
     * Get disabled veteran options for the elibility question
     */
    public ArrayList<ChoiceOption> getDisabledVeteran() {
        return disabledVeteran;
    }

    /**
     * Set camapign badge value for the eligibility question
     */
    public void setCampaignBadge(String campaignBadge) {
        this.campaignBadge = campaignBadge;
    }

    /**
     * Builds message object as JSON string.
     */
    public String toJsonString() {
        // The JSON is built by hand in the same key order and with the same key names that
        // parseList reads, so a question written here can be parsed back. Null strings are written
        // as "", and the lists are embedded as arrays through buildJsonArray.
        StringBuilder json = new StringBuilder();
        json.append("{")

                .append("\"CampaignBadgeEligibleQuestionId\":")
                .append("\"").append(questionId != null ? questionId : "").append("\",")

                .append("\"CampaignBadgeEligibleQuestionDesc\":")
                .append("\"").append(questionDesc != null ? questionDesc : "").append("\",")

                .append("\"CampaignBadgeEligibleQuestionSelected\":").append(questionSelected).append(",")

                .append("\"MultipleTours_IsDisplayed\":").append(multipleToursDisplayed).append(",")
                .append("\"MultipleTours_IsRequired\":").append(multipleToursRequired).append(",")
                .append("\"MultipleTours\":").append(buildJsonArray(0)).append(",")

                .append("\"ServiceEntryDate_IsDisplayed\":").append(serviceEntryDateDisplayed).append(",")
                .append("\"ServiceEntryDate_IsRequired\":").append(serviceEntryDateRequired).append(",")
                .append("\"ServiceEntryDate\":\"").append(serviceEntryDate != null ? serviceEntryDate : "").append("\",")

                .append("\"ServiceDischargeDate_IsDisplayed\":").append(serviceDischargeDateDisplayed).append(",")
                .append("\"ServiceDischargeDate_IsRequired\":").append(serviceDischargeDateRequired).append(",")
                .append("\"ServiceDischargeDate\":\"").append(serviceDischargeDate != null ? serviceDischargeDate : "").append("\",")

                .append("\"ServiceBranch_IsDisplayed\":").append(serviceBranchDisplayed).append(",")
                .append("\"ServiceBranch_IsRequired\":").append(serviceBranchRequired).append(",")
                .append("\"ServiceBranch\":").append(buildJsonArray(1)).append(",")

                .append("\"DischargeType_IsDisplayed\":").append(dischargeTypeDisplayed).append(",")
                .append("\"DischargeType_IsRequired\":").append(dischargeTypeRequired).append(",")
                .append("\"DischargeType\":").append(buildJsonArray(2)).append(",")

                .append("\"ServiceSpecialty_IsDisplayed\":").append(serviceSpecialtyDisplayed).append(",")
                .append("\"ServiceSpecialty_IsRequired\":").append(serviceSpecialtyRequired).append(",")
                .append("\"ServiceSpecialty\":\"").append(serviceSpecialty != null ? serviceSpecialty : "").append("\",")

                .append("\"CampaignBadge_IsDisplayed\":").append(campaignBadgeDisplayed).append(",")
                .append("\"CampaignBadge_IsRequired\":").append(campaignBadgeRequired).append(",")
                .append("\"CampaignBadge\":\"").append(campaignBadge != null ? campaignBadge : "").append("\",")

                .append("\"MilitaryReserves_IsDisplayed\":").append(militaryReservesDisplayed).append(",")
                .append("\"MilitaryReserves_IsRequired\":").append(militaryReservesRequired).append(",")
                .append("\"MilitaryReserves\":").append(buildJsonArray(3)).append(",")

                .append("\"DisabledVeteran_IsDisplayed\":").append(disabledVeteranDisplayed).append(",")
                .append("\"DisabledVeteran_IsRequired\":").append(disabledVeteranRequired).append(",")
                .append("\"DisabledVeteran\":").append(buildJsonArray(4)).append(",")

                .append("\"DisabilityPercentage_IsDisplayed\":").append(disabilityPercentageDisplayed).append(",")
                .append("\"DisabilityPercentage_IsRequired\":").append(disabilityPercentageRequired).append(",")
                .append("\"DisabilityPercentage\":").append(buildJsonArray(5)).append(",")

                .append("\"HomelessVeteran_IsDisplayed\":").append(homelessVeteranDisplayed).append(",")
                .append("\"HomelessVeteran_IsRequired\":").append(homelessVeteranRequired).append(",")
                .append("\"HomelessVeteran\":\"").append(homelessVeteran != null ? homelessVeteran : "").append("\",")

                .append("\"VetVocRehab_IsDisplayed\":").append(vetVocRehabDisplayed).append(",")
                .append("\"VetVocRehab_IsRequired\":").append(vetVocRehabRequired).append(",")
                .append("\"VetVocRehab\":\"").append(vetVocRehab != null ? vetVocRehab : "").append("\",")

                .append("\"Incarceration_IsDisplayed\":").append(incarcerationDisplayed).append(",")
                .append("\"Incarceration_IsRequired\":").append(incarcerationRequired).append(",")
                .append("\"Incarceration\":").append(buildJsonArray(6)).append(",")

                .append("\"WeeksUnemployed_IsDisplayed\":").append(weeksUnemployedDisplayed).append(",")
                .append("\"WeeksUnemployed_IsRequired\":").append(weeksUnemployedRequired).append(",")
                .append("\"WeeksUnemployed\":").append(buildJsonArray(7)).append(",")

                .append("\"RecentlySeparated_IsDisplayed\":").append(recentlySeparatedDisplayed).append(",")
                .append("\"RecentlySeparated_IsRequired\":").append(recentlySeparatedRequired).append(",")
                .append("\"RecentlySeparated\":\"").append(recentlySeparated != null ? recentlySeparated : "").append("\",")

                .append("\"TAPWorkshop_IsDisplayed\":").append(tapWorkshopDisplayed).append(",")
                .append("\"TAPWorkshop_IsRequired\":").append(tapWorkshopRequired).append(",")
                .append("\"TAPWorkshop\":\"").append(tapWorkshop != null ? tapWorkshop : "").append("\"")

                .append("}");

        return json.toString();
    }

    /**
     * Set question description for the question
     */
    public void setQuestionDesc(String questionDesc) {
        this.questionDesc = questionDesc;
    }

    /**
     * Get disabled veteran displayed flag for the elibility question
     */
    public boolean getDisabledVeteranDisplayed() {
        return disabledVeteranDisplayed;
    }

    /**
     * Set question id for the question
     */
    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    /**
     * Get disabled veteran required flag for the elibility question
     */
    public boolean getDisabledVeteranRequired() {
        return disabledVeteranRequired;
    }

    /**
     * Get discharge type options for the elibility question
     */
    public ArrayList<ChoiceOption2> getDischargeType() {
        return dischargeType;
    }

    /**
     * Set question selected flag for the question
     */
    public void setQuestionSelected(boolean questionSelected) {
        this.questionSelected = questionSelected;
    }
}
