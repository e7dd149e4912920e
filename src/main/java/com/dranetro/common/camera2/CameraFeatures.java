/*
 * Holds thirteen flags, one for each camera2 capability this class tracks, and each starts as
 * false. CameraInfo.getCapabilities creates one instance and sets a flag to true for each matching
 * capability constant the camera reports. Flags for capabilities that are not reported stay false.
 * There are setters but no getters, so the values can be read back only through toString.
 */
package com.dranetro.common.camera2;

/**
 * Represents the features of the selected camera.
 */

public class CameraFeatures {

    /**
     * Because every flag defaults to false, a capability the camera does not report, or a lookup
     * that threw, reads as unsupported.
     */
    private boolean backwardCompatible = false;
    private boolean manualSensor = false;
    private boolean manualPostProcessing = false;
    private boolean raw = false;
    private boolean privateReprocessing = false;
    private boolean readSensorSettings = false;
    private boolean burstCapture = false;
    private boolean yuvReprocessing = false;
    private boolean depthOutput = false;
    private boolean constrainedHighSpeedVideo = false;
    private boolean motionTracking = false;
    private boolean multiCamera = false;
    private boolean monochrome = false;


    ///////////////////////////////////////////////// PUBLIC

    public void setBurstCapture(boolean burstCapture) {
        // Each setter overwrites its flag, so passing false clears a flag set earlier, and the
        // order of calls does not matter.
        this.burstCapture = burstCapture;
    }

    public void setBackwardCompatible(boolean backwardCompatible) {
        this.backwardCompatible = backwardCompatible;
    }

    public void setDepthOutput(boolean depthOutput) {
        this.depthOutput = depthOutput;
    }

    public void setConstrainedHighSpeedVideo(boolean constrainedHighSpeedVideo) {
        this.constrainedHighSpeedVideo = constrainedHighSpeedVideo;
    }

    public void setManualPostProcessing(boolean manualPostProcessing) {
        this.manualPostProcessing = manualPostProcessing;
    }

    public void setManualSensor(boolean manualSensor) {
        this.manualSensor = manualSensor;
    }

    public void setMonochrome(boolean monochrome) {
        this.monochrome = monochrome;
    }

    public void setMotionTracking(boolean motionTracking) {
        this.motionTracking = motionTracking;
    }

    public void setMultiCamera(boolean multiCamera) {
        this.multiCamera = multiCamera;
    }

    public void setPrivateReprocessing(boolean privateReprocessing) {
        this.privateReprocessing = privateReprocessing;
    }

    public void setRaw(boolean raw) {
        this.raw = raw;
    }

    public void setReadSensorSettings(boolean readSensorSettings) {
        this.readSensorSettings = readSensorSettings;
    }

    public void setYuvReprocessing(boolean yuvReprocessing) {
        this.yuvReprocessing = yuvReprocessing;
    }


    /**
     * Gives the fully qualified class name followed by all thirteen flags in brackets, each label
     * prefixed with b, e.g.
     * com.dranetro.common.camera2.CameraFeatures[bBackwardCompatible=true,bManualSensor=false,...].
     * The order here differs from the order of the setters, so check this method when adding a
     * flag.
     */
    @Override
    public String toString() {
        Class<?> localClass = CameraFeatures.class;
        StringBuilder sb = new StringBuilder();
        sb.append(localClass.getName());
        sb.append("[bBackwardCompatible=");
        sb.append(this.backwardCompatible);
        sb.append(",bManualSensor=");
        sb.append(this.manualSensor);
        sb.append(",bManualPostProcessing=");
        sb.append(this.manualPostProcessing);
        sb.append(",bRaw=");
        sb.append(this.raw);
        sb.append(",bPrivateReprocessing=");
        sb.append(this.privateReprocessing);
        sb.append(",bReadSensorSettings=");
        sb.append(this.readSensorSettings);
        sb.append(",bBurstCapture=");
        sb.append(this.burstCapture);
        sb.append(",bYuvReprocessing=");
        sb.append(this.yuvReprocessing);
        sb.append(",bDepthOutput=");
        sb.append(this.depthOutput);
        sb.append(",bConstrainedHighSpeedVideo=");
        sb.append(this.constrainedHighSpeedVideo);
        sb.append(",bMotionTracking=");
        sb.append(this.motionTracking);
        sb.append(",bMultiCamera=");
        sb.append(this.multiCamera);
        sb.append(",bMonochrome=");
        sb.append(this.monochrome);
        sb.append("]");
        return (sb.toString());
    } // END toString


}
