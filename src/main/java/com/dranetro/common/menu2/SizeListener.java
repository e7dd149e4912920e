/*
 * Reports a size change, passing both the old and the new size.
 */
package com.dranetro.common.menu2;

public interface SizeListener {
    public void onSizeChanged(int oldSize, int newSize);
}
