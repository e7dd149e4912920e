package com.dranetro.common.input;

import com.dranetro.common.ui.view2.ListItemInfo;

/**
 * A swipe listener interface
 */
public interface SwipeListener
{
    /**
     * Notification of a swipe on a list item
     */
    public void onSwipe(ListItemInfo listItemInfo);
}
