/*
 * Reports each camera id that the camera manager announces as available to the debug log, after
 * the base callback has run; other availability events keep the base behaviour.
 */
package com.dranetro.common.camera;

import android.hardware.camera2.CameraManager;

import androidx.annotation.NonNull;

import com.dranetro.common.debug.AppLogger;

/**
 * Logs when a camera becomes available.
 */
public class AvailabilityCallbackLogger extends CameraManager.AvailabilityCallback {

  @Override
  public void onCameraAvailable(@NonNull String cameraId) {
    super.onCameraAvailable(cameraId);
    AppLogger.getInstance().debug("CAC", "onCameraAvailable --- cameraId:" + cameraId);
  }

}
