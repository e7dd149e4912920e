package com.dranetro.common.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import com.dranetro.common.camera2.CameraDetectionResult;
import com.dranetro.common.camera2.CameraInfo;
import com.dranetro.common.camera2.CameraStatus;
import com.dranetro.common.debug.AppLogger;

/**
 * Every method fetches the camera service on each call and returns a neutral value (null, false or
 * an empty result) when it is missing, rather than throwing.
 */
@SuppressWarnings("ALL")

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class CameraUtils {

  /**
   * A null callback returns at once; any error from unregistering is printed and swallowed, so
   * this never throws to the caller.
   */
  public static void cancelAvailabilityCallback(Context context, CameraManager.AvailabilityCallback availabilityCallback){
    CameraManager mgr;
    if (availabilityCallback == null){
      return;
    }
    AppLogger.getInstance().debug("CA", "cancelAvailabilityCallback --- START");
    mgr = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    if (mgr == null){
      return;
    }
    try {
      mgr.unregisterAvailabilityCallback(availabilityCallback);
    }catch (Exception e){
      e.printStackTrace();
    }
  }

  /**
   * Checks for camera hardware and for at least one camera id reported by the camera manager.
   *
   * @param context used to reference the current context of this device
   */
  @SuppressWarnings("RedundantIfStatement")
  public static boolean hasCameraAvailable(Context context) {
    AppLogger.getInstance().debug("CA", "hasCameraAvailable --- START");
    // The package manager feature check runs first so devices without camera hardware skip the
    // camera manager entirely.
    if (!hasCameraHardware(context)) {
      return false;
    }
    AppLogger.getInstance().debug("CSM", "hasCameraAvailable --- hasCameraAvailable and supported OS version");
    try {
      CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
      if (manager != null){
        // Any exception from listing ids, such as a camera access error, yields false rather than
        // propagating.
        if (manager.getCameraIdList().length > 0){
          return true;
        }else{
          return false;
        }
      }else{
        return false;
      }

    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }

  }

  /**
   * Checks if there are system features on the device indicating a camera device is present.
   *
   * @param context used to reference the current context of this device
   */
  @SuppressWarnings("RedundantIfStatement")
  private static boolean hasCameraHardware(Context context) {
    AppLogger.getInstance().debug("CSM", "hasCameraHardware --- START");
    PackageManager pm;

    pm = context.getPackageManager();
    if (pm != null && pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Generate error description for camera exceptions (they have no text descriptions)
   *
   * @param reason int for reason code from camera exception
   */
  public static String getCameraErrorDescription(int reason) {
    // Unknown reason codes fall through to an empty string; callers must treat that as no
    // description.
    AppLogger.getInstance().debug("CA", "getCameraErrorDescription --- START, reason:" + reason);
    switch (reason) {
      case CameraAccessException.CAMERA_DISABLED:
        return ("CAMERA_DISABLED");
      case CameraAccessException.CAMERA_DISCONNECTED:
        return ("CAMERA_DISCONNECTED");
      case CameraAccessException.CAMERA_ERROR:
        return ("CAMERA_ERROR");
      case CameraAccessException.CAMERA_IN_USE:
        return ("CAMERA_IN_USE");
      case CameraAccessException.MAX_CAMERAS_IN_USE:
        return ("MAX_CAMERAS_IN_USE");
    }
    return ("");
  }

  /**
   * Lists the ids of the connected cameras.
   *
   * @param context used to reference the current context of this device
   * @return a CameraDetectionResult containing either an array of connected camera ids or the reason they could not be found
   */
  public static CameraDetectionResult queryConnectedCameras(Context context) {
    AppLogger.getInstance().debug("CA", "queryConnectedCameras --- START");
    CameraManager manager;
    try {
      manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
      if (manager != null) {
        // Success carries the id list as returned, which may be empty when no cameras are
        // connected.
        return new CameraDetectionResult(true, manager.getCameraIdList(), null);
      } else {
        // A missing camera service produces the default result, which carries no failure reason.
        return new CameraDetectionResult();
      }
    } catch (Exception e) {
      e.printStackTrace();
      String sReason;
      if (e instanceof CameraAccessException) {
        sReason = getCameraErrorDescription(((CameraAccessException) e).getReason());
      } else {
        sReason = e.getClass().getName();
      }
      return new CameraDetectionResult(
        false,
        new String[]{},
        "".equals(sReason) ? e.getClass().getName() : sReason
      );
    }
  }

  /**
   * Returns the first of the given camera ids whose characteristics meet the criteria, or null.
   */
  public static String findCameraThatMeetsCriteria(Context context, String[] cameraIds) {
    AppLogger.getInstance().debug("CSM", "findCameraThatMeetsCriteria --- START");
    CameraInfo ciInfo;
    String strCameraId = null;
    // Null or empty input returns null without touching the camera service.
    if (cameraIds == null || cameraIds.length == 0) {
      return (strCameraId);
    }
    final CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    if (manager == null) {
      return (strCameraId);
    }
    try {
      for (String strCamId : cameraIds) {
        // Blank ids are skipped rather than passed to the camera manager.
        if (strCamId == null || "".equals(strCamId.trim())) {
          continue;
        }
        CameraCharacteristics characteristics = manager.getCameraCharacteristics(strCamId);
        ciInfo = new CameraInfo(characteristics, strCamId);
        AppLogger.getInstance().debug("CSM", "findCameraThatMeetsCriteria --- details:" + ciInfo.toString());
        // The first camera with a stream configuration map wins, so the order of the input ids
        // decides the choice.
        if (ciInfo.hasStreamConfigurationMap()) {
          strCameraId = strCamId;
          break;
        }
      }
      if (strCameraId == null) {
        AppLogger.getInstance().debug("CSM", "findCameraThatMeetsCriteria --- no camera device found whose id produces suitable camera characteristics to use");
      }
    } catch (Exception e) {
      e.printStackTrace();
      AppLogger.getInstance().debug("CSM", "findCameraThatMeetsCriteria --- exiting with exception");
      return null;
    }
    return strCameraId;
  }


  /**
   * Returns null when the service is missing or the id cannot be read, so callers must null-check.
   */
  public static CameraCharacteristics getCameraCharacteristics(Context context, String sCameraId) {
    AppLogger.getInstance().debug("CA", "getCameraCharacteristics --- START");
    CameraCharacteristics cc;

    try {
      CameraManager cmCameras = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
      if (cmCameras != null) {
        cc = cmCameras.getCameraCharacteristics(sCameraId);
        return (cc);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return (null);

  }

  /**
   * Return aspects of the camera devices on board to get the information for actual initialization of the camera.<br>
   * When the features cannot be read, the returned status carries the reason.
   *
   * @param context used to reference the current context of this device
   * @return CameraStatus
   */
  public static CameraStatus getFeatureSet(Context context) {
    AppLogger.getInstance().debug("CA", "getFeatureSet --- START");
    PackageManager mPackageManager;
    mPackageManager = context.getPackageManager();
    AppLogger.getInstance().debug("CA", "getFeatureSet --- " + (mPackageManager != null ? "hasPackageManager" : "package manager may not be available"));
    if (mPackageManager != null) {
      try {
        CameraStatus statusCameraFeatures = new CameraStatus();
        statusCameraFeatures.setHasCamera(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
        statusCameraFeatures.setAutoFocus(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS));
        // The back camera flag reuses FEATURE_CAMERA_ANY, so it is true whenever any camera
        // exists.
        statusCameraFeatures.setBackCamera(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY));
        statusCameraFeatures.setHasFlash(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH));
        statusCameraFeatures.setHasFrontCamera(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT));
        statusCameraFeatures.setFull(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_LEVEL_FULL));
        statusCameraFeatures.setHasManualControl(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_MANUAL_SENSOR));
        statusCameraFeatures.setHasPostProcessing(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_MANUAL_POST_PROCESSING));
        statusCameraFeatures.setHasRaw(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_CAPABILITY_RAW));
        statusCameraFeatures.setHasExternalCamera(mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_EXTERNAL));
        return (statusCameraFeatures);
      } catch (Exception e) {
        AppLogger.getInstance().debug("CA", "getFeatureSet --- e" + e.getClass().getName());
        e.printStackTrace();
        // On failure the status carries the exception class name as its reason.
        CameraStatus status = new CameraStatus(e.getClass().getName());
        return (status);
      }
    } else {
      // A missing package manager is reported with the reason NameNotFoundException.
      CameraStatus status = new CameraStatus("NameNotFoundException");
      return (status);
    }
  }


}
