/*
 * Reports a position change, passing both the old and the new position.
 */
package com.dranetro.common.menu2;

public interface PositionListener {
    public void onPositionChanged(int oldPosition, int newPosition);
}
