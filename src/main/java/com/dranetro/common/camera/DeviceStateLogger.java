/*
 * Logs open, disconnect and error events of a camera device and takes no other action on the
 * device.
 */
package com.dranetro.common.camera;

import android.hardware.camera2.CameraDevice;

import androidx.annotation.NonNull;

import com.dranetro.common.debug.AppLogger;

/**
 * Logs camera device state changes.
 */
public class DeviceStateLogger extends CameraDevice.StateCallback {

  @Override
  public void onDisconnected(@NonNull CameraDevice camera) {
    AppLogger.getInstance().debug("CSCB", "onDisconnected --- START");
  }

  @Override
  public void onError(@NonNull CameraDevice camera, int error) {

    // The error code goes through CameraUtils.getCameraErrorDescription, which names only the
    // CameraAccessException reason constants and yields an empty description for any other value.
    AppLogger.getInstance().debug("CSCB", "onError --- error description:" + CameraUtils.getCameraErrorDescription(error));

  }

  @Override
  public void onOpened(@NonNull CameraDevice camera) {
    AppLogger.getInstance().debug("CSCB", "onOpened --- START");
  }
}
