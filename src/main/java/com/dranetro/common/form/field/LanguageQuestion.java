/*
 * Builds the language and skills section of an application form. buildValues maps row ids 1, 2, 3,
 * 9, 10 and 11 to display strings. buildQuestions produces an ordered list of LanguageQuestion
 * fields in which some rows appear only when an earlier answer contains yes, and rows 5 and 8
 * repeat once per complete language proficiency returned by buildLanguageFields. Each field keeps
 * the selected-item id it came from as its code id, and the repeated rows also keep their
 * LanguageProficiency for getLanguageItem. getFieldLabel and getHeader turn row ids into display
 * text.
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import app.application.api.LanguageProficiency;
import app.application.api.SurveyOption;
import app.application.form.ApplicationForm;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.AppUtils;

import java.util.ArrayList;

public class LanguageQuestion extends FormField {
    /**
     * Set only on the repeated per-language rows built by buildLanguageFields; null on every other
     * row.
     */
    private LanguageProficiency languageItem;

    /**
     * Header-style row with empty data, code id -1 and no language item, used for rows 4 and 7.
     */
    private LanguageQuestion(int viewId) {
        this(viewId, "", null);
    }

    private LanguageQuestion(int viewId, int resourceId, String value) {
        this(viewId, resourceId, value, null);
    }

    private LanguageQuestion(int viewId, int resourceId, String value, LanguageProficiency item) {
        setViewId(viewId);
        setCodeId(resourceId);
        setId("");
        setData(value);
        setEditable(false);
        languageItem = item;
    }

    /**
     * Like the item constructor but also sets the required flag and leaves the item null;
     * buildQuestions uses it only for the union other row.
     */
    private LanguageQuestion(int viewId, int resourceId, String value, boolean required) {
        setViewId(viewId);
        setCodeId(resourceId);
        setId("");
        setData(value);
        setEditable(false);
        setRequired(required);
        languageItem = null;
    }

    private LanguageQuestion(int viewId, String value, LanguageProficiency item) {
        this(viewId, -1, value, item);
    }

    public static SparseArray<String> buildValues(ApplicationForm form) {
        // Row 10 reads the selected option with id 32; a null form uses a newly created
        // SurveyOption instead of reading one.
        SurveyOption unionOption = form != null? form.getSelectedItem(32) : new SurveyOption();
        String proficiency1 = form != null? form.getSelectedValue(12): "";
        String proficiency2 = form != null? form.getSelectedValue(13) : "";
        String proficiency3 = form != null? form.getSelectedValue(14) : "";
        String specialSkills = form != null? (form.getSpecialSkills() != null? form.getSpecialSkills() : "") : "";

        SparseArray<String> dataMap = new SparseArray();
        dataMap.put(1, proficiency1);
        dataMap.put(2, proficiency2);
        dataMap.put(3, proficiency3);
        dataMap.put(9, specialSkills);
        dataMap.put(10, unionOption != null? (unionOption.getDescription() != null? unionOption.getDescription() : "") : "");
        dataMap.put(11, unionOption != null && unionOption.getOtherDescription() != null? unionOption.getOtherDescription() : "");
        return dataMap;
    }

    public static ArrayList<LanguageQuestion> buildQuestions(ApplicationForm app) {
        SurveyOption unionOption = app != null? app.getSelectedItem(32) : new SurveyOption();
        String proficiency1 = app != null? app.getSelectedValue(12): "";
        String proficiency2 = app != null? app.getSelectedValue(13) : "";
        String specialSkills = app != null? (app.getSpecialSkills() != null? app.getSpecialSkills() : "") : "";

        String proficiency3 = app != null? app.getSelectedValue(14) : "";
        String instSchool = app != null? app.getSelectedValue(16) : "";

        ArrayList<LanguageQuestion> languageFields = new ArrayList<>();
        languageFields.add(new LanguageQuestion(1, 12, proficiency1));
        languageFields.add(new LanguageQuestion(2, 13, proficiency2));
        languageFields.add(new LanguageQuestion(3, 14, proficiency3));


        // The check is a case-insensitive substring match, so an answer such as "Yes, fluent" also
        // adds header row 4 followed by one row 5 per complete proficiency from list 18.
        if (proficiency3 != null && proficiency3.toLowerCase().contains("yes")) {
            languageFields.add(new LanguageQuestion(4));
            if (app != null) {
                ArrayList<LanguageQuestion> languageFields2 = buildLanguageFields(app, 5, 18);
                // buildLanguageFields returns null when nothing is selected and can return an
                // empty list when every entry is incomplete; neither case adds rows.
                if (languageFields2 != null && languageFields2.size() > 0) {
                    languageFields.addAll(languageFields2);
                }
            }
        }

        // Row 6 is always present, after any rows 4 and 5, and its yes answer controls rows 7 and
        // 8 from list 19 in the same way.
        languageFields.add( new LanguageQuestion(6, 16, instSchool));

        if (instSchool != null && instSchool.toLowerCase().contains("yes")) {
            languageFields.add( new LanguageQuestion(7));

            if (app != null) {
                ArrayList<LanguageQuestion> languageFields2 = buildLanguageFields(app, 8, 19);

                if (languageFields2 != null && languageFields2.size() > 0) {
                    languageFields.addAll(languageFields2);
                }
            }
        }

        languageFields.add(new LanguageQuestion(9, 118, specialSkills));
        languageFields.add( new LanguageQuestion(10, 32, (unionOption != null? (unionOption.getDescription() != null? unionOption.getDescription() : "") : "")));
        // Row 11 appears only when the union description contains "other (specify)" in any letter
        // case, and it is the only row here whose required flag is set.
        if (unionOption != null && unionOption.getDescription() != null && unionOption.getDescription().toLowerCase().contains("other (specify)")) {
            languageFields.add(new LanguageQuestion(11, 127, (unionOption.getOtherDescription() != null? unionOption.getOtherDescription() : ""), true));
        }

        return languageFields;
    }

    /**
     * Reads the proficiencies stored under fieldId and wraps each non-null, complete entry as a
     * row with the given viewId, its description (or an empty string) as data and the entry itself
     * as the language item. Returns null when the stored list is null or empty, so callers check
     * both null and size. The caller passes a non-null form.
     */
    private static ArrayList<LanguageQuestion> buildLanguageFields(ApplicationForm app, int viewId, int fieldId) {
        AppLogger.getInstance().log("SAQFd", (new StringBuilder("getLanguageFields --- START, fieldType:")).append( viewId).append( ", inputOption").append( fieldId).toString());

        ArrayList<LanguageProficiency> languageItems = app.getSelectedFluencies(fieldId);
        if (languageItems != null && languageItems.size() != 0) {
            ArrayList<LanguageQuestion> languageFields = new ArrayList();

            for (LanguageProficiency item : languageItems) {
                if (item != null && item.isComplete()) {
                    AppLogger.getInstance().log("SAQFd", (new StringBuilder("getLanguageFields --- language item:")).append( item.toString()).toString());
                    languageFields.add(new LanguageQuestion(viewId, item.getDescription() != null ? item.getDescription() : "", item));
                }
            }
            return languageFields;
        } else {
            return null;
        }
    }

    /**
     * Only rows 3 and 6 can carry the red asterisk prefix; every other row ignores required, and
     * unknown ids give an empty label.
     */
    public static String getFieldLabel(Context context, int fieldId, boolean required) {
        String label = "";
        StringBuilder builder;
        switch (fieldId) {
            case 1: {
                label = AppUtils.getString2(context, StringIds.speakFluencyLabel);
                break;
            }
            case 2: {
                label = AppUtils.getString2(context, StringIds.readFluencyLabel);
                break;
            }
            case 3: {
                builder = new StringBuilder();
                builder.append(!required? "" : "<font color=\"red\">*</font>");
                builder.append(AppUtils.getString2(context, StringIds.writeFluencyLabel));
                label = builder.toString();
                break;
            }
            case 4: {
                label = AppUtils.getString2(context, StringIds.speakLanguagesSubtitle);
                break;
            }
            case 5: {
                label = AppUtils.getString2(context, StringIds.speakLanguageLabel);
                break;
            }
            case 6: {
                builder = new StringBuilder();
                builder.append(!required? "" : "<font color=\"red\">*</font>");
                builder.append(AppUtils.getString2(context, StringIds.organizationLabel));
                label = builder.toString();
                break;
            }
            case 7: {
                label = AppUtils.getString2(context, StringIds.organizationLanguagesSubtitle);
                break;
            }
            case 8: {
                label = AppUtils.getString2(context, StringIds.organizationLanguageLabel);
                break;
            }
            case 9: {
                label = AppUtils.getString2(context, StringIds.specialSkillsLabel);
                break;
            }
            case 10: {
                label = AppUtils.getString2(context, StringIds.unionLabel);
                break;
            }
            case 11: {
                label = AppUtils.getString2(context, StringIds.unionOtherLabel);
                break;
            }
        }

        return label;
    }

    public LanguageProficiency getLanguageItem() {
        return languageItem;
    }

    /**
     * The same section header is returned for every row.
     */
    public String getHeader(Context context) {
        return AppUtils.getString2(context, StringIds.languageSectionHeader);
    }
}
