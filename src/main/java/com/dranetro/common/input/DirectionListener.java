package com.dranetro.common.input;

/**
 * Interface for getting an estimate about the motion direction.
 */
public interface DirectionListener
{
    /** Notification of a direction chage */
    public void onDirection(boolean isLeftDirection);
}
