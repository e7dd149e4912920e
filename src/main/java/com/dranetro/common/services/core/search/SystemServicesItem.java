/*
 * Serializable holder for a list of job search headers, which the setter can replace. The getter
 * returns the stored list itself.
 */
package com.dranetro.common.services.core.search;

import com.dranetro.gsimobilewslib.search.headers.VosJobSearchHeader;

import java.io.Serializable;
import java.util.ArrayList;

public class SystemServicesItem implements Serializable {

    private static final long serialVersionUID = -1262404334354704794L;

    private ArrayList<VosJobSearchHeader> m_headers;

    public SystemServicesItem() {
        // The no-arg form stores null, so getHeaders returns null until setHeaders is called.
        this(null);
    }

    public SystemServicesItem(ArrayList<VosJobSearchHeader> headers) {
        this.m_headers = headers;
    }

    public ArrayList<VosJobSearchHeader> getHeaders() {
        return this.m_headers;
    }

    public void setHeaders(ArrayList<VosJobSearchHeader> headers) {
        this.m_headers = headers;
    }
}
