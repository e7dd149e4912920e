package com.dranetro.common.camera2;

import java.util.Arrays;

/**
 * Wraps the results of detecting cameras.
 */
public class CameraDetectionResult {
    private String cameraException;
    private String[] cameraIds;
    private boolean cameraDetected;

    /**
     * Defaults to no camera, an empty id array and a null exception message.
     */
    @SuppressWarnings("unused")
    public CameraDetectionResult() {
        this(false, new String[0], null);
    }

    public CameraDetectionResult(boolean hasCamera, String[] ids, String e) {
        cameraDetected = hasCamera;
        cameraIds = ids;
        cameraException = e;
    }

    /**
     * Returns a description of the state of a particular camera operation. If
     * the state cannot be determined, then the value of the state parameter is
     * used.
     *
     * @param value The camera operation.
     * @return A non empty string representing the camera action.
     */
    public static String describeState(int value) {
        switch (value) {
            case 0: {
                return "CAMERA_PREVIEW";
            }
            case 1: {
                return "CAMERA_WAITING_LOCK";
            }
            case 2: {
                return "CAMERA_WAITING";
            }
            case 3: {
                return "CAMERA_WAITING_PRE_CAPTURE";
            }
            case 4: {
                return "CAMERA_NON_CAPTURE";
            }
            case 5: {
                return "CAMERA_CAPTURE_TAKEN";
            }
            case 6: {
                return "CAMERA_CLEANED";
            }
            default: {
                return "" + value;
            }
        }
    }

    /**
     * Returns the ids for the cameras.
     *
     * @return The string array for all camera ids.
     */
    public String[] getCameraIds() {
        return cameraIds;
    }

    /**
     * Returns the exception message for camera detection.
     *
     * @return The exception message, which is null if an exception did not occur.
     */
    @SuppressWarnings("unused")
    public String getCameraException() {
        return cameraException;
    }

    /**
     * Checks if at least one camera is detected.
     *
     * @return True if at least one camera is detected.
     */
    public boolean isCameraDetected () {
        return cameraDetected;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("[");
        builder.append("strCameraException=");
        builder.append(cameraException);
        builder.append(",");
        builder.append("cameraIds,=");
        // A null id array prints as "[]", the same as an empty array.
        builder.append(cameraIds != null ? Arrays.toString(cameraIds) : "[]");
        builder.append(",");
        builder.append("bHasCameraDetected=");
        builder.append(cameraDetected);

        return CameraDetectionResult.class.getName() + builder.toString() + "]";
    }

}
