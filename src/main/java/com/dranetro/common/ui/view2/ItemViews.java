/*
 * Exposes one row's text views, icon and checkbox as public fields, with no behavior of its own.
 */
package com.dranetro.common.ui.view2;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViews {
    public TextView titleText, subtitleText, statusText, detailText, timeText;
    public ImageView iconView;
    public CheckBox checkBox;
}
