/*
 * Turns a single press, move and release into a left or right notification for a
 * DirectionListener. ACTION_DOWN records the start point through recordStart, and any ACTION_MOVE
 * marks the gesture as swiping. ACTION_UP checks the thresholds against that start point, notifies
 * the listener and then calls reset. Every step is logged through AppLogger, and events that are
 * not used as a swipe go to the view's click handling.
 */
package com.dranetro.common.input;

import android.view.MotionEvent;
import android.view.View;

import com.dranetro.common.debug.AppLogger;

/** Implements a swipe gesture detector */
public class SwipeDetector implements View.OnTouchListener
{
    // Instance vars
    private DirectionListener listener;
    /**
     * Set on each down and never cleared by reset; the checks use it only as a non-null guard, so
     * after the first down it stays set.
     */
    private MotionEvent startEvent = null;
    private float startX = 0;
    private float startY = 0;
    private boolean swiping = false;

    // Ctor/Dtor
    public SwipeDetector(DirectionListener l)
    {
        this.listener = l;
    }

    // Methods

    /** Resets */
    private void reset()
    {
        AppLogger.getInstance().i("SDR", "CSE --- ST");
        swiping = false;
        startX = 0;
        startY = 0;
    }

    /** Validations */
    private boolean exceedsHorizontalThreshold(MotionEvent ev)
    {
        boolean result = ev != null && startEvent != null;
        if(result)
        {
            AppLogger.getInstance().i("SDR", "ITG --- ev chg:" + ev.toString() + ", mPr:" + startX);
            // A swipe needs at least 150 px of horizontal travel at the last pointer; a start at
            // 100 and an up at 260 gives 160 and passes.
            result = Math.abs(ev.getX(ev.getPointerCount() - 1) - startX) >= 150;
        }
        return result;
    }

    /** Validations */
    private boolean isMovingLeft(MotionEvent ev)
    {
        boolean result = ev != null && startEvent != null;
        if(result)
        {
            AppLogger.getInstance().i("SDR", "itLg --- ev chg:" + ev.toString() + ", mPr:" + startX);
            result = ev.getX(ev.getPointerCount() - 1) - startX < 0;
        }
        return result;
    }

    /** Validations */
    private boolean isMovingRight(MotionEvent ev)
    {
        boolean result = ev != null && startEvent != null;
        if(result)
        {
            AppLogger.getInstance().i("SDR", "itRg --- ev chg:" + ev.toString() + ", mPr:" + startX);
            result = ev.getX(ev.getPointerCount() - 1) - startX > 0;
        }
        return result;
    }

    /** Validations; without a start event the threshold counts as exceeded */
    private boolean exceedsVerticalThreshold(MotionEvent ev)
    {
        // Starts true, so a missing event or start point counts as too much vertical drift, and
        // onTouch then rejects the gesture.
        boolean result = true;
        if(ev != null && startEvent != null)
        {
            AppLogger.getInstance().i("SDR", "IYD --- ev chg:" + ev.toString() + ", mPr:" + startY);
            // A vertical travel of 15 px or more rejects the swipe, so only drift under 15 px is
            // tolerated.
            result = Math.abs(ev.getY(ev.getPointerCount() - 1) - startY) >= 15;
        }
        return result;
    }

    /** Save action data */
    private void recordStart(MotionEvent ev)
    {
        AppLogger.getInstance().i("SDR", "SPE --- ST");
        startEvent = ev;
        // These read the first pointer, while the checks read the last pointer; with one finger
        // both are the same.
        startX = ev != null ? ev.getX() : 0;
        startY = ev != null ? ev.getY() : 0;
    }

    @Override public boolean onTouch(View vw, MotionEvent ev)
    {
        AppLogger.getInstance().i("SDR", "ot --- ST");
        if(ev == null)
        {
            return false;
        }
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                // Clears any move flag left over before a new gesture starts.
                swiping = false;
                AppLogger.getInstance().i("SDR", "ot --- AD --- ev:" + ev.toString());
                recordStart(ev);
                break;
            case MotionEvent.ACTION_OUTSIDE:
                AppLogger.getInstance().i("SDR", "ot --- A0 --- ev:" + ev.toString());
                break;
            case MotionEvent.ACTION_SCROLL:
                AppLogger.getInstance().i("SDR", "ot --- AS --- ev:" + ev.toString());
                break;
            case MotionEvent.ACTION_CANCEL:
                AppLogger.getInstance().i("SDR", "ot --- AC --- ev:" + ev.toString());
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                AppLogger.getInstance().i("SDR", "ot --- AM --- ev:" + ev.toString());
                swiping = true;
                break;
            case MotionEvent.ACTION_UP:
                AppLogger.getInstance().i("SDR", "ot --- AU --- ev:" + ev.toString());
                // Rejected unless at least one move arrived, horizontal travel reached 150 and
                // vertical travel stayed under 15; dx = -200 with dy = 10 passes and takes the
                // left branch.
                if (!swiping || !exceedsHorizontalThreshold(ev) || exceedsVerticalThreshold(ev))
                {
                    AppLogger.getInstance().i("SDR", "ot --- OOZ");
                }
                else if (isMovingLeft(ev))
                {
                    AppLogger.getInstance().i("SDR", "ot --- LT");
                    if (this.listener != null)
                    {
                        // true means left and false means right.
                        this.listener.onDirection(true);
                    }
                    reset();
                    // A swipe that is used returns true and skips performClick.
                    return true;
                }
                else if (isMovingRight(ev))
                {
                    AppLogger.getInstance().i("SDR", "ot --- RT");
                    if (this.listener != null)
                    {
                        this.listener.onDirection(false);
                    }
                    reset();
                    return true;
                }
                else
                {
                    AppLogger.getInstance().i("SDR", "ot --- N");
                }
                // Rejected gestures also reset and then fall through to the click handling below.
                reset();
                swiping = false;
                break;
        }
        // An up that was not used as a swipe triggers performClick; every other action returns
        // whether the view has click listeners.
        return ev.getAction() == MotionEvent.ACTION_UP ? vw.performClick() : vw.hasOnClickListeners();
    }
}
