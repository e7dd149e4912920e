/*
 * Records each lifecycle callback as a numeric state in one LifecycleState shared by all
 * instances. Opens the DatabaseFacade as the activity starts and resumes, and closes it as it
 * pauses and stops, while the active and stopped flags mirror the same callbacks.
 */
package com.dranetro.common.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dranetro.common.database.DatabaseFacade;
import com.dranetro.common.debug.LifecycleState;

public class TrackedActivity extends Activity
{
  /**
   * Static, so every instance writes into the same tracker, whose state reflects whichever
   * instance ran a callback last.
   */
  private static LifecycleState tracker = new LifecycleState(1);

  protected boolean active = true;
  protected boolean stopped = false;

  public String getTrackerName()
  {
    return(tracker != null) ? tracker.getStateName() : "NO_TRACKER";
  }

  public boolean hasNoContext()
  {
    return getApplicationContext() == null;
  }

  /**
   * True when the activity is finishing, when there is no tracker, or when the tracker reports a
   * terminal state.
   */
  public boolean canFinishSafely()
  {
    return isFinishing() || tracker == null || tracker.isTerminalState();
  }

  /**
   * Creates the tracker when it is null, otherwise just updates its state.
   */
  public void setTrackerState(int state)
  {
    if (tracker == null)
      tracker = new LifecycleState(state);
    else
      tracker.setState(state);
  }

  @Override protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setTrackerState(1);
  } // onCreate()

  @Override protected void onPause()
  {
    active = false;
    // Records 10 when finishing and 8 otherwise, so the tracker tells a final pause apart from a
    // temporary one.
    setTrackerState(isFinishing() ? 10 : 8);

    DatabaseFacade.close();

    super.onPause();
  }

  @Override protected void onPostCreate(Bundle savedInstanceState)
  {
    setTrackerState(2);

    super.onPostCreate(savedInstanceState);
  }

  @Override protected void onPostResume()
  {
    stopped = false;
    setTrackerState(6);

    super.onPostResume();
  }

  @Override protected void onRestart()
  {
    stopped = false;
    setTrackerState(4);

    super.onRestart();
  }

  @Override protected void onResume()
  {
    stopped = false;
    active = true;
    setTrackerState(5);

    super.onResume();

    DatabaseFacade.openDatabase(this);
  }


  @Override protected void onSaveInstanceState(Bundle outState)
  {
    setTrackerState(11);

    // Writes the constant 11 instead of reading the tracker's current state.
    outState.putInt("LCE_TRACKER_STATE", 11);

    super.onSaveInstanceState(outState);
  }

  @Override protected void onStart()
  {
    stopped = false;
    setTrackerState(3);

    super.onStart();

    // The database is opened after super.onStart and again in onResume, and the close in onPause
    // and onStop balances them.
    // This means the database is closed at both pause and stop.
    DatabaseFacade.openDatabase(this);
  }

  @Override protected void onStop()
  {
    DatabaseFacade.close();

    active = false;
    stopped = true;

    setTrackerState(9);
    
    super.onStop();
  }


}
