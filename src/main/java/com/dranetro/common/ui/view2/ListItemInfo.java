/*
 * Pairs a list position with an enabled flag. Both are set once in the constructor and read
 * through getters.
 */
package com.dranetro.common.ui.view2;

import android.view.View;

public class ListItemInfo {
    private int position;
    private boolean enabled;
    private View anchorView = null;

    public ListItemInfo(int position, boolean enabled){
        this.enabled = enabled;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
