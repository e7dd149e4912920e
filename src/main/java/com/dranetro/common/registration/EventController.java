package com.dranetro.common.registration;

import app.account.settings.RegistrationQuery;
import com.dranetro.common.cache.ContactDetails;

/**
 * Provides common methods for controlling registration-related screens.
 */
public interface EventController extends EventNavigator {

    void bindRecord(RegistrationQuery record);

    void clearInput();

    int getPageIndex();
    int getSelection();

    void hideProgress();

    boolean isReady();

    boolean isValid();

    void refresh();
    
    /**
     * Stores one keyed input value, so that the key names the field being edited.
     */
    void saveEntry(String key, String value);

    void selectOption(int i);

    void setCount(int count);

    /**
     * The listener is a ContactDetails record rather than a CompletionListener.
     */
    void setCompletionListener(ContactDetails listener);

    /**
     * Marks a page as complete or incomplete, so the page index must match the one used by
     * getPageIndex.
     */
    void setFlag(int pageIndex, boolean complete);

    void setItemText(int index, String item);

    void setItemTitle(int index, String title);

    void setPageIndex(int pageIndex);

    void setSelection(int index);

    void setStatus(int status);

    void setTitle2(String title);

    void showProgress();

    void showRecord(RegistrationQuery record);

    void updateItem(int index, String item);

    // Called by the registration form: the key picked, the key being edited, the screen shown,
    // the options to load for a key (with the value it depends on), a record changed by the form
    // and the end of the review of a record.
    void setSelectedDataKey(int dataKey);

    void setActiveDataKey(int dataKey);

    void setScreenLocation(int location);

    void loadOptions(int dataKey, String filter);

    void onRecordUpdated(RegistrationQuery record);

    void exitReviewMode();
}
