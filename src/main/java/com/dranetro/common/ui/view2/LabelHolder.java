/*
 * Exposes a single label TextView as a public field.
 */
package com.dranetro.common.ui.view2;

import android.widget.TextView;

public class LabelHolder {
    public TextView label;
}
