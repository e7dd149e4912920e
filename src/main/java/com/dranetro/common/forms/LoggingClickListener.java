/*
 * Click listener that keeps a LinkAction's label and field id and logs a start line under TRC on
 * each click.
 */
package com.dranetro.common.forms;

import android.view.View;

import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.form.field.LinkAction;

public class LoggingClickListener implements View.OnClickListener {
    protected final String label;
    protected final int fieldId;

    public LoggingClickListener(LinkAction item) {
        // A null action or label gives an empty label, and a null action gives field id -1.
        this.label = item != null && item.getLabel() != null ? item.getLabel() : "";
        this.fieldId = item != null? item.getFieldId() : -1;
    }

    @Override
    public void onClick(View view) {
        AppLogger.getInstance().log("TRC", "onClick --- START");
    }

}
