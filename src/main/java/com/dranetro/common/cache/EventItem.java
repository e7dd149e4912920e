package com.dranetro.common.cache;

import android.content.Context;
import android.util.SparseArray;

import com.dranetro.common.StringIds;
import com.dranetro.common.debug.AppUtils;

/**
 * Provides a data list element for selecting and viewing an item.
 */
public class EventItem extends Record {

    private Object object = null;
    private int eventDataType = -1;

    /**
     * -1 means the item has no data type.
     */
    public EventItem() {
        this(-1, "");
    }

    public EventItem(int eventDataType, String strTitle) {
        this(eventDataType, strTitle, null);
    }

    public EventItem(int eventDataType, String strTitle, Object object) {
        // The title-only constructor stamps the current time as the date id.
        super(strTitle);
        this.eventDataType = eventDataType;
        this.object = object;
    }

    /**
     * Build a sparse array of form texts and the values of the contact details.
     * 
     * @param context  the active context
     * @param details  the contact details, may be null
     * @return  a sparse array of form texts indexed by slot
     */
    public static SparseArray<String> buildFormArray(Context context, ContactDetails details) {
        SparseArray<String> dataFields = new SparseArray<String>();
        dataFields.put(1, AppUtils.getString2(context, StringIds.formHeading));
        dataFields.put(2, details != null && details.getTitle() != null ? details.getTitle() : "");
        // Slot 3 is the date and slot 4 the notes, which matches the order of getFieldHint and
        // getFieldLabel.
        dataFields.put(3, details != null && details.getDate() != null ? details.getDate() : "");
        dataFields.put(4, details != null && details.getNotes() != null ? details.getNotes() : "");
        dataFields.put(5, AppUtils.getString2(context, StringIds.locationHeading));
        dataFields.put(6, details != null && details.getAddress1() != null ? details.getAddress1() : "");
        dataFields.put(7, details != null && details.getAddress2() != null ? details.getAddress2() : "");
        dataFields.put(8, details != null && details.getCity() != null ? details.getCity() : "");
        dataFields.put(9, details != null && details.getCounty() != null ? details.getCounty() : "");
        dataFields.put(10, details != null && details.getState() != null ? details.getState() : "");
        dataFields.put(11, AppUtils.getString2(context, StringIds.primaryButtonLabel));
        dataFields.put(12, AppUtils.getString2(context, StringIds.secondaryButtonLabel));
        return dataFields;
    }
    
    /**
     * Get a hint for the data field based on its slot.
     * 
     * @param context  the active context
     * @param slot  the slot containing the item
     * @return  a hint, or an empty string if the slot has none
     */
    public static String getFieldHint(Context context, int slot) {
        // Heading and button slots (1, 5, 11, 12) have no hint.
        switch(slot) {
            case 3:
                return AppUtils.getString2(context, StringIds.dateHint);
            case 2:
                return AppUtils.getString2(context, StringIds.titleHint);
            case 4:
                return AppUtils.getString2(context, StringIds.notesHint);
            case 6:
                return AppUtils.getString2(context, StringIds.address1Hint);
            case 7:
                return AppUtils.getString2(context, StringIds.address2Hint);
            case 8:
                return AppUtils.getString2(context, StringIds.cityHint);
            case 9:
                return AppUtils.getString2(context, StringIds.countyHint);
            case 10:
                return AppUtils.getString2(context, StringIds.stateHint);
            default:
                return "";
        }
    }

    /**
     * Get a label for the data field based on its slot.
     * 
     * @param context  the active context
     * @param slot  the slot containing the item
     * @return  a label, or an empty string if the slot has none
     */
    public static String getFieldLabel(Context context, int slot) {
        // These label slots must stay the same as the value slots in buildFormArray.
        switch(slot) {
            case 2:
                return AppUtils.getString2(context, StringIds.titleLabel);
            case 3:
                return AppUtils.getString2(context, StringIds.dateLabel);
            case 4:
                return AppUtils.getString2(context, StringIds.notesLabel);
            case 6:
                return AppUtils.getString2(context, StringIds.address1Label);
            case 7:
                return AppUtils.getString2(context, StringIds.address2Label);
            case 8:
                return AppUtils.getString2(context, StringIds.cityLabel);
            case 9:
                return AppUtils.getString2(context, StringIds.countyLabel);
            case 10:
                return AppUtils.getString2(context, StringIds.stateLabel);
            default:
                return "";
        }
    }

    public int getEventDataType() {
        return eventDataType;
    }

    /**
     * Get the string representation of the object.
     * 
     * @return  the string representation of the object
     * @see com.dranetro.common.cache.Record#toString()
     */
    public String toString() {
        return super.toString() + ", " + getClass().getName() + "[object=" + object
                + ", eventDataType=" + eventDataType + "]";
    }
}
