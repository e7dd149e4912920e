/*
 * Logs every capture session state change except successful configuration, tagging each line with
 * a fixed label; subclasses must implement onConfigured. Each override runs the base callback
 * before logging, except onConfigureFailed, whose base method is abstract.
 */
package com.dranetro.common.camera;

import android.hardware.camera2.CameraCaptureSession;
import android.view.Surface;

import androidx.annotation.NonNull;

import com.dranetro.common.debug.AppLogger;

/**
 * Logs capture session state changes together with a label identifying the caller; the owner
 * supplies onConfigured.
 */
public abstract class SessionStateLogger extends CameraCaptureSession.StateCallback {


  /**
   * Final, so the label is fixed for the callback's lifetime; the no-argument constructor sets
   * Anonymous.
   */
  private final String label;

  public SessionStateLogger(){
    this("Anonymous");
  }

  public SessionStateLogger(String label){
    this.label = label;
  }

  @Override
  public void onActive(@NonNull CameraCaptureSession session) {
    super.onActive(session);
    AppLogger.getInstance().debug("CCSC", "onActive --- " + label + ", session:" + session.toString());
  }

  @Override
  public void onCaptureQueueEmpty(@NonNull CameraCaptureSession session) {
    super.onCaptureQueueEmpty(session);
    AppLogger.getInstance().debug("CCSC", "onCaptureQueueEmpty ---" + label + ", session:" + session.toString());
  }


  @Override
  public void onConfigureFailed(@NonNull CameraCaptureSession session) {
    // Only logs: the failed session is not closed here and no retry is made.
    AppLogger.getInstance().debug("CCSC", "onConfigureFailed --- " + label + ", session:" + session.toString());
  }

  @Override
  public void onReady(@NonNull CameraCaptureSession session) {
    super.onReady(session);
    AppLogger.getInstance().debug("CCSC", "onReady ---" + label + ", session:" + session.toString());
  }

  @Override
  public void onSurfacePrepared(@NonNull CameraCaptureSession session, @NonNull Surface surface) {
    super.onSurfacePrepared(session, surface);
    AppLogger.getInstance().debug("CCSC", "onSurfacePrepared ---" + label + ", session:" + session.toString());
  }
}
