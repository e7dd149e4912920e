/*
 * Records a view's previous left, top, right and bottom edges plus a keyboard top value, and
 * prints them along with initial edges in toString. The previous edges are filled either from a
 * live view through rememberBounds or from plain numbers through setOldBounds.
 */
package com.dranetro.common.ui.view2;

import android.view.View;

public class LayoutBoundsHolder {
    public void setKeyboardTop(int newTop) {
        keyboardTop = newTop;
    }

    private int initialLeft = 0, initialRight = 0, initialTop = 0, initialBottom = 0, oldLeft = 0, oldRight = 0, oldTop = 0, oldBottom = 0, keyboardTop = 0;

    /**
     * Arguments go in left, top, right, bottom order, and any missing trailing value resets to 0:
     * setOldBounds(5, 10) sets left 5 and top 10, and zeroes right and bottom.
     */
    public void setOldBounds(int ... bounds) {
        if(bounds == null || bounds.length < 1){
            oldLeft = 0;
        } else {
            oldLeft = bounds[0];
        }

        if(bounds == null || bounds.length < 2){
            oldTop = 0;
        } else {
            oldTop = bounds[1];
        }

        if(bounds == null || bounds.length < 3){
            oldRight = 0;
        } else {
            oldRight = bounds[2];
        }

        if(bounds == null || bounds.length < 4){
            oldBottom = 0;
        } else {
            oldBottom = bounds[3];
        }
    }

    /**
     * A null view leaves the previously stored edges unchanged.
     */
    public void rememberBounds(View v){
        if(v == null){
            return;
        }
        oldLeft = v.getLeft();
        oldTop = v.getTop();
        oldRight = v.getRight();
        oldBottom = v.getBottom();
    }

    @Override
    public String toString() {
        return "LayoutBoundsHolder[initial_left=" + initialLeft + ",initial_right=" + initialRight + ",initial_top=" + initialTop + ",initial_bottom=" + initialBottom +
                ",old_left=" + oldLeft + ",old_right=" + oldRight + ",old_top=" + oldTop + ",old_bottom=" + oldBottom + ",keyboard_top=" + keyboardTop + "]";
    }
}
