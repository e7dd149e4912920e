/*
 * Builds the address section of an application form as six rows keyed 0 to 5: first address line,
 * second address line, zip code, city, state and country. buildValues gives a SparseArray of
 * display strings by row id, and buildQuestions gives the same values wrapped in ContactQuestion
 * fields with their required flags. Both read the same getters, turn a null form or null value
 * into an empty string and convert the stored state into a display name with StateLookup.
 * getFieldLabel and getHint then render text per row id.
 */
package com.dranetro.common.form.field;

import android.content.Context;
import android.util.SparseArray;

import app.application.form.ApplicationForm;
import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;
import com.dranetro.common.forms.ValidationMessageBuilder;

import java.util.ArrayList;

public class ContactQuestion extends FormField {
    /**
     * Second required flag, set only through the five-argument constructor; buildQuestions sets it
     * on the zip and city rows from the country.
     */
    private boolean required2;

    /**
     * Every constructor ends here; the id is set empty and the field starts non-editable.
     * resourceId becomes the code id, which is -1 when one of the shorter constructors is used.
     */
    private ContactQuestion(int viewId, int resourceId, String value, boolean required1, boolean required2) {
        setViewId(viewId);
        setCodeId(resourceId);
        setId("");
        setData(value);
        setEditable(false);
        setRequired(required1);
        this.required2 = required2;
    }

    private ContactQuestion(int viewId, String value) {
        this(viewId, value, false);
    }

    private ContactQuestion(int viewId, String value, boolean required) {
        this(viewId, -1, value, required, false);
    }

    public static SparseArray<String> buildValues(Context context, ApplicationForm app) {
        String address1 = app != null? (app.getAddress1() != null? app.getAddress1() : ""): "";
        String address2 = app != null? (app.getAddress2() != null? app.getAddress2() : ""): "";
        String country = app != null? (app.getCountry() != null? app.getCountry() : ""): "";
        String zipCode = app != null? (app.getZipCode() != null? app.getZipCode() : ""): "";
        String city = app != null? (app.getCity() != null? app.getCity() : ""): "";

        String appState = app != null? (app.getState() != null? app.getState() : ""): "";
        // Key 4 holds the name returned by findStateName, not the raw value from getState.
        String stateValue = AppUtils.StateLookup.findStateName(context, appState);

        SparseArray<String> dataMap = new SparseArray();

        dataMap.put(0, address1);
        dataMap.put(1, address2);
        dataMap.put(2, zipCode);
        dataMap.put(3, city);
        dataMap.put(4, stateValue);
        dataMap.put(5, country);

        return dataMap;
    }

    public static ArrayList<ContactQuestion> buildQuestions(Context context, ApplicationForm app) {
        String address1 = app != null? (app.getAddress1() != null? app.getAddress1() : ""): "";
        String address2 = app != null? (app.getAddress2() != null? app.getAddress2() : ""): "";
        String country = app != null? (app.getCountry() != null? app.getCountry() : ""): "";
        String zipCode = app != null? (app.getZipCode() != null? app.getZipCode() : ""): "";
        String city = app != null? (app.getCity() != null? app.getCity() : ""): "";

        String appState = app != null? (app.getState() != null? app.getState() : ""): "";
        String stateValue = AppUtils.StateLookup.findStateName(context, appState);
        // State is required only when isNorthAmericanCountry accepts the country. The country here
        // is never null because of the empty-string default above, so toLowerCase on the next line
        // cannot throw on null.
        boolean requiredState = ValidationMessageBuilder.isNorthAmericanCountry(country);
        // requiredZip is true unless the trimmed, lowercased country is exactly us or united
        // states; for example " US " gives false and "Canada" gives true. It feeds required2 on
        // the zip and city rows, whose first required flag is always true.
        boolean requiredZip = !"us".equals(country.toLowerCase().trim()) && !"united states".equals(country.toLowerCase().trim());

        ArrayList<ContactQuestion> contactFields = new ArrayList();

        // Rows are added in row-id order 0 to 5; rows 2 to 5 carry code ids 70 to 73, while rows 0
        // and 1 keep -1.
        contactFields.add(new ContactQuestion(0, address1, true));
        contactFields.add(new ContactQuestion(1, address2));
        contactFields.add(new ContactQuestion(2, 70, zipCode, true, requiredZip));
        contactFields.add(new ContactQuestion(3, 71, city, true, requiredZip));
        contactFields.add(new ContactQuestion(4, 72, stateValue, requiredState, false));
        contactFields.add(new ContactQuestion(5, 73, country, true, false));

        return contactFields;
    }

    /**
     * Row 1, the second address line, has no case and so gets an empty label, as does any unknown
     * id; the other rows prepend the red asterisk font tag only when required is true.
     */
    public static String getFieldLabel(Context context, int fieldId, boolean required) {
        String label = "";
        StringBuilder builder;
        switch (fieldId) {
            case 0: {
                builder = new StringBuilder();
                builder.append(!required? "" : "<font color=\"red\">*</font>");
                builder.append(AppUtils.getString2(context, StringIds.address1Label));
                label = builder.toString();
                break;
            }
            case 2: {
                builder = new StringBuilder();
                builder.append(!required? "" : "<font color=\"red\">*</font>");
                builder.append(AppUtils.getString2(context, StringIds.zipCodeLabel));
                label = builder.toString();
                break;
            }
            case 3: {
                builder = new StringBuilder();
                builder.append(!required? "" : "<font color=\"red\">*</font>");
                builder.append(AppUtils.getString2(context, StringIds.cityLabel));
                label = builder.toString();
                break;
            }
            case 4: {
                builder = new StringBuilder();
                builder.append(!required? "" : "<font color=\"red\">*</font>");
                builder.append(AppUtils.getString2(context, StringIds.stateLabel));
                label = builder.toString();
                break;
            }
            case 5: {
                builder = new StringBuilder();
                builder.append(!required? "" : "<font color=\"red\">*</font>");
                builder.append(AppUtils.getString2(context, StringIds.countryLabel));
                label = builder.toString();
                break;
            }
        }

        return label;
    }

    /**
     * Hint text for this field's own view id; each row 0 to 5 has a hint, and other ids return an
     * empty string.
     */
    public String getHint(Context context) {
        String label = "";

        switch (getViewId()) {
            case 0: {
                label = AppUtils.getString2(context, StringIds.address1Hint);
                break;
            }
            case 1: {
                label = AppUtils.getString2(context, StringIds.address2Hint);
                break;
            }
            case 2: {
                label = AppUtils.getString2(context, StringIds.zipCodeHint);
                break;
            }
            case 3: {
                label = AppUtils.getString2(context, StringIds.cityHint);
                break;
            }
            case 4: {
                label = AppUtils.getString2(context, StringIds.stateHint);
                break;
            }
            case 5: {
                label = AppUtils.getString2(context, StringIds.countryHint);
                break;
            }
        }
        return label;
    }

    public boolean isRequired2() {
        return required2;
    }
}
