package com.dranetro.common.cache;

/**
 * Provides a list item containing the identifying data elements of the event
 * along with the event type.
 */
public class EventTypeItem extends Record {

    private int eventType = -1;

    /**
     * The login type argument is stored as the event type.
     */
    public EventTypeItem(int loginType, String strTitle) {
        super(strTitle);
        this.eventType = loginType;
    }

    /**
     * Get the type of the event.
     * 
     * @return  the event type
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * Get the string representation of the object.
     * 
     * @return  the string representation of the object
     * @see com.dranetro.common.cache.Record#toString()
     */
    public String toString() {
        return super.toString() + ", " + EventTypeItem.class.getName() + "[eventType=" + eventType
                + "]";
    }
}
