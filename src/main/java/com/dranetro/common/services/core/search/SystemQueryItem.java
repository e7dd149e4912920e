/*
 * Serializable holder for a list of slide menu items. The getter returns the stored list itself.
 */
package com.dranetro.common.services.core.search;

import com.dranetro.common.services.core.menu.SlideMenuItem;

import java.io.Serializable;
import java.util.ArrayList;

public class SystemQueryItem implements Serializable {

    private static final long serialVersionUID = -1243620457607944474L;

    private ArrayList<SlideMenuItem> m_records;

    public SystemQueryItem() {
        // The no-arg form stores null, so getRecords returns null.
        this(null);
    }

    public SystemQueryItem(ArrayList<SlideMenuItem> records) {
        this.m_records = records;
    }

    public ArrayList<SlideMenuItem> getRecords() {
        return this.m_records;
    }

}
