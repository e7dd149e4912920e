package com.dranetro.common.forms;

import app.application.api.SurveyOption;
import com.dranetro.common.form.field.EntryItem;

/**
 * Receives edits from form views. Each method carries a view or field id whose meaning is set by
 * the caller; the interface fixes no ranges for them.
 */
public interface FormCallback {
    void selectOption(int viewId);
    void clearOption(int viewId);
    boolean isValid();
    void updateValue(String value, int valueType, int viewId);
    void updateText(int viewType, String value);
    void clearField(int fieldType);
    void updateField(int fieldType, String text, int viewId);
    void updateOption(int viewType, SurveyOption option, boolean value);
    void updateEntry(int viewType, EntryItem item);
    void finishSection();
    void updateDetails(String mobile, int res1, int res2, int res3, int res4, String ida);
    void updateDate(String value, int month, int day, int year);
    void updateRange(String text, int startPosition, int ctr);
    void updatePair(String entryType, String data);

}
