package com.dranetro.common.dialog;

/**
 * Dialog created without context
 */
public class PlaceholderDialog2 extends BaseDialog {

    /**
     * Passes a null context up to the base dialog.
     */
    protected PlaceholderDialog2() {
        super(null);
    }
}
