package com.dranetro.common.camera2;

/**
 * Represents the first look at the cameras possessed by the device
 */

public class CameraStatus {

    /**
     * The full, limited and legacy flags are never set apart from full through setFull, so limited
     * and legacy stay false.
     */
    private boolean full = false;
    private boolean limited = false;
    private boolean legacy = false;
    private boolean hasRaw = false;
    private boolean hasManualControl = false;
    private boolean hasPostProcessing = false;
    private boolean hasFlash = false;
    private boolean hasFrontCamera = false;
    private boolean backCamera = false;
    private boolean autoFocus = false;
    private boolean hasExternalCamera = false;
    private boolean hasCamera = false;

    private String exceptionMessage;


    ///////////////////////////////////////////////// CONSTRUCTORS

    public CameraStatus() {
        this(null);
    }

    public CameraStatus(String exceptionMessage) {
        this.exceptionMessage = exceptionMessage;
    } // END constructor


    ///////////////////////////////////////////////// PUBLIC


    /**
     * Does this status pass the given filter?
     *
     * @param filter is the {@link CameraFilter instance} to apply
     * @return <code>true</code> if this {@link CameraStatus} passes the filter, <code>false</code> if it fails
     */
    public boolean matchesFilter(CameraFilter filter) {
        // A filter matches if this status has auto focus when the filter requires it, and a
        // front or back camera exists when the filter is internal only. The front-facing setting is never
        // checked, and a null filter throws NullPointerException.
        return (
                (!filter.isAutoFocusRequired() || this.autoFocus) &&
                        (!filter.isInternalOnly() || (this.hasFrontCamera || this.backCamera))
        );
    } // END matchesFilter


    public boolean hasCamera() {
        return this.hasCamera;
    }


    /**
     * Does this camera have an auto focus mechanism (<code>true</code>) or no auto focus mechanism (<code>false</code>).
     *
     * @param autoFocus is the indication that the camera has an auto focus mechanism
     */
    public void setAutoFocus(boolean autoFocus) {
        this.autoFocus = autoFocus;
    } // END setAutoFocus


    /**
     * Sets the indication that the camera faces the back of the device (<code>true</code>) or another direction
     * (<code>false</code>, so it faces the front of the device or elsewhere, but not the back of the device).
     *
     * @param hasAnyBackCamera is the <code>true</code> if the camera is facing the back of the device, <code>false</code> if its facing elsewhere
     */
    public void setBackCamera(boolean hasAnyBackCamera) {
        this.backCamera = hasAnyBackCamera;
    } // END setBackCameraExists


    /**
     * @param hasExternalCamera <code>true</code>: the device has a "camera" that faces outside the device boundaries
     */
    @SuppressWarnings("unused")
    public void setHasExternalCamera(boolean hasExternalCamera) {
        this.hasExternalCamera = hasExternalCamera;
    } // END setHasExternalCamera


    /**
     * Does this camera have a flash?
     *
     * @param hasFlash is <code>true</code> if the camera has a flash
     */
    public void setHasFlash(boolean hasFlash) {
        this.hasFlash = hasFlash;
    } // END setHasFlash


    /**
     * @param hasFrontCamera defines if this camera points to the back of the device or toward the front of the device.
     *                       This value is <code>true</code> if it points to the front of the device
     */
    public void setHasFrontCamera(boolean hasFrontCamera) {
        this.hasFrontCamera = hasFrontCamera;
    } // END setHasFrontCamera


    /**
     * Is this a full-fledged camera?
     *
     * @param full is <code>true</code> if full, <code>false</code> if it is limited or legacy
     */
    @SuppressWarnings("unused")
    public void setFull(boolean full) {
        this.full = full;
    } // END setFull


    /**
     * Sets whether the device has a camera.
     *
     * @param hasCamera <code>true</code> if the device has a camera at all
     */
    public void setHasCamera(boolean hasCamera) {
        this.hasCamera = hasCamera;
    }


    /**
     * Can this camera be manually controlled?
     *
     * @param hasManualControl <code>true</code>: manual control can be performed, <code>false</code> if not
     */
    @SuppressWarnings("unused")
    public void setHasManualControl(boolean hasManualControl) {
        this.hasManualControl = hasManualControl;
    } // END setHasManualControl


    /**
     * Can this camera do post processing?
     *
     * @param hasPostProcessing <code>true</code> if post processing can be done, <code>false</code> if not
     */
    @SuppressWarnings("unused")
    public void setHasPostProcessing(boolean hasPostProcessing) {
        this.hasPostProcessing = hasPostProcessing;
    } // END setHasPostProcessing


    @SuppressWarnings("unused")
    public void setHasRaw(boolean hasRaw) {
        this.hasRaw = hasRaw;
    } // END setHasRaw


    @Override
    public String toString() {
        // The fields are listed in a fixed order that does not follow their declaration order,
        // with the exception message near the end.
        Class<?> localClass = CameraStatus.class;
        StringBuilder sb = new StringBuilder();
        sb.append(localClass.getName());
        sb.append("[Full=");
        sb.append(this.full);
        sb.append(",AutoFocus=");
        sb.append(this.autoFocus);
        sb.append(",BackCamera=");
        sb.append(this.backCamera);
        sb.append(",HasCamera=");
        sb.append(this.hasCamera);
        sb.append(",HasFlash=");
        sb.append(this.hasFlash);
        sb.append(",HasFrontCamera=");
        sb.append(this.hasFrontCamera);
        sb.append(",HasManualControl=");
        sb.append(this.hasManualControl);
        sb.append(",HasPostProcessing=");
        sb.append(this.hasPostProcessing);
        sb.append(",HasRaw=");
        sb.append(this.hasRaw);
        sb.append(",Legacy=");
        sb.append(this.legacy);
        sb.append(",bLimited=");
        sb.append(this.limited);
        sb.append(",strException=");
        sb.append(this.exceptionMessage);
        sb.append(",bHasExternalCamera=");
        sb.append(this.hasExternalCamera);
        sb.append("]");
        return (sb.toString());
    }


}
