/*
 * Callbacks a search screen uses to report a chosen office header, a chosen type, a cancel, an
 * item or code choice and a state change.
 */
package com.dranetro.common.dialog2;

import com.dranetro.gsimobilewslib.search.headers.OfficeSearchHeader;

//-------------------------------------------------------------------------------------------------
public interface SearchListener {
    void onHeaderSelected(int status, OfficeSearchHeader header, boolean manual);
    void onSelected(int type);
    void onCancel();
    void onItemSelected(int position, int selected);
    void onCodeSelected(int code, String value);
    void onStateChanged(int selected);
}
//-------------------------------------------------------------------------------------------------
