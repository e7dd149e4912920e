/*
 * Handler step after distance sorting: if the activity state is still valid, it schedules
 * SelectFirstCenterRunnable on the UI thread.
 */
package com.dranetro.common.activity;

class PostApplyRunnable
    implements
    Runnable
{
    PostApplyRunnable(ApplyCentersRunnable p)
    {
        parent = p;
    }

    final ApplyCentersRunnable parent;


    @Override
    public void run()
    {
        if (parent.activity.isStateInvalid())
        { return; }

        parent.activity.runOnUiThread(new SelectFirstCenterRunnable(this));
    }
}
