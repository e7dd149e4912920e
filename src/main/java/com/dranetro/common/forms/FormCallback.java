/*
 * Declares the callbacks a form screen calls on its host: moving to the next step, refreshing
 * modules or history, showing input, date, location and language pickers, showing info and
 * validation messages, updating chosen dates and options, and asking isViewModeOnly.
 */
package com.dranetro.common.forms;

import app.application.api.SurveyOption;
import com.dranetro.common.form.field.EntryItem;

public interface FormCallback {
    void onNextStep(int currentPath);
    void refreshModule(int type);
    boolean isViewModeOnly();
    void displayInputOptions(String tag, int pathId, int type);
    void updateDate(int type, String value);
    void processApplication(int actionType);
    void displayInfo(int questionId, String option, int moduleCode);
    void updateInputOption(int type, SurveyOption option, boolean bIsLocation);
    void processSosaRequest(int position, EntryItem item);
    void refreshHistory();
    void getLocationInput(String tag, int pathId, int resourceType, int inputType, int viewId, String fieldValue);
    void displayLanguageConfiguration(String tag, int pathId, int moduleCode, int type);
    void displayDateOptions(String tag, int pathId, int inputType);
    void displayValidation(String title, String message);

}
