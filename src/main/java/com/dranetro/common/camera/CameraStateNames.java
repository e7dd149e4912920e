/*
 * Turns camera2 auto-focus and auto-exposure state values into their constant names for logging.
 * Both methods map the value with a switch over the CaptureResult constants and never throw.
 */
package com.dranetro.common.camera;

import android.hardware.camera2.CaptureResult;

/**
 * Names of the camera2 auto-focus and auto-exposure states, for the capture log (the states have
 * no text descriptions).
 */
public class CameraStateNames {

  /**
   * @param afState a CaptureResult.CONTROL_AF_STATE value, or null when the result has none
   */
  public static String describeAfState(Integer afState) {
    // The Integer is checked before the switch because switching on a null Integer throws a
    // NullPointerException when it is unboxed.
    if (afState == null) {
      return ("null");
    }
    // The labels are the constant names themselves, so a log line can be matched straight back to
    // CaptureResult.
    switch (afState) {
      case CaptureResult.CONTROL_AF_STATE_INACTIVE:
        return ("CONTROL_AF_STATE_INACTIVE");
      case CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN:
        return ("CONTROL_AF_STATE_PASSIVE_SCAN");
      case CaptureResult.CONTROL_AF_STATE_PASSIVE_FOCUSED:
        return ("CONTROL_AF_STATE_PASSIVE_FOCUSED");
      case CaptureResult.CONTROL_AF_STATE_ACTIVE_SCAN:
        return ("CONTROL_AF_STATE_ACTIVE_SCAN");
      case CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED:
        return ("CONTROL_AF_STATE_FOCUSED_LOCKED");
      case CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED:
        return ("CONTROL_AF_STATE_NOT_FOCUSED_LOCKED");
      case CaptureResult.CONTROL_AF_STATE_PASSIVE_UNFOCUSED:
        return ("CONTROL_AF_STATE_PASSIVE_UNFOCUSED");
      // Any other value, such as one added in a newer platform, is reported as "undefined" instead
      // of as its number.
      default:
        return ("undefined");
    }
  }

  /**
   * @param aeState a CaptureResult.CONTROL_AE_STATE value, or null when the result has none
   */
  public static String describeAeState(Integer aeState) {
    // The same null guard as for the focus state.
    if (aeState == null) {
      return ("null");
    }
    switch (aeState) {
      case CaptureResult.CONTROL_AE_STATE_INACTIVE:
        return ("CONTROL_AE_STATE_INACTIVE");
      case CaptureResult.CONTROL_AE_STATE_SEARCHING:
        return ("CONTROL_AE_STATE_SEARCHING");
      case CaptureResult.CONTROL_AE_STATE_CONVERGED:
        return ("CONTROL_AE_STATE_CONVERGED");
      case CaptureResult.CONTROL_AE_STATE_LOCKED:
        return ("CONTROL_AE_STATE_LOCKED");
      case CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED:
        return ("CONTROL_AE_STATE_FLASH_REQUIRED");
      case CaptureResult.CONTROL_AE_STATE_PRECAPTURE:
        return ("CONTROL_AE_STATE_PRECAPTURE");
      // Any value outside these six also comes back as "undefined", so the number itself does not
      // reach the log.
      default:
        return ("undefined");
    }
  }
}
