package com.dranetro.common.camera;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

public class CaptureRequestFactory {
  public CaptureRequestFactory(){}

  /**
   * @return CaptureRequest Builder for continuous auto focus on the given surface
   * @throws CameraAccessException if the request cannot be created
   */
  public CaptureRequest.Builder createAutoFocusRequest(CameraDevice camera, Surface surface) throws CameraAccessException {
    // Uses the preview template so the request suits repeated preview capture; the caller still
    // sets other fields before building.
    CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
    builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
    builder.addTarget(surface);
    return builder;
  }

  /**
   * @param bStart true to trigger auto focus, false to cancel it
   * @return CaptureRequest Builder to trigger auto focus or cancel it
   * @throws CameraAccessException if the request cannot be created
   */
  public CaptureRequest.Builder createAutoFocusTriggerRequest(CameraDevice camera, Surface surface, boolean bStart) throws CameraAccessException {
    CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
    // False sends CANCEL, not idle, so a false call actively cancels a running focus trigger.
    builder.set(CaptureRequest.CONTROL_AF_TRIGGER, bStart ? CaptureRequest.CONTROL_AF_TRIGGER_START:CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
    builder.addTarget(surface);
    return builder;
  }
}
