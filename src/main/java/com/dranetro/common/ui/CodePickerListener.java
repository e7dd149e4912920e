/*
 * A callback contract with no state: a picker calls onCategorySelected for a category, and one of
 * the two selection methods for a final pick.
 */
package com.dranetro.common.ui;

//-------------------------------------------------------------------------------------------------
/**
 * Receives the choices made in a DataPickerDialog: a category (picker type 1000 for ONET, 1001
 * for NAICS, with its 2-character code), or a final ONET / NAICS pick as {code, description}.
 */
public interface CodePickerListener {
    void onCategorySelected(int pickerType, String code);
    void onNaicsSelected(String[] selection);
    void onOnetSelected(String[] selection);
}
//-------------------------------------------------------------------------------------------------
