/*
 * Computes the rotation in degrees to apply to a camera preview by combining the display's current
 * rotation with the camera sensor's mounting orientation. getDisplayOrientation reads the display
 * rotation through a fixed lookup table and reads SENSOR_ORIENTATION from the camera's
 * characteristics. It then sums the two with a 270 degree offset, modulo 360. Devices whose model
 * name contains pixel take a separate rounding branch, and the describe helpers only produce log
 * text.
 */
package com.dranetro.common.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.util.SparseIntArray;
import android.view.Surface;

import com.dranetro.common.camera2.CameraInfo;
import com.dranetro.common.debug.AppLogger;
import com.dranetro.common.debug.DeviceInfo;

import java.util.Locale;

public class DisplayRotationUtils {

    /**
     * Maps each Surface rotation constant to degrees: ROTATION_0 to 90, ROTATION_90 to 0,
     * ROTATION_180 to 270 and ROTATION_270 to 180. For a key outside these, SparseIntArray.get
     * returns 0.
     */
    private static SparseIntArray surfaceRotationDegrees = new SparseIntArray(4);

    static {
        surfaceRotationDegrees.append(Surface.ROTATION_0, 90);
        surfaceRotationDegrees.append(Surface.ROTATION_90, 0);
        surfaceRotationDegrees.append(Surface.ROTATION_180, 270);
        surfaceRotationDegrees.append(Surface.ROTATION_270, 180);
    }

    public static int getDisplayOrientation(final Activity activity, final CameraDevice cdCamera, final int nFacing) {
        // A facing of -1 returns 0 before the activity or the camera is touched.
        if (nFacing == -1) {
            return 0;
        }
        final boolean isPixelDevice = isPixelDevice();
        int cdr = getDeviceRotation(activity, isPixelDevice);


        int cdo = getSensorRotation(activity, cdCamera);
        // For display ROTATION_0 the table gives 90, so with a sensor orientation of 90 the result
        // is (90 + 270 + 90) % 360 = 90.
        int rot = ((cdr + 270) + cdo) % 360;

        return rot;
    }


    private static int getDeviceRotation(final Activity activity, boolean isPixelDevice) {
        int degrees = 0;
        if (activity == null || activity.getWindowManager() == null || activity.getWindowManager().getDefaultDisplay() == null) {
            degrees = 0;
        } else if (isPixelDevice) {
            // rounded to the nearest multiple of 90 degrees
            int rotation = surfaceRotationDegrees.get(activity.getWindowManager().getDefaultDisplay().getRotation());
            AppLogger.getInstance().debug("CAD", "getDeviceRotation, rotation:" + describeSurfaceRotation(rotation));
            // Table values are already multiples of 90, so this leaves them unchanged; for 90, (45
            // + 90) / 90 * 90 = 90.
            degrees = (45 + rotation) / 90 * 90;
        } else {
            degrees = surfaceRotationDegrees.get(activity.getWindowManager().getDefaultDisplay().getRotation());
            AppLogger.getInstance().debug("CAD", "getDeviceRotation, rotation:" + describeSurfaceRotation(degrees));
        }
        AppLogger.getInstance().debug("CAD", "getDeviceRotation:" + degrees);
        return (degrees);
    }

    private static int getSensorRotation(Context context, CameraDevice cdCamera) {
        int rot = 0;
        // With no camera, a null characteristics lookup or a missing SENSOR_ORIENTATION key, the
        // sensor rotation stays 0.
        if (cdCamera != null) {
            CameraInfo info = new CameraInfo(CameraUtils.getCameraCharacteristics(context, cdCamera.getId()), cdCamera.getId());
            if (info.getCharacteristics() != null) {
                Integer n = info.getCharacteristics().get(CameraCharacteristics.SENSOR_ORIENTATION);
                if (n != null) {
                    rot = n;
                }
            }
        }
        AppLogger.getInstance().debug("CAD", "getSensorRotation:" + rot);
        return (rot);
    }

    /**
     * Inverse of the table: it names the Surface rotation constant that maps to the given degree
     * value, so 90 gives Surface.ROTATION_0.
     */
    public static String describeDegrees(int rot) {
        switch (rot) {
            case 0:
                return ("Surface.ROTATION_90");
            case 90:
                return ("Surface.ROTATION_0");
            case 180:
                return ("Surface.ROTATION_270");
            case 270:
                return ("Surface.ROTATION_180");
            default:
                return ("undefined");
        }
    }

    private static String describeSurfaceRotation(int rot) {
        switch (rot) {
            case 0:
                return ("Surface.ROTATION_0");
            case 1:
                return ("Surface.ROTATION_90");
            case 2:
                return ("Surface.ROTATION_180");
            case 3:
                return ("Surface.ROTATION_270");
            default:
                return ("undefined");
        }
    }

    private static boolean isPixelDevice() {
        String strModel = DeviceInfo.getModel();
        // Matching is by substring and ignores case, and it uses Locale.US so that lowercasing
        // does not depend on the device's language.
        return strModel != null && strModel.toLowerCase(Locale.US).contains("pixel");

    }

}
