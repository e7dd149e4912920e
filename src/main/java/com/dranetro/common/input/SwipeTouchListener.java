/*
 * Reports a horizontal swipe on a view whose tag is an Integer position by wrapping that position
 * and the direction in a ListItemInfo for the SwipeListener. Down records the start point, and up
 * compares the horizontal travel against 50 px.
 */
package com.dranetro.common.input;

import android.view.MotionEvent;
import android.view.View;

import com.dranetro.common.ui.view2.ListItemInfo;

/**
 * A swipe touch listner (for non-ItemTouchListener UIs) for views tagged with an Integer position
 */

public class SwipeTouchListener implements View.OnTouchListener
{
    // Properies
    private float downX = 0;
    private float downY = 0;
    private SwipeListener listener;

    // Ctor/Dtor
    public SwipeTouchListener(SwipeListener l)
    {
        this.listener = l;
    }

    /** Listens for changes */
    @Override public boolean onTouch(View v, MotionEvent event)
    {
        // Validate
        if (event == null || v == null || v.getTag() == null || !(v.getTag() instanceof Integer))
        {
            // Views without an Integer tag are ignored, and returning false leaves the event to
            // other handlers.
            return false;
        }

        switch(event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Set the primary (down) point
                downX = event.getX();
                downY = event.getY();
                break;
            // Only horizontal travel is compared. +60 reports true, -60 reports false, and
            // anything within ±50 falls through to the click.
            case MotionEvent.ACTION_UP:
                // See if we crossed the threshold on the X axis
                if (event.getX() - downX > 50)
                {
                    // Notify
                    if (this.listener != null)
                    {
                        // The position comes from the tag that was checked above, and true marks
                        // rightward travel.
                        this.listener.onSwipe(new ListItemInfo((int)v.getTag(), true));
                    }
                    return true;
                }
                else if (event.getX() - downX < -50)
                {
                    // Notify
                    if (this.listener != null)
                        this.listener.onSwipe(new ListItemInfo((int)v.getTag(), false));
                    return true;
                }
        }
        // Perform the view click
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            // Up events that are not swipes become clicks; other actions return whether click
            // listeners exist.
            return v.performClick();
        }
        return v.hasOnClickListeners();
    }

}
